/*
 * A checked exception that carries a second Throwable in its own field and reports both.
 * getMessage joins the two messages, and each printStackTrace prints this trace, a header, then
 * the nested trace. Because getMessage is final, subclasses change the first part through
 * getMessageHook.
 */
package weblogic.qa.frame.gtlf.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NestedException extends Exception {
  private Throwable th = null;

  public NestedException(String inMessage){
    super(inMessage);
  }
  public NestedException(Throwable in){
    th = in;
  }
  public NestedException(Throwable inTh, String inMessage){
    super(inMessage);
    th = inTh;
  }
  protected NestedException() { super(); }
  protected String getMessageHook() { return super.getMessage(); }
  public final String getMessage(){
    StringBuffer sb = new StringBuffer();
    String message = getMessageHook();
    if (message != null){ sb.append(message); }
    if ((th != null) && (th.getMessage() != null)){
      // With message "Load failed" and nested "disk" the result is "Load failed: disk"; a message
      // already ending in ":" gets only the space. With neither message the result is "" rather
      // than null.
      if (message != null){
        if (!message.endsWith(":")) {
          sb.append(":");
        }
        sb.append(" ");
      }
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
  public Throwable getNestedThrowable() { return th; }
  public void setNestedThrowable(Throwable in) { th = in; }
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
