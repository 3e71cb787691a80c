/*
 * Adapts a PrintWriter to the JspWriter API so that page output goes straight to that writer with
 * no buffering. Each print, println, write and append call forwards its arguments unchanged to the
 * wrapped writer. clear and clearBuffer do nothing, and getRemaining reports 0, because nothing is
 * held back. PrintWriter records I/O errors internally instead of throwing, so the forwarding
 * calls do not themselves raise the IOException their signatures declare.
 */
package cat.inspiracio.servlet.jsp;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.jsp.JspWriter;

class PrintJspWriter extends JspWriter
{
	/**
	 * NO_BUFFER tells the JspWriter base that this writer keeps no buffer; auto-flush is therefore
	 * meaningless but set true.
	 */
	private final static int BUFFER_SIZE=JspWriter.NO_BUFFER;
	private final static boolean AUTO_FLUSH=true;
	private final PrintWriter writer;

	/**
	 * The wrapper does not own a separate stream: closing or flushing it acts directly on w.
	 */
	protected PrintJspWriter(PrintWriter w)
	{
		super(BUFFER_SIZE,AUTO_FLUSH);
		this.writer=w;
	}

	/**
	 * Characters are already passed on to the PrintWriter when written, so there is nothing here
	 * to discard.
	 */
	@Override
	public void clear() throws IOException
	{
		// Do nothing
	}

	@Override
	public void clearBuffer() throws IOException
	{
		// Do nothing
	}

	@Override
	public int getRemaining()
	{
		// Always 0, consistent with the NO_BUFFER size passed to the base constructor.
		return 0;
	}

	@Override
	public void close() throws IOException
	{
		writer.close();
	}

	@Override
	public void flush() throws IOException
	{
		writer.flush();
	}

	@Override
	public void newLine()throws IOException
	{
		// Emits the PrintWriter's line separator, the same output as println().
		writer.println();
	}

	@Override
	public void print(boolean b) throws IOException
	{
		writer.print(b);
	}

	@Override
	public void print(char c) throws IOException
	{
		writer.print(c);
	}

	@Override
	public void print(int i) throws IOException
	{
		writer.print(i);
	}

	@Override
	public void print(long l) throws IOException
	{
		writer.print(l);
	}

	@Override
	public void print(float f) throws IOException
	{
		writer.print(f);
	}

	@Override
	public void print(double d) throws IOException
	{
		writer.print(d);
	}

	@Override
	public void print(char[] cs) throws IOException
	{
		writer.print(cs);
	}

	@Override
	public void print(String s) throws IOException
	{
		writer.print(s);
	}

	@Override
	public void print(Object o) throws IOException
	{
		writer.print(o);
	}

	@Override
	public void println() throws IOException
	{
		writer.println();
	}

	@Override
	public void println(boolean b) throws IOException
	{
		writer.println(b);
	}

	@Override
	public void println(char c) throws IOException
	{
		writer.println(c);
	}

	@Override
	public void println(int i) throws IOException
	{
		writer.println(i);
	}

	@Override
	public void println(long l) throws IOException
	{
		writer.println(l);
	}

	@Override
	public void println(float f) throws IOException
	{
		writer.println(f);
	}

	@Override
	public void println(double d) throws IOException
	{
		writer.println(d);
	}

	@Override
	public void println(char[] cs) throws IOException
	{
		writer.println(cs);
	}

	@Override
	public void println(String s) throws IOException
	{
		writer.println(s);
	}

	@Override
	public void println(Object o) throws IOException
	{
		writer.println(o);
	}

	/**
	 * Returns this wrapper rather than the PrintWriter, so chained appends keep going through the
	 * JspWriter.
	 */
	@Override
	public PrintJspWriter append(char c)
	{
		this.writer.append(c);
		return this;
	}

	@Override
	public PrintJspWriter append(CharSequence c)
	{
		this.writer.append(c);
		return this;
	}

	@Override
	public PrintJspWriter append(CharSequence c,int start,int end)
	{
		this.writer.append(c,start,end);
		return this;
	}

	@Override
	public void write(char[] characters) throws IOException
	{
		writer.write(characters);
	}

	@Override
	public void write(int c) throws IOException
	{
		writer.write(c);
	}

	@Override
	public void write(String s) throws IOException
	{
		writer.write(s);
	}

	@Override
	public void write(char[] buf,int off,int len) throws IOException
	{
		writer.write(buf,off,len);
	}

	@Override
	public void write(String s,int off,int len) throws IOException
	{
		writer.write(s,off,len);
	}
}
