/*
 * Exception carrying an IabResult; every constructor ends in the (IabResult, Exception) one, which
 * uses the result's message as the exception message and keeps the result for getResult.
 */
package common.Pay.playstore.util;

public class IabException extends Exception {
	private static final long serialVersionUID = -3242246972572248614L;
	IabResult mResult;
	
	public IabException(IabResult r) { 
		this(r, null); 
	}
	
	public IabException(int response, String message) { 
		this(new IabResult(response, message)); 
	}
	
	public IabException(IabResult r, Exception cause) {
		super(r.getMessage(), cause); 
		mResult = r; 
	}
	
	public IabException(int response, String message, Exception cause) { 
		this(new IabResult(response, message), cause); 
	}

	/** Returns the IAB Result (error) that this exception signals. */
	public IabResult getResult() { 
		return mResult; 
	}

}
