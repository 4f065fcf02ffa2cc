/*
 * Drives a catalog search form whose filter, group selectors and results persist across requests.
 * `inicializar` must run first, since it creates or adjusts the filter, the result list and the
 * group chain from the caller's arguments. The group handlers then grow or trim that chain, and
 * `onSelectedFromConsultar` takes its deepest selected group into the filter and runs one of two
 * `CatalogoManager` searches. The search used, and the grid columns and row casts, follow
 * `tipoObjetoRetorno`. Subclasses supply the page that cancel and selection return to.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDoCatalogo;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos.GrupoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.util.enums.TipoObjetoRetorno;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;
import br.mil.aer.sdab.sia.web.utils.UserAware;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;

public abstract class ConsultarCatalogo {

	/**
	 * Page that `onActionFromCancelar` returns.
	 */
	public abstract Object getPaginaRetorno();

	/**
	 * Holds destination, expense nature, object type, expense item, group and code criteria.
	 * Handlers replace it with a new instance rather than clearing its fields.
	 */
	@Persist
	private FiltroConsultaDoCatalogo filtro;

	/**
	 * Together with the next flag, records whether the caller supplied the value, so
	 * `onSelectedFromLimpar` keeps it only in that case.
	 */
	@Persist
	private boolean destinoVeioPreenchido;

	@Persist
	private boolean naturezaDespesaVeioPreenchida;

	@Persist
	private boolean selecionarItem;

	@Persist
	private TipoObjetoRetorno tipoObjetoRetorno;

	@Inject
	private PropertyAccess acesso;

	/**
	 * Raw list holding `ObjetoLicitacao` or `ObjetoAquisicao` rows, depending on
	 * `tipoObjetoRetorno`.
	 */
	@Persist
	private List resultados;

	/**
	 * One wrapper per level of the group tree. The entry after position i holds the subgroups of
	 * the group selected at i.
	 */
	@Persist
	private List<GrupoWrapper> grupos;

	@Persist
	private GrupoWrapper grupoAtual;

	@Persist
	private Object resultadoAtual;

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	@Inject
	@Naming
	private AccountManager accountManager;

	@Inject
	@Path("classpath:scripts/consultarcatalogo.js")
	private Asset javaScript;

	@Inject
	@Path("classpath:styles/consultarcatalogo.css")
	private Asset css;

	@Inject
	private PropertyAccess accesso;

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	private ComponentResources resources;

	@Inject
	private Messages messages;

	@Component(id = "consultarCatalogo")
	private Form form;

	/**
	 * Not persisted; it is set per row or selector while the template loops.
	 */
	private Integer index;

	/**
	 * Position in `grupos` of the selector whose submit fired the event.
	 */
	@Persist
	private Long posicaoSelecionada;


	@Persist
	private boolean aindaNaoFezConsulta;

	@Inject
	private UserAware userAware;

	/**
	 * Called before rendering with the caller's context. When no filter exists it builds one.
	 * Otherwise it keeps the user's filter unless destination, nature or object type changed. In
	 * that case the filter is rebuilt and the group chain emptied.
	 */
	protected void inicializar(SistemaClienteEnum destino, ExpenditureNature naturezaDespesa,
			boolean selecionarItem, TipoObjetoRetorno tipoObjetoRetorno,
			TipoObjetoLicitacao tipoObjetoLicitacao) {
		// Errors from a previous submit would otherwise still show.
		form.clearErrors();
		if (resultados == null) {
			resultados = new ArrayList();
		}
		if (filtro == null) {
			filtro = new FiltroConsultaDoCatalogo(destino, naturezaDespesa, tipoObjetoLicitacao);
			aindaNaoFezConsulta = true;
		} else {

			boolean filtroSofreuMudanca = false;

			// Compared only when old and new values are all non-null, so passing a null
			// destination or nature leaves the stored ones in place.
			if (filtro.getDestino() != null && filtro.getNaturezaDespesa() != null && destino != null && naturezaDespesa != null)
			{

				if (!filtro.getDestino().equals(destino)
						|| !filtro.getNaturezaDespesa().getId().equals(naturezaDespesa.getId())) {
					filtro.setDestino(destino);
					filtro.setNaturezaDespesa(naturezaDespesa);
					filtroSofreuMudanca = true;
				}
			}

			// A stored type that is null stays null here even if a type is passed.
			if (filtro.getTipoObjetoLicitacao() != null
					&& filtro.getTipoObjetoLicitacao() != tipoObjetoLicitacao) {
				filtro.setTipoObjetoLicitacao(tipoObjetoLicitacao);
				filtroSofreuMudanca = true;
			}

			// The fresh filter keeps only destination, nature and type, dropping item, group and
			// code criteria from the earlier search.
			if (filtroSofreuMudanca) {
				filtro = new FiltroConsultaDoCatalogo(filtro.getDestino(), filtro
						.getNaturezaDespesa(), filtro.getTipoObjetoLicitacao());
				grupos = new ArrayList<GrupoWrapper>();
				aindaNaoFezConsulta = true;
			}
		}

		if (grupos == null) {
			grupos = new ArrayList();
		}
		// Taken from this call's arguments, not from the filter, so a value the user picked is
		// later cleared by `onSelectedFromLimpar`.
		destinoVeioPreenchido = (destino != null);
		naturezaDespesaVeioPreenchida = (naturezaDespesa != null);
		this.selecionarItem = selecionarItem;
		this.tipoObjetoRetorno = tipoObjetoRetorno;
	}

	/**
	 * Restarts the group chain at its first level, the groups of the chosen expense item, or
	 * empties it when no item is chosen.
	 */
	public void onSelectedFromSelecionarGrupoAposSelecionarItemNaturezaDespesa() {
		if (filtro.getItemNaturezaDespesa() != null) {
			grupos = new ArrayList();
			grupos.add(new GrupoWrapper(catalogoManager
					.buscarGruposObjetosAquisicao(filtro.getItemNaturezaDespesa())));
		} else {
			grupos = new ArrayList();
		}
	}

	/**
	 * Adjusts the chain after the selector at `posicaoSelecionada` changed. Example with three
	 * levels: choosing a leaf at 0 removes levels 1 and 2. Choosing a group with subgroups at 2
	 * appends level 3, and at 1 replaces level 2. Other positions leave the list as is.
	 */
	public void onSelectedFromSelecionarGrupo() {
		int posicao = posicaoSelecionada.intValue();

		GrupoWrapper grupoSelecionado = grupos.get(posicao);

		if (grupoSelecionado == null)
			return;

		List<GrupoObjetoAquisicao> gruposExistentes = new ArrayList();

		if (grupoSelecionado.getGrupoObjetoAquisicaoSelecionado() != null) {
			gruposExistentes = catalogoManager.buscarSubgruposDoGrupo(grupoSelecionado
					.getGrupoObjetoAquisicaoSelecionado());
		}

		if (gruposExistentes.isEmpty()) {
			// Copied first because `subList` is a view of `grupos`, which `removeAll` then
			// changes.
			List<GrupoWrapper> aRemover = new ArrayList<GrupoWrapper>(grupos.subList(posicao + 1,
					grupos.size()));
			grupos.removeAll(aRemover);

		} else if (posicao == grupos.size() - 1) {
			grupos.add(new GrupoWrapper(gruposExistentes));
		} else if ((posicao + 1) == (grupos.size() - 1)) {
			grupos.set(posicao + 1, new GrupoWrapper(gruposExistentes));
		}
	}

	/**
	 * Without a destination it returns without searching or recording an error.
	 */
	public void onSelectedFromConsultar() {

		System.out.println("destino = " + filtro.getDestino());

		if (filtro.getDestino() == null) {
			return;
		}

		// Uses the deepest selection. With levels [A selected, B unselected] the filter gets A,
		// because a new last level often has nothing chosen yet.
		if (!grupos.isEmpty()) {
			int ultimaPosicao = grupos.size() - 1;
			GrupoObjetoAquisicao ultimoGrupoSelecionado = grupos.get(ultimaPosicao)
					.getGrupoObjetoAquisicaoSelecionado();

			if (ultimoGrupoSelecionado == null && ultimaPosicao > 0) {
				ultimoGrupoSelecionado = grupos.get(ultimaPosicao - 1)
						.getGrupoObjetoAquisicaoSelecionado();
			}

			filtro.setGrupoObjetoAquisicao(ultimoGrupoSelecionado);

		}

		// For acquisition objects a suffix needs a partial code. The error stops the search, and
		// earlier results stay.
		if (isEhObjetoAquisicao() && (filtro.getCodigoParcial() == null || filtro.getCodigoParcial().isEmpty())
				&& filtro.getCodigoSufixo() != null && !filtro.getCodigoSufixo().isEmpty()) {
			form.recordError(messages.get("preencherCodigoParcial"));
			return;
		}

		// The service call chosen here decides the element type of `resultados`, which the row
		// getters later cast to.
		if (tipoObjetoRetorno == TipoObjetoRetorno.OBJETO_LICITACAO) {
			resultados = catalogoManager.buscarObjetoLicitacaoComFiltro(filtro);
			for (Object o : resultados) {
				ObjetoLicitacao ol = (ObjetoLicitacao) o;
			}
		} else {
			resultados = catalogoManager.buscarObjetoAquisicaoComFiltro(filtro);
		}
		aindaNaoFezConsulta = false;

	}

	/**
	 * Keeps destination and nature only when the caller supplied them, and always keeps the object
	 * type. Results are not cleared, only marked as not yet searched.
	 */
	public void onSelectedFromLimpar() {
		SistemaClienteEnum destino = (destinoVeioPreenchido ? filtro.getDestino() : null);
		ExpenditureNature nd = (naturezaDespesaVeioPreenchida ? filtro.getNaturezaDespesa() : null);

		filtro = new FiltroConsultaDoCatalogo(destino, nd, filtro.getTipoObjetoLicitacao());
		grupos = new ArrayList();
		aindaNaoFezConsulta = true;
	}

	/**
	 * True for every loop row after the first.
	 */
	public boolean isIndexPassouDeZero() {
		return (index.intValue() != 0);
	}

	/**
	 * One-based number for display.
	 */
	public Integer getIndexMaisUm() {
		return index + 1;
	}

	public boolean isAindaNaoFezConsulta() {
		return aindaNaoFezConsulta;
	}

	public void setAindaNaoFezConsulta(boolean aindaNaoFezConsulta) {
		this.aindaNaoFezConsulta = aindaNaoFezConsulta;
	}

	public Object onActionFromCancelar() {
		return getPaginaRetorno();
	}

	public List getResultados() {
		return this.resultados;
	}

	public void setResultados(List resultados) {
		this.resultados = resultados;
	}

	/**
	 * Builds grid columns for the result type. Acquisition objects read code, families and groups
	 * through `objetoLicitacao.` and use `descricaoDetalhadaComTamanho`. Bidding objects read
	 * `codigoSiasg`, `descricaoDetalhada`, `familia.sistemasClienteEmTexto` and `gruposEmTexto`
	 * directly. An unsortable `id` column is added only when selection is enabled.
	 */
	public BeanModel getResultadosModel() {
		BeanModel model = null;
		String objeto = "";
		String tamanho = "";
		if (tipoObjetoRetorno == TipoObjetoRetorno.OBJETO_AQUISICAO) {
			model = ModelUtils.createEmptyModel(beanModelSource, ObjetoAquisicao.class, resources);
			objeto = "objetoLicitacao.";
			tamanho = "ComTamanho";
		} else {
			model = ModelUtils.createEmptyModel(beanModelSource, ObjetoLicitacao.class, resources);
		}

		model.add(objeto + "codigoSiasg");
		model.add("descricaoDetalhada" + tamanho);
		model.add(objeto + "familia.sistemasClienteEmTexto");
		model.add(objeto + "gruposEmTexto");

		if (selecionarItem) {
			model.add("id").sortable(false);
		}
		return model;
	}

	/**
	 * Casts by `tipoObjetoRetorno`, which must match the search that filled `resultados`.
	 */
	public String getGruposEmTextoResultadoAtual() {
		if (tipoObjetoRetorno == TipoObjetoRetorno.OBJETO_AQUISICAO) {
			return ((ObjetoAquisicao) resultadoAtual).getObjetoLicitacao().getGruposEmTexto();

		} else {
			return ((ObjetoLicitacao) resultadoAtual).getGruposEmTexto();
		}

	}

	public Object getResultadoAtual() {
		return resultadoAtual;
	}

	public void setResultadoAtual(Object resultadoAtual) {
		this.resultadoAtual = resultadoAtual;
	}

	/**
	 * Options are the items of the filter's current expense nature, labelled by description and
	 * keyed by code.
	 */
	public SelectModel getItemNaturezaDespesaModel() {
		List<ExpenditureNatureItem> itens = accountManager.findExpenditureNatureItems(filtro
				.getNaturezaDespesa());
		return new GenericSelectModel(itens, ExpenditureNatureItem.class, "description",
				"code", this.accesso, true, filtro.getItemNaturezaDespesa());
	}

	public SelectModel getNaturezaDespesaModel() {
		List<ExpenditureNature> naturezaDespesas = accountManager.findAllExpenditureNatures();

		return new GenericSelectModel(naturezaDespesas, ExpenditureNature.class, "code",
				"code", this.accesso, true, filtro.getNaturezaDespesa());
	}

	/**
	 * Both receiving roles, or neither, offer every destination. Only the SDAB role offers
	 * `PROVISAO` and `SIFARE`, and only the SMI role offers `CONSUMO` and `ESTOQUE_INTERNO`.
	 */
	public SelectModel getDestinoSistemaClienteModel() {
		SistemaClienteEnum[] destinos = new SistemaClienteEnum[2];
		EnumOptionalSelectEncoderModel model;

		if (userAware.isUserInRole(Role.encarregado_recebimento_sdab)
				&& userAware.isUserInRole(Role.encarregado_recebimento_smi)) {
			model = new EnumOptionalSelectEncoderModel(SistemaClienteEnum.class, messages,
					SistemaClienteEnum.values(), filtro.getDestino());
		} else if (userAware.isUserInRole(Role.encarregado_recebimento_sdab)) {
			destinos[0] = SistemaClienteEnum.PROVISAO;
			destinos[1] = SistemaClienteEnum.SIFARE;
			model = new EnumOptionalSelectEncoderModel(SistemaClienteEnum.class, messages, destinos,
					filtro.getDestino());
		} else if (userAware.isUserInRole(Role.encarregado_recebimento_smi)) {
			destinos[0] = SistemaClienteEnum.CONSUMO;
			destinos[1] = SistemaClienteEnum.ESTOQUE_INTERNO;
			model = new EnumOptionalSelectEncoderModel(SistemaClienteEnum.class, messages, destinos,
					filtro.getDestino());

		} else {
			model = new EnumOptionalSelectEncoderModel(SistemaClienteEnum.class, messages,
					SistemaClienteEnum.values(), filtro.getDestino());
		}
		return model;
	}

	/**
	 * Bidding objects inspect their first acquisition object, so that list must be non-empty. A
	 * product linked to the `SIFARE` client system shows the short `SIFARE` code, and anything
	 * else the short SDAB code. Acquisition objects yield a distribution code only for products
	 * not of immediate-consumption type, otherwise an empty string.
	 */
	public String getCodigoConformeTipoObjeto() {
		if (resultadoAtual instanceof ObjetoLicitacao) {
			ObjetoLicitacao objeto = (ObjetoLicitacao) resultadoAtual;
			if (objeto.getObjetosAquisicao().get(0) instanceof Produto) {
				Produto produto = (Produto) objeto.getObjetosAquisicao().get(0);
				if (produto.containsSistemasCliente(catalogoManager
						.buscarSistemaCliente(SistemaClienteEnum.SIFARE))) {
					return ((ObjetoLicitacao) resultadoAtual).getCodigoSifareResumido();
				}
			}
			return ((ObjetoLicitacao) resultadoAtual).getCodigoSdabResumido();
		} else {
			ObjetoAquisicao objetoAquisicao = (ObjetoAquisicao) resultadoAtual;
			if (objetoAquisicao instanceof Produto) {
				if (objetoAquisicao.getObjetoLicitacao().getFamilia().getTipoObjetoLicitacao() != TipoObjetoLicitacao.PRODUTO_CONSUMO_IMEDIATO) {
					Produto produto = (Produto) objetoAquisicao;
					if (produto.containsSistemasCliente(catalogoManager
							.buscarSistemaCliente(SistemaClienteEnum.SIFARE))) {
						return produto.getProdutoDistribuicao().getCodigoSifare();
					}
					return produto.getProdutoDistribuicao().getCodigoSdab();
				} else {
					return "";
				}
			} else {
				return "";
			}
		}
	}

	/**
	 * Any row that is not an `ObjetoAquisicao` is assumed to be an `ObjetoLicitacao`.
	 */
	public Long getIdAtual() {
		if (resultadoAtual instanceof ObjetoAquisicao) {
			return ((ObjetoAquisicao) resultadoAtual).getId();
		} else {
			return ((ObjetoLicitacao) resultadoAtual).getId();
		}
	}

	public boolean isEhObjetoAquisicao() {
		return (tipoObjetoRetorno == TipoObjetoRetorno.OBJETO_AQUISICAO);
	}

	public boolean isPossuiGrupos() {
		return (!grupos.isEmpty());
	}

	/**
	 * False when no expense nature is set.
	 */
	public boolean isEhServico() {
		return filtro.getNaturezaDespesa() != null
				&& filtro.getNaturezaDespesa().isServico();
	}

	/**
	 * Needs `resultados` non-null, so after `reiniciarCampos` the component must be initialised
	 * again before rendering.
	 */
	public boolean isSemResultado() {
		return (resultados.isEmpty());
	}

	/**
	 * Shows the nature section only when a nature is set.
	 */
	public String getClasseCSSExibicaoNaturezaDespesa() {
		if (filtro.getNaturezaDespesa() != null) {
			return "exibeDiv";
		} else {
			return "escondido";
		}
	}

	public Asset getJavaScript() {
		return javaScript;
	}

	public void setJavaScript(Asset javaScript) {
		this.javaScript = javaScript;
	}

	/**
	 * Null when no destination is set.
	 */
	public String getDestinoSistemaClienteFormatado() {
		// Example of the message key: destino SIFARE looks up "enum.SistemaClienteEnum.SIFARE".
		return (filtro.getDestino() == null ? null : messages.get("enum.SistemaClienteEnum."
				+ filtro.getDestino().name()));
	}

	public FiltroConsultaDoCatalogo getFiltro() {
		return filtro;
	}

	public void setFiltro(FiltroConsultaDoCatalogo filtro) {
		this.filtro = filtro;
	}

	public boolean isDestinoVeioPreenchido() {
		return destinoVeioPreenchido;
	}

	public void setDestinoVeioPreenchido(boolean destinoVeioPreenchido) {
		this.destinoVeioPreenchido = destinoVeioPreenchido;
	}

	public List<GrupoWrapper> getGrupos() {
		return grupos;
	}

	public void setGrupos(List<GrupoWrapper> grupos) {
		this.grupos = grupos;
	}

	public GrupoWrapper getGrupoAtual() {
		return grupoAtual;
	}

	public void setGrupoAtual(GrupoWrapper grupoAtual) {
		this.grupoAtual = grupoAtual;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	/**
	 * Reports 0 when unset, but `onSelectedFromSelecionarGrupo` reads the field directly, not
	 * through this getter.
	 */
	public Long getPosicaoSelecionada() {
		return posicaoSelecionada == null ? 0l : posicaoSelecionada;
	}

	public void setPosicaoSelecionada(Long posicaoSelecionada) {
		this.posicaoSelecionada = posicaoSelecionada;
	}

	public boolean isNaturezaDespesaVeioPreenchida() {
		return naturezaDespesaVeioPreenchida;
	}

	public void setNaturezaDespesaVeioPreenchida(boolean naturezaDespesaVeioPreenchida) {
		this.naturezaDespesaVeioPreenchida = naturezaDespesaVeioPreenchida;
	}

	public boolean isSelecionarItem() {
		return selecionarItem;
	}

	public void setSelecionarItem(boolean selecionarItem) {
		this.selecionarItem = selecionarItem;
	}

	protected Messages getMessages() {
		return messages;
	}

	protected Form getForm() {
		return form;
	}

	public Asset getCss() {
		return css;
	}

	/**
	 * `grupoAtual` is the wrapper the template's loop is currently on.
	 */
	public SelectModel getModelGrupoAtual() {
		return grupoAtual.getModel(acesso);
	}

	/**
	 * Makes the next `inicializar` build a new filter and result list. The group chain and flags
	 * are kept.
	 */
	public void reiniciarCampos() {
		this.filtro = null;
		this.resultados = null;
		this.resultadoAtual = null;
	}
}
