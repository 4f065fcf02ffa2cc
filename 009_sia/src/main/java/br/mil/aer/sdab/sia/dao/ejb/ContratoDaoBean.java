/*
 * Data access for contracts and their related records, all through the container-injected "sia"
 * EntityManager. It covers saving and merging contracts, guarantee entries and raw-material supply
 * records, lookups by id, number, tender and fiscal, and a filtered search. Methods that hand back
 * contracts touch lazy collections first, so callers can walk them after the stateless bean's
 * transaction ends. Every contract query except the id, list-all and service-list methods leaves
 * out contracts whose status is CANCELADO.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.FiltroContrato;
import br.mil.aer.sdab.sia.contrato.StatusContrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;
import br.mil.aer.sdab.sia.contrato.ejb.materiaprima.FornecimentoMateriaPrimaContratoBean;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.dao.ContratoDao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.user.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="ContratoDaoBean/local")
public class ContratoDaoBean implements ContratoDao, Serializable{

	private static final long serialVersionUID = -4173020031515222238L;
	
	@PersistenceContext(unitName="sia")
	protected EntityManager em;

	public GarantiaLancada mergeGarantiaLancada(GarantiaLancada garantiaLancada) {
		return em.merge(garantiaLancada);
	}

	public FornecimentoMateriaPrimaContrato mergeFornecimentoMateriaPrimaContrato(
			FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato) {
		return em.merge(fornecimentoMateriaPrimaContrato);
	}
	
	/**
	 * Merges the contract, then clears the contract link on each note order listed by
	 * getEmpenhosDesassociados.
	 */
	public Contrato salvarContrato(Contrato contrato) {
		// Guarda os empenhos desassociados antes do merge
		List<NoteOrder> empenhosDesassociados = contrato.getEmpenhosDesassociados();
		contrato = em.merge(contrato);
		// contrato is already managed here, and JPA ignores persist on a managed entity apart from
		// cascading it.
		em.persist(contrato);
		// Remover o contrato dos empenhos removidos
		for (NoteOrder empenho : empenhosDesassociados) {
			// Loads the managed note order by id so that clearing its contrato is tracked by the
			// persistence context and written with the transaction.
			NoteOrderBean empenhoNaSessao = em.find(NoteOrderBean.class, empenho.getId());
			empenhoNaSessao.setContrato(null);
			em.merge(empenhoNaSessao);
		}
		return contrato;
	}
	
	/**
	 * The contratoId must exist, since find returns null for a missing id and the next lines read
	 * from the result. Calling size() on each lazy collection loads it while the persistence
	 * context is open: getEtapas, getEmpenhos with each getNoteOrderItems, and for a
	 * ContratoServico its getMateriasPrimaContrato.
	 */
	public Contrato findContratoById(Long contratoId) {		
		Contrato contrato = em.find(ContratoBean.class, contratoId);
		
		// Inicializa as coleções lazy
		contrato.getEtapas().size();
		
		for(NoteOrder empenho : contrato.getEmpenhos()) {
			empenho.getNoteOrderItems().size();
		}
		
		if(contrato instanceof ContratoServico) {
			((ContratoServico) contrato).getMateriasPrimaContrato().size();	
		}
		
		return contrato;
	}
	
	public List<Contrato> buscarTodosContratos() {
		Query query = em.createQuery("from ContratoBean");
		return query.getResultList();
	}
	
	/**
	 * Returns the first non-cancelled contract whose numeroContrato equals the argument exactly,
	 * or null when there is none. With no ORDER BY, the database decides which of several matches
	 * comes first.
	 */
	public Contrato buscarContratoByNumero (String numeroContrato) {
		Query query = em.createQuery("from ContratoBean where numeroContrato = :numeroContrato and status !=:status");
		query.setParameter("numeroContrato", numeroContrato);
		query.setParameter("status", StatusContrato.CANCELADO);
		List<Contrato> resultado = query.getResultList();
		
		if(resultado.isEmpty()){
			return null;
		}
		
		return resultado.get(0);
	}
	
	/**
	 * Builds the JPQL text and a name-to-value map side by side, appending one AND clause per
	 * filter field that is set, then binds the map once the query exists. The "1=1" seed lets
	 * every clause start with AND, whatever subset is present.
	 */
	public List<Contrato> buscarContratosComFiltro(FiltroContrato filtro) {
		
		StringBuilder queryStr = new StringBuilder("SELECT DISTINCT contrato FROM ContratoBean contrato where 1=1");
		HashMap<String, Object> mapaValores = new HashMap<String, Object>();
		
		
		queryStr.append(" AND contrato.status != :statusCancelado");
		mapaValores.put("statusCancelado", StatusContrato.CANCELADO);
		
		if (filtro.getNumeroContrato() != null) {
			// Wrapped in % on both sides, so the number matches anywhere: "12" matches "CT-123".
			queryStr.append(" AND contrato.numeroContrato like :numeroContrato");
			mapaValores.put("numeroContrato", "%"+filtro.getNumeroContrato()+"%");
		}
		
		if (filtro.getObjetoResumido() != null) {
			// Both column and value are upper-cased, so the match ignores case as well as matching
			// substrings.
			queryStr.append(" AND upper(contrato.objetoResumido) like :objetoResumido");
			mapaValores.put("objetoResumido", "%"+filtro.getObjetoResumido().toUpperCase()+"%");
		}
		
		if (filtro.getStatus() != null) {
			queryStr.append(" AND contrato.status =:status");
			mapaValores.put("status", filtro.getStatus());
		}
		
		
		if (filtro.getTipoContrato() != null) {
			queryStr.append(" AND contrato.class =" + filtro.getTipoContrato().getNomeClass() );
		}
		
		if (filtro.getFornecedor() != null) {
			queryStr.append(" AND contrato.fornecedor=:fornecedor");
			mapaValores.put("fornecedor", filtro.getFornecedor());
		}
		
		if (filtro.getNup() != null) {
			queryStr.append(" AND contrato.nup=:nup");
			mapaValores.put("nup", filtro.getNup());
		}
		
		// A blank or whitespace-only fiscal is ignored; otherwise the untrimmed value must equal
		// nomeFiscal exactly.
		if (filtro.getFiscal() != null && !filtro.getFiscal().trim().isEmpty()) {
			queryStr.append(" AND contrato.nomeFiscal = :nomeFiscal");
			mapaValores.put("nomeFiscal", filtro.getFiscal());
		}
		
		if (filtro.getInicioPeriodoCriacao() != null) {
			queryStr.append(" AND contrato.dataFormalizacao >= :inicioPeriodoCriacao");
			mapaValores.put("inicioPeriodoCriacao", filtro.getInicioPeriodoCriacao());
		}
		
		if (filtro.getFimPeriodoCriacao() != null) {
			queryStr.append(" AND contrato.dataFormalizacao <= :fimPeriodoCriacao");
			mapaValores.put("fimPeriodoCriacao", filtro.getFimPeriodoCriacao());
		}
		
		// Zero counts as unset. For N > 0 it keeps contracts whose end, dataInicioVigencia plus
		// prazoVigencia, is after today and no later than today plus N. With N = 30, an end 10
		// ahead passes and one 40 ahead does not.
		if (filtro.getPrazoVigenciaVencer() != null 
				&& filtro.getPrazoVigenciaVencer() != 0) {
			queryStr.append(" AND contrato.dataInicioVigencia + contrato.prazoVigencia <= date(now()) + :prazoVencer ");
			queryStr.append(" AND contrato.dataInicioVigencia + contrato.prazoVigencia > date(now())");
			mapaValores.put("prazoVencer", filtro.getPrazoVigenciaVencer());
		}
		
		// Keeps only contracts whose computed end lies before today.
		if(filtro.isPrazoVigenciaVencido()) {
			queryStr.append(" AND date(now()) > contrato.dataInicioVigencia + contrato.prazoVigencia");
		}
		
		Query query = em.createQuery(queryStr.toString());
		// Every parameter named in the text has exactly one map entry, so binding all keys covers
		// each clause. Adding a clause means adding both the text and the entry.
		for (String chave : mapaValores.keySet()) {
			query.setParameter(chave, mapaValores.get(chave));
		}
		List<Contrato> resultList = query.getResultList();
		
		resolverLazyEmpenhos(resultList);
		return resultList;
	}

	/**
	 * Loads getEmpenhos of each result before the list leaves the bean.
	 */
	private void resolverLazyEmpenhos(List<Contrato> resultList) {
		for (Contrato c : resultList) {
			c.getEmpenhos().size();
		}
	}
	
	/**
	 * Non-cancelled contracts whose nup is the given tender entity; no lazy collections are
	 * loaded.
	 */
	public List<Contrato> buscarContratosDoNUP(Tender tender) {
		StringBuilder queryStr = new StringBuilder("");
		queryStr.append("FROM ContratoBean c ");
		queryStr.append("  WHERE c.status != :statusCancelado");
		queryStr.append("    AND c.nup = :nup");
		Query query = em.createQuery(queryStr.toString());
		query.setParameter("statusCancelado", StatusContrato.CANCELADO);
		query.setParameter("nup", tender);
		return query.getResultList();
	}
	
	
	/**
	 * Matches the user's saram against saramFiscal and keeps only contracts in CRIADO or EM_VIGOR.
	 */
	public List<Contrato> buscarContratosAtivosFiscalizadosPor(User usuario) {
		Query query = em.createQuery("FROM ContratoBean "
				+ "WHERE saramFiscal = :saram "
				+ "AND (status = :statusCriado OR status = :statusEmVigor)");
		
		query.setParameter("saram", usuario.getSaram());		
		query.setParameter("statusCriado", StatusContrato.CRIADO);
		query.setParameter("statusEmVigor", StatusContrato.EM_VIGOR);
		
		
		return query.getResultList();
	}
	
	/**
	 * True when no FornecimentoMateriaPrimaContratoBean carries the given
	 * documentoRetiradaMateriaPrima, false when at least one does.
	 */
	public boolean numeroGuiaFornecimentoUnico(String documentoRetiradaMateriaPrima) {
		Query query = em.createQuery("FROM FornecimentoMateriaPrimaContratoBean WHERE documentoRetiradaMateriaPrima =:documentoRetiradaMateriaPrima");
		query.setParameter("documentoRetiradaMateriaPrima", documentoRetiradaMateriaPrima);
		if( (query.getResultList() != null) && ( !query.getResultList().isEmpty() ) ) {
			return false;
		}
		return true;
	}
	
	public FornecimentoMateriaPrimaContrato buscarFornecimentoMateriaPrima(Long idFornecimentoMateriaPrima) {
		return em.find(FornecimentoMateriaPrimaContratoBean.class, idFornecimentoMateriaPrima);
	}
	
	/**
	 * Only merges; unlike salvarContrato, it leaves the note orders listed by
	 * getEmpenhosDesassociados untouched.
	 */
	public Contrato atualizarContrato(Contrato contrato) {
    	return em.merge(contrato);
	}
	
	public List<ContratoServico> buscarTodosContratosServico() {
		Query query = em.createQuery("FROM ContratoServicoBean");
		return query.getResultList();
	}
}
