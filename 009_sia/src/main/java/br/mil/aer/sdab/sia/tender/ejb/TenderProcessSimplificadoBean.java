/*
 * Persistent simplified tender process that keeps the owning organization's acronym and
 * description in an embedded object and reports itself as simplified. Prices, legal reason, cost
 * and suppliers are not stored: their getters return null and their setters do nothing, so callers
 * of the shared interface must handle null. Approval moves the status straight to FINALIZADA.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.LegalReason;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcessSimplificado;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue(value = "TenderProcessSimplificado")
public class TenderProcessSimplificadoBean extends TenderProcessBaseBean implements Serializable, TenderProcessSimplificado {

	private static final long serialVersionUID = -5412142992078836342L;

	/**
	 * Created eagerly, and replaced with a fresh object when null is set, so the delegating
	 * getters and setters below never see a null holder.
	 */
	private DadosOrganizacaoMilitarAssociadaBean dadosOrganizacaoMilitarAssociada = new DadosOrganizacaoMilitarAssociadaBean();

	@Transient
	public String getSiglaOrganizacao() {
		// All the organization accessors delegate to the embedded object.
		return dadosOrganizacaoMilitarAssociada.getSiglaOrganizacao();
	}

	@Transient
	public String getDescricaoOrganizacao() {
		return dadosOrganizacaoMilitarAssociada.getDescricaoOrganizacao();
	}

	public void setDescricaoOrganizacao(String organizacao) {
		this.dadosOrganizacaoMilitarAssociada.setDescricaoOrganizacao(organizacao);
	}

	public void setSiglaOrganizacao(String sigla) {
		this.dadosOrganizacaoMilitarAssociada.setSiglaOrganizacao(sigla);
	}

	@Embedded
	public DadosOrganizacaoMilitarAssociadaBean getDadosOrganizacaoMilitarAssociada() {
		return dadosOrganizacaoMilitarAssociada;
	}

	public void setDadosOrganizacaoMilitarAssociada(DadosOrganizacaoMilitarAssociadaBean dadosOrganizacaoMilitarAssociada) {
		// A load with all its columns empty hands in null.
		this.dadosOrganizacaoMilitarAssociada = dadosOrganizacaoMilitarAssociada != null ? dadosOrganizacaoMilitarAssociada
				: new DadosOrganizacaoMilitarAssociadaBean();
	}

	@Transient
	public boolean isSimplificado() {
		return true;
	}

	/**
	 * Sets the status directly, so unlike the full process's steps it leaves dataUltimaModificacao
	 * unchanged.
	 */
	public void aprovado() {
		super.setStatus(StatusLicitacao.FINALIZADA);
	}

	/**
	 * Same as setCreationDate in the base class.
	 */
	public void setDataCriacao(Date date) {
		super.setCreationDate(date);
	}

	/**
	 * Marked transient so no prices mapping is made for this subclass.
	 */
	@Transient
	public List<ProcessPrice> getPrices() {
		return null;
	}

	@Transient
	public LegalReason getLegalReason() {
		return null;
	}

	@Transient
	public void setLegalReason(LegalReason legalReason){
	}

	@Transient
	public BigDecimal getCost() {
		return null;
	}

	@Transient
	public List<Supplier> getSuppliers() {
		return null;
	}

	@Transient
	public void setSuppliers(List<Supplier> suppliers) {
	}

	/**
	 * Loads nothing; the inherited history list stays as it was loaded.
	 */
	@Override
	public void resolveLazy() {
	}
}
