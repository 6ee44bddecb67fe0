package app.log;

/**
 *
 * General exception class used by the app
 *
 */
public class AppException extends Exception {

	/**
	 * Constructor for AppException.
	 */
	public AppException()	{
		super();
	}
	
	/**
	 * Constructor for AppException.
	 * @param text
	 */
	public AppException(String text)	{
		super(text);
	}
}
