package br.mil.aer.sdab.sia.noteorder;

import java.io.Serializable;
import java.util.Date;

/**
 * The annulment note (nota de anulação) that reverses a note order: its number and emission date.
 */
public class NotaAnulacao implements Serializable {

	private static final long serialVersionUID = 1L;

	private String numero;

	private Date dataEmissao;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
}
