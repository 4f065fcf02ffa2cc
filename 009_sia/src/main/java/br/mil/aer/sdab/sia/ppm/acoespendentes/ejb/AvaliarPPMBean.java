/*
 * JPA entity, table AvaliarPPM, recording an evaluation verdict for a PedidoParcialMaterialBean
 * together with its HistoricoPPMBean entry. The order and history links are required one-to-one
 * foreign keys. The verdict is an enum stored by name.
 */
package br.mil.aer.sdab.sia.ppm.acoespendentes.ejb;

import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.enums.ParecerAvaliacaoPPM;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "AvaliarPPM")
public class AvaliarPPMBean implements Serializable {

	private static final long serialVersionUID = 6675056437543545044L;

	private Long id;
	private PedidoParcialMaterialBean ppm;
	private HistoricoPPMBean historicoPPM;
	private ParecerAvaliacaoPPM parecerAvaliacao;

	/**
	 * The identifier comes from a database sequence and is assigned on persist.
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
	 * NOT NULL join column: setPPM must receive an order before the entity is saved.
	 */
	@OneToOne(targetEntity = PedidoParcialMaterialBean.class)
	@JoinColumn(nullable = false)
	public PedidoParcialMaterialBean getPPM() {
		return ppm;
	}

	public void setPPM(final PedidoParcialMaterialBean ppm) {
		this.ppm = ppm;
	}
	
	@OneToOne(targetEntity = HistoricoPPMBean.class)
	@JoinColumn(nullable = false)
	public HistoricoPPMBean getHistoricoPPM() {
		return historicoPPM;
	}

	public void setHistoricoPPM(final HistoricoPPMBean historicoPPM) {
		this.historicoPPM = historicoPPM;
	}

	/**
	 * EnumType.STRING stores the constant's name. Reordering ParecerAvaliacaoPPM constants is
	 * harmless, but renaming one leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	public ParecerAvaliacaoPPM getParecerAvaliacao() {
		return parecerAvaliacao;
	}

	public void setParecerAvaliacao(final ParecerAvaliacaoPPM parecerAvaliacao) {
		this.parecerAvaliacao = parecerAvaliacao;
	}
	
}
