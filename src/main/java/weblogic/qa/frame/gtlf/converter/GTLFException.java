/*
 * Checked exception whose message-taking constructors add a prefix, so new
 * GTLFException("x").getMessage() returns "GTLFException: x".
 */
package weblogic.qa.frame.gtlf.converter;

public class GTLFException extends Exception {

	private static final long serialVersionUID = -5555554470754667510L;

	public GTLFException() {
		super();
	}

	public GTLFException(String message) {
		super("GTLFException: " + message);
	}

	public GTLFException(String message, Throwable cause) {
		super("GTLFException: " + message, cause);
	}

	public GTLFException(Throwable cause) {
		super(cause);
	}
}
