/*
 * Gathers everything a printed PPM form needs into one object. The constructor sorts the PPM's
 * items and wraps each one as an ItemPPMVO. Most getters read through the PPM, its ata, supplier
 * and credit account on each call, while the people, city and extension fields hold only what
 * callers store through the setters.
 */
package br.mil.aer.sdab.sia.ppm;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PedidoParcialMaterialVO {

	/**
	 * Every derived getter reads through this bean, so the values shown follow its state when each
	 * getter is called.
	 */
	private PedidoParcialMaterialBean ppm;
	/**
	 * These six fields are not taken from the PPM; each stays null until its setter is called.
	 */
	private String cidade;
	private String solicitante;
	private String ramal;
	private String agenteDeControleInterno;
	private String ordenadorDeDespesas;
	private String gestorDaAta;
	/**
	 * Filled once by the constructor in sorted order; later changes to the bean's items are not
	 * reflected here.
	 */
	private List<ItemPPMVO> itensPPMVO = new ArrayList<ItemPPMVO>();

	public PedidoParcialMaterialVO(PedidoParcialMaterialBean ppm) {
		this.ppm = ppm;
		List<ItemPPMBean> itensPPM = ppm.getItensPPM();
		// Sorts the list returned by getItensPPM in place, so the bean sees the new order too.
		Collections.sort(itensPPM, new Comparator<ItemPPMBean>() {
			@Override
			public int compare(ItemPPMBean o1, ItemPPMBean o2) {
				int compareToItemAta = o1.getItemAta().getNumero().compareTo(o2.getItemAta().getNumero());
				// Ties on ata number fall back to size, with a null size treated as empty text;
				// items (2,"M"), (1,null), (1,"G") sort as (1,null), (1,"G"), (2,"M").
				if (compareToItemAta == 0) {
					String t1 = o1.getObjetoAquisicao().getTamanho() == null ? "" : o1.getObjetoAquisicao().getTamanho();
					String t2 = o2.getObjetoAquisicao().getTamanho() == null ? "" : o2.getObjetoAquisicao().getTamanho();
					return (t1.compareTo(t2));
				}
				return compareToItemAta;
			}
		});
		// Must run after the sort, since the wrappers are appended in list order.
		setItensPPMVO(itensPPM);
	}
	
	public List<ItemPPMVO> getItensPPMVO() {
		return itensPPMVO;
	}
	
	private void setItensPPMVO(List<ItemPPMBean> itensPPM) {
		for (ItemPPMBean item : itensPPM) {
			itensPPMVO.add(new ItemPPMVO(item));
		}
			
	}

	public String getNumero() {
		return ppm.getNumero();
	}

	public String getDataCriacao() {
		// Builds a long Brazilian Portuguese date formatter on every call; a null creation date
		// makes format throw.
		DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.LONG, new Locale("PT", "BR"));
		return dateInstance.format(ppm.getDataCriacao());
	}

	public String getJustificativa() {
		return ppm.getJustificativa();
	}
	
	public String getTotalPPM(){
		return ppm.getValorTotalFormatado();
	}

	public String getAplicacao() {
		return ppm.getAplicacao();
	}

	public String getLicitacao() {
		return ppm.getAta().getNumeroLicitacao();
	}

	public String getNumeroDaAta() {
		return ppm.getAta().getNumeroAta();
	}

	public String getVigencia() {
		return DateUtils.formatarSohData(ppm.getAta().getDataVigenciaFim());
	}

	public String getEmpresa() {
		return ppm.getAta().getFornecedor().getName();
	}

	public String getCNPJ() {
		return ppm.getAta().getFornecedor().getDocumentNumber();
	}

	public String getNup() {
		return ppm.getAta().getNup().getUniqueProcessNumber();
	}
	
	public String getSubCentroDeCusto(){
		return ppm.getSubCentroCusto().getDescricaoFormatada();
	}
	
	public String getUGR(){
		// The credit account is cast to CreditAccount here and in the other budget getters below,
		// so any other implementation throws ClassCastException.
		return ((CreditAccount) ppm.getContaCredito()).getMilitaryOrganization().getCode();
	}
	
	public String getGestao(){
		// Fixed value returned for every PPM, independent of the bean.
		return "00001";
	}

	public String getFonte(){
		return ((CreditAccount) ppm.getContaCredito()).getSource().getCode();
	}
	
	public String getPTRES(){
		return ((CreditAccount) ppm.getContaCredito()).getWorkPlanSummary();
	}
				
	public String getPI(){
		return  ((CreditAccount) ppm.getContaCredito()).getInternalPlan().getCode();
	}
				
	public String getND(){
		return  ((CreditAccount) ppm.getContaCredito()).getExpenditureNature().getCode();
	}
	
	
	public String getSolicitante() {
		return solicitante;
	}

	public void setSolicitante(String solicitante) {
		this.solicitante = solicitante;
	}

	public String getAgenteDeControleInterno() {
		return agenteDeControleInterno;
	}

	public void setAgenteDeControleInterno(String agenteControleInterno) {
		this.agenteDeControleInterno = agenteControleInterno;
	}

	public String getOrdenadorDeDespesas() {
		return ordenadorDeDespesas;
	}

	public void setOrdenadorDeDespesas(String ordenadorDeDespesas) {
		this.ordenadorDeDespesas = ordenadorDeDespesas;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getGestorDaAta() {
		return gestorDaAta;
	}

	public void setGestorDaAta(String gestorDaAta) {
		this.gestorDaAta = gestorDaAta;
	}

	public void setRamal(String ramal) {
		this.ramal = ramal;
	}

	public String getRamal() {
		return ramal;
	}
}
