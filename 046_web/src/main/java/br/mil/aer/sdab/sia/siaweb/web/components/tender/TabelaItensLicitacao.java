/*
 * Abstract Tapestry component that renders a list of tender items as a table whose columns and row
 * actions are switched on by boolean parameters. The column model is built lazily and kept in the
 * session, so it keeps the flags as they were when it was first built until recriarItensModel
 * rebuilds it. While rows render, itemAtual holds the current item, and every per-row getter reads
 * it, so it must be set first. Per-item price tuples are also kept in the session; each is created
 * on first access and inspected by temItensComPrecoZeroOuNulo.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.common.StringUtil;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.siaweb.web.util.tender.TuplaItemLicitacaoPrecoBase;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.web.translators.StringBigDecimalTranslator;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

/**
 * Tabela de itens de licitação. As subclasses definem o retorno da ação
 * manterEspecificacao.
 */
public abstract class TabelaItensLicitacao {

	@Parameter(required = true)
	private List<ItemLicitacao> itens;

	@Parameter
	private boolean downloadDocumentoEspecificacao = false;

	@Parameter
	private boolean editarDocumentosEspecificacao = false;

	@Parameter
	private boolean exibirDataUltimoUpload = false;

	@Parameter
	private boolean edicaoPreco = false;

	@Parameter
	private boolean edicaoDadosSiasg = false;
	
	@Parameter
	private boolean exibicaoDadosSiasg = false;
	
	@Parameter
	private boolean deveExibirNumero = true;

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	private ComponentResources resources;

	@Inject
	private Messages messages;

	@Inject
	@Path("classpath:images/especificacao-24x24.png")
	private Asset imgAnexo;

	@Inject
	@Path("classpath:images/download.png")
	private Asset imgDownload;

	@Inject
	@Path("classpath:images/edit-item.png")
	private Asset imgEditarDadosSiasg;

	@Persist
	private StringBigDecimalTranslator bigDecimalTranslator = new StringBigDecimalTranslator();

	/**
	 * Keyed by ItemLicitacao, so items that are equal under its equals and hashCode share one
	 * tuple.
	 */
	@Persist
	private HashMap<ItemLicitacao, TuplaItemLicitacaoPrecoBase> mapaTuplasItemPreco = new HashMap<>();

	@Persist
	private BeanModel itensModel;

	private ItemLicitacao itemAtual;

	public List<ItemLicitacao> getItens() {
		return itens;
	}

	public boolean isDeveExibirNumero() {
		return deveExibirNumero;
	}

	public void setDeveExibirNumero(boolean deveExibirNumero) {
		this.deveExibirNumero = deveExibirNumero;
	}

	/**
	 * Handles the action event of the component with id manterEspecificacao and passes the item id
	 * through to the subclass.
	 */
	public Object onActionFromManterEspecificacao(Long id) {
		return retornoAcaoManterEspecificacaoComponenteFilho(id);
	}

	protected abstract Object retornoAcaoManterEspecificacaoComponenteFilho(Long id);

	public BeanModel getItensModel() {
		// Built once and reused while the session holds it; changing a flag parameter afterwards
		// does not affect the columns until recriarItensModel is called.
		if (itensModel == null) {
			itensModel = criarItensModel();
		}
		return itensModel;
	}

	/**
	 * Column order is fixed: number, description, SIASG code, unit, quantity, base price, new
	 * price, total, last upload date, actions, with the optional ones skipped. With the default
	 * flags only deveExibirNumero is true, so the table has number, description, unit, quantity,
	 * price under preco-label, and total, and no actions column.
	 */
	private BeanModel criarItensModel() {
		final BeanModel model = ModelUtils.createEmptyModel(beanModelSource, ItemLicitacao.class, resources);

		if (deveExibirNumero) {
			model.add("numero");
		}
		model.add("descricao");
		
		if (exibicaoDadosSiasg) {
			ModelUtils.add(model, "codSiasg", messages).sortable(true);
		}
		
		model.add("unidadeMedida.sigla").label(messages.get("unidadeMedida-label"));
		model.add("quantidadeFormatada");

		String precoBaseLabel = "";
		if (edicaoPreco) {
			precoBaseLabel = messages.get("precoBase-label");
		} else {
			precoBaseLabel = messages.get("preco-label");
		}

		model.add("precoBaseFormatado").label(precoBaseLabel).sortable(true);
		if (edicaoPreco) {
			ModelUtils.add(model, "novoPreco", messages).label(messages.get("precoReferencia-label"));
		}

		model.add("precoTotalFormatado").label(messages.get("precoTotal-label"));

		// The upload date column appears when either showing it or editing documents is requested.
		if (exibirDataUltimoUpload || editarDocumentosEspecificacao) {
			ModelUtils.add(model, "dataUltimoUpload", messages).label(messages.get("dataUltimoUpload-label"));
		}

		if (deveExibirColunaAcoes()) {
			// The actions column is titled for SIASG editing when that flag is set; otherwise it
			// is titled as a download column.
			final String label = (edicaoDadosSiasg) ? messages.get("acoes-label")
					: messages.get("downloadDocumento-label");
			ModelUtils.add(model, "acoes", messages).label(label);
		}

		return model;
	}

	private boolean deveExibirColunaAcoes() {
		return downloadDocumentoEspecificacao || edicaoDadosSiasg || editarDocumentosEspecificacao;
	}

	public void recriarItensModel() {
		this.itensModel = criarItensModel();
	}

	public ItemLicitacao getItemAtual() {
		return itemAtual;
	}

	public void setItemAtual(ItemLicitacao itemAtual) {
		this.itemAtual = itemAtual;
	}

	public String getCodigoSiasgItemAtual() {
		final String codigoSiasg = itemAtual.getObjetoLicitacao().getCodigoSiasg();
		// Shows a dash in place of a code that StringUtil.isEmpty reports as empty.
		if (StringUtil.isEmpty(codigoSiasg)) {
			return "—";
		}
		return codigoSiasg;
	}

	public TuplaItemLicitacaoPrecoBase getTuplaItemPrecoAtual() {
		// The tuple is created on the first access for an item. It then survives across requests
		// until limparTuplasItemPreco clears the map.
		TuplaItemLicitacaoPrecoBase tupla = mapaTuplasItemPreco.get(itemAtual);
		if (tupla == null) {
			tupla = new TuplaItemLicitacaoPrecoBase(itemAtual);
			mapaTuplasItemPreco.put(itemAtual, tupla);
		}
		return tupla;
	}

	public HashMap<ItemLicitacao, TuplaItemLicitacaoPrecoBase> getTuplasItemPreco() {
		return mapaTuplasItemPreco;
	}

	public void limparTuplasItemPreco() {
		this.mapaTuplasItemPreco.clear();
	}

	public boolean temItensComPrecoZeroOuNulo() {
		// Only tuples already created through getTuplaItemPrecoAtual are checked. compareTo is
		// used instead of equals, so a price such as 0.00 counts as zero.
		for (TuplaItemLicitacaoPrecoBase tupla : mapaTuplasItemPreco.values()) {
			if (tupla.getPrecoBase() == null || tupla.getPrecoBase().compareTo(BigDecimal.ZERO) == 0) {
				return true;
			}
		}

		return false;
	}

	public Long getIdDocumento() {
		// Returns the id of the item's objetoLicitacao, not the id of its specification.
		return itemAtual.getObjetoLicitacao().getId();
	}

	public String getNomeArquivo() {
		// Needs the current item to have a specification, which isPossuiEspecificacao reports;
		// otherwise the chained call fails.
		return itemAtual.getObjetoLicitacao().getEspecificacaoTecnica().getNomeArquivo();
	}

	public String getTooltipDownload() {
		return messages.format("tooltipDownload", getNomeArquivo());
	}

	public boolean isPossuiEspecificacao() {
		return itemAtual.getObjetoLicitacao().getEspecificacaoTecnica() != null;
	}

	public boolean isEditarDocumentosEspecificacao() {
		return editarDocumentosEspecificacao;
	}

	public boolean isEdicaoPreco() {
		return edicaoPreco;
	}

	public boolean isEdicaoDadosSiasg() {
		return edicaoDadosSiasg;
	}

	public boolean isObjetoLicitacaoPodeTerArquivoEspecificacao() {
		// True only when the family's temDestinoReembolsavel holds and its object type is PRODUTO.
		return itemAtual.getObjetoLicitacao().getFamilia().temDestinoReembolsavel()
				&& itemAtual.getObjetoLicitacao().getFamilia()
						.getTipoObjetoLicitacao() == TipoObjetoLicitacao.PRODUTO;
	}

	public Asset getImgAnexo() {
		return imgAnexo;
	}

	public Asset getImgDownload() {
		return imgDownload;
	}

	public Asset getImgEditarDadosSiasg() {
		return imgEditarDadosSiasg;
	}

	public boolean isDownloadDocumentoEspecificacao() {
		return downloadDocumentoEspecificacao;
	}

	public boolean isPossivelFazerDownload() {
		// A download needs an existing specification plus either the download flag or the edit
		// flag.
		return isPossuiEspecificacao() && (downloadDocumentoEspecificacao || editarDocumentosEspecificacao);
	}

	public boolean isPossivelEditarDocumentosEspec() {
		return editarDocumentosEspecificacao && isObjetoLicitacaoPodeTerArquivoEspecificacao();
	}

	public String getDataUltimoUploadItemAtual() {
		// Shows a dash when the item has no specification.
		final EspecificacaoTecnica especTecnica = itemAtual.getObjetoLicitacao().getEspecificacaoTecnica();
		if (especTecnica == null) {
			return "—";
		}
		return especTecnica.getDataFormatada();
	}

	public StringBigDecimalTranslator getBigDecimalTranslator() {
		return bigDecimalTranslator;
	}

}
