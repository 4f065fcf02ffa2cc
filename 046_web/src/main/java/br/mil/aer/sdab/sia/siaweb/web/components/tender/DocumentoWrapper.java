package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import java.io.Serializable;

/**
 * Link para um documento do histórico do NUP: a página que o exibe, o contexto passado a ela e o
 * texto do link.
 */
public class DocumentoWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String page;

	private final String context;

	private final String label;

	public DocumentoWrapper(String page, String context, String label) {
		this.page = page;
		this.context = context;
		this.label = label;
	}

	public String getPage() {
		return page;
	}

	public String getContext() {
		return context;
	}

	public String getLabel() {
		return label;
	}
}
