/*
 * Stateless EJB service that runs a contract's lifecycle. It builds contract, guarantee and
 * raw-material objects, saves them through ContratoDao, and keeps TaskManager pending actions in
 * step with each change. Tasks are looked up by the contract id (or a raw-material supply id) as a
 * string plus a TaskDef. Most workflow methods end the current task, change the contract stamped
 * with the logged-in user's login, save it, and open the next task, so callers must follow that
 * order. Search methods filter first in the database and then in Java, and force the lazy
 * collections that callers will read to load.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;
import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.Etapa;
import br.mil.aer.sdab.sia.contrato.FiltroContrato;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.SituacaoEtapa;
import br.mil.aer.sdab.sia.contrato.StatusContrato;
import br.mil.aer.sdab.sia.contrato.TipoContrato;
import br.mil.aer.sdab.sia.contrato.ejb.materiaprima.FornecimentoMateriaPrimaContratoBean;
import br.mil.aer.sdab.sia.contrato.garantia.GarantiaContratual;
import br.mil.aer.sdab.sia.contrato.garantia.GarantiaMateriaPrima;
import br.mil.aer.sdab.sia.contrato.garantia.ejb.GarantiaContratualBean;
import br.mil.aer.sdab.sia.contrato.garantia.ejb.GarantiaMateriaPrimaBean;
import br.mil.aer.sdab.sia.contrato.historico.HistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.ItemHistoricoContrato;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.ModalidadeGarantiaLancadaEnum;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.TipoGarantiaLancadaEnum;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.ejb.GarantiaLancadaBean;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.relatorios.OrdemExecucaoServicoVO;
import br.mil.aer.sdab.sia.contrato.relatorios.RelatorioContratoWrapper;
import br.mil.aer.sdab.sia.dao.ContratoDao;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaException;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaMaisFolgaException;
import br.mil.aer.sdab.sia.exceptions.FornecimentoComQuantidadeIgualZeroException;
import br.mil.aer.sdab.sia.exceptions.NumeroContratoJahExistenteException;
import br.mil.aer.sdab.sia.exceptions.NumeroGuiaFornecimentoExistenteException;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.objetoaquisicao.MateriaPrima;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceManager;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.task.TaskStatus;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Holds no per-client state between calls; the fields are only the injected collaborators, so any
 * instance can serve any call.
 */
@Stateless
@LocalBinding(jndiBinding = "ContratoManagerBean/local")
public class ContratoManagerBean implements ContratoManager, Serializable {
	private static final long serialVersionUID = -3952341823489805377L;

    /**
     * Persistence gateway for contracts and raw-material supplies; every save and lookup in this
     * bean goes through it.
     */
    @EJB
    private ContratoDao dao;
    @EJB
    private SupplierManager supplierManager;
    /**
     * Pending actions ("ações pendentes") live here; most workflow methods below both end and
     * create tasks through it.
     */
    @EJB
    private TaskManager taskManager;
    /**
     * Looked up by a fixed mapped name rather than by type; findAuthUser() supplies the login
     * stamped on each contract state change and history entry.
     */
    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userService;
    @EJB
    private SistemaManager sistemaManager;
    @EJB
    private InvoiceManager invoiceManager;

    /**
     * Factory by contract kind; any kind other than MATERIAL, SERVICO or SERVICO_CONTINUADO,
     * including null, yields null, so callers must check the result.
     */
    public Contrato criarContrato(TipoContrato tipoContrato) {
        if (tipoContrato == TipoContrato.MATERIAL) {
            return new ContratoMaterialBean();
        } else if (tipoContrato == TipoContrato.SERVICO) {
            return new ContratoServicoBean();
        } else if (tipoContrato == TipoContrato.SERVICO_CONTINUADO) {
            return new ContratoServicoContinuadoBean();
        } else {
            return null;
        }
    }

    public GarantiaContratual criaGarantiaContratual(Contrato contrato, Date prazo, BigDecimal percentagem) {
        return new GarantiaContratualBean(contrato, percentagem, prazo);
    }

    /**
     * True when the DAO finds any contract with this number; used to keep contract numbers unique
     * on insert.
     */
    private boolean existeContratoMesmoNumero(String numeroContrato) {
        return dao.buscarContratoByNumero(numeroContrato) != null;
    }

    public GarantiaMateriaPrima criaGarantiaMateriaPrima(ContratoServico contratoServico, Date prazo) {
        return new GarantiaMateriaPrimaBean(contratoServico, prazo);
    }

    /**
     * Builds an unsaved raw-material line whose quantity scales the per-unit raw material by the
     * ordered amount of the commitment item, with price fixed at zero.
     */
    public MateriaPrimaContrato criaMateriaPrima(MateriaPrima materiaPrima, Contrato contrato, NoteOrderItem itemEmpenho) {
        MateriaPrimaContratoBean materiaPrimaContrato = new MateriaPrimaContratoBean();
        // Example: 2.5 units of raw material per item and an item amount of 4 give a quantity of
        // 10.0.
        materiaPrimaContrato.setQuantidade(materiaPrima.getQuantidade().multiply(itemEmpenho.getQuantity().getAmount()));
        materiaPrimaContrato.setPreco(BigDecimal.ZERO);
        materiaPrimaContrato.setProduto(materiaPrima.getProduto());
        return materiaPrimaContrato;
    }

    /**
     * Inserts a new contract and opens its first pending actions. Date checks run first, so a bad
     * term throws before anything is saved.
     */
    public Contrato incluirContrato(Contrato contrato, boolean gerarAcaoPendenteLancarGarantia) throws NumeroContratoJahExistenteException, 
    DataVigenciaMenorQueUltimaEtapaMaisFolgaException, DataVigenciaMenorQueUltimaEtapaException {
    	contrato.validarPrazoVigencia();
        // Stamps the creating user's login on the contract before the uniqueness check and the
        // save.
        contrato.inicializar(userService.findAuthUser().getLogin());
        // A duplicate number throws before the save, so nothing is written and no task is created.
        if (existeContratoMesmoNumero(contrato.getNumeroContrato())) {
            throw new NumeroContratoJahExistenteException();
        }
        // The instance returned by the save is kept, because the tasks that follow are keyed by
        // its getId().
        contrato = dao.salvarContrato(contrato);
        // INFORMAR_FISCAL is opened for every new contract; LANCAR_GARANTIA only when the caller
        // asks for it.
        gerarAcaoPendenteInformarFiscal(contrato);
        if (gerarAcaoPendenteLancarGarantia) {
            gerarAcaoPendenteCasoNaoExista(contrato, TaskDef.LANCAR_GARANTIA);
        }
        return contrato;
    }

    /**
     * Saves changes to an existing contract after the same term validation as insert; the
     * number-uniqueness check is not repeated here.
     */
    public Contrato editarContrato(Contrato contrato, boolean deveGerarAcaoPendenteLancarGarantia) throws DataVigenciaMenorQueUltimaEtapaMaisFolgaException, 
    DataVigenciaMenorQueUltimaEtapaException {
    	contrato.validarPrazoVigencia();
        dao.salvarContrato(contrato);
        if (deveGerarAcaoPendenteLancarGarantia) {
            // Opening LANCAR_GARANTIA here also discards any FORMALIZAR_CONTRATO task, so the
            // guarantee has to be recorded again before formalization.
            gerarAcaoPendenteLancarGarantia(contrato);
        }
        return contrato;
    }

    /**
     * Idempotent task creation: when findTask already returns a task for this contract and kind,
     * nothing happens, so repeated calls don't produce duplicates.
     */
    private void gerarAcaoPendenteCasoNaoExista(Contrato contrato, TaskDef tipoPendencia) {
        Task acaoPendente = taskManager.findTask(contrato.getId().toString(), tipoPendencia);
        if (acaoPendente == null) {
            acaoPendente = taskManager.createTask(contrato.getId().toString(), tipoPendencia);
            acaoPendente.setDescription(getDescricao(contrato));
            // A task is created, given its description, and only then started; the description
            // must be set before startTask.
            taskManager.startTask(acaoPendente);
        }
    }

    /**
     * Unlike the contract version, this always creates and starts a new task, keyed by the
     * supply's own id, with the owning contract's description.
     */
    private void gerarAcaoPendenteFornecimentoMateriaPrima(FornecimentoMateriaPrimaContrato fornecimentoMP, TaskDef tipoPendencia) {
        Task acaoPendente = taskManager.createTask(fornecimentoMP.getId().toString(), tipoPendencia);
        acaoPendente.setDescription(getDescricao(fornecimentoMP.getContratoServico()));
        taskManager.startTask(acaoPendente);
    }

    public void gerarAcaoPendenteFormalizar(Contrato contrato) {
        gerarAcaoPendenteCasoNaoExista(contrato, TaskDef.FORMALIZAR_CONTRATO);
    }

    public void gerarAcaoPendenteInformarFiscal(Contrato contrato) {
        gerarAcaoPendenteCasoNaoExista(contrato, TaskDef.INFORMAR_FISCAL);
    }

    /**
     * Builds the task text, e.g. "Contrato: 12/2020, NUP: 123, Fornecedor: ACME"; the contract
     * needs a NUP and a supplier, or this throws NullPointerException.
     */
    private String getDescricao(Contrato contrato) {
        return "Contrato: " + contrato.getNumeroContrato() + 
                           ", NUP: " + contrato.getNup().getUniqueProcessNumber() + 
                           ", Fornecedor: " + contrato.getFornecedor().getName();
    }

    /**
     * Ends FORMALIZAR_CONTRATO, marks the contract formalized, saves it, and then opens the
     * post-formalization actions, which read the saved state.
     */
    public void formalizarContrato(Contrato contrato) {
        finalizarAcaoPendente(contrato, TaskDef.FORMALIZAR_CONTRATO);
        contrato.formalizar(userService.findAuthUser().getLogin());
        dao.salvarContrato(contrato);
        gerarAcoesPendentesContratoFormalizado(contrato);
    }

    /**
     * Discards every pending task of the contract, and of its raw-material supplies for service
     * contracts, before marking it finished and saving.
     */
    public void finalizarContrato(Contrato contrato) {
    	finalizarTodasAcoesPendentes(contrato);
        contrato.finalizar(userService.findAuthUser().getLogin());
        dao.salvarContrato(contrato);
    }

	/**
	 * Discarding, not ending, so the tasks drop out of pending lists without counting as completed
	 * work.
	 */
	private void finalizarTodasAcoesPendentes(Contrato contrato) {
		List<Task> acoesPendentes = taskManager.findPendingTaskByParam(contrato.getId().toString());
		for (Task tk : acoesPendentes) {
			taskManager.descartarTask(tk);
		}
		
		// Supply tasks are keyed by the supply id, not the contract id, so they need their own
		// lookup per supply.
		if (contrato.isTipoServico()) {
			ContratoServico contratoServico = (ContratoServico) contrato;
			for (FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima : contratoServico.getFornecimentosMateriaPrima()) {
				List<Task> acoesPendentesMateriaPrima = taskManager.findPendingTaskByParam(fornecimentoMateriaPrima.getId().toString());
				for (Task tk : acoesPendentesMateriaPrima) {
					taskManager.descartarTask(tk);
				}	
			}			
		}		
	}

    /**
     * After formalization three contract tasks are opened; a SERVICO contract that supplies raw
     * material also gets its raw-material guides.
     */
    private void gerarAcoesPendentesContratoFormalizado(Contrato contrato) {
        gerarAcaoPendenteCasoNaoExista(contrato, TaskDef.INFORMAR_PUBLICACAO_DIARIO_OFICIAL);
        gerarAcaoPendenteCasoNaoExista(contrato, TaskDef.INFORMAR_CONTABILIZACAO);
        gerarAcaoPendenteCasoNaoExista(contrato, TaskDef.INFORMAR_FORMALIZACAO_FORNECEDOR);
        // Checks the tipo before the cast, so only service contracts are ever cast to
        // ContratoServico.
        if ((contrato.getTipo() == TipoContrato.SERVICO) && ((ContratoServico) contrato).isFornecimentoMateriaPrima()) {
            gerarAcaoPendenteECriarGuiaMateriaPrima(contrato);
        }
    }

    /**
     * Creates one raw-material guide per client system found among the contract's commitments:
     * PROVISAO gives an AB1 guide and SIFARE an AB3 guide.
     */
    private void gerarAcaoPendenteECriarGuiaMateriaPrima(Contrato contrato) {
        boolean possuiEmpenhosProvisao = false;
        boolean possuiEmpenhosReembolsavel = false;
        // Both flags can end up true, giving two guides and two tasks; with neither system
        // present, no guide is created.
        for (NoteOrder empenho : contrato.getEmpenhos()) {
            if (empenho.getSistemaCliente() == SistemaClienteEnum.SIFARE) {
                possuiEmpenhosReembolsavel = true;
            }
            else if(empenho.getSistemaCliente() == SistemaClienteEnum.PROVISAO) {
                possuiEmpenhosProvisao = true;
            }
        }

        // The contract is reloaded with its supplies and their items loaded, so each new guide can
        // be added to the collection and saved.
        ContratoServico contratoServico = buscaContratoServicoResolvendoLazyFornecimentoMateriaPrima(contrato.getId());

        FornecimentoMateriaPrimaContrato guiaFornecimentoMateriaPrima;
        if (possuiEmpenhosProvisao) {
        	guiaFornecimentoMateriaPrima = mapearGuiaFornecimentoMateriaPrima(contratoServico, CodigoDivisao.AB1);
            gerarAcaoPendenteFornecimentoMateriaPrima(guiaFornecimentoMateriaPrima, TaskDef.CRIAR_GUIA_MATERIA_PRIMA_AB1);
        }
        if (possuiEmpenhosReembolsavel) {
        	guiaFornecimentoMateriaPrima = mapearGuiaFornecimentoMateriaPrima(contratoServico, CodigoDivisao.AB3);
            gerarAcaoPendenteFornecimentoMateriaPrima(guiaFornecimentoMateriaPrima, TaskDef.CRIAR_GUIA_MATERIA_PRIMA_AB3);
        }
    }

    /**
     * Records receipt of raw material on a guide and closes that guide's INFORMAR_FORNECIMENTO
     * task for its division.
     */
    public void informarRecebimentoMateriaPrima(ContratoServico contrato, FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima) throws FornecimentoComQuantidadeIgualZeroException {
    	// Merges first so the contract works with the managed copy of the supply, whose id then
    	// keys the task lookup.
    	fornecimentoMateriaPrima = dao.mergeFornecimentoMateriaPrimaContrato(fornecimentoMateriaPrima);
        User usuario = userService.findAuthUser();
        contrato.informarRecebimentoMateriaPrima(fornecimentoMateriaPrima, usuario.getLogin());
        contrato = (ContratoServico) dao.salvarContrato(contrato);
        
        // Stays null when the guide's division is neither AB1 nor AB3; that null is then passed as
        // the task kind.
        TaskDef tipoAcaoPendente = null;
        if (fornecimentoMateriaPrima.getCodigoDivisaoGuiaFornecimentoMateriaPrima().isAB1()) {
        	tipoAcaoPendente = TaskDef.INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB1;
        }
        else if(fornecimentoMateriaPrima.getCodigoDivisaoGuiaFornecimentoMateriaPrima().isAB3()) {
        	tipoAcaoPendente = TaskDef.INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB3;
        }
        
        finalizarAcaoPendenteParaFornecimentoMateriaPrima(fornecimentoMateriaPrima, tipoAcaoPendente);
    }
    
    /**
     * Ends LANCAR_GARANTIA. When the contract still needs formalizing and INFORMAR_FISCAL has
     * already finished, FORMALIZAR_CONTRATO is opened; otherwise informarFiscal opens it later.
     */
    public void finalizarAcaoPendenteLancarGarantia(Contrato contrato) {
        finalizarAcaoPendente(contrato, TaskDef.LANCAR_GARANTIA);
        if (contrato.precisaSerFormalizado()) {
            Task acaoPendenteInformarFiscal = taskManager.findFinishedTask(contrato.getId().toString(), TaskDef.INFORMAR_FISCAL);
            if (acaoPendenteInformarFiscal != null) {
                gerarAcaoPendenteFormalizar(contrato);
            }
        }
    }

    /**
     * Looks up the task of this kind for the contract and ends whatever findTask returns.
     */
    public void finalizarAcaoPendente(Contrato contrato, TaskDef tipoPendencia) {
        Task pendencia = taskManager.findTask(contrato.getId().toString(), tipoPendencia);
        taskManager.endTask(pendencia);
    }

    public List<Contrato> buscarTodosContratos() {
        return dao.buscarTodosContratos();
    }

    /**
     * Loads a contract and forces its history and fiscal-follow-up collections to be fetched;
     * calling size() is what triggers the lazy load.
     */
    public Contrato buscaContratoResolvendoLazy(Long id) {
        Contrato contrato = dao.findContratoById(id);
        resolveLazyHistorico(contrato);
        contrato.getAcompanhamentosFiscal().size();
        return contrato;
    }

    /**
     * Same as buscaContratoResolvendoLazy, plus the invoices of the commitments with their items,
     * and, for service contracts, each supply with its items.
     */
    public Contrato buscarContratoResolvendoLazyAcompanhamentoFiscal(Long id) {
    	Contrato contrato = dao.findContratoById(id);
    	resolveLazyHistorico(contrato);
    	contrato.getAcompanhamentosFiscal().size();
    	contrato.getNotasFiscaisDosEmpenhos().size();
    	for (Invoice invoice : contrato.getNotasFiscaisDosEmpenhos()) {
    		invoice.getInvoiceItems().size();
    	}

    	// Only service contracts carry raw-material supplies, hence the tipo check before the
    	// cast.
    	if (contrato.isTipoServico()) {
        	ContratoServico contratoServico = (ContratoServico) contrato;
        	List<FornecimentoMateriaPrimaContrato> fornecimentosMateriaPrimaContrato = contratoServico.getFornecimentosMateriaPrima();
        	fornecimentosMateriaPrimaContrato.size();
        	for (FornecimentoMateriaPrimaContrato fornecimento : fornecimentosMateriaPrimaContrato) {
        		fornecimento.getItens().size();			
        	}
    	}
    	return contrato;
    }

    /**
     * Loads a contract as ContratoServico, so the id must belong to a service contract or the cast
     * throws, and fetches each supply's items and the history.
     */
    public ContratoServico buscaContratoServicoResolvendoLazyFornecimentoMateriaPrima(Long contratoId) {
    	ContratoServico contratoServico = (ContratoServico) dao.findContratoById(contratoId);
    	if (!contratoServico.getFornecimentosMateriaPrima().isEmpty()) {
	    	for (FornecimentoMateriaPrimaContrato fornecimento : contratoServico.getFornecimentosMateriaPrima()) {
	        	fornecimento.getItens().size();
	    	}	  
    	}
    	resolveLazyHistorico(contratoServico);
    	return contratoServico;
    }

    private void resolveLazyHistorico(Contrato contrato) {
        contrato.getHistoricos().size();
    }

    /**
     * Service contracts are loaded a second time through the supply-loading lookup so the finalize
     * step can reach their supplies' pending tasks.
     */
    public Contrato buscarContratoParaFinalizar(Long contratoId) {
    	Contrato contrato = buscaContratoResolvendoLazy(contratoId);
    	if (contrato.isTipoServico()) {
    		return buscaContratoServicoResolvendoLazyFornecimentoMateriaPrima(contratoId);
    	}
    	return contrato;
    }

    /**
     * Loads a contract with its history and the guarantees already recorded, the collections read
     * when recording guarantees.
     */
    public Contrato buscarContratoParaLancarGarantias(Long contratoId) {
        Contrato contrato = dao.findContratoById(contratoId);
        resolveLazyHistorico(contrato);
        resolveLazyGarantiasLancadas(contrato);
        return contrato;
    }
    
    private void resolveLazyGarantiasLancadas(Contrato contrato) {
    	contrato.getGarantiasLancadas().size();
    }
    
    /**
     * Counts active contracts supervised by the user by taking the size of the DAO's full list.
     */
    public int calcularQtdeContratosAtivosFiscalizadosPor(User usuario) {
        return dao.buscarContratosAtivosFiscalizadosPor(usuario).size();
    }

    /**
     * Discards FORMALIZAR_CONTRATO if it exists and then opens LANCAR_GARANTIA, so formalization
     * waits until the guarantee is recorded again.
     */
    public void gerarAcaoPendenteLancarGarantia(Contrato contrato) {
        descartarAcaoPendenteFormalizarCasoExista(contrato);
        gerarAcaoPendenteCasoNaoExista(contrato, TaskDef.LANCAR_GARANTIA);
        
    }
    
    /**
     * Plain save with no validation and no task changes.
     */
    public void updateContrato(Contrato contrato) {
    	dao.salvarContrato(contrato);
    }

    /**
     * Uses descartarTask, so a FORMALIZAR_CONTRATO task that is removed this way is not counted as
     * done.
     */
    private void descartarAcaoPendenteFormalizarCasoExista(Contrato contrato) {
        Task acaoPendenteFormalizar = taskManager.findTask(contrato.getId().toString(), TaskDef.FORMALIZAR_CONTRATO);
        if (acaoPendenteFormalizar != null) {
            taskManager.descartarTask(acaoPendenteFormalizar);
        }
    }

    /**
     * Applies the database-side filter, then the Java filters that need task or stage data,
     * keeping contracts that pass all of them.
     */
    public List<Contrato> buscarTodosOsContratosComFiltro(FiltroContrato filtro) {
        List<Contrato> contratosFiltragemPeloBanco  = dao.buscarContratosComFiltro(filtro);
        List<Contrato> contratosFiltragemEmJava = new ArrayList<Contrato>();

        for (Contrato contrato : contratosFiltragemPeloBanco) {
            // The && chain stops at the first false, so later filters, several of which query
            // TaskManager, only run for contracts still in the result; each filter returns true
            // when its criterion is not set.
            if (filtrarPorDestino(contrato, filtro) && 
                filtrarPorPublicacaoDiarioOficial(contrato, filtro) &&
                filtrarPorContabilizacaoContrato(contrato, filtro) &&
                filtrarPorRetiradaMateriaPrima(contrato, filtro) && 
                filtrarPorPrazoDeExecucaoVencido(contrato, filtro) &&
                filtrarPorProcessoLicitatorio(contrato, filtro) &&
                filtrarPorPrazoDeExecucaoAVencer(contrato, filtro) &&
                filtrarPorInformacaoGarantia(contrato, filtro) &&
                filtrarPorInformacaoFiscal(contrato, filtro)) {
                    contratosFiltragemEmJava.add(contrato);
                    
                    // Resolve lazy itens empenho
                    resolverLazyItensEmpenho(contrato);
                }
        }

        return contratosFiltragemEmJava;
    }

	/**
	 * With either raw-material flag set, keeps only SERVICO contracts in force that have a pending
	 * raw-material task on some supply.
	 */
	private boolean filtrarPorRetiradaMateriaPrima(Contrato contrato, FiltroContrato filtro) {
		if (filtro.isRetiradaMateriaPrima() || filtro.isRetiradaMateriaPrimaAtrasada()) {
			if (contrato.getStatus() != StatusContrato.EM_VIGOR || contrato.getTipo() != TipoContrato.SERVICO) {
				return false;
			}
			// Any of the six raw-material task kinds, AB1 or AB3, counts as pending.
			if (!contratoTemPendenciaCriarGuiaFornecimentoMp((ContratoServico) contrato, TaskDef.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB1,
					TaskDef.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB3, TaskDef.INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB1,
					TaskDef.INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB3, TaskDef.CRIAR_GUIA_MATERIA_PRIMA_AB1,
					TaskDef.CRIAR_GUIA_MATERIA_PRIMA_AB3)) {
				return false;
			}
			// For the late variant a contract is also dropped when its withdrawal date is after
			// today; a null withdrawal date keeps it.
			if (filtro.isRetiradaMateriaPrimaAtrasada()) {
				Date dataRetiradaMateriaPrima = ((ContratoServico) contrato).getDataRetiradaMateriaPrima();
				if (dataRetiradaMateriaPrima != null) {
					// Example: a withdrawal date one day after today compares > 0 and is dropped;
					// a date equal to today is kept.
					if (dataRetiradaMateriaPrima.compareTo(DateUtils.getDiaDeHoje()) > 0) {
						return false;
					}
				}
			}
		}	
		return true;
	}
	
	/**
	 * True as soon as one supply has a pending task of any listed kind; a contract with no
	 * supplies gives false.
	 */
	public boolean contratoTemPendenciaCriarGuiaFornecimentoMp(ContratoServico contratoServico, TaskDef... tasksDef) {		
		for (FornecimentoMateriaPrimaContrato fmp : contratoServico.getFornecimentosMateriaPrima()) {
			if (!taskManager.findPendingTask(fmp.getId().toString(), tasksDef).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When accounting is filtered, keeps only contracts in force for which findTask returns an
	 * INFORMAR_CONTABILIZACAO task.
	 */
	private boolean filtrarPorContabilizacaoContrato(Contrato contrato, FiltroContrato filtro) {
		if (filtro.isContabilizacaoContrato()) {
			if (contrato.getStatus()!= StatusContrato.EM_VIGOR) {
				return false;
			}
			Task pendencia = taskManager.findTask(contrato.getId().toString(), TaskDef.INFORMAR_CONTABILIZACAO);
			if (pendencia == null) {
				return false;
			}
		}
		return true;
	}
    
	/**
	 * Same rule as accounting, but for the INFORMAR_PUBLICACAO_DIARIO_OFICIAL task.
	 */
	private boolean filtrarPorPublicacaoDiarioOficial(Contrato contrato, FiltroContrato filtro) {
		if (filtro.isPublicacaoDiarioOficial()) {
			if (contrato.getStatus()!= StatusContrato.EM_VIGOR) {
				return false;
			}
			Task pendencia = taskManager.findTask(contrato.getId().toString(), TaskDef.INFORMAR_PUBLICACAO_DIARIO_OFICIAL);
            if (pendencia == null) {
                return false;
            }
		}
		return true;
	}

	/**
	 * With a destination set, keeps a contract when at least one commitment has that client
	 * system; a contract with no commitments is dropped.
	 */
	private boolean filtrarPorDestino(Contrato contrato, FiltroContrato filtro) {
        if (filtro.getDestino() == null) {
            return true;
        } else {
            for (NoteOrder empenho : contrato.getEmpenhos()) {
                if (empenho.getSistemaCliente() == filtro.getDestino()) {
                    return true;
                }
            }
            return false;
        }
    }

	/**
	 * Compares the NUP's process number with the filter's value using equals; the contract needs a
	 * NUP and process to reach it.
	 */
	private boolean filtrarPorProcessoLicitatorio(Contrato contrato, FiltroContrato filtro) {
		if (filtro.getLicitacao() != null) {
            return contrato.getNup().getProcess().getNumber().equals(filtro.getLicitacao());
        }
		return true;
	}

	/**
	 * With a positive or negative day count set, keeps a contract in force only if some stage
	 * still to run has a deadline on or before today plus that many days; null or 0 turns the
	 * filter off.
	 */
	private boolean filtrarPorPrazoDeExecucaoAVencer(Contrato contrato, FiltroContrato filtro) {
		if ((filtro.getPrazoExecucaoVencer() != null) && (filtro.getPrazoExecucaoVencer() != 0)) {
			if (contrato.getStatus()!= StatusContrato.EM_VIGOR) {
				return false;
			}

			boolean naoPassou = true;
			Calendar cal = Calendar.getInstance();
			Date dataHoje = DateUtils.getDiaDeHoje();
			cal.setTime(dataHoje);
			// Example: with 10 days, the cutoff is today plus 10; a pending stage due on the
			// cutoff day passes (<= 0), while one due a day later does not.
			cal.add(Calendar.DATE, filtro.getPrazoExecucaoVencer());

			int index = 0;
			// The stage's position is passed to getSituacaoEtapa, so index must advance in step
			// with the loop over getEtapas().
			for (Etapa etapa : contrato.getEtapas()) {
				if (contrato.getSituacaoEtapa(index) == SituacaoEtapa.A_EXECUTAR) {
					naoPassou = true;
					if (etapa.getDataPrazoDeExecucao().compareTo(cal.getTime()) <= 0) {
						return true;
					}
				}
				index++;
			}
			if (naoPassou) {
				return false;
			}
		}
		return true;
	}

	/**
	 * When overdue execution is filtered, keeps only contracts in force with at least one stage
	 * whose situation is ATRASADA; a contract with no stages is dropped.
	 */
	private boolean filtrarPorPrazoDeExecucaoVencido(Contrato contrato, FiltroContrato filtro) {
		if (filtro.isPrazoExecucaoVencido()) {
			if (contrato.getStatus()!= StatusContrato.EM_VIGOR) {
				return false;
			}

			boolean estaAtrasada = false;
	
			for (int i = 0; i < contrato.getEtapas().size(); i++) {
				if (contrato.getSituacaoEtapa(i) == SituacaoEtapa.ATRASADA) {
					estaAtrasada = true;
				}
			}
	
			if (!estaAtrasada) {
				return false;
			}
		}
		return true;
	}

	
	
	/**
	 * Keeps a contract only when findTask returns a LANCAR_GARANTIA task for it.
	 */
	private boolean filtrarPorInformacaoGarantia(Contrato contrato, FiltroContrato filtro) {
	    if(filtro.isInformacaoGarantia()) {
	            Task acaoLancarGarantia = taskManager.findTask(contrato.getId().toString(), TaskDef.LANCAR_GARANTIA);
                return (acaoLancarGarantia != null);
	    }
	    return true;
	}
	
	/**
	 * Unlike the guarantee filter, this one also checks the task's status, via
	 * contratoPossuiAcaoPendenteInformarFiscal.
	 */
	private boolean filtrarPorInformacaoFiscal(Contrato contrato, FiltroContrato filtro) {
	    if(filtro.isInformacaoFiscal()) {
	        return contratoPossuiAcaoPendenteInformarFiscal(contrato);
	    }
	    return true;
	}
	
	public boolean contratoPossuiAcaoPendenteInformarFiscal(Contrato contrato) {
	    Task task = taskManager.findTask(contrato.getId().toString(), TaskDef.INFORMAR_FISCAL);
            // True only when the INFORMAR_FISCAL task exists and its status is PENDDING; a
            // finished task gives false.
            return (task != null && task.getStatus() == TaskStatus.PENDDING);
	}
	
	/**
	 * Forces each commitment's items to load so callers can read them without going back through
	 * the DAO.
	 */
	private void resolverLazyItensEmpenho(Contrato c) {
	    for(NoteOrder empenho : c.getEmpenhos()) {
	            empenho.getNoteOrderItems().size();
	    }
	}
	
	/**
	 * Converts each history record to a display item and sorts them by the items' own natural
	 * ordering.
	 */
	public List<ItemHistoricoContrato> gerarHistorico(Long idContrato) {
        Contrato contrato = buscaContratoResolvendoLazy(idContrato);
        List<ItemHistoricoContrato> itens = new ArrayList<ItemHistoricoContrato>();
        for (HistoricoContrato item : contrato.getHistoricos()) {
            itens.add(item.criarItemHistorico());
        }
        Collections.sort(itens);
        return itens;
    }

    /**
     * Builds a recorded guarantee from its four values without saving it.
     */
    public GarantiaLancada criarGarantiaLancada(TipoGarantiaLancadaEnum tipoGarantiaLancada, Date dataVigencia, BigDecimal valorApresentado,
            ModalidadeGarantiaLancadaEnum modalidadeGarantia) {
        GarantiaLancada garantia = new GarantiaLancadaBean();
        garantia.setDataVigencia(dataVigencia);
        garantia.setValorApresentado(valorApresentado);
        garantia.setModalidadeGarantia(modalidadeGarantia);
        garantia.setTipoGarantiaLancada(tipoGarantiaLancada);
        return garantia;
    }

    public List<Contrato> buscarContratosPorNUP(Tender tender) {
        return dao.buscarContratosDoNUP(tender);
    }
    
    /**
     * Creates an unsaved supply for the contract and division; mapearGuiaFornecimentoMateriaPrima
     * merges it afterwards.
     */
    public FornecimentoMateriaPrimaContrato criarFornecimentoMateriaPrima(ContratoServico contrato, CodigoDivisao codigoDivisao) {
        return new FornecimentoMateriaPrimaContratoBean(contrato, codigoDivisao);
    }

    public Contrato buscarContratoByNumero(String numeroContrato) {
        return dao.buscarContratoByNumero(numeroContrato);
    }
    
    /**
     * Stamps the fiscal on the contract and saves it. When findTask returns no LANCAR_GARANTIA
     * task, formalization is opened at once; otherwise it waits for
     * finalizarAcaoPendenteLancarGarantia.
     */
    public void informarFiscal(Contrato contrato) {
        contrato.informarFiscal(userService.findAuthUser().getLogin());
        dao.salvarContrato(contrato);
        Task task = taskManager.findTask(contrato.getId().toString(), TaskDef.LANCAR_GARANTIA);
        if (task == null) {
            gerarAcaoPendenteFormalizar(contrato);
        }
        // INFORMAR_FISCAL ends last, after the FORMALIZAR_CONTRATO decision.
        finalizarAcaoPendente(contrato , TaskDef.INFORMAR_FISCAL);
    }
    
    /**
     * Records the fiscal change with the user's login and a flag saying whether the fiscal
     * actually changed, then saves; no tasks are touched.
     */
    public void editarFiscal(Contrato contrato, boolean fiscalAlterado) {
        contrato.editarFiscal(userService.findAuthUser().getLogin(), fiscalAlterado);
        dao.salvarContrato(contrato);
    }
    
    /**
     * Counts any LANCAR_GARANTIA task that findTask returns, whatever its status.
     */
    public boolean contratoPossuiAcaoPendenteLancarGarantia(Contrato contrato) {
    	return taskManager.findTask(contrato.getId().toString(), TaskDef.LANCAR_GARANTIA) != null;
    }
    
    /**
     * A contract can be finished only when it is in force, nothing is left to receive, every
     * invoice has a confirmed payment, and the supplier-formalization and service-order tasks are
     * closed.
     */
    public boolean contratoPodeSerFinalizado(Contrato contrato) {
    	boolean estadoOk = contrato.getStatus() == StatusContrato.EM_VIGOR;
    	// compareTo ignores scale, so a balance of 0.00 counts as zero where equals would not.
    	boolean saldoOk = contrato.calcularSaldoReceber().compareTo(BigDecimal.ZERO) == 0;
    	// All three checks run before the final && chain; only the task check is skipped when an
    	// earlier one fails.
    	boolean compensacaoOk = contratoPossuiCompensacaoBancariaConfirmada(contrato);
    	return estadoOk && saldoOk && compensacaoOk && verificaAcoesPendentesParaFinalizarContrato(contrato);    	
    }
    
    /**
     * True only when neither INFORMAR_FORMALIZACAO_FORNECEDOR nor FORNECER_ORDEM_SERVICO has a
     * pending task for the contract.
     */
    public boolean verificaAcoesPendentesParaFinalizarContrato(Contrato contrato) {
    	List<Task> informarFormalizacaoFornecedor = taskManager.findPendingTask(contrato.getId().toString(), new TaskDef[] { TaskDef.INFORMAR_FORMALIZACAO_FORNECEDOR });
    	List<Task> fornecerOrdemServico = taskManager.findPendingTask(contrato.getId().toString(), new TaskDef[] { TaskDef.FORNECER_ORDEM_SERVICO });
    	if (informarFormalizacaoFornecedor.isEmpty() && fornecerOrdemServico.isEmpty()) {
    		return true;
    	} else {
    		return false;
    	}
	}

	/**
	 * Every non-reversed invoice of every commitment must have reached PAGAMENTO_CONFIRMADO or
	 * beyond; a contract with no commitments or no invoices passes.
	 */
	private boolean contratoPossuiCompensacaoBancariaConfirmada(Contrato contrato) {
    	for (NoteOrder empenho : contrato.getEmpenhos()) {
    		List<Invoice> notasFiscais = invoiceManager.buscarNotasFiscaisNaoEstornadasDoEmpenho(empenho);
			for (Invoice notaFiscal : notasFiscais) {
				// The first invoice below the confirmed status ends the search with false.
				if (!notaFiscal.getStatus().maiorIgualQue(InvoiceStatus.PAGAMENTO_CONFIRMADO)) {
					return false;
				}
			}
    	}
    	return true;
    }
    
    /**
     * Loads the filtered contracts with commitment items, invoices and invoice items, adds two
     * officer names from the organization settings, and passes the date through to the report
     * wrapper.
     */
    public RelatorioContratoWrapper criarRelatorioContratoWrapper(FiltroContrato filtroContrato, Date filtroDataAte) {
        List<Contrato> contratos = buscarContratosResolvendoLazy(filtroContrato);

        PropriedadesOrganizacaoMilitar propriedade = sistemaManager.buscarOrganizacaoMilitarUsandoSistema();
        String agenteDiretor = propriedade.getSubdiretorAbastecimento();
        String agenteControleInterno = propriedade.getAgenteControleInterno();

        return new RelatorioContratoWrapper(contratos, agenteDiretor, agenteControleInterno, filtroDataAte);
    }

    /**
     * Runs the normal filtered search and then forces the collections the report reads to load.
     */
    private List<Contrato> buscarContratosResolvendoLazy(FiltroContrato filtroContrato) {
        List<Contrato> contratos = buscarTodosOsContratosComFiltro(filtroContrato);
        for (Contrato contrato : contratos) {
            resolverLazyItensEmpenho(contrato);
            resolverLazyNotasFiscais(contrato);
        }
        return contratos;
    }

    /**
     * Each commitment is cast to NoteOrderBean to reach getInvoices, so a different NoteOrder
     * implementation would throw ClassCastException.
     */
    private void resolverLazyNotasFiscais(Contrato contrato) {
        for (NoteOrder empenho : contrato.getEmpenhos()) {
            ((NoteOrderBean) empenho).getInvoices().size();
            resolverLazyItemNotaFiscal((NoteOrderBean) empenho);
        }
    }

    private void resolverLazyItemNotaFiscal(NoteOrderBean empenho) {
        for (Invoice notaFiscal : empenho.getInvoices()) {
            notaFiscal.getInvoiceItems().size();
        }
    }

	/**
	 * Registers a new raw-material guide on a service contract, then moves its tasks from creating
	 * the guide to informing availability.
	 */
	public void criarGuiaFornecimentoMateriaPrima(ContratoServico contrato, FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato) throws NumeroGuiaFornecimentoExistenteException {
		// The guide's document number must be unique; a duplicate throws before any save or task
		// change.
		if (!dao.numeroGuiaFornecimentoUnico(fornecimentoMateriaPrimaContrato.getDocumentoRetiradaMateriaPrima())) {
			throw new NumeroGuiaFornecimentoExistenteException();
		}
		User usuario = userService.findAuthUser();
		// The merged copy is the one added to the contract and used for the task keys.
		fornecimentoMateriaPrimaContrato = dao.mergeFornecimentoMateriaPrimaContrato(fornecimentoMateriaPrimaContrato);
		
		contrato.adicionarFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato);
		contrato.adicionarHistoricoCriacaoGuiaFornecimento(fornecimentoMateriaPrimaContrato, usuario.getLogin());
		contrato = (ContratoServico) dao.salvarContrato(contrato);
		
		// Task changes come last, after the contract save that records the guide and its history.
		gerarEFinalizarAcoesPendentesGuiaFornecimento(fornecimentoMateriaPrimaContrato);
	}

	/**
	 * Updates an existing guide: same uniqueness check, a history entry on the reloaded contract,
	 * and the same task move as creation.
	 */
	public void atualizarGuiaFornecimentoMateriaPrima(FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato) throws NumeroGuiaFornecimentoExistenteException {
		if (!dao.numeroGuiaFornecimentoUnico(fornecimentoMateriaPrimaContrato.getDocumentoRetiradaMateriaPrima())) {
			throw new NumeroGuiaFornecimentoExistenteException();
		}
		User usuario = userService.findAuthUser();
		// The contract is reloaded by the guide's contract id rather than taken from the guide, so
		// its supplies and history are loaded before the history entry is added.
		ContratoServico contrato = buscaContratoServicoResolvendoLazyFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato.getContratoServico().getId());
		fornecimentoMateriaPrimaContrato = dao.mergeFornecimentoMateriaPrimaContrato(fornecimentoMateriaPrimaContrato);
		contrato.adicionarHistoricoCriacaoGuiaFornecimento(fornecimentoMateriaPrimaContrato, usuario.getLogin());
		contrato = (ContratoServico) dao.salvarContrato(contrato);
		
		gerarEFinalizarAcoesPendentesGuiaFornecimento(fornecimentoMateriaPrimaContrato);
	}

	/**
	 * Picks the task pair by the guide's division: AB1 or AB3 CRIAR_GUIA is ended and the matching
	 * INFORMAR_DISPONIBILIZACAO is opened. Any other division leaves both kinds null.
	 */
	public void gerarEFinalizarAcoesPendentesGuiaFornecimento(
			FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato) {
		TaskDef tipoAcaoPendenteASerRemovida = null;
		TaskDef tipoAcaoPendente = null;
		
		if (fornecimentoMateriaPrimaContrato.getCodigoDivisaoGuiaFornecimentoMateriaPrima() == CodigoDivisao.AB1) {
    		tipoAcaoPendente = TaskDef.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB1;
    		tipoAcaoPendenteASerRemovida = TaskDef.CRIAR_GUIA_MATERIA_PRIMA_AB1;
        }
        else if(fornecimentoMateriaPrimaContrato.getCodigoDivisaoGuiaFornecimentoMateriaPrima() == CodigoDivisao.AB3) {
        	tipoAcaoPendente = TaskDef.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB3;
        	tipoAcaoPendenteASerRemovida = TaskDef.CRIAR_GUIA_MATERIA_PRIMA_AB3;
        }
		
		// The old task is ended before the next one is created.
		finalizarAcaoPendenteParaFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato, tipoAcaoPendenteASerRemovida);		
        gerarAcaoPendenteFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato, tipoAcaoPendente);
	}
    
    /**
     * Creates a guide, merges it, attaches it to the contract and saves the contract, returning
     * the merged guide whose id keys the tasks that follow.
     */
    private FornecimentoMateriaPrimaContrato mapearGuiaFornecimentoMateriaPrima(ContratoServico contrato, CodigoDivisao codigoDivisao) {
        FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato = criarFornecimentoMateriaPrima(contrato, codigoDivisao);
        fornecimentoMateriaPrimaContrato = dao.mergeFornecimentoMateriaPrimaContrato(fornecimentoMateriaPrimaContrato);

        contrato.adicionarFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato);
        dao.salvarContrato(contrato);
        
        return fornecimentoMateriaPrimaContrato;
    }

	/**
	 * Records which supplier representative the raw material was made available to, adds a history
	 * entry, and moves the guide's tasks from availability to supply.
	 */
	public void informarDisponibilizacaoMateriaPrima(
            FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato, SupplierRepresentative representante) {
		
	    // The name is set before the merge so the merged copy carries it.
	    fornecimentoMateriaPrimaContrato.setNomeRepresentante(representante.getNome());

	    fornecimentoMateriaPrimaContrato = dao.mergeFornecimentoMateriaPrimaContrato(fornecimentoMateriaPrimaContrato);
	    fornecimentoMateriaPrimaContrato.getContratoServico().adicionarHistoricoInformarDisponibilizacaoMateriaPrima(fornecimentoMateriaPrimaContrato, userService.findAuthUser().getLogin());
	    dao.salvarContrato(fornecimentoMateriaPrimaContrato.getContratoServico());

	    // AB1 and AB3 follow the same step with their own task kinds; any other division changes
	    // no tasks.
	    if(fornecimentoMateriaPrimaContrato.getCodigoDivisaoGuiaFornecimentoMateriaPrima().isAB1()) {
    		finalizarAcaoPendenteParaFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato, TaskDef.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB1);
    		gerarAcaoPendenteFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato, TaskDef.INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB1);
    	}
    	else if(fornecimentoMateriaPrimaContrato.getCodigoDivisaoGuiaFornecimentoMateriaPrima().isAB3()) {
    		finalizarAcaoPendenteParaFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato, TaskDef.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB3);
    		gerarAcaoPendenteFornecimentoMateriaPrima(fornecimentoMateriaPrimaContrato, TaskDef.INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB3);
    	}
    }
    
    /**
     * Supply-level counterpart of finalizarAcaoPendente, looking the task up by the supply's id
     * instead of the contract's.
     */
    private void finalizarAcaoPendenteParaFornecimentoMateriaPrima(
    		FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato, TaskDef tipoPendencia) {
        Task pendencia = taskManager.findTask(fornecimentoMateriaPrimaContrato.getId().toString(), tipoPendencia);
        taskManager.endTask(pendencia);    
    }

	/**
	 * Loads one supply and, through its contract, every sibling supply's items and the contract
	 * history.
	 */
	public FornecimentoMateriaPrimaContrato buscarFornecimentoMateriaPrimaResolvendoLazyMateriaPrima(Long idFornecimentoMateriaPrima) {
        FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima = dao.buscarFornecimentoMateriaPrima(idFornecimentoMateriaPrima);
        
        ContratoServico contratoServico = fornecimentoMateriaPrima.getContratoServico();
        for (FornecimentoMateriaPrimaContrato fornecimento : contratoServico.getFornecimentosMateriaPrima()) {
        	fornecimento.getItens().size();
        }
        resolveLazyHistorico(contratoServico);
        return fornecimentoMateriaPrima;
    }
    
    public FornecimentoMateriaPrimaContrato buscarFornecimentoMateriaPrima(Long idFornecimentoMateriaPrima) {
        return dao.buscarFornecimentoMateriaPrima(idFornecimentoMateriaPrima);
    }

	/**
	 * Only a legal-entity supplier with a representative name stored on the contract can yield a
	 * representative; otherwise null.
	 */
	public SupplierRepresentative buscarRepresentanteDoContrato(Contrato contrato) {
        if (contrato.getNomeRepresentante() != null && contrato.getFornecedor() instanceof SupplierLegalEntity) {
           return supplierManager.buscarRepresentantePorNomeEFornecedor(contrato.getNomeRepresentante(), (SupplierLegalEntity) contrato.getFornecedor());
        }
        return null;
    }

	/**
	 * Ends INFORMAR_FORMALIZACAO_FORNECEDOR, records it, saves through atualizarContrato, and
	 * opens FORNECER_ORDEM_SERVICO, the next step before the contract can be finished.
	 */
	public void informarFormalizacaoFornecedor(Contrato contrato) {
		finalizarAcaoPendente(contrato, TaskDef.INFORMAR_FORMALIZACAO_FORNECEDOR);
		contrato.informarFormalizacaoFornecedor(userService.findAuthUser().getLogin());
		dao.atualizarContrato(contrato);
		// Uses the idempotent creator, so a repeated call does not open a second service-order
		// task.
		gerarAcaoPendenteCasoNaoExista(contrato, TaskDef.FORNECER_ORDEM_SERVICO);
	}

	/**
	 * Closes the service-order step; once both this and supplier formalization are ended,
	 * verificaAcoesPendentesParaFinalizarContrato returns true.
	 */
	public void fornecerOrdemServico(Contrato contrato) {
		finalizarAcaoPendente(contrato, TaskDef.FORNECER_ORDEM_SERVICO);
		contrato.fornecerOrdemServico(userService.findAuthUser().getLogin());
		dao.atualizarContrato(contrato);
	}

	/**
	 * Fills the service-order report object from the contract and the organization settings.
	 */
	public OrdemExecucaoServicoVO criarOrdemExecucaoServicoVO(Contrato contrato) {
		OrdemExecucaoServicoVO osVo = new OrdemExecucaoServicoVO(); 
		
		PropriedadesOrganizacaoMilitar propsOrg = sistemaManager.buscarOrganizacaoMilitarUsandoSistema();
		
		String organizacaoMilitar = propsOrg.getNomeOrganizacao();
		osVo.setOrganizacaoMilitar(organizacaoMilitar);
	
		// The order number and the contract number are both taken from getNumeroContrato.
		String numeroOs = contrato.getNumeroContrato();
		osVo.setNumeroOs(numeroOs);
		
		String empresaContratada = contrato.getFornecedor().getName();
		osVo.setEmpresaContratada(empresaContratada);
		
		String numeroContrato = contrato.getNumeroContrato();
		osVo.setNumeroContrato(numeroContrato);
		
		String objetoResumidoContrato = contrato.getObjetoResumido();
		osVo.setObjetoResumidoContrato(objetoResumidoContrato);
		
		Date dataFornecimentoOs = contrato.getDataFornecimentoOrdemServico();
		osVo.setDataFornecimentoOs(dataFornecimentoOs);
		
		propsOrg.getPrazoExecucaoOsAposDataFornecimento().intValue();
		
		Date dataInicioExecucao = contrato.getDataInicioExecucao();
		// The start date is stored as text written out by DateUtils.getDataPorExtenso, not as a
		// Date.
		osVo.setDataInicioExecucao(DateUtils.getDataPorExtenso(dataInicioExecucao));
		
		String fiscalContrato = contrato.getNomeFiscal();
		osVo.setFiscalContrato(fiscalContrato);

		String ordenadorDespesas = propsOrg.getSubdiretorAbastecimento();
		osVo.setOrdenadorDespesas(ordenadorDespesas);
		
		return osVo;
	}

	/**
	 * Forces the contract's fiscal-follow-up collection to load for callers that read it later.
	 */
	public void resolveLazyAcompanhamentoFiscal(Contrato contrato) {
		contrato.getAcompanhamentosFiscal().size();
	}
	
}
