/*
 * Header component that supplies the logo asset and the system version. It stores the version in
 * the HTTP session under the attribute "versao", so SistemaManager is asked only once per session.
 */
package br.mil.aer.sdab.sia.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.sistema.SistemaManager;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.RequestGlobals;

public class Header {

	@Inject
	@Path("classpath:images/logo.png")
	private Asset logoImage;
	
	@Inject
	private RequestGlobals request;
	
	@Inject
	@Naming
	private SistemaManager siaVersao;

	public Asset getLogoImage() {
		return logoImage;
	}

	public String getVersao() {
		// While the attribute is absent, the version is fetched and stored; later calls in the
		// same session read the stored value and turn it into text.
		if(request.getHTTPServletRequest().getSession().getAttribute("versao") == null) {
			request.getHTTPServletRequest().getSession().setAttribute("versao", siaVersao.getVersao());
		}
		
		return request.getHTTPServletRequest().getSession().getAttribute("versao").toString();
	}
	
	
	
}
