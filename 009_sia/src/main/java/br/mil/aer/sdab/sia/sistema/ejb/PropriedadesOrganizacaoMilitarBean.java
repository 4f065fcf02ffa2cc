/*
 * Stores organization-wide settings as a JPA entity mapped to table
 * propriedadesOrganizacaoMilitar, exposed through the PropriedadesOrganizacaoMilitar interface.
 * Each field is a plain property with a getter and a setter, and none of them runs checks. Because
 * @Id sits on getId, JPA maps the entity through its getters, and columns without @Column take the
 * property names. The id has no generation strategy, so callers must assign it before persisting.
 */
package br.mil.aer.sdab.sia.sistema.ejb;

import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "propriedadesOrganizacaoMilitar")
public class PropriedadesOrganizacaoMilitarBean implements
		PropriedadesOrganizacaoMilitar, Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable across rebuilds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -7925401865962553062L;

	/**
	 * Primary key assigned by the caller; persisting two rows with the same id conflicts.
	 */
	private Long id;
	private String nomeOrganizacao;
	private String enderecoOrganizacao;
	private String cidade;
	private String siglaEstado;
	private String cep;
	private String telefone;
	private String fax;

	/**
	 * Three free-text fields describe the CJU: a coordinator, a name and an address.
	 */
	private String coordenadorCJU;
	private String nomeCJU;
	private String enderecoCJU;

	/**
	 * The names of three officials are kept as free text, with no link to other entities.
	 */
	private String subdiretorAbastecimento;
	private String agenteControleInterno;
	private String ordenadorDespesas;

	private String orgaoUtilizandoSistema;
	private String ramal;

	/**
	 * Stored as given and prepended by whatever code builds the CJU dispatch numbers; this class
	 * adds nothing to it.
	 */
	private String prefixoNumeroDespachoProcessoCju;

	/**
	 * A boxed Integer, so an unset value stays null and persists as NULL.
	 */
	private Integer prazoExecucaoOsAposDataFornecimento;

	/**
	 * A primitive int, so an unset value reads and persists as 0 rather than null.
	 */
	private int diasParaPagamentoAposExecucaoEtapaContrato;

	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNomeOrganizacao() {
		return nomeOrganizacao;
	}

	public void setNomeOrganizacao(String nomeOrganizacao) {
		this.nomeOrganizacao = nomeOrganizacao;
	}

	public String getEnderecoOrganizacao() {
		return enderecoOrganizacao;
	}

	public void setEnderecoOrganizacao(String enderecoOrganizacao) {
		this.enderecoOrganizacao = enderecoOrganizacao;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getSiglaEstado() {
		return siglaEstado;
	}

	public void setSiglaEstado(String siglaEstado) {
		this.siglaEstado = siglaEstado;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getCoordenadorCJU() {
		return coordenadorCJU;
	}

	public void setCoordenadorCJU(String coordenadorCJU) {
		this.coordenadorCJU = coordenadorCJU;
	}

	public String getNomeCJU() {
		return nomeCJU;
	}

	public void setNomeCJU(String nomeCJU) {
		this.nomeCJU = nomeCJU;
	}

	public String getEnderecoCJU() {
		return enderecoCJU;
	}

	public void setEnderecoCJU(String enderecoCJU) {
		this.enderecoCJU = enderecoCJU;
	}

	public String getSubdiretorAbastecimento() {
		return subdiretorAbastecimento;
	}

	public void setSubdiretorAbastecimento(String subdiretorAbastecimento) {
		this.subdiretorAbastecimento = subdiretorAbastecimento;
	}

	public String getAgenteControleInterno() {
		return agenteControleInterno;
	}

	public void setAgenteControleInterno(String agenteControleInterno) {
		this.agenteControleInterno = agenteControleInterno;
	}

	public String getOrdenadorDespesas() {
		return ordenadorDespesas;
	}

	public void setOrdenadorDespesas(String ordenadorDespesas) {
		this.ordenadorDespesas = ordenadorDespesas;
	}

	public String getOrgaoUtilizandoSistema() {
		return orgaoUtilizandoSistema;
	}

	public void setOrgaoUtilizandoSistema(String orgaoUtilizandoSistema) {
		this.orgaoUtilizandoSistema = orgaoUtilizandoSistema;
	}

	public String getRamal() {
		return ramal;
	}

	public void setRamal(String ramal) {
		this.ramal = ramal;
	}

	public String getPrefixoNumeroDespachoProcessoCju() {
		return prefixoNumeroDespachoProcessoCju;
	}

	public void setPrefixoNumeroDespachoProcessoCju(
			String prefixoNumeroDespachoProcessoCju) {
		this.prefixoNumeroDespachoProcessoCju = prefixoNumeroDespachoProcessoCju;
	}

	public Integer getPrazoExecucaoOsAposDataFornecimento() {
		return prazoExecucaoOsAposDataFornecimento;
	}

	public void setPrazoExecucaoOsAposDataFornecimento(
			Integer prazoExecucaoOsAposDataFornecimento) {
		this.prazoExecucaoOsAposDataFornecimento = prazoExecucaoOsAposDataFornecimento;
	}

	public int getDiasParaPagamentoAposExecucaoEtapaContrato() {
		return diasParaPagamentoAposExecucaoEtapaContrato;
	}

	public void setDiasParaPagamentoAposExecucaoEtapaContrato(
			int diasParaPagamentoAposExecucaoEtapaContrato) {
		this.diasParaPagamentoAposExecucaoEtapaContrato = diasParaPagamentoAposExecucaoEtapaContrato;
	}

}
