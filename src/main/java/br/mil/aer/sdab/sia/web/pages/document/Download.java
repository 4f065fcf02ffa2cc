package br.mil.aer.sdab.sia.web.pages.document;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.download.DownloadStreamResponse;
import br.mil.aer.sdab.sia.document.Attach;
import br.mil.aer.sdab.sia.document.AttachManager;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * The page "document/download": the file of the attachment whose id it is given.
 */
public class Download {

	@Inject
	@Naming
	private AttachManager attachManager;

	StreamResponse onActivate(Long id) {
		Attach attach = attachManager.findAttachById(id);
		return new DownloadStreamResponse(attach.getData(), attach.getName());
	}
}
