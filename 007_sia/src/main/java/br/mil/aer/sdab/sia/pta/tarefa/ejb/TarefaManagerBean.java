/*
 * Stateless session bean that builds, validates and persists tasks of an annual work plan,
 * delegating storage to the injected DAO and division lookup to the division manager.
 * criarInstancia prepares a new task, marked by whether the logged-in user is a subdirector and,
 * for other users, bound to their division. Both salvar and alterar pass through validarTarefa,
 * which rejects non-subdirector changes dated after the plan's contribution deadline. Filtered
 * management searches sort their results by deadline, division and priority before returning them.
 */
package br.mil.aer.sdab.sia.pta.tarefa.ejb;

import br.mil.aer.sdab.sia.dao.TarefaDao;
import br.mil.aer.sdab.sia.divisao.DivisaoManager;
import br.mil.aer.sdab.sia.exceptions.DataCriacaoSuperiorADataLimiteExeception;
import br.mil.aer.sdab.sia.planotrabalhoanual.DestinoTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.OrdernadorTarefas;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.FiltroGerenciarTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.FiltroSelecionarTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.TarefaManager;
import br.mil.aer.sdab.sia.pta.ejb.TarefaBean;
import br.mil.aer.sdab.sia.user.User;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Manager para tarefa.
 */
@Stateless
@LocalBinding(jndiBinding = "TarefaManagerBean/local")
public class TarefaManagerBean implements TarefaManager, Serializable {

	private static final long serialVersionUID = 2921454639318916149L;

	@EJB
    private TarefaDao dao;

    /**
     * Used only by criarInstancia, to resolve the logged-in user's division by its code.
     */
    @EJB
    private DivisaoManager divisaoManager;

    /** {@inheritDoc} */
	@Override
    public Tarefa criarInstancia(User usuarioLogado, PlanoTrabalhoAnual planoTrabalhoAnual) {
        Tarefa tarefa = new TarefaBean();

        // The flag is stored on the task so that salvar can later apply the deadline rule without
        // needing the user.
        tarefa.setCriadaPeloSubdiretor(usuarioLogado.ehUmUsuarioSubdiretor());
        tarefa.setPlanoTrabalhoAnual(planoTrabalhoAnual);

        // Subdirector tasks get no division here. For other users the division is looked up by the
        // code of the user's own division.
        if (!usuarioLogado.ehUmUsuarioSubdiretor()) {
            tarefa.setDivisao(divisaoManager.buscarPorCodigo(usuarioLogado.getDivisao().getCode()));
        }

        return tarefa;
    }

    /** {@inheritDoc} */
	@Override
    public void salvar(Tarefa tarefa) throws DataCriacaoSuperiorADataLimiteExeception {
        // The creation date is set before validation so the check runs against the moment of
        // saving. For example, with a deadline of March 31, a save on April 1 by a non-subdirector
        // throws before the DAO is reached.
        tarefa.setDataCriacao(new Date());
        validarTarefa(tarefa, tarefa.getDataCriacao(), tarefa.isCriadaPeloSubdiretor());
        this.dao.salvar(tarefa);
    }

    /**
     * Valida se uma tarefa pode ser atualizada/criada.
     * @param tarefa tarefa a ser validada
     * @param data data que será considerada
     * @param criadaAtualizadaPeloSubidretor se a tarefa foi criada/atualizada por um subdiretor
     * @throws DataCriacaoSuperiorADataLimiteExeception caso a data não satisfaça a regra de negócio
     */
    private void validarTarefa(Tarefa tarefa, Date data, boolean criadaAtualizadaPeloSubidretor)
            throws DataCriacaoSuperiorADataLimiteExeception {
        // Subdirectors skip the check entirely. A date equal to the deadline passes, since after
        // is strict. The task must already have a plan with a deadline set.
        if (!criadaAtualizadaPeloSubidretor && data.after(tarefa.getPlanoTrabalhoAnual().getDataLimiteContribuicao())) {
            throw new DataCriacaoSuperiorADataLimiteExeception(
            		tarefa.getPlanoTrabalhoAnual().getDataLimiteContribuicao());
        }
    }

    /** {@inheritDoc} */
	@Override
    public List<Tarefa> buscarTarefasOrdenadasComOFiltro(FiltroGerenciarTarefa filtro) {
        List<Tarefa> tarefas = this.dao.buscarTarefasComOFiltro(filtro);
        // The sorter's result is not used, so the ordering is applied to the DAO's list itself.
        OrdernadorTarefas.ordenarParaPrazoDivisaoPrioridade(tarefas);
        return tarefas;
    }

    /** {@inheritDoc} */
	@Override
    public List<DestinoTarefa> buscarTodosOsDestinos() {
        return this.dao.buscarTodosOsDestinos();
    }

    /** {@inheritDoc} */
	@Override
    public Tarefa buscarComId(Long id) {
        return this.dao.buscarComId(id);
    }

    /** {@inheritDoc} */
	@Override
    public List<Tarefa> reload(List<Tarefa> tarefas) {
        return this.dao.reload(tarefas);
    }

    /** {@inheritDoc} */
	@Override
    public void alterar(Tarefa tarefa, boolean criadaAtualizadaPeloSubidretor) throws DataCriacaoSuperiorADataLimiteExeception {
        // Unlike salvar, this checks the current time and the caller's flag, not the stored
        // creation date or the task's own flag. So a non-subdirector editing after the deadline
        // fails even for a task created before it.
        validarTarefa(tarefa, new Date(), criadaAtualizadaPeloSubidretor);
        this.dao.alterar(tarefa);
    }

    /** {@inheritDoc} */
	@Override
    public List<Tarefa> buscarTarefasParaSelecao(FiltroSelecionarTarefa filtro) {
        return this.dao.buscarTarefasParaSelecao(filtro);
    }
}
