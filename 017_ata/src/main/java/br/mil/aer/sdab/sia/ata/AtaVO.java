/*
 * Wraps an AtaBean for display, exposing its fields as strings and wrapping each of its items in
 * an ItemAtaVO when constructed. The getters read through to the bean on every call, but the item
 * list is built only once.
 */
package br.mil.aer.sdab.sia.ata;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.common.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AtaVO {
	
	private AtaBean ata;
	private String tipo;
	/**
	 * Starts empty so the constructor's call to setItensAta fills it.
	 */
	private List<ItemAtaVO> itensAta = new ArrayList<ItemAtaVO>();
	
	public AtaVO(AtaBean ata, String tipo) {
		this.ata = ata;
		this.tipo = tipo;
		setItensAta(ata.getItensAta());
	}

	public String getNumeroAta() {
		return ata.getNumeroAta();
	}

	public String getTipo() {
		return tipo;
	}

	/**
	 * Only an AtaRegistroPrecoBean carries an adhesion flag, so any other ata type reports "Não".
	 */
	public String getAdesao() {
		if (ata instanceof AtaRegistroPrecoBean) {
			boolean adesao = ((AtaRegistroPrecoBean) ata).isAdesaoRegistroPreco();
			return adesao ? "Sim" : "Não";
		}
		return "Não";
	}

	public String getNumeroLicitacao() {
		return ata.getNumeroLicitacao();
	}

	public String getNup() {
		// An ata with no NUP makes this throw NullPointerException.
		return ata.getNup().getUniqueProcessNumber();
	}

	public String getFornecedor() {
		return ata.getFornecedor().getName();
	}

	public String getInicioVigencia() {
		return DateUtils.formatarSohData(ata.getDataVigenciaInicio());
	}

	public String getFinalVigencia() {
		return DateUtils.formatarSohData(ata.getDataVigenciaFim());
	}
	
	public List<ItemAtaVO> getItensAtaVO() {
		return itensAta;
	}

	/**
	 * Appends rather than replaces, so a later call adds its items after those already wrapped.
	 */
	public void setItensAta(List<? extends ItemAtaBean> itensAta) {
		for (ItemAtaBean item: itensAta)
			this.itensAta.add(new ItemAtaVO(item));
	}

	public String getTotalAta() {
		return ata.getValorTotalFormatado();
	}

}
