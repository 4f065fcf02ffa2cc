/*
 * Servlet filter that applies the character encoding named by the "charset" init parameter to each
 * request before passing it down the chain; without that parameter requests pass through
 * unchanged.
 */
package br.mil.aer.sdab.sia.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class CharsetFixFilter implements Filter {

	private String charset;

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;

		// The servlet container honours this only before parameters or the body are read, so the
		// filter must come ahead of any code that reads them.
		if (this.charset != null)
			request.setCharacterEncoding(charset);

		chain.doFilter(request, response);
	}

	public void init(FilterConfig config) throws ServletException {
		String paramCharset = config.getInitParameter("charset");

		if (paramCharset != null) {
			this.charset = paramCharset;
		}
	}
}
