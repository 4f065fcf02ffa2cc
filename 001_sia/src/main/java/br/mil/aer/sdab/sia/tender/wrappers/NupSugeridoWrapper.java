package br.mil.aer.sdab.sia.tender.wrappers;

import br.mil.aer.sdab.sia.tender.Tender;

import java.io.Serializable;

/**
 * Wrapper do NUP para utilização nas tabelas da tela de NUPs sugeridos.
 */
public class NupSugeridoWrapper implements Serializable, Comparable<NupSugeridoWrapper> {

	/**
	 * Identificador para versionamento da classe.
	 */
	private static final long serialVersionUID = 1542919819481421920L;

	private Tender nup;

	private Integer qtdPamsSemelhantes;

	/**
	 * Construtor padrão, inicializa a quantidade de PAMs semelhantes como um
	 * (1).
	 */
	public NupSugeridoWrapper(Tender nup) {
		this.qtdPamsSemelhantes = 0;
		this.nup = nup;
		this.qtdPamsSemelhantes = 1;
	}

	/**
	 * retorna o Id do NUP
	 * 
	 * @return Long
	 */
	public Long getId() {
		return nup.getId();
	}

	/**
	 * @return the nup
	 */
	public Tender getNup() {
		return nup;
	}

	/**
	 * @return the qtdPamsSemelhantes
	 */
	public Integer getQtdPamsSemelhantes() {
		return qtdPamsSemelhantes;
	}

	@Override
	public int compareTo(NupSugeridoWrapper o) {
		// Sorts ascending by similar-PAM count, so a reversed sort puts the most similar NUPs
		// first. The count is never null, since it starts at 1.
		return getQtdPamsSemelhantes().compareTo(o.getQtdPamsSemelhantes());
	}

	/**
	 * The count starts at 1, so after two calls it is 3.
	 */
	public void incrementarQuantidadePams() {
		this.qtdPamsSemelhantes++;
	}

}
