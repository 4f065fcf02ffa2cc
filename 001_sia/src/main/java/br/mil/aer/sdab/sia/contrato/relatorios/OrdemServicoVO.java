/*
 * Builds the data for a printed service order from one contract. It is created with the number of
 * days between a stage's execution and its payment. setContrato must then be called before any
 * getter, since it stores the contract and derives both the stage rows and the merged note-order
 * item rows. Most getters read straight from the contract; the item list is sorted, and its last
 * row carries the grand total of all item totals.
 */
package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.Etapa;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrdemServicoVO {

	private Contrato contrato;
	private List<EtapasVO> etapasVO;
	private List<ItemEmpenhoVO> itensEmpenhoVO;

	private String cidade;
	private String subdiretorDeAbastecimento;
	/**
	 * Handed to every EtapasVO so that all payment deadlines are computed with the same day count.
	 */
	private final int diasParaPagamentoAposExecucaoEtapa;

	public BigDecimal valorTotalItens;

	public OrdemServicoVO(int diasParaPagamentoAposExecucaoEtapa) {
		this.diasParaPagamentoAposExecucaoEtapa = diasParaPagamentoAposExecucaoEtapa;
	}

	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
		this.setEtapasVO(contrato.getEtapas());
		this.populaItensEmpenhoVO(contrato.getEmpenhos());
	}

	/**
	 * Items are merged by id across all note orders. The first occurrence builds a row; later ones
	 * add their current quantity to the DCI or DMI column and to the total quantity, and fold
	 * their price in through mediaPreco. The row's total stays the one taken from the first
	 * occurrence.
	 */
	private void populaItensEmpenhoVO(List<NoteOrder> empenhos) {
		HashMap<Long, ItemEmpenhoVO> mapaItens = new HashMap<Long, ItemEmpenhoVO>();

		for (NoteOrder empenho : empenhos) {
			for (NoteOrderItem itemEmpenho : empenho.getNoteOrderItems()) {
				if (!mapaItens.containsKey(itemEmpenho.getId())) {
					mapaItens.put(itemEmpenho.getId(), new ItemEmpenhoVO(
							itemEmpenho, empenho.getDeliveryLocation()));
				} else {
					ItemEmpenhoVO itemVO = mapaItens.get(itemEmpenho.getId());
					BigDecimal quantidade = itemEmpenho.getQuantidadeAtual();
					if(empenho.getDeliveryLocation() == DeliveryLocation.DCI){
						itemVO.adicionaDCI(quantidade);
					}else{
						itemVO.adicionaDMI(quantidade);
					}
					itemVO.aumentaQuantidade(quantidade);
					itemVO.mediaPreco(itemEmpenho.getPrice().getAmount());
					mapaItens.put(itemEmpenho.getId(), itemVO);
				}
			}
		}

		this.itensEmpenhoVO = new ArrayList<ItemEmpenhoVO>();
		this.itensEmpenhoVO.addAll(mapaItens.values());
		Collections.sort(itensEmpenhoVO);
		if (!itensEmpenhoVO.isEmpty()) {
			// Only the last row after sorting receives the sum, so the report shows it once below
			// the list; an empty list gets none.
			itensEmpenhoVO.get(itensEmpenhoVO.size()-1).setValorTotalItens(this.calculaTotalItens());
		}
	}

	public String getNumeroOrdemServico() {
		return contrato.getNumeroContrato();
	}

	public String getNumeroContrato() {
		return contrato.getNumeroContrato();
	}

	public String getFiscalDoContrato() {
		return contrato.getNomeFiscal();
	}
	
	public String getNomeFornecedor() {
		return contrato.getFornecedor().getName();
	}

	public String getNumeroPregao() {
		return contrato.getNup().getProcess().getNumber();
	}

	/**
	 * Joins note order numbers in Portuguese list style: one gives "A", two give "A e B.", and
	 * three give "A, B e C.". The loop leaves i at the last index for the final append.
	 */
	public String getNumerosNotasEmpenho() {
		StringBuilder retorno = new StringBuilder();
		List<NoteOrder> empenhos = contrato.getEmpenhos();
		if (!empenhos.isEmpty()) {
			retorno.append(empenhos.get(0).getNumber());
			if (empenhos.size() > 1) {
				int i;
				for (i = 1; i < empenhos.size() - 1; i++) {
					retorno.append(", ").append(empenhos.get(i).getNumber());
				}
				retorno.append(" e ").append(empenhos.get(i).getNumber())
						.append(".");
			}
		}

		return retorno.toString();
	}

	public List<EtapasVO> getEtapasVO() {
		return etapasVO;
	}

	/**
	 * Positions start at 1 and follow the order of the contract's stage list.
	 */
	private void setEtapasVO(List<Etapa> etapas) {
		this.etapasVO = new ArrayList<EtapasVO>();
		int posicao = 1;
		for (Etapa etapa : etapas) {
			this.etapasVO.add(new EtapasVO(etapa, posicao++,
					diasParaPagamentoAposExecucaoEtapa));
		}
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getSubdiretorDeAbastecimento() {
		return subdiretorDeAbastecimento;
	}

	public void setSubdiretorDeAbastecimento(String subdiretorDeAbastecimento) {
		this.subdiretorDeAbastecimento = subdiretorDeAbastecimento;
	}

	public List<ItemEmpenhoVO> getItensEmpenhoVO() {
		return itensEmpenhoVO;
	}

	public String getValorTotalItens() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(calculaTotalItens());
	}

	/**
	 * Sums the unformatted totals, so it needs itensEmpenhoVO, which only setContrato creates.
	 */
	private BigDecimal calculaTotalItens() {
		BigDecimal total = BigDecimal.ZERO;
		for (ItemEmpenhoVO item : itensEmpenhoVO) {
			total = total.add(item.getTotalSemFormatacao());
		}
		return total;
	}

	public Date getDataFormalizacao() {
		return contrato.getDataFormalizacao();
	}

	public String getDataFormalizacaoFormatada() {
		return DateFormat.getDateInstance(DateFormat.LONG,
				new Locale("PT", "BR")).format(getDataFormalizacao())
				+ ".";
	}
	
	public String getNup() {
		return contrato.getNup().getUniqueProcessNumber();
	}
	
	public String getNumeroLicitacao() {
		return contrato.getNup().getUniqueProcessNumber();
	}
}
