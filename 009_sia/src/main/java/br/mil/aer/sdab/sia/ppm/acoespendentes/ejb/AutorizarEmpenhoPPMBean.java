/*
 * JPA entity, table AutorizarEmpenhoPPM, that pairs one PedidoParcialMaterialBean with one
 * HistoricoPPMBean. Both links are required one-to-one foreign keys, so both must be set before
 * persisting.
 */
package br.mil.aer.sdab.sia.ppm.acoespendentes.ejb;

import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "AutorizarEmpenhoPPM")
public class AutorizarEmpenhoPPMBean implements Serializable {

	private static final long serialVersionUID = 8174393090286789304L;

	private Long id;
	private HistoricoPPMBean historicoPPM;
	private PedidoParcialMaterialBean ppm;

	/**
	 * The identifier is drawn from a database sequence when the entity is persisted and stays null
	 * before that.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * nullable = false makes this join column NOT NULL, so a row without a history entry is
	 * rejected.
	 */
	@OneToOne(targetEntity = HistoricoPPMBean.class)
	@JoinColumn(nullable = false)
	public HistoricoPPMBean getHistoricoPPM() {
		return historicoPPM;
	}

	public void setHistoricoPPM(final HistoricoPPMBean historicoPPM) {
		this.historicoPPM = historicoPPM;
	}
	
	@OneToOne(targetEntity = PedidoParcialMaterialBean.class)
	@JoinColumn(nullable = false)
	public PedidoParcialMaterialBean getPpm() {
		return ppm;
	}

	public void setPpm(PedidoParcialMaterialBean ppm) {
		this.ppm = ppm;
	}

}
