/*
 * Declares the operations a catalogue service must offer over the acquisition-object types:
 * lookups that return single entities or lists from filters, ids, codes and descriptions; save and
 * update operations that take wrapper objects and report rule failures through declared
 * exceptions; and factory methods that build those wrappers. The wrapper types returned by the
 * criar methods are the same types that the salvar and atualizar methods accept, so a wrapper
 * built here can be handed back to them. Extending FabricaServicoDistribuicao means every
 * implementation must also provide that parent's members.
 */
package br.mil.aer.sdab.sia.objetolicitacao;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.objetoaquisicao.DadosTranselevador;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDaFamilia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDoCatalogo;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.fabricas.FabricaServicoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.CodigoSiasgDuplicadoException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.CodigoSifareResumidoDuplicadoException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.DescricaoDetalhadaDuplicadaException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.FamiliaComMesmaDescricaoJaExisteException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.FamiliaDivorcioInvalidaException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.ItensProdutoComumExistentesException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.ObjetoLicitacaoJaUtilizadoException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.OutroProdutoJaPossuiFamiliaDivorcioException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.ProdutoComumSemItensException;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Interface methods are implicitly public and abstract, so the explicit public and abstract
 * modifiers below change nothing. An implementing class must supply every method here and every
 * method inherited from FabricaServicoDistribuicao.
 */
public interface CatalogoManager extends FabricaServicoDistribuicao {

	/**
	 * Returns void, so the three declared exception types are the only failure signals this
	 * signature gives a caller.
	 */
	public void salvarProdutoComum(ProdutoComumWrapper produtoComumWrapper)
			throws FamiliaComMesmaDescricaoJaExisteException,
			ProdutoComumSemItensException, ItensProdutoComumExistentesException;

	public List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicao(
			ExpenditureNatureItem naturezaItem);

	/**
	 * Takes a group and returns a list of groups of the same type, so groups and subgroups share
	 * one type.
	 */
	public List<GrupoObjetoAquisicao> buscarSubgruposDoGrupo(
			GrupoObjetoAquisicao grupoObjetoAquisicao);

	public List<ObjetoLicitacao> buscarObjetoLicitacaoComFiltro(
			FiltroConsultaDoCatalogo filtro);

	public SistemaCliente buscarSistemaCliente(SistemaClienteEnum siglaSistema);

	public List<SistemaCliente> buscarSistemasCliente(ObjetoAquisicao objeto);

	public ObjetoLicitacao buscarObjetoLicitacaoPorId(Long idObjetoLicitacao);

	/**
	 * Takes a Collection, so callers may pass a list or a set of ids. The result comes back as a
	 * List of ObjetoLicitacao.
	 */
	public List<ObjetoLicitacao> buscarObjetosLicitacaoPorIds(Collection<Long> idsObjetoLicitacao);

	public List<ObjetoAquisicao> buscarObjetoAquisicaoComFiltro(
			FiltroConsultaDoCatalogo filtro);

	/**
	 * Overloaded by parameter type with the method below. Java picks the overload from the
	 * argument's static type, so a bare null argument is ambiguous and will not compile without a
	 * cast.
	 */
	public List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicaoSemObjetosAssociados(
			ExpenditureNatureItem naturezaItem);

	public List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicaoSemObjetosAssociados(
			GrupoObjetoAquisicao grupoObjetoAquisicao);

	public List<Familia> buscarFamiliaComFiltro(FiltroConsultaDaFamilia filtro);

	public List<ObjetoLicitacao> buscarObjetosLicitacaoDoGrupo(
			GrupoObjetoAquisicao grupoObjetoAquisicao);

	/**
	 * Unlike salvarProdutoComum, this returns a Long, so the caller gets a value back from a
	 * successful save.
	 */
	public Long salvarServicoComum(ServicoComumWrapper servicoComumWrapper)
			throws CodigoSiasgDuplicadoException,
			DescricaoDetalhadaDuplicadaException;

	public ObjetoLicitacao buscarObjetoLicitacaoPorDescricaoDetalhada(String descricaoDetalhada);

	public ObjetoLicitacao buscarObjetoLicitacaoPorCodigoSiasg(String codigoSiasg);

	public Familia buscarFamiliaPorId(Long idFamilia);

	public Familia buscarFamiliaComCodigoSifareResumido(
			String codigoSifareResumido);

	public Familia buscarFamiliaPorIdResolvendoLazy(Long id);

	/**
	 * Returns a Familia rather than an ObjetoLicitacao, so callers receive the family type from
	 * this description lookup.
	 */
	public Familia buscarServicoComDescricao(String descricaoDetalhada);

	public ServicoComumWrapper criarServicoComumWrapper(
			Familia familiaPrestaServico);

	/**
	 * Declares the same two exceptions as salvarServicoComum, which lets a caller check one item
	 * wrapper before submitting a save.
	 */
	public void validarItemProduto(ItemProdutoComumWrapper itemProdutoWrapper)
			throws CodigoSiasgDuplicadoException,
			DescricaoDetalhadaDuplicadaException;

	public ProdutoComumWrapper criarProdutoComumWrapper(Familia familiaOriginal);

	public boolean grupoPossuiObjetosUtilizados(
			GrupoObjetoAquisicao grupoObjetoAquisicao);

	public boolean isObjetoLicitacaoUtilizado(
			ObjetoLicitacao objetoLicitacaoRecuperado);

	public boolean isObjetoAquisicaoUtilizadoNoSIA(
			ObjetoAquisicao objetoAquisicao);

	public boolean isObjetoAquisicaoUtilizadoNoSifare(Produto produtoOriginal);

	/**
	 * Declares ObjetoLicitacaoJaUtilizadoException, which salvarServicoComum does not. It keeps
	 * DescricaoDetalhadaDuplicadaException and drops CodigoSiasgDuplicadoException.
	 */
	public abstract void atualizarServicoComum(
			ServicoComumWrapper servicoComumWrapper)
			throws ObjetoLicitacaoJaUtilizadoException,
			DescricaoDetalhadaDuplicadaException;

	/**
	 * Declares the three exceptions of salvarProdutoComum plus
	 * ObjetoLicitacaoJaUtilizadoException, so callers of the update must handle one more failure
	 * than callers of the save.
	 */
	public abstract void atualizarProdutoComum(
			ProdutoComumWrapper produtoComumWrapper)
			throws FamiliaComMesmaDescricaoJaExisteException,
			ProdutoComumSemItensException,
			ItensProdutoComumExistentesException,
			ObjetoLicitacaoJaUtilizadoException;

	public ObjetoLicitacao atualizarObjetoLicitacao(
			ObjetoLicitacao objetoLicitacao);

	/**
	 * Declares the same five exceptions as salvarProdutoEServicoDistribuicao, so both save paths
	 * can be handled with one set of catch blocks.
	 */
	public abstract void salvarProdutoDistribuicao(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper)
			throws FamiliaComMesmaDescricaoJaExisteException,
			CodigoSifareResumidoDuplicadoException,
			OutroProdutoJaPossuiFamiliaDivorcioException,
			FamiliaDivorcioInvalidaException, CodigoSiasgDuplicadoException;

	public abstract void salvarProdutoEServicoDistribuicao(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper,
			ServicoDistribuicaoWrapper servicoDistribuicaoWrapper)
			throws FamiliaComMesmaDescricaoJaExisteException,
			CodigoSifareResumidoDuplicadoException,
			OutroProdutoJaPossuiFamiliaDivorcioException,
			FamiliaDivorcioInvalidaException, CodigoSiasgDuplicadoException;

	/**
	 * Among the distribution update methods, only this one returns a value, a Familia. The other
	 * two return void.
	 */
	public abstract Familia atualizarProdutoDistribuicao(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper)
			throws FamiliaComMesmaDescricaoJaExisteException,
			ObjetoLicitacaoJaUtilizadoException,
			OutroProdutoJaPossuiFamiliaDivorcioException,
			FamiliaDivorcioInvalidaException,
			CodigoSifareResumidoDuplicadoException, CodigoSiasgDuplicadoException;

	public abstract void atualizarProdutoEServicoDistribuicao(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper,
			ServicoDistribuicaoWrapper servicoDistribuicaoWrapper)
			throws FamiliaComMesmaDescricaoJaExisteException,
			ObjetoLicitacaoJaUtilizadoException,
			OutroProdutoJaPossuiFamiliaDivorcioException,
			FamiliaDivorcioInvalidaException,
			CodigoSifareResumidoDuplicadoException, CodigoSiasgDuplicadoException;

	/**
	 * The second parameter is named servicoDistribuicaoKey but has the same
	 * ServicoDistribuicaoWrapper type as the service parameter in the other distribution methods.
	 */
	public abstract void atualizarProdutoDistribuicaoERemoverServicoDistribuicao(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper,
			ServicoDistribuicaoWrapper servicoDistribuicaoKey)
			throws FamiliaComMesmaDescricaoJaExisteException,
			ObjetoLicitacaoJaUtilizadoException,
			OutroProdutoJaPossuiFamiliaDivorcioException,
			FamiliaDivorcioInvalidaException,
			CodigoSifareResumidoDuplicadoException, CodigoSiasgDuplicadoException;

	/**
	 * Overloaded with the method below: one form takes no argument and the other starts from an
	 * existing Familia.
	 */
	public ProdutoDistribuicaoWrapper criarProdutoDistribuicaoWrapper();

	public ProdutoDistribuicaoWrapper criarProdutoDistribuicaoWrapper(
			Familia familia);

	public ItemProdutoDistribuicaoWrapper criarItemProdutoDistribuicaoWrapper(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper);

	/**
	 * The second overload adds a Produto argument named remanejamento. The single-argument form
	 * takes only the parent wrapper.
	 */
	public ItemProdutoDistribuicaoWrapper criarItemProdutoDistribuicaoWrapper(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper,
			Produto remanejamento);

	public abstract DadosTranselevador criarDadosTranselevador();

	/**
	 * Returns a boolean for a whole product wrapper rather than for one item.
	 */
	public abstract boolean itensDevemTerDadosTranselevador(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper);

	public abstract ServicoDistribuicaoWrapper criarNovoServicoDistribuicaoWrapperComBaseEmProdutoResultante(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper);

	public abstract ServicoDistribuicaoWrapper criarServicoDistribuicaoWrapperComBaseEmFamiliaServicoExistente(
			Familia familiaServicoGerador);

	/**
	 * Takes both a service wrapper and a product item wrapper, so each service item is built from
	 * one product item.
	 */
	public abstract ItemServicoDistribuicaoWrapper criarItemServicoDistribuicaoWrapper(
			ServicoDistribuicaoWrapper servicoDistribuicaoWrapper,
			ItemProdutoDistribuicaoWrapper itemProdutoDistribuicaoWrapper);

	public abstract Familia buscarFamiliaServicoGeradorDoProduto(
			ObjetoLicitacao produto);

	/**
	 * Takes a wrapper rather than an entity, unlike isObjetoLicitacaoUtilizado and
	 * isObjetoAquisicaoUtilizadoNoSIA.
	 */
	public boolean servicoPossuiItensSendoUtilizados(
			ServicoDistribuicaoWrapper servicoOriginalDistribuicaoWrapper);

	public abstract boolean produtoDoBancoPossuiServicosAssociados(
			ProdutoDistribuicaoWrapper produtoDistribuicaoWrapper);

	public abstract EspecificacaoTecnica criarEspecificacaoTecnica(
			ObjetoLicitacao objetoLicitacao);

	/**
	 * Takes the file content as a raw byte array and returns an EspecificacaoTecnica. It is the
	 * only method here that declares IOException.
	 */
	public abstract EspecificacaoTecnica salvarEspecificacaoTecnica(
			EspecificacaoTecnica especificacaoTecnica,
			byte[] novoConteudoArquvio) throws IOException;

	public abstract void removerArquivoEspecificacao(
			EspecificacaoTecnica especificacaoTecnicaRecuperada);

	public Familia resolverLazy(Familia familia);

	/**
	 * The final modifier on an interface parameter is not part of the method signature and does
	 * not bind implementations.
	 */
	public abstract void validarDadosSiasg(
			final ObjetoLicitacao objetoLicitacao)
			throws CodigoSiasgDuplicadoException;

	/**
	 * Takes a Set, so a caller cannot pass the same ProdutoDistribuicao twice, as judged by its
	 * equals method.
	 */
	public boolean conjuntoPossuiProdutosComAndSemRemanejamento(
			Set<ProdutoDistribuicao> produtosDoConjunto);

}
