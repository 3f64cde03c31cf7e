/*
 * Unchecked exception whose four constructors forward an optional message and cause to
 * RuntimeException, so throwing methods need not declare it.
 */
package net.weltetix.exception;

public class IABException extends RuntimeException{
	
	private static final long serialVersionUID = 6465598964034127240L;

	public IABException() {
		super();
	}

	public IABException(String detailMessage) {
		super(detailMessage);
	}

	public IABException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IABException(Throwable throwable) {
		super(throwable);
	}
}
