/*
 * Stateless local session bean that creates, validates, stores, searches and updates the goals
 * (Meta) of an annual work plan. criarInstancia records whether the logged user is a subdirector
 * and, if not, ties the goal to that user's division. salvar stamps the creation date and then
 * runs validarMeta before the DAO stores the goal, and alterar runs the same checks on an edit.
 * Searches keep only the DAO results that pass four in-memory filters, and
 * podeAtualizarPercentualMeta uses the authenticated user and the current plan to decide whether a
 * percentage update is allowed.
 */
package br.mil.aer.sdab.sia.pta.meta.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.dao.MetaDao;
import br.mil.aer.sdab.sia.divisao.DivisaoManager;
import br.mil.aer.sdab.sia.exceptions.DataCriacaoSuperiorADataLimiteExeception;
import br.mil.aer.sdab.sia.exceptions.PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException;
import br.mil.aer.sdab.sia.planotrabalhoanual.FiltroAcompanhamentoMetaPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.HistoricoPercentualExecutadoMeta;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.ejb.PlanoTrabalhoAnualManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.meta.MetaManager;
import br.mil.aer.sdab.sia.pta.ejb.HistoricoPercentualExecutadoMetaBean;
import br.mil.aer.sdab.sia.pta.ejb.MetaBean;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "MetaManagerBean/local")
public class MetaManagerBean implements MetaManager, Serializable {

	private static final long serialVersionUID = 2921454639318916149L;

	@EJB
	private DivisaoManager divisaoManager;

	@EJB
	private MetaDao dao;

	@EJB
	private PlanoTrabalhoAnualManager ptaManager;

	@EJB(mappedName = "siauser/UserServiceBean/remote")
	private UserService userService;

	public Meta criarInstancia(User usuarioLogado,
			PlanoTrabalhoAnual planoTrabalhoAnual) {

		Meta meta = new MetaBean();

		// The flag is kept on the goal so that salvar can later choose which validation rules
		// apply.
		meta.setCriadaPeloSubdiretor(usuarioLogado.ehUmUsuarioSubdiretor());
		meta.setPlanoTrabalhoAnual(planoTrabalhoAnual);

		// Goals created by a subdirector are left without a division here.
		if (!usuarioLogado.ehUmUsuarioSubdiretor()) {
			// User sem permissao de subdiretor: a meta fica na divisão
			// dele
			meta.setDivisao(divisaoManager.buscarPorCodigo(usuarioLogado
					.getDivisao().getCode()));
		}

		return meta;

	}

	public void salvar(Meta meta)
			throws DataCriacaoSuperiorADataLimiteExeception,
			PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException {

		// The creation date must be set before validation, because validarMeta compares it with
		// the plan's contribution deadline.
		meta.setDataCriacao(new Date());

		validarMeta(meta, meta.isCriadaPeloSubdiretor());

		dao.salvar(meta);

	}

	private void validarMeta(Meta meta, boolean usuarioSubdiretor)
			throws DataCriacaoSuperiorADataLimiteExeception,
			PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException {

		PlanoTrabalhoAnual planoTrabalho = meta.getPlanoTrabalhoAnual();

		// Se um usuário sem permissão de subdiretor estiver incluindo pontos de
		// contribuição
		// após a data limite para o envio destes pontos, uma mensagem de erro
		// deve ser exibida e
		// a inclusão deles fica impedida.
		if (!usuarioSubdiretor
				&& meta.getDataCriacao().after(
						planoTrabalho.getDataLimiteContribuicao())) {
			// Only goals not created by a subdirector are checked against the deadline, so a
			// subdirector may still add goals after it.
			throw new DataCriacaoSuperiorADataLimiteExeception(
					planoTrabalho.getDataLimiteContribuicao());
		}

		// The year of the goal's deadline is read with the default Calendar, in the default time
		// zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(meta.getPrazo());
		int ano = cal.get(Calendar.YEAR);

		// O prazo da meta deve cair no ano do plano de trabalho
		if (planoTrabalho.getAno().compareTo(ano) != 0) {
			// Any year that differs from the plan's year is rejected here, whether it is earlier
			// or later.
			throw new PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException(
					planoTrabalho.getAno());
		}

	}

	public List<Meta> buscarMetasComOFiltro(
			FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro)
			throws ParseException {

		List<Meta> resultadosParciais = dao.buscarMetasComOFiltro(filtro);
		List<Meta> resultados = new ArrayList<Meta>();
		for (Meta meta : resultadosParciais) {
			// The filters are joined with && and short-circuit, so a goal is kept only if all four
			// accept it; a filter whose criterion is unset returns true.
			if (filtrarMetaSemTarefaAssociada(filtro, meta)
					&& filtrarAVencerNosProximosDias(filtro, meta)
					&& filtrarMetaVencida(filtro, meta)
					&& filtrarPercentagemExecutada(filtro, meta)) {
				resultados.add(meta);
			}
		}
		return resultados;
	}

	private boolean filtrarPercentagemExecutada(
			FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro, Meta meta) {

		// Nothing is filtered unless at least one bound is non-null and non-empty; the branch
		// below is then chosen only by which bounds are null.
		if ((filtro.getPercentagemMinimaExecucao() != null && !filtro
				.getPercentagemMinimaExecucao().isEmpty())
				|| (filtro.getPercentagemMaximaExecucao() != null && !filtro
						.getPercentagemMaximaExecucao().isEmpty())) {

			if (filtro.getPercentagemMinimaExecucao() != null
					&& filtro.getPercentagemMaximaExecucao() == null) {

				Integer percentagemMinima = filtro
						.getPercentagemMinimaExecucaoComoInteger();

				// With a minimum of 30, a goal at 25 percent gives a positive comparison and is
				// dropped, while a goal at exactly 30 is kept.
				if (percentagemMinima.compareTo(meta.getPercentualExecutado()) > 0) {
					return false;
				}

			} else if (filtro.getPercentagemMaximaExecucao() != null
					&& filtro.getPercentagemMinimaExecucao() == null) {

				Integer percentagemMaxima = filtro
						.getPercentagemMaximaExecucaoComoInteger();

				if (percentagemMaxima.compareTo(meta.getPercentualExecutado()) < 0) {
					return false;
				}

			} else {

				Integer percentagemMinima = filtro
						.getPercentagemMinimaExecucaoComoInteger();

				Integer percentagemMaxima = filtro
						.getPercentagemMaximaExecucaoComoInteger();

				// Both bounds are inclusive: with a range of 20 to 80, a goal at 90 fails the
				// maximum test and is dropped, while goals at 20 and at 80 pass.
				if (percentagemMinima.compareTo(meta.getPercentualExecutado()) > 0
						|| percentagemMaxima.compareTo(meta
								.getPercentualExecutado()) < 0) {
					return false;
				}

			}

		}

		return true;
	}

	private boolean filtrarMetaVencida(
			FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro, Meta meta) {

		if (filtro.getVencidas()) {

			Date dataHoje = DateUtils.getDiaDeHoje();

			// Keeps only goals whose deadline is strictly before today; a deadline equal to today
			// does not count as overdue.
			if (dataHoje.compareTo(meta.getPrazo()) <= 0) {
				return false;
			}

		}

		return true;

	}

	private boolean filtrarAVencerNosProximosDias(
			FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro, Meta meta) {

		if (filtro.getPrazoVencimento() != null
				&& !filtro.getPrazoVencimento().isEmpty()) {

			// Integer.parseInt throws NumberFormatException if the text is not a whole number.
			Integer dias = Integer.parseInt(filtro.getPrazoVencimento());

			Date prazoMaximo = DateUtils.getDataFutura(dias);

			// Goals already past their deadline are excluded, so with 10 days only deadlines from
			// today up to the date getDataFutura(10) returns are kept.
			if (meta.getPrazo().compareTo(DateUtils.getDiaDeHoje()) < 0) {
				return false;
			}

			if (meta.getPrazo().compareTo(prazoMaximo) > 0) {
				return false;
			}

		}

		return true;
	}

	private boolean filtrarMetaSemTarefaAssociada(
			FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro, Meta meta) {

		// When the flag is set, any goal with at least one task is dropped.
		if (filtro.getSemTarefasAssociadas() && !meta.getTarefas().isEmpty()) {
			return false;
		}

		return true;
	}

	public Meta buscarMetaComOId(Long id) {
		return dao.buscarMetasComOId(id);
	}

	public HistoricoPercentualExecutadoMeta instanciarNovoHistoricoPercentualExecutado(
			Meta meta) {

		HistoricoPercentualExecutadoMeta historicoPercentual = new HistoricoPercentualExecutadoMetaBean();
		historicoPercentual.setDataCriacao(new Date());
		historicoPercentual.setMeta(meta);

		return historicoPercentual;
	}

	public Meta buscarMetaComOIdResolvendoLazyHistorico(Long id) {

		Meta resultado = buscarMetaComOId(id);
		// Calling size() forces both collections to load while still inside the bean, so callers
		// can read the history and the tasks afterwards.
		resultado.getHistoricoPercentualExecutado().size();
		resultado.getTarefas().size();

		return resultado;

	}

	public Meta atualizarPercentualMeta(Meta meta,
			HistoricoPercentualExecutadoMeta historicoPercentual) {

		// The goal's current percentage is overwritten with the new entry's value before the entry
		// is appended, and the result that dao.atualizar returns is handed back to the caller.
		meta.setPercentualExecutado(historicoPercentual.getPercentual());
		meta.adicionarAoHistorico(historicoPercentual);

		return dao.atualizar(meta);

	}

	public boolean podeAtualizarPercentualMeta(Meta meta) {

		User usuario = userService.findAuthUser();

		// A user who is not a subdirector may only update goals of their own division, as compared
		// with compareTo.
		if (!usuario.ehUmUsuarioSubdiretor()
				&& usuario.getDivisao().compareTo(meta.getDivisao()) != 0) {
			return false;
		} else {

			PlanoTrabalhoAnual planoTrabalhoAnual = meta
					.getPlanoTrabalhoAnual();

			if (planoTrabalhoAnual.isVigente()) {
				return true;
			} else {

				PlanoTrabalhoAnual ptaVigente = ptaManager
						.buscarPlanoTrabalhoAnualVigente();

				// A goal whose plan is not current can still be updated only when that plan's year
				// is exactly one less than the current plan's year.
				if (planoTrabalhoAnual.getAno().equals(
						(ptaVigente.getAno() - 1))) {
					return true;
				} else {
					return false;
				}

			}

		}

	}

	public Meta alterar(Meta meta, boolean usuarioSubdiretor)
			throws DataCriacaoSuperiorADataLimiteExeception,
			PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException {

		// Unlike salvar, the subdirector flag comes from the caller and the creation date is not
		// reset, so the deadline check uses the goal's original creation date.
		validarMeta(meta, usuarioSubdiretor);

		meta = dao.atualizar(meta);

		return meta;

	}

}
