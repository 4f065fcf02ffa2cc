/*
 * Exposes the data of the organization using the system (names, addresses, contacts, legal-unit
 * details and two numeric deadlines) as getters only; SistemaManager returns an implementation of
 * it from buscarOrganizacaoMilitarUsandoSistema.
 */
package br.mil.aer.sdab.sia.common.sistema;

/**
 * Contém as propriedades de uso genérico de informações 
 * sobre a organização que está utilizando o sistema
 *
 */
public interface PropriedadesOrganizacaoMilitar {
	
	public String getSubdiretorAbastecimento();
	public String getAgenteControleInterno();
	public String getOrdenadorDespesas();
	public String getCidade();
	public String getRamal();
	public String getOrgaoUtilizandoSistema();
	public String getNomeOrganizacao();
	public String getEnderecoOrganizacao();
	public String getSiglaEstado();
	public String getCep();
	public String getTelefone();
	public String getFax();
	public String getCoordenadorCJU();
	public String getNomeCJU();
	public String getEnderecoCJU();
	public String getPrefixoNumeroDespachoProcessoCju();
	/**
	 * The boxed Integer type allows null, unlike the int getter below, so callers that unbox it
	 * should check it first.
	 */
	public Integer getPrazoExecucaoOsAposDataFornecimento();
	public int getDiasParaPagamentoAposExecucaoEtapaContrato();
}
