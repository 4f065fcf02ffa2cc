/*
 * Flattens an invoice item into display strings for one report row. The item comes either straight
 * from an InvoiceItem or from an EstornoInvoiceItem through its invoice item. Both constructors
 * share extractItemValues for the description, unit, prices, subitem and reversed value. They then
 * set the quantity only for items that are not common services and record that flag. Most getters
 * turn null into empty text so the template receives strings, while a few return the raw field.
 */
package br.mil.aer.sdab.sia.receiving.web.data;

import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.receiving.EstornoInvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;

import java.math.BigDecimal;

public class ItemNotaFiscalWrapper {

	private String numerador;
	private String descricao;
	private String unidade;
	private String quantidade;
	private String valorUnitario;
	private String valorTotal;
	private String valorTotalEstorno;
	private String subitem;
	private String descricaoNoteOrderItem;
	private Boolean naoEhServicoComum;
	private Integer quantidadeAmostrasLab;

	/**
	 * Leaves every field null. The guarded getters then return empty text, or 0 for the sample
	 * count.
	 */
	public ItemNotaFiscalWrapper() {
		
	}
	
	/**
	 * Every value except the quantity comes from the underlying invoice item, including valorTotal
	 * and the reversed value. Only the quantity is the estorno item's own.
	 */
	public ItemNotaFiscalWrapper(EstornoInvoiceItem itemEstorno, int numerador) {

		InvoiceItem item = itemEstorno.getInvoiceItem();
		extractItemValues(item, numerador);

		if (!item.ehServicoComum()) {
			preencheQuantidade(itemEstorno);
		}
		
		this.naoEhServicoComum = !item.ehServicoComum();
	}

    /**
     * Keeps the integer part of the amount's decimal string by cutting at the first dot, without
     * rounding. For example, 12.500 becomes 12 and 12.9 also becomes 12.
     */
    private void preencheQuantidade(EstornoInvoiceItem itemEstorno) {
        String qtd = itemEstorno.getQuantity().getAmount().toString();
		if (qtd.indexOf(".") != -1) {
			qtd = qtd.substring(0, qtd.indexOf("."));
		}
		this.quantidade = qtd;
    }

    public ItemNotaFiscalWrapper(InvoiceItem item, int numerador) {
        extractItemValues(item, numerador);
		// Common-service items get no quantity, which getQuantidade reports as empty text.
		if (!item.ehServicoComum()) {
			String qtd = item.getQuantity().getAmount().toString();
			if (qtd.indexOf(".") != -1) {
				qtd = qtd.substring(0, qtd.indexOf("."));
			}
			this.quantidade = qtd;
		}
		this.naoEhServicoComum = !item.ehServicoComum();
    }

    private void extractItemValues(InvoiceItem item, int numerador) {
        ObjetoAquisicao obj = item.getNoteOrderItem().getObjetoAquisicao();
        String descricao = obj.getDescricaoDetalhada();

		// For products, the description gains the distribution size and the packaging text when
		// they are non-blank. For example, Boot with size 42 and packaging pair gives "Boot-42,
		// pair".
		if (obj instanceof Produto) {
			Produto p = (Produto) item.getNoteOrderItem().getObjetoAquisicao();
			if (p.getProdutoDistribuicao() != null
					&& p.getProdutoDistribuicao().getTamanho() != null
					&& !p.getProdutoDistribuicao().getTamanho().trim()
							.equals("")) {
				descricao += "-" + p.getProdutoDistribuicao().getTamanho();
			}
			if (p.getObjetoLicitacao().getDescricaoEmbalagem() != null
					&& !p.getObjetoLicitacao().getDescricaoEmbalagem().trim()
							.equals("")) {
				descricao += ", " + p.getObjetoLicitacao().getDescricaoEmbalagem();
			}
		}

        // Falls back to a dash when the quantity or its unit is missing.
        String un = "-";
        if (item.getQuantity() != null && item.getQuantity().getUnit() != null) {
            un = item.getQuantity().getUnit().toString();
        }

        String valorUnitario = StringMoneyConverter.moneyToPtBRFormat(item.getNoteOrderItem().getPrice());

        String valorTotal = StringMoneyConverter.bigDecimalToPtBRFormat(item.getCost());

        this.numerador = numerador + "";
        this.descricao = descricao;
        this.subitem = item.getNoteOrderItem().getExpenditureNatureItem().getCodigoComCodigoNd();
        this.unidade = un;
        this.valorUnitario = valorUnitario;
        this.valorTotal = valorTotal;
        this.valorTotalEstorno = calcularValorEstornado(item);
        this.descricaoNoteOrderItem = item.getNoteOrderItem().getDescription();
        this.quantidadeAmostrasLab = item.getQuantidadeAmostrasLab();
    }

    /**
     * Common services use the stored reversed value. Other items multiply reversed quantity by
     * unit price with no scaling step, so 3 × 10.50 gives 31.50.
     */
    private String calcularValorEstornado(InvoiceItem item) {
		BigDecimal valor = BigDecimal.ZERO;
		if (item.ehServicoComum()) {
			valor = item.getValorEstornado();
		} else {
			valor = item.getEstornado().multiply(item.getNoteOrderItem().getPrice().getAmount());
		}
		

		return StringMoneyConverter
				.bigDecimalToPtBRFormat(valor);

	}

	public String getNumerador() {
		if (this.numerador == null) {
			return "";
		}
		return numerador;
	}

	public void setNumerador(String numerador) {
		this.numerador = numerador;
	}

	public String getDescricao() {
		if (this.descricao == null) {
			return "";
		}
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUnidade() {
		if (this.unidade == null) {
			return "";
		}
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getQuantidade() {
		if (this.quantidade == null) {
			return "";
		}
		return quantidade;
	}

	public void setQuantidade(String quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * A null sample count is reported as 0.
	 */
	public Integer getQtdeAmostras() {
		return quantidadeAmostrasLab == null ? 0 : quantidadeAmostrasLab.intValue();
	}

	public void setQtdeAmostras(Integer qtdeAmostras) {
		this.quantidadeAmostrasLab = qtdeAmostras;
	}

	public String getValorUnitario() {
		if (this.valorUnitario == null) {
			return "";
		}
		return valorUnitario;
	}

	public void setValorUnitario(String valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public String getValorTotal() {
		if (this.valorTotal == null) {
			return "";
		}
		return valorTotal;
	}

	public void setValorTotal(String valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getSubitem() {
		if (this.subitem == null) {
			return "";
		}
		return subitem;
	}

	public void setSubitem(String subitem) {
		this.subitem = subitem;
	}

	/**
	 * Unlike the guarded getters above, this getter and the next two return null unchanged.
	 */
	public String getDescricaoNoteOrderItem() {
		return descricaoNoteOrderItem;
	}

	public void setDescricaoNoteOrderItem(String descricaoNoteOrderItem) {
		this.descricaoNoteOrderItem = descricaoNoteOrderItem;
	}

	public String getValorTotalEstorno() {
		return valorTotalEstorno;
	}

	public void setValorTotalEstorno(String valorTotalEstorno) {
		this.valorTotalEstorno = valorTotalEstorno;
	}

	public Boolean getNaoEhServicoComum() {
		return naoEhServicoComum;
	}

	public void setNaoEhServicoComum(Boolean naoEhServicoComum) {
		this.naoEhServicoComum = naoEhServicoComum;
	}

}
