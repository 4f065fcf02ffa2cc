package br.mil.aer.sdab.sia.tender.wrappers;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;
import br.mil.aer.sdab.sia.tender.TenderProcess;

/**
 * Data for the official letter of a tender process. If built with the no-arg constructor, every
 * getter throws NullPointerException.
 */
public class OficioVO {

	private TenderProcess licitacao;
	private PropriedadesOrganizacaoMilitar propriedades;

	public OficioVO() {

	}

	public OficioVO(TenderProcess licitacao, PropriedadesOrganizacaoMilitar propriedade) {

		this.licitacao = licitacao;
		this.propriedades = propriedade;
	}

	public String getNomeOrganizacao() {
		return propriedades.getNomeOrganizacao();
	}

	public String getEnderecoOrganizacao() {
		return propriedades.getEnderecoOrganizacao();
	}

	/**
	 * Retorna em uma única string a cidade, a sigla do estado e o CEP da OM.
	 * 
	 * @return cidade, estado e CEP da OM
	 */
	public String getEnderecoOrganizacaoContinuacao() {
		// A null part is written as the text "null". For example, city X, state YY and CEP
		// 12345-678 give "X YY - CEP 12345-678".
		return propriedades.getCidade() + " " + propriedades.getSiglaEstado() + " - CEP " + propriedades.getCep();
	} 

	/**
	 * Retorna o texto referente aos Telefones da OM dada.
	 * 
	 * @return telefone e fax da OM, quando informados
	 */
	public String getTelefones() {
		String telefone = "";
		String fax = "";
		if (propriedades.getTelefone() != null && !propriedades.getTelefone().isEmpty()) {
			telefone = "Tel: " + propriedades.getTelefone();
		}

		if (propriedades.getFax() != null && !propriedades.getFax().isEmpty()) {
			fax = "Fax: " + propriedades.getFax();
		}

		// Both present gives "Tel: 1234 / Fax: 5678". Only one gives that part alone. Neither
		// gives an empty string, never null.
		if (!telefone.isEmpty() && !fax.isEmpty()) {
			return telefone + " / " + fax;
		} else if (!telefone.isEmpty()) {
			return telefone;
		} else
			return fax;

	}

	/**
	 * Retorna o texto referente a cidade e a data de Emissão do Ofício.
	 */
	public String getCidadeDataAnoEmissao() {

		// The date comes from DateUtils on each call, not from the tender process.
		String data = DateUtils.getDataPorExtenso();

		return propriedades.getCidade() + ", " + data + ".";
	}

	/**
	 * @return numero do ofício.
	 */
	public String getNumeroOficio() {
		return licitacao.getNumeroOficio();
	}

	/**
	 * @return número do NUP
	 */
	public String getNumeroNUP() {
 		// Throws NullPointerException when the process has no Tender.
 		return licitacao.getTender().getUniqueProcessNumber();
	}

	/**
	 * @return nome do Coordenador da CJU
	 */
	public String getCoordenadorCJU() {
 		return propriedades.getCoordenadorCJU();
	}

	/**
	 * @return nome do CJU
	 */
	public String getNomeCJU() {
 		return propriedades.getNomeCJU();
	}

	/**
	 * @return endereço do CJU
	 */
	public String getEnderecoCJU() {
 		return propriedades.getEnderecoCJU();
	}

	/**
	 * @return número da Licitação
	 */
	public String getNumeroLicitacao() {
		return licitacao.getNumber();
	}

	public String getSubdiretorAbastecimento() {
		return propriedades.getSubdiretorAbastecimento();
	}

}
