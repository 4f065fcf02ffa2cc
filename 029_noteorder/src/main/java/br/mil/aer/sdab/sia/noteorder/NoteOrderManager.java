/*
 * Declares the service contract for NoteOrder records: lookups by id, by Tender or by filter
 * object, creation and saving, reallocation between two orders, authorization and confirmation,
 * estorno operations, report wrappers and CostCenter saving. The interface holds no state and
 * fixes no order of calls, so all behaviour belongs to the class that implements it.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.exceptions.CreditoDisponivelInsuficienteException;
import br.mil.aer.sdab.sia.noteorder.exceptions.ItemAtaDesatualizadoComSaldoNegativoException;
import br.mil.aer.sdab.sia.noteorder.exceptions.NumeroEmpenhoJaExistenteException;
import br.mil.aer.sdab.sia.noteorder.relatorios.RelatorioEmpenhoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.tender.Tender;

import java.util.List;

public interface NoteOrderManager {

	/**
	 * Takes the same parameter and returns the same list type as the next method, so the suffix is
	 * the only thing that separates the two lookups.
	 */
	public List<NoteOrder> findNoteOrdersByTenderResolvendoLazy(Tender tender);

	public List<NoteOrder> findNoteOrdersByTenderSemResolverLazy(Tender tender);

	public NoteOrder createNoteOrder(NoteOrder noteOrder);

	public NoteOrder newNoteOrder(Tender tender);

	/**
	 * Registra uma NoteOrder que deve estar sempre associada a uma licitacao
	 */
	NoteOrder saveNoteOrder(NoteOrder noteOrder)
			throws CreditoDisponivelInsuficienteException,
			NumeroEmpenhoJaExistenteException,
			ItemAtaDesatualizadoComSaldoNegativoException;

	/**
	 * Registra uma NoteOrder que pode nao estar associada a uma licitacao
	 */
	NoteOrder salvarEmpenhoAvulso(NoteOrder noteOrder)
			throws CreditoDisponivelInsuficienteException,
			NumeroEmpenhoJaExistenteException;

	/**
	 * Source comes first and destination second, and both have the same type, so swapping them
	 * still compiles.
	 */
	public void efetivateRealocation(NoteOrder src, NoteOrder dst);

	public NoteOrder findNoteOrder(Long id);

	public NoteOrderItem findNoteOrderItem(Long id);

	public NoteOrder instanceNoteOrder();

	public NoteOrderSpec instanceNoteOrderSpec(NoteOrderSpecType specType);

	public NoteOrderItem instanceNoteOrderItem();

	public NoteOrder updateNoteOrder(NoteOrder noteOrder);

	public void removeNoteOrder(NoteOrder noteOrder);

	/**
	 * Returns a Realocation, and the signature does not promise it is the same instance that was
	 * passed in.
	 */
	public Realocation realocateWithoutPersist(Realocation realocation);

	public List<NoteOrder> findAvaiablesToReceive();

	public NoteOrder authorize(NoteOrder noteOrder);

	public NoteOrder executeConfirm(NoteOrder noteOrder);

	public GlobalNoteOrderParcel newGlobalNoteOrderParcelBean();

	public CreditContainer getCreditContainerWithNotes(NoteOrder noteOrder);

	/**
	 * Overloaded with findNoteOrders(NoteOrderFilters) further down, so the static type of the
	 * filter argument picks the overload.
	 */
	public List<NoteOrder> findNoteOrders(EstornarEmpenhoFilter filter);

	public List<NoteOrder> findNoteOrdersToEstornar(EstornarEmpenhoFilter filter);

	/**
	 * Both estorno methods declare the same two checked exceptions in a different order, and only
	 * the partial form also takes the list of items.
	 */
	public void estornarEmpenhoTotal(NoteOrder noteOrder,
			NotaAnulacao notaAnulacao)
			throws DuplicatedNoteOrderNumberException,
			UnavailableToEstornarException;

	public void estornarEmpenhoParcial(NoteOrder noteOrder,
			NotaAnulacao notaAnulacao, List<EstornarItemEmpenho> itens)
			throws UnavailableToEstornarException,
			DuplicatedNoteOrderNumberException;

	public NoteOrder findNoteOrderNotNotaAnulacaoById(Long id);

	public List<NoteOrder> findNoteOrders(NoteOrderFilters filters);

	public List<NoteOrder> findEstornosSemResolverLazies(NoteOrder fetchRef);

	public List<NoteOrder> findEstornosResolvendoLazies(NoteOrder fetchRef);

	public NoteOrder findNoteOrderForReport(Long uid);

	public NoteOrder findNoteOrderAnulacaoForReport(Long uid);

	public List<NoteOrder> findNotasDeAnulacao(NoteOrder noteOrder);

	public NoteOrderItem criarItemEmpenho(ObjetoAquisicao objetoAquisicao);

	public String getPedidoParcialMaterialBean(NoteOrder noteOrder);

	/**
	 * Builds a single report wrapper for a whole list of orders, not one wrapper per order.
	 */
	public RelatorioEmpenhoWrapper criarRelatorioEmpenhoWrapper(
			List<NoteOrder> noteOrders);

	/**
	 * @return true se ha algum contrato que usa essa nota de empenho
	 */
	public boolean isEmpenhoUtilizadoPorContrato(NoteOrder noteOrder);

	public NoteOrder buscarEmpenhoResolvendoLazyNotaFiscal(Long id);
	
	/**
	 * Takes an accounting CostCenter instead of a NoteOrder and returns nothing.
	 */
	public void salvarCostCenter(CostCenter costCenter);
}
