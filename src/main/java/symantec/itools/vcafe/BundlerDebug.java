/*
 * Writes log lines of the form "class :: action :: result" to a buffered writer, flushing after
 * each so that the log is complete at any point. IOExceptions are swallowed, so logging never
 * interrupts the caller.
 */
package symantec.itools.vcafe;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

final class BundlerDebug
{
    BufferedWriter _writer;

    public BundlerDebug(Writer writer)
    {
	// A writer that is already buffered is used as it is rather than wrapped a second time.
	if (writer instanceof BufferedWriter)
	{
	    _writer = (BufferedWriter)writer;
	}
	else
	{
	    _writer = new BufferedWriter(writer);
	}
    }

    public BundlerDebug(OutputStream stream)
    {
	_writer = new BufferedWriter(new OutputStreamWriter(stream));
    }

    public void write(String clazz, String action, String result)
    {
	try
	{
	    _writer.write(clazz + " :: ");
	    _writer.write(action + " :: ");
	    _writer.write(result);
	    _writer.newLine();
	    _writer.flush();
	}
	catch (IOException e)
	{
	}
    }

    public void write(String clazz, String action)
    {
	try
	{
	    _writer.write(clazz + " :: ");
	    _writer.write(action);
	    _writer.newLine();
	    _writer.flush();
	}
	catch (IOException e)
	{
	}
    }

    public void write(String clazz, Throwable t)
    {
	try
	{
	    _writer.newLine();
	    _writer.write(clazz + " :: ");
	    _writer.write("Error :: ");
	    _writer.write(t.toString());
	    // The stack trace goes through a PrintWriter over the same buffer, so the flush below
	    // writes it out along with the header.
	    t.printStackTrace(new PrintWriter(_writer));
	    _writer.newLine();
	    _writer.flush();
	}
	catch (IOException e)
	{
	}
    }
}
