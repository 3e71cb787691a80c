/*
 * Checks that PrintJspWriter writes straight through to a PrintWriter over a StringWriter: output
 * arrives in call order, clearing discards nothing because no buffer is kept, and close reaches
 * the wrapped writer.
 */
package cat.inspiracio.servlet.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class PrintJspWriterTest
{
	private final StringWriter text=new StringWriter();
	private final PrintWriter writer=new PrintWriter(text);
	private final PrintJspWriter out=new PrintJspWriter(writer);

	@Test
	public void passesEveryCallToTheWriterInOrder() throws Exception
	{
		out.print(1);
		out.print(true);
		out.println("a");
		// write("bc",1,1) takes one char from offset 1, giving "c"; append("fgh",1,2) takes the
		// range 1 to 2, giving "g".
		out.write("bc",1,1);
		out.write(new char[]{'d','e'});
		out.append("fgh",1,2).append('i');
		out.newLine();
		out.flush();
		String n=System.lineSeparator();
		assertEquals("1truea"+n+"cdegi"+n,text.toString());
	}

	@Test
	public void hasNoBufferToClear() throws Exception
	{
		out.print("kept");
		out.clear();
		out.clearBuffer();
		out.flush();
		assertEquals("kept",text.toString());
		assertEquals(0,out.getRemaining());
	}

	@Test
	public void closeClosesTheWrappedWriter() throws Exception
	{
		out.close();
		writer.print("late");
		// A closed PrintWriter records an error on print instead of throwing, so checkError shows
		// the close went through.
		assertTrue(writer.checkError());
	}
}
