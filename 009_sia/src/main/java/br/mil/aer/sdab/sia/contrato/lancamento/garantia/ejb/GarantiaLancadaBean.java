/*
 * JPA entity recording a guarantee registered against a contract, with its presented amount, type,
 * modality and validity date. Mapping annotations are on the getters, so the provider reads and
 * writes state through the getter and setter pairs rather than the fields. Each setter only
 * assigns its field, with no validation or null checks, so checks on amounts or dates must happen
 * in callers.
 */
package br.mil.aer.sdab.sia.contrato.lancamento.garantia.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.ModalidadeGarantiaLancadaEnum;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.TipoGarantiaLancadaEnum;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Rows live in table garantiaLancada; no column names are given, so each property maps to a column
 * named by the provider's default.
 */
@Entity
@Table(name = "garantiaLancada")
public class GarantiaLancadaBean implements GarantiaLancada {

    private static final long serialVersionUID = 6015490532440940128L;
    /**
     * Primary key generated by the provider with GenerationType.AUTO; it stays null until the
     * entity is persisted, so a null id marks a new guarantee.
     */
    private Long id;
    /**
     * Owning contract; many guarantees can reference one contract, and the relation is resolved
     * against ContratoBean because the field type is only the Contrato interface.
     */
    private Contrato contrato;
    /**
     * Kept as BigDecimal so the amount holds an exact decimal value; no scale or sign is enforced
     * here.
     */
    private BigDecimal valorApresentado;
    /**
     * Stored as the enum constant's name, so renaming a constant breaks rows already saved.
     */
    private TipoGarantiaLancadaEnum tipoGarantiaLancada;
    /**
     * Also stored by constant name, with the same rename constraint.
     */
    private ModalidadeGarantiaLancadaEnum modalidadeGarantia;
    /**
     * Mapped with TemporalType.DATE, so only the calendar date is kept and any time of day is
     * dropped on save.
     */
    private Date dataVigencia;

    /**
     * Public no-argument constructor JPA needs to instantiate rows; every field starts null.
     */
    public GarantiaLancadaBean() {
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#getId()
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getId() {
        return id;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#setId(java.lang.Long)
     */
    public void setId(Long id) {
        this.id = id;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#getContrato()
     */
    @ManyToOne(targetEntity = ContratoBean.class)
    public Contrato getContrato() {
        return contrato;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#setContrato(br.mil.aer.sdab.sia.contrato.Contrato)
     */
    public void setContrato(Contrato contrato) {
        this.contrato = contrato;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#getValorApresentado()
     */
    public BigDecimal getValorApresentado() {
        return valorApresentado;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#setValorApresentado(java.math.BigDecimal)
     */
    public void setValorApresentado(BigDecimal valorApresentado) {
        this.valorApresentado = valorApresentado;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#getTipoGarantiaLancada()
     */
    @Enumerated(EnumType.STRING)
    public TipoGarantiaLancadaEnum getTipoGarantiaLancada() {
        return tipoGarantiaLancada;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#setTipoGarantiaLancada(br.mil.aer.sdab.sia.contrato.lancamento.garantia.TipoGarantiaLancadaEnum)
     */
    public void setTipoGarantiaLancada(TipoGarantiaLancadaEnum tipoGarantiaLancada) {
        this.tipoGarantiaLancada = tipoGarantiaLancada;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#getDataVigencia()
     */
    @Temporal(TemporalType.DATE)
    public Date getDataVigencia() {
        return dataVigencia;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#setDataVigencia(java.util.Date)
     */
    public void setDataVigencia(Date dataVigencia) {
        this.dataVigencia = dataVigencia;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#getModalidadeGarantia()
     */
    @Enumerated(EnumType.STRING)
    public ModalidadeGarantiaLancadaEnum getModalidadeGarantia() {
        return modalidadeGarantia;
    }

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada#setModalidadeGarantia(br.mil.aer.sdab.sia.contrato.lancamento.garantia.ModalidadeGarantiaLancadaEnum)
     */
    public void setModalidadeGarantia(ModalidadeGarantiaLancadaEnum modalidadeGarantia) {
        this.modalidadeGarantia = modalidadeGarantia;
    }
}
