/*
 * The unchecked counterpart of NestedException: it keeps a nested Throwable, joins both messages
 * in getMessage and prints the nested stack trace after its own. Unlike NestedException, it has no
 * message hook or setter, and getMessage can be overridden.
 */
package weblogic.qa.frame.gtlf.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NestedRuntimeException extends RuntimeException {
  private Throwable th = null;

  public NestedRuntimeException(String inMessage){
    super(inMessage);
  }
  public NestedRuntimeException(Throwable in){
    th = in;
  }
  public NestedRuntimeException(Throwable inTh, String inMessage){
    super(inMessage);
    th = inTh;
  }
  public Throwable getNestedThrowable(){
    return th;
  }
  public String getMessage() {
    StringBuffer sb = new StringBuffer();
    String message = super.getMessage();
    if (message != null){ sb.append(message); }
    if ((th != null) && (th.getMessage() != null)){
      // Two spaces follow the colon: "a" and "b" give "a:  b". A missing outer message leaves just
      // "b", and no messages at all give "".
      if (message != null){ sb.append(":  "); }
      sb.append(th.getMessage());
    }
    return sb.toString();
  }
  public void printStackTrace(){
    super.printStackTrace();
    if (th != null){
      System.err.print(getHeader());
      th.printStackTrace();
    }
  }
  public void printStackTrace(PrintWriter pw) {
    super.printStackTrace(pw);
    if (th != null) {
      pw.print(getHeader());
      th.printStackTrace(pw);
    }
  }
  public void printStackTrace(PrintStream ps) {
    super.printStackTrace(ps);
    if (th != null) {
      ps.print(getHeader());
      th.printStackTrace(ps);
    }
  }
  private String getHeader(){
    return "\n\nNested stacktrace follows:\n\n";
  }
}
