/*
 * Holds an organization's short code and description as a plain serializable bean with no
 * persistence mapping; each new instance starts with fixed default values until the setters
 * replace them.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import java.io.Serializable;

public class DadosOrganizacaoMilitarAssociadaBean implements Serializable {

	private static final long serialVersionUID = -277193449410817540L;
	
	private String siglaOrganizacao = "DEPX";
	
	private String descricaoOrganizacao = "Departamento Exemplo";

	public String getSiglaOrganizacao() {
		return siglaOrganizacao;
	}

	public void setSiglaOrganizacao(String sigla) {
		siglaOrganizacao = sigla;
	}

	public String getDescricaoOrganizacao() {
		return descricaoOrganizacao;
	}

	public void setDescricaoOrganizacao(String descricao) {
		descricaoOrganizacao = descricao;
	}
}
