/*
 * Records that a supplier was disabled in one tender process, together with the justification.
 * Both links are many-to-one, so a supplier can have rows in many processes and a process can have
 * many disabled suppliers. Nothing here prevents two rows for the same pair. The class implements
 * no domain interface, so callers use it directly.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierBean;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Registro de um fornecedor cuja proposta foi desabilitada num processo, com a justificativa.
 */
@Entity
public class SupplierDesabilitadoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Supplier supplier;
	private TenderProcessBase tenderProcess;
	private String justificativa;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * targetEntity is SupplierBean because the property is typed by the Supplier interface. There
	 * is no cascade, so the supplier must already exist when this row is saved.
	 */
	@ManyToOne(targetEntity = SupplierBean.class)
	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	/**
	 * targetEntity is TenderProcessBaseBean for the TenderProcessBase interface. Again there is no
	 * cascade, so the process must already exist.
	 */
	@ManyToOne(targetEntity = TenderProcessBaseBean.class)
	public TenderProcessBase getTenderProcess() {
		return tenderProcess;
	}

	public void setTenderProcess(TenderProcessBase tenderProcess) {
		this.tenderProcess = tenderProcess;
	}

	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}
}
