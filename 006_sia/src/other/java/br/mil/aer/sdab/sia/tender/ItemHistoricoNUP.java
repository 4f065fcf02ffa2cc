/*
 * Serializable history entry holding a pending action, a description, a date, a user name, up to
 * two DocumentoHistoricoNUP references and an untyped parameter. The constructor sets all of
 * these, and each can be changed later through setters. Entries are ordered by date alone through
 * compareTo, so sorting a list of them puts it in chronological order. getHoraFormatada renders
 * that same date as a time of day only.
 */
package br.mil.aer.sdab.sia.tender;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemHistoricoNUP implements Comparable<ItemHistoricoNUP>, Serializable {

	private static final long serialVersionUID = 7777604765179633278L;
	private String  acaoPendente;
	private String  descricao;
	private Date    data;
	private String  usuario;
	private DocumentoHistoricoNUP documento1;
	private DocumentoHistoricoNUP documento2;
	/**
	 * Untyped payload, so callers must know its runtime type to cast it back.
	 */
	private Object  param;
	

	public ItemHistoricoNUP( String acaoPendente
			               , String descricao
	                           , Date   data
	                           , String usuario
	                           , DocumentoHistoricoNUP documento1
	                           , DocumentoHistoricoNUP documento2
	                           , Object param
	                           ) {
		this.acaoPendente = acaoPendente;
		this.descricao    = descricao;
		this.data         = data;
		this.usuario      = usuario;
		this.documento1 = documento1;
		this.documento2 = documento2;
		this.param        = param;
	}
	
	
	public String getAcaoPendente() {
		return acaoPendente;
	}
	public void setAcaoPendente(String acaoPendente) {
		this.acaoPendente = acaoPendente;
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
	public int compareTo(ItemHistoricoNUP other) {
		
		// Throws NullPointerException if either entry's date is null. Two entries with the same
		// date compare as 0 even when their other fields differ.
		return this.getData().compareTo(other.getData());
	}
	
	public String getHoraFormatada() {
		// Builds a new formatter on each call, using the default time zone. The pattern drops the
		// day, so any date at five past two in the afternoon and nine seconds yields 14:05:09. A
		// null date makes the call throw.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(getData());
	}


	public DocumentoHistoricoNUP getDocumento1() {
		return documento1;
	}


	public void setDocumento1(DocumentoHistoricoNUP documento1) {
		this.documento1 = documento1;
	}


	/**
	 * Caso seja necessario mais um documento 
	 * @return the DocumentoHistoricoNUP
	 */
	public DocumentoHistoricoNUP getDocumento2() {
		return documento2;
	}


	/**
	 * Caso seja necessario mais um documento 
	 * @param  documento2 the DocumentoHistoricoNUP
	 */
	public void setDocumento2(DocumentoHistoricoNUP documento2) {
		this.documento2 = documento2;
	}


	/**
	 * Para passar o ID se necessario 
	 * @return the param
	 */
	public Object getParam() {
		return param;
	}


	public void setParam(Object param) {
		this.param = param;
	}
}
