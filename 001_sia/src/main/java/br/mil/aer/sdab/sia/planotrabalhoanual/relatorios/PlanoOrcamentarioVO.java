package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.planotrabalhoanual.OrdernadorTarefas;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

import java.util.ArrayList;
import java.util.List;

/**
 * Item correspondente ao
 * {@link br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario} utilizado
 * para exibição dentro de outras view. Cada atributo que é exibido é privado,
 * para ser utilizado em um documento. Cada um retornará uma
 * {@link java.lang.String} que já está formatada pronta para ser exibida no
 * PTA.
 *
 */
public class PlanoOrcamentarioVO {
	private PlanoOrcamentario planoOrcamentario;
	private List<TarefaVO> tarefasAtendidasVO = new ArrayList<TarefaVO>();
	private List<TarefaVO> tarefasNaoAtendidasVO = new ArrayList<TarefaVO>();
	private FiltroEmissaoPTA filtro;

	/**
	 * Construtor com filtro.
	 * 
	 * @param planoOrcamentario para popular com informações do PTA
	 * @param filtro para tratar informações do PTA
	 */
	public PlanoOrcamentarioVO(PlanoOrcamentario planoOrcamentario, FiltroEmissaoPTA filtro) {
		this(planoOrcamentario, filtro, new ContadorItens());
	}

	private PlanoOrcamentarioVO(PlanoOrcamentario planoOrcamentario, FiltroEmissaoPTA filtro,
			ContadorItens contadorItemTarefa) {
		// filtro must not be null: every task is passed to it here, and the per-division totals
		// read its division.
		this.filtro = filtro;
		this.planoOrcamentario = planoOrcamentario;
		// One counter serves both lists, so numbering runs on: if three attended tasks pass the
		// filter, the first not-attended task gets the value after theirs.
		// Sorting comes before numbering so item numbers follow the order by deadline, division
		// and priority.
		List<Tarefa> atendidas = OrdernadorTarefas
				.ordenarParaPrazoDivisaoPrioridade(planoOrcamentario.obterTarefasAtendidas());
		List<Tarefa> naoAtendidas = OrdernadorTarefas
				.ordenarParaPrazoDivisaoPrioridade(planoOrcamentario.obterTarefasNaoAtendidas());

		for (Tarefa tarefa : atendidas) {
			// Only tasks the filter accepts draw a number, so rejected tasks leave no gaps in the
			// sequence.
			if (filtro.filtrarTarefa(tarefa))
				this.tarefasAtendidasVO.add(new TarefaVO(tarefa, contadorItemTarefa.getProximoValor()));
		}

		for (Tarefa tarefa : naoAtendidas) {
			if (filtro.filtrarTarefa(tarefa))
				this.tarefasNaoAtendidasVO.add(new TarefaVO(tarefa, contadorItemTarefa.getProximoValor()));
		}
	}

	/**
	 * Construtor.
	 * 
	 * @param po para popular com informações do PTA
	 */
	public PlanoOrcamentarioVO(PlanoOrcamentario po, ContadorItens contadorItemTarefa) {
		// The filter is built from null, so filtro is never null when this constructor is used.
		this(po, new FiltroEmissaoPTA(null), contadorItemTarefa);
	}

	/**
	 * Retorna a conta de crédito atribuída
	 * @return descrição da conta de crédito
	 */
	public String getContaDeCredito() {
		// These getters chain through getContaCredito without null checks; a plan with no conta de
		// crédito, or one missing the nested part, throws NullPointerException.
		return planoOrcamentario.getContaCredito().getDescription();
	}

	/**
	 * Retorna a natureza de despesa atribuída.
	 * 
	 * @return descrição do código da natureza de despesa
	 */
	public String getNaturezaDespesa() {
		return planoOrcamentario.getContaCredito().getExpenditureNature().getCode();
	}

	/**
	 * Recupera o PI (Plano Interno) da {@link ContaDeCredito} do
	 * {@link PlanoOrcamentario}.
	 * 
	 * @return código do Plano Interno
	 */
	public String getCodigoPI() {
		return planoOrcamentario.getContaCredito().getInternalPlan().getCode();
	}

	/**
	 * Recupera a descrição do PI a partir da {@link ContaDeCredito} da
	 * {@link PlanoOrcamentario}.
	 * 
	 * @return descrição do Plano Interno
	 */
	public String getDescricaoPI() {
		return planoOrcamentario.getContaCredito().getInternalPlan().getName();
	}

	/**
	 * <p>
	 * Recupera o valor reservado para cumprir as tarefas da {@link PlanoOrcamentario}.
	 * </p>
	 * <p>
	 * Todo o valor formatado com o patters definido na classe
	 * {@link BigDecimalFormatter}
	 * </p>
	 * 
	 * @return Valor formatado com pontos de milhar
	 */
	public String getValorPrevisto() {
		// Each call goes through PlanoOrcamentario again; this VO stores no computed value.
		return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.getValorPrevisto());
	}

	/**
	 * <p>
	 * Recupera o valor total das tarefas do plano orçamentário do PTA previstas
	 * incluindo tarefas atendidas e tarefas não atendidas.
	 * </p>
	 * <p>
	 * Todo o valor formatado com o patters definido na classe
	 * {@link BigDecimalFormatter}
	 * </p>
	 * 
	 * @return Valor formatado com pontos de milhar
	 */
	public String getTotalTarefas() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefas());
	}

	/**
	 * <p>
	 * Recupera o valor total das tarefas atendidas previstas.
	 * </p>
	 * <p>
	 * Todo o valor formatado com o patters definido na classe
	 * {@link BigDecimalFormatter}
	 * </p>
	 * 
	 * @return Valor das tarefas atendidas
	 */
	public String getTotalTarefasAtendidas() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefasAtendidas());
	}

	/**
	 * <p>
	 * Recupera o valor total das tarefas atendidas previstas filtrado por divisão
	 * atendida.
	 * </p>
	 * <p>
	 * Todo o valor formatado com o patters definido na classe
	 * {@link BigDecimalFormatter}
	 * </p>
	 * 
	 * @return Valor das tarefas atendidas por divisão
	 */
	public String getTotalTarefasAtendidasFiltrandoPorDivisao() {
		// The division is the one held by the filter given at construction.
		return BigDecimalFormatter
				.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefasAtendidasDaDivisao(filtro.getDivisao()));
	}

	/**
	 * <p>
	 * Recupera o valor total das tarefas não atendidas previstas.
	 * </p>
	 * <p>
	 * Todo o valor formatado com o patters definido na classe
	 * {@link BigDecimalFormatter}
	 * </p>
	 * 
	 * @return Valor das tarefas não atendidas
	 */
	public String getTotalTarefasNaoAtendidas() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefasNaoAtendidas());
	}

	/**
	 * <p>
	 * Recupera o valor total das tarefas não atendidas previstas filtrado por
	 * divisão atendida.
	 * </p>
	 * <p>
	 * Todo o valor formatado com o patters definido na classe
	 * {@link BigDecimalFormatter}
	 * </p>
	 * 
	 * @return Valor das tarefas não atendidas por divisão
	 */
	public String getTotalTarefasNaoAtendidasFiltrandoPorDivisao() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(
				planoOrcamentario.calcularTotalTarefasNaoAtendidasDaDivisao(filtro.getDivisao()));
	}

	/**
	 * <p>
	 * Recupera o Saldo do {@link PlanoOrcamentario} do PTA.
	 * </p>
	 * <p>
	 * Todo o valor formatado com o patters definido na classe
	 * {@link BigDecimalFormatter}
	 * </p>
	 * 
	 * @return Valor formatado com pontos de milhar
	 */
	public String getSaldo() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularSaldo());
	}

	/**
	 * Returns the internal list itself; changes made by the caller alter this VO.
	 */
	public List<TarefaVO> getTarefasAtendidasVO() {
		return tarefasAtendidasVO;
	}

	public List<TarefaVO> getTarefasNaoAtendidasVO() {
		return tarefasNaoAtendidasVO;
	}

}
