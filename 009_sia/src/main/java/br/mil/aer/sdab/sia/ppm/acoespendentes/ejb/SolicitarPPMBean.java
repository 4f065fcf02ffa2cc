/*
 * JPA entity, table SolicitarPPM, tying a PedidoParcialMaterialBean to the HistoricoPPMBean entry
 * of its request. Both one-to-one links are mandatory foreign keys, so both setters must run
 * before persisting.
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
@Table(name = "SolicitarPPM")
public class SolicitarPPMBean implements Serializable {

	private static final long serialVersionUID = 8551205994073934837L;

	private Long id;
	private PedidoParcialMaterialBean ppm;
	private HistoricoPPMBean historicoPPM;

	/**
	 * Sequence-generated identifier, null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}
		
	@OneToOne(targetEntity = PedidoParcialMaterialBean.class)
	@JoinColumn(nullable = false)
	public PedidoParcialMaterialBean getPPM() {
		return ppm;
	}

	public void setPPM(final PedidoParcialMaterialBean ppm) {
		this.ppm = ppm;
	}
	
	/**
	 * NOT NULL join column, so a request without a history entry cannot be stored.
	 */
	@OneToOne(targetEntity = HistoricoPPMBean.class)
	@JoinColumn(nullable = false)
	public HistoricoPPMBean getHistoricoPPM() {
		return historicoPPM;
	}

	public void setHistoricoPPM(final HistoricoPPMBean historicoPPM) {
		this.historicoPPM = historicoPPM;
	}

}
