/*
 * Unchecked exception that carries a title and an optional second message for display, plus the
 * underlying exception, whose class name getExceptionClass reports.
 */
package symantec.itools.vcafe;

public class BundlerException extends RuntimeException
{
    private Exception _exception;

    private String _message1;
    private String _message2;
	
    public BundlerException(String msg, Exception ex)
    {
	super(msg);

	_message1 = msg;
	_exception = ex;
    }

    public BundlerException(String msg1, String msg2, Exception ex)
    {
	// The two parts are joined with no separator; with the other constructor, getExceptionMessage2
	// returns null.
	super(msg1 + msg2);
	_message1 = msg1;
	_message2 = msg2;
	_exception = ex;
    }

    public String getExceptionMessage1()
    {
	return _message1;
    }

    public String getExceptionMessage2()
    {
	return _message2;
    }

    public String getExceptionClass()
    {
	return _exception.getClass().getName();
    }
}
