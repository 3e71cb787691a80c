package cat.inspiracio.servlet.jsp;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The library at work in embedded Jetty. Each GET stores its parameters, all but "scope", in the
 * scope that "scope" names (1 page, 2 request, 3 session, 4 application; page when absent), then
 * writes a line for each name in each scope: the scope, the name, findAttribute(name) and
 * getAttributesScope(name).
 */
public class Example extends HttpServlet
{
	/** Starts Jetty on the port given as first argument, 8080 when none. */
	public static void main(String[] args) throws Exception
	{
		Server server=new Server(args.length==0 ? 8080 : Integer.parseInt(args[0]));
		ServletContextHandler handler=new ServletContextHandler(ServletContextHandler.SESSIONS);
		handler.addServlet(new ServletHolder(new Example()),"/*");
		server.setHandler(handler);
		server.start();
		server.join();
	}

	@Override
	protected void doGet(HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		InitialPageContext page=new InitialPageContext();
		page.setServlet(this);
		page.setServletConfig(getServletConfig());
		page.setServletContext(getServletContext());
		page.setRequest(request);
		page.setResponse(response);
		// getSession() creates a session when none exists, so session scope always has a holder.
		page.setSession(request.getSession());
		page.setOut(new PrintJspWriter(response.getWriter()));

		String s=request.getParameter("scope");
		// A non-number throws NumberFormatException; a number outside 1 to 4 reaches setAttribute,
		// which refuses it.
		int scope=s==null ? PageContext.PAGE_SCOPE : Integer.parseInt(s);
		for(String name : request.getParameterMap().keySet())
		{
			if(!name.equals("scope"))
			{
				// Only the first value of a repeated parameter is stored.
				page.setAttribute(name,request.getParameter(name),scope);
			}
		}

		JspWriter out=page.getOut();
		// Relies on the four scope constants being consecutive, 1 to 4.
		for(int i=PageContext.PAGE_SCOPE;i<=PageContext.APPLICATION_SCOPE;i++)
		{
			Enumeration<String> names=page.getAttributeNamesInScope(i);
			while(names.hasMoreElements())
			{
				String name=names.nextElement();
				out.println(i+" "+name+" "+page.findAttribute(name)+" "+page.getAttributesScope(name));
			}
		}
	}
}
