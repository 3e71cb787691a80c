/*
 * Checks InitialPageContext's attribute handling against Spring mock request, session and servlet
 * context. Each test writes through the page context, then reads back either through it or, via
 * held, straight from the holder the scope names, so a value is checked where it actually landed.
 * Scope numbers outside page, request, session and application must throw
 * IllegalArgumentException.
 */
package cat.inspiracio.servlet.jsp;

import static javax.servlet.jsp.PageContext.APPLICATION_SCOPE;
import static javax.servlet.jsp.PageContext.PAGE_SCOPE;
import static javax.servlet.jsp.PageContext.REQUEST_SCOPE;
import static javax.servlet.jsp.PageContext.SESSION_SCOPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class InitialPageContextTest
{
	/**
	 * Scope constants from narrowest to widest, page 1 to application 4; the loops below rely on
	 * this order.
	 */
	private static final int[] SCOPES={PAGE_SCOPE,REQUEST_SCOPE,SESSION_SCOPE,APPLICATION_SCOPE};

	private final MockServletContext context=new MockServletContext();
	private final MockHttpServletRequest request=new MockHttpServletRequest(context);
	/**
	 * The session comes from the mock request, so the request and the page context share one
	 * session object.
	 */
	private final HttpSession session=request.getSession();
	private final InitialPageContext page=new InitialPageContext();
	{
		// The mock context holds a temp dir attribute from construction; removing it leaves the
		// application scope empty, as listsTheNamesOfEachScope expects exactly one name there.
		context.removeAttribute("javax.servlet.context.tempdir");
		page.setRequest(request);
		page.setSession(session);
		page.setServletContext(context);
	}

	/** What the scope's own holder has under the name. */
	private Object held(String name,int scope)
	{
		// Page scope has no outside holder, so it is read back through the page context itself;
		// default stands for application scope, the only other value passed in.
		switch(scope)
		{
			case PAGE_SCOPE:
				return page.getAttribute(name);
			case REQUEST_SCOPE:
				return request.getAttribute(name);
			case SESSION_SCOPE:
				return session.getAttribute(name);
			default:
				return context.getAttribute(name);
		}
	}

	@Test
	public void setGetAndRemoveReachEachScope()
	{
		for(int scope : SCOPES)
		{
			page.setAttribute("a","v"+scope,scope);
			assertEquals("v"+scope,held("a",scope));
			assertEquals("v"+scope,page.getAttribute("a",scope));
			page.removeAttribute("a",scope);
			assertNull(held("a",scope));
		}
	}

	@Test
	public void narrowestScopeHidesWiderOnes()
	{
		assertNull(page.findAttribute("a"));
		// A name found in no scope is reported as scope 0.
		assertEquals(0,page.getAttributesScope("a"));
		// Sets from widest to narrowest, so each new value must hide the earlier ones: after
		// application (4) then session (3), findAttribute gives "v3" and the scope is 3.
		for(int i=SCOPES.length-1;0<=i;i--)
		{
			page.setAttribute("a","v"+SCOPES[i],SCOPES[i]);
			assertEquals("v"+SCOPES[i],page.findAttribute("a"));
			assertEquals(SCOPES[i],page.getAttributesScope("a"));
		}
	}

	@Test
	public void listsTheNamesOfEachScope()
	{
		for(int scope : SCOPES)
		{
			page.setAttribute("n"+scope,"v",scope);
		}
		for(int scope : SCOPES)
		{
			// Each scope must list only its own name, so names set in other scopes must not leak
			// in.
			assertEquals(Arrays.asList("n"+scope),Collections.list(page.getAttributeNamesInScope(scope)));
		}
	}

	@Test
	public void removeAttributeClearsAllScopes()
	{
		for(int scope : SCOPES)
		{
			page.setAttribute("a","v",scope);
		}
		// The one-argument form must remove the name from every scope at once.
		page.removeAttribute("a");
		for(int scope : SCOPES)
		{
			assertNull(held("a",scope));
		}
	}

	@Test
	public void otherScopesAreRefused()
	{
		// 5 lies past application scope (4), the widest valid value.
		int scope=5;
		try
		{
			page.getAttribute("a",scope);
			fail();
		}
		catch(IllegalArgumentException e)
		{
		}
		try
		{
			page.setAttribute("a","v",scope);
			fail();
		}
		catch(IllegalArgumentException e)
		{
		}
		try
		{
			page.removeAttribute("a",scope);
			fail();
		}
		catch(IllegalArgumentException e)
		{
		}
		try
		{
			page.getAttributeNamesInScope(scope);
			fail();
		}
		catch(IllegalArgumentException e)
		{
		}
	}
}
