/*
 * Provides a page context whose request, response, session, servlet, config, context, writer and
 * exception are all injected through protected setters, since initialize only throws. Page-scope
 * attributes live in a private HashMap, while the request, session and application scopes delegate
 * to the stored request, session and servlet context. Name lookups search page, request, session,
 * then application, and stop at the first non-null value. The request, session and context setters
 * must therefore run before findAttribute, getAttributesScope or removeAttribute(name), or those
 * calls hit a null reference. Dispatch, error-page handling and EL access methods all throw
 * RuntimeException.
 */
package cat.inspiracio.servlet.jsp;

import cat.inspiracio.util.CollectionEnumeration;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

class InitialPageContext extends PageContext
{
	private Exception exception;
	/**
	 * Page-scope store. HashMap accepts a null name or value, but a stored null reads back the
	 * same as an absent name.
	 */
	private final Map<String,Object> page=new HashMap<String,Object>();
	private HttpServlet servlet;
	private JspWriter out;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private HttpSession session;
	private ServletConfig config;
	private ServletContext context;

	/**
	 * Leaves every field null; callers fill them through the setters below before use.
	 */
	protected InitialPageContext()
	{
	}

	/**
	 * Walks the scopes from narrowest to widest. For example, a name set both in page scope and in
	 * the session returns the page value, and the session copy is never read.
	 */
	@Override
	public final Object findAttribute(String name)
	{
		Object att=null;

		att=getAttribute(name);
		if(att!=null)
		{
			return att;
		}

		// If no request was set, this line throws NullPointerException; the session and context
		// steps below behave the same way.
		ServletRequest request=getRequest();

		att=request.getAttribute(name);
		if(att!=null)
		{
			return att;
		}

		HttpSession session=getSession();

		att=session.getAttribute(name);
		if(att!=null)
		{
			return att;
		}

		ServletContext context=getServletContext();

		att=context.getAttribute(name);
		if(att!=null)
		{
			return att;
		}

		return null;
	}

	@Override
	public void forward(String relativeURL) throws ServletException, IOException
	{
		// This context does not dispatch requests; any forward fails with an unchecked exception.
		throw new RuntimeException();
	}


	/**
	 * Reads page scope only, unlike findAttribute, which falls through to the wider scopes.
	 */
	@Override
	public Object getAttribute(String name)
	{
		return page.get(name);
	}

	@Override
	public Object getAttribute(String name,int scope)
	{
		// Scope values are the PageContext constants; any other int, such as 0, throws
		// IllegalArgumentException.
		switch(scope)
		{
			case PAGE_SCOPE:
				return getAttribute(name);

			case REQUEST_SCOPE:
			{
				ServletRequest request=getRequest();

				return request.getAttribute(name);
			}

			case SESSION_SCOPE:
			{
				HttpSession session=getSession();

				return session.getAttribute(name);
			}

			case APPLICATION_SCOPE:
			{
				ServletContext context=getServletContext();

				return context.getAttribute(name);
			}

			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public Enumeration<String> getAttributeNamesInScope(int scope)
	{
		switch(scope)
		{
			case PAGE_SCOPE:
				// Returns names from the live page map's key set.
				return new CollectionEnumeration<String>(page.keySet());

			case REQUEST_SCOPE:
			{
				ServletRequest request=getRequest();

				return request.getAttributeNames();
			}

			case SESSION_SCOPE:
			{
				HttpSession session=getSession();

				return session.getAttributeNames();
			}

			case APPLICATION_SCOPE:
			{
				ServletContext context=getServletContext();

				return context.getAttributeNames();
			}

			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * Uses the same search order as findAttribute but reports where the value was found instead of
	 * the value itself.
	 */
	@Override
	public int getAttributesScope(String name)
	{
		Object att=null;

		att=getAttribute(name);
		if(att!=null)
		{
			return PAGE_SCOPE;
		}

		ServletRequest request=getRequest();

		att=request.getAttribute(name);
		if(att!=null)
		{
			return REQUEST_SCOPE;
		}

		HttpSession session=getSession();

		att=session.getAttribute(name);
		if(att!=null)
		{
			return SESSION_SCOPE;
		}

		ServletContext context=getServletContext();

		att=context.getAttribute(name);
		if(att!=null)
		{
			return APPLICATION_SCOPE;
		}

		// Returns 0 when no scope holds a non-null value; 0 matches none of the four scope
		// constants.
		return 0;
	}

	@Override
	public Exception getException()
	{
		return exception;
	}

	@Override
	public JspWriter getOut()
	{
		return out;
	}

	protected void setException(Exception e)
	{
		this.exception=e;
	}

	protected void setOut(JspWriter o)
	{
		this.out=o;
	}

	protected void setRequest(HttpServletRequest r)
	{
		this.request=r;
	}

	protected void setResponse(HttpServletResponse r)
	{
		this.response=r;
	}

	protected void setSession(HttpSession s)
	{
		this.session=s;
	}

	@Override
	public HttpServlet getPage()
	{
		return servlet;
	}

	protected void setServlet(HttpServlet s)
	{
		this.servlet=s;
	}

	@Override
	public HttpServletRequest getRequest()
	{
		return request;
	}

	@Override
	public HttpServletResponse getResponse()
	{
		return response;
	}

	@Override
	public ServletConfig getServletConfig()
	{
		return config;
	}

	protected void setServletConfig(ServletConfig c)
	{
		config=c;
	}

	@Override
	public ServletContext getServletContext()
	{
		return context;
	}

	protected void setServletContext(ServletContext c)
	{
		context=c;
	}

	@Override
	public HttpSession getSession()
	{
		return session;
	}

	@Override
	public void handlePageException(Exception exception) throws ServletException, IOException
	{
		// The cast routes to the Throwable overload, so both overloads end in the same exception.
		handlePageException((Throwable)exception);
	}

	@Override
	public void handlePageException(Throwable throwable) throws ServletException, IOException
	{
		throw new RuntimeException();
	}

	@Override
	public void include(String relativeURL) throws ServletException, IOException
	{
		throw new RuntimeException();
	}

	/**
	 * Setup goes through the protected setters instead; calling this always throws.
	 */
	@Override
	public void initialize(final Servlet servlet,final ServletRequest request,final ServletResponse response,final String errorPageURL,final boolean needsSession,final int bufferSize,final boolean autoFlush)throws IOException,IllegalStateException,IllegalArgumentException
	{
		throw new RuntimeException();
	}

	/**
	 * Nothing is freed, and the fields keep their values after release.
	 */
	@Override
	public void release()
	{
		// Do nothing
	}

	/**
	 * Clears the name from every scope, not just the first one that holds it. This requires
	 * request, session and context to be set, because each step touches its source even when the
	 * name is absent.
	 */
	@Override
	public void removeAttribute(final String name)
	{
		removeAttribute(name,PAGE_SCOPE);
		removeAttribute(name,REQUEST_SCOPE);
		removeAttribute(name,SESSION_SCOPE);
		removeAttribute(name,APPLICATION_SCOPE);
	}

	@Override
	public void removeAttribute(String name,int scope)
	{
		switch(scope)
		{
			case PAGE_SCOPE:
			{
				page.remove(name);

				return;
			}

			case REQUEST_SCOPE:
			{
				ServletRequest request=getRequest();

				request.removeAttribute(name);

				return;
			}

			case SESSION_SCOPE:
			{
				HttpSession session=getSession();

				session.removeAttribute(name);

				return;
			}

			case APPLICATION_SCOPE:
			{
				ServletContext context=getServletContext();

				context.removeAttribute(name);

				return;
			}

			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public void setAttribute(final String name,final Object value)
	{
		// A second put under the same name replaces the earlier value.
		page.put(name,value);
	}

	@Override
	public void setAttribute(String name,Object value,int scope)
	{
		// Same scope dispatch as getAttribute(name, scope), with page scope routed through
		// setAttribute(name, value).
		switch(scope)
		{
			case PAGE_SCOPE:
			{
				setAttribute(name,value);

				return;
			}

			case REQUEST_SCOPE:
			{
				ServletRequest request=getRequest();

				request.setAttribute(name,value);

				return;
			}

			case SESSION_SCOPE:
			{
				HttpSession session=getSession();

				session.setAttribute(name,value);

				return;
			}

			case APPLICATION_SCOPE:
			{
				ServletContext context=getServletContext();

				context.setAttribute(name,value);

				return;
			}

			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public void include(String relativeURL,boolean flush) throws ServletException, IOException
	{
		throw new RuntimeException();
	}

	@Deprecated
	@Override
	public ExpressionEvaluator getExpressionEvaluator()
	{
		throw new RuntimeException();
	}

	@Deprecated
	@Override
	public VariableResolver getVariableResolver()
	{
		throw new RuntimeException();
	}

	@Override
	public ELContext getELContext()
	{
		// No EL context is available here; EL evaluation against this page context fails.
		throw new RuntimeException();
	}
}
