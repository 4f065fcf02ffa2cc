/*
 * Builds reference-price rows for a tender's items or for the whole catalogue, filters them,
 * writes the chosen prices back into the tender and stores an XLS report. Each row wraps a tender
 * item, or a catalogue object, together with four limit values read from the property store.
 * Tender items also get the latest same-year tender item for the same object, fetched for all
 * items in one DAO query. Saving for later and closing the analysis both copy each row's rule,
 * price and note into the matching tender item, persist the tender, then write the report. The
 * bean also loads a catalogue object with its lazy collections filled, and lists an object's past
 * tender items with prices updated by accumulated monthly inflation.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.common.FileUtils;
import br.mil.aer.sdab.sia.dao.CatalogoDao;
import br.mil.aer.sdab.sia.dao.LicitacaoDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.poi.ss.usermodel.Workbook;
import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PrecoReferenciaManagerBean/local")
public class PrecoReferenciaManagerBean implements PrecoReferenciaManager, Serializable{

	private static final long serialVersionUID = -6692744450949890303L;
	
	@EJB
	private LicitacaoDao licitacaoDao;
	
	@EJB
	private LicitacaoManager licitacaoManager;
	
	@EJB
	private CatalogoDao catalogoDao;
	
	@EJB
	private InflacaoMensalManager inflacaoMensalManager;
	
	@EJB
	private PropriedadeManager propriedadeManager;
	
	@Override
	public List<ItemPrecoReferenciaWrapper> criarItensComBaseNaLicitacao(Long licitacaoId) {
		// The limits are read once here and the same instance is passed to every row of this
		// tender.
		PropriedadesLimitesPrecoReferencia propriedades = getPropriedadesDoBanco();
		
		List<ItemPrecoReferenciaWrapper> resultado = new ArrayList<ItemPrecoReferenciaWrapper>();
		
		TenderProcess licitacao = (TenderProcess) licitacaoDao.buscarLicitacaoComId(licitacaoId);
		
		/*
		 * Ao inves de fazer um select para cada item da licitacao, busco todos numa vez só
		 * para otimizar o processo
		 */
		Map<ObjetoLicitacao,ItemLicitacao> mapLicitacoesMesmoAno = licitacaoDao.buscarUltimasLicitacoesMesmoAno(licitacao.getItens());
		
		for (ItemLicitacao itemLicitacao : licitacao.getItens()) {
				
			// The map is keyed by tender object; an item with no same-year match gets null, which
			// the wrapper receives as is.
			ItemLicitacao itemLicitacaoMesmoAno = mapLicitacoesMesmoAno.get(itemLicitacao.getObjetoLicitacao()); 
			
			ItemPrecoReferenciaWrapper itemPrecoReferencia = criarItemPrecoRefencia(itemLicitacao, itemLicitacaoMesmoAno, propriedades);
			resultado.add(itemPrecoReferencia);
		}
		
		// Sorts by the wrapper's natural ordering, so the result order does not follow the
		// tender's item order.
		Collections.sort(resultado);
		
		return resultado;
	}

	/**
	 * Busca de forma unitaria no banco de dados.
	 */
	private PropriedadesLimitesPrecoReferencia getPropriedadesDoBanco() {
		PropriedadesLimitesPrecoReferencia propriedades = new PropriedadesLimitesPrecoReferencia();
		propriedades.setLimiteInferiorFipeMinimo(propriedadeManager.buscarValorAsBigDecimal(PropriedadeEnum.LIMITE_INFERIOR_FIPE_MINIMO));
		propriedades.setLimiteSuperiorFipeMinimo(propriedadeManager.buscarValorAsBigDecimal(PropriedadeEnum.LIMITE_SUPERIOR_FIPE_MINIMO));
		propriedades.setLimiteInferiorMediaFipe(propriedadeManager.buscarValorAsBigDecimal(PropriedadeEnum.LIMITE_INFERIOR_MEDIA_FIPE));
		propriedades.setLimiteSuperiorMediaFipe(propriedadeManager.buscarValorAsBigDecimal(PropriedadeEnum.LIMITE_SUPERIOR_MEDIA_FIPE));
		return propriedades;
	}
	
	protected ItemPrecoReferenciaWrapper criarItemPrecoRefencia(ItemLicitacao itemLicitacao, ItemLicitacao itemLicitacaoMesmoAno, PropriedadesLimitesPrecoReferencia propriedades){

		// Calling size() loads the FIPE item collection while the persistence context is still
		// open, so the wrapper can read it later.
		if(itemLicitacao.getObjetoLicitacao().getFipe() != null){
			itemLicitacao.getObjetoLicitacao().getFipe().getItens().size();
		}
		
		return new ItemPrecoReferenciaWrapper(itemLicitacao, itemLicitacaoMesmoAno, propriedades);
	}

	@Override
	public List<ItemPrecoReferenciaWrapper> criarItensDeTodosProdutos() {
		List<ObjetoLicitacao> objetosLicitacao = catalogoDao.buscarTodosObjetosLicitacao();
		
		List<ItemPrecoReferenciaWrapper> itensPrecoReferencia = new ArrayList<ItemPrecoReferenciaWrapper>();
		
		for (ObjetoLicitacao objetoLicitacao : objetosLicitacao) {
			// Goes through the public single-object overload, so the four limit properties are
			// read again for every catalogue object.
			ItemPrecoReferenciaWrapper item = criarItemPrecoRefencia(objetoLicitacao);
			itensPrecoReferencia.add(item);
		}
		
		return itensPrecoReferencia;
	}

	@Override
	public ItemPrecoReferenciaWrapper criarItemPrecoRefencia(ObjetoLicitacao objetoLicitacao){
		PropriedadesLimitesPrecoReferencia propriedades = getPropriedadesDoBanco();
		
		return new ItemPrecoReferenciaWrapper(objetoLicitacao, propriedades);
	}

	@Override
	public List<ItemPrecoReferenciaWrapper> filtrarItens(List<ItemPrecoReferenciaWrapper> todosOsItens, FiltroItemPrecoReferencia filtroItens) {
		ArrayList<ItemPrecoReferenciaWrapper> resultado = new ArrayList<ItemPrecoReferenciaWrapper>();
		
		for (ItemPrecoReferenciaWrapper item : todosOsItens) {
			// Keeps the input order; an empty input or a filter that matches nothing gives an
			// empty list.
			if(filtroItens.itemSeEnquandraNoFiltro(item)){
				resultado.add(item);
			}
		}
		
		return resultado;
	}

	/**
	 * Preenche o preco de referencia nos itens da licitacao de acordo com os itens de referencia passados por argumento.
	 */
	private void preencherPrecoReferenciaNoItemLicitacao(TenderProcess licitacao, List<ItemPrecoReferenciaWrapper> itensPrecoReferencia) {
		
		// Rows are matched to items by ObjetoLicitacao equality. Only the first matching item per
		// row is updated; rows with no matching item are ignored, and unmatched items keep their
		// old values.
		for (ItemPrecoReferenciaWrapper itemWrapper : itensPrecoReferencia) {
			for (ItemLicitacao itemLicitacao : licitacao.getItens()) {
				if(itemLicitacao.getObjetoLicitacao().equals(itemWrapper.getObjetoLicitacao())){
					itemLicitacao.setRegraCalculoPrecoReferencia(itemWrapper.getRegraCalculoPrecoReferencia());
					itemLicitacao.setPrecoBase(itemWrapper.getPrecoReferencia());
					itemLicitacao.setObservacao(itemWrapper.getObservacao());
					break;
				}
			}
		}
		
	}
	
	@Override
	public void salvarEContinuarDepois(TenderProcess licitacao, List<ItemPrecoReferenciaWrapper> itensPrecoReferencia){
		// Prices must be copied into the items before the save so the persisted tender holds them.
		// The report is written after the save call, so a report failure is thrown only after the
		// save has been requested.
		preencherPrecoReferenciaNoItemLicitacao(licitacao, itensPrecoReferencia);
		licitacaoDao.salvarLicitacao(licitacao);
		gerarRelatorioPrecoReferencia(licitacao, itensPrecoReferencia);
	}
	
	@Override
	public void encerrarAnalise(TenderProcess licitacao, List<ItemPrecoReferenciaWrapper> itensPrecoReferencia){
		preencherPrecoReferenciaNoItemLicitacao(licitacao, itensPrecoReferencia);
		// Same order as salvarEContinuarDepois, but the tender goes through LicitacaoManager's
		// finish step instead of a plain save.
		licitacaoManager.finalizarAnalisePrecoReferencia(licitacao);
		gerarRelatorioPrecoReferencia(licitacao, itensPrecoReferencia);
	}

	/**
	 * Gera o relatorio do preco de referencia da licitacao
	 */
	private void gerarRelatorioPrecoReferencia(TenderProcess licitacao, List<ItemPrecoReferenciaWrapper> itensPrecoReferencia) {
		try {
			// The whole workbook is built and written to memory, and the bytes are wrapped in an
			// input stream for FileUtils. Closing the output stream after toByteArray leaves the
			// copied bytes intact.
			GeradorRelatorioPrecoReferencia geradorRelatorio = new GeradorRelatorioPrecoReferencia(itensPrecoReferencia);
				
			Workbook workBook = geradorRelatorio.gerarXls();
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workBook.write(out);
			
		    ByteArrayInputStream input = new ByteArrayInputStream(out.toByteArray());
		    out.close();
		    
			String caminhoDoDiretorio = propriedadeManager.buscarValorPropriedadePorChave(PropriedadeEnum.DIRETORIO_RELATORIOS_PRECO_REFERENCIA);
			
			String nomeArquivo = licitacao.getNomeArquivoPrecoReferencia();
			
			FileUtils.gravarArquivo(caminhoDoDiretorio, nomeArquivo, input);
		
		} catch (Exception e) {
			// Any failure in building or writing the file, checked or not, reaches callers wrapped
			// in a RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public ObjetoLicitacao buscarObjetoLicitacaoResolvendoLazy(Long objetoLicitacaoId){
		// Each collection is touched only when its owner is non-null, so the returned object
		// carries its yearly historical prices and FIPE items already loaded.
		ObjetoLicitacao objetoLicitacao = catalogoDao.buscarObjetoLicitacaoPorId(objetoLicitacaoId);
		
		//Resolvendo lazy
		if(objetoLicitacao.getPrecoHistorico() != null){
			objetoLicitacao.getPrecoHistorico().getPrecosAnuais().size();
		}
		
		//Resolvendo lazy
		if(objetoLicitacao.getFipe() != null){
			objetoLicitacao.getFipe().getItens().size();
		}
		
		return objetoLicitacao;
	}
	
	@Override
	public List<VisualizarLicitacoesObjetoLicitacaoWrapper> buscarLicitacoesDeUmObjetoLicitacao(Long objetoLicitacaoId) {
		List<VisualizarLicitacoesObjetoLicitacaoWrapper> resultado = new ArrayList<VisualizarLicitacoesObjetoLicitacaoWrapper>();
		
		// All monthly inflations are read once and reused for every item's accumulation.
		List<InflacaoMensal> inflacoes = inflacaoMensalManager.buscarTodasInflacoesEmOrdemCrescente();
		
		List<ItemLicitacao> itensLicitacao = licitacaoManager.buscarItemLicitacaoPorObjetoLicitacao(objetoLicitacaoId);
		
		for (ItemLicitacao itemLicitacao : itensLicitacao) {
			
			//se a licitacao ainda nao foi resolvido o preco de referencia não aparece
			if(!StatusLicitacao.jahInformouPrecoDeReferencia(itemLicitacao.getLicitacao().getStatus())){
				continue;
					
			}
			
			VisualizarLicitacoesObjetoLicitacaoWrapper itemResultado = new VisualizarLicitacoesObjetoLicitacaoWrapper();
			
			itemResultado.setItemLicitacao(itemLicitacao);
			
			Date dataInformarPrecoReferencia = licitacaoManager.obterDataDeInsercaoDoPrecoReferencia(itemLicitacao.getLicitacao());
			itemResultado.setDataDeInsercaoPrecoReferencia(dataInformarPrecoReferencia);
			
			// Counts each monthly record created on or after this date. For example, with two such
			// records of 0.01 and 0.02, the factor is 1 × 1.01 × 1.02 = 1.0302. With none, it is 1
			// and the price stays unchanged.
			BigDecimal inflacaoAcumulada = inflacaoMensalManager.calcularInflacaoAcumuladaDesde(inflacoes, dataInformarPrecoReferencia);
			
			// No rounding is applied, so the result's scale is the sum of precoBase's scale and
			// the factor's scale.
			BigDecimal precoAtualizado = itemLicitacao.getPrecoBase().multiply(inflacaoAcumulada);
			itemResultado.setPrecoAtualizado(precoAtualizado);
			
			// The updated minutes price is fetched with one call per listed item, keyed by the
			// item's tender and object.
			BigDecimal precoItemAtaAtualizado = licitacaoManager.buscarPrecoAtualizadoItemAtaGeradoPelaLicitacao( itemLicitacao.getLicitacao(), itemLicitacao.getObjetoLicitacao());
			itemResultado.setPrecoItemAtaAtualizado(precoItemAtaAtualizado);
			
			resultado.add(itemResultado);
		}
		
		return resultado;
	}
}
