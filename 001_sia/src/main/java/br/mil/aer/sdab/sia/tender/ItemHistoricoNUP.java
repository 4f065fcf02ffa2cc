/*
 * A mutable, serializable row of a NUP history with text, a user, a timestamp, up to two document
 * kinds and an untyped param. compareTo orders rows by timestamp, so sorting a list of them gives
 * oldest first. The date and the time are rendered separately from that single timestamp.
 */
package br.mil.aer.sdab.sia.tender;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemHistoricoNUP implements Comparable<ItemHistoricoNUP>, Serializable {

	private static final long serialVersionUID = 7777604765179633278L;
	private String acaoPendente;
	private String descricao;
	private Date data;
	private String usuario;
	private DocumentoHistoricoNUP documento1;
	private DocumentoHistoricoNUP documento2;
	/**
	 * Declared as Object, so nothing in this class limits what it holds; readers must cast it
	 * themselves.
	 */
	private Object param;

	public ItemHistoricoNUP(String acaoPendente, String descricao, Date data, String usuario,
			DocumentoHistoricoNUP documento1, DocumentoHistoricoNUP documento2, Object param) {
		super();
		this.acaoPendente = acaoPendente;
		this.descricao = descricao;
		this.data = data;
		this.usuario = usuario;
		this.documento1 = documento1;
		this.documento2 = documento2;
		this.param = param;
	}

	public String getAcaoPendente() {
		return acaoPendente;
	}

	public void setAcaoPendente(String acaoPendente) {
		this.acaoPendente = acaoPendente;
	}

	public String getDataFormatada() {

		// A fresh formatter on each call means no SimpleDateFormat instance, which is not
		// thread-safe, is shared between threads. The day and month are zero-padded to two digits
		// and the year has four. A null data makes format throw a NullPointerException.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		return format.format(getData());
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	@Override
	public int compareTo(ItemHistoricoNUP o) {
		// This sorts ascending by date. A null date on either side throws a NullPointerException.
		// Two rows with the same timestamp compare as 0 even though they stay distinct objects.
		return getData().compareTo(o.getData());
	}

	public String getHoraFormatada() {
		// HH is the 24-hour clock, rendered in the JVM default time zone, so 2 pm prints as 14.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(getData());
	}

	public DocumentoHistoricoNUP getDocumento1() {
		return documento1;
	}

	public void setDocumento1(DocumentoHistoricoNUP documento1) {
		this.documento1 = documento1;
	}

	public DocumentoHistoricoNUP getDocumento2() {
		return documento2;
	}

	public void setDocumento2(DocumentoHistoricoNUP documento2) {
		this.documento2 = documento2;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

}
