/*
 * Declares the persistence contract for NoteOrder and its items and transaction notes. It covers
 * saving and updating, lookups by id, number, Tender or status, report and annulment variants, and
 * item searches by ObjetoAquisicao. Several lookups take a NoteOrder and return related
 * NoteOrders, so the same type stands for both the source and the related orders.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.noteorder.EstornarEmpenhoFilter;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderFilters;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.NoteOrderTransactionNote;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.tender.Tender;

import java.util.List;

public interface NoteOrderDao {
	NoteOrder saveNoteOrder(NoteOrder n);
	NoteOrder updateNoteOrder(NoteOrder n);
	List<NoteOrder> findNoteOrdersByTender(Tender tender);
	NoteOrder findNoteOrder(Long id);
	NoteOrderItem findNoteOrderItem(Long id);
	List<NoteOrder> findAvailablesToReceive();
	List<NoteOrder> findNoteOrdersWithItemsByTenderAndStatus(Tender tender, NoteOrderStatus status);
	NoteOrderTransactionNote saveNoteOrderTransactionNote(NoteOrderTransactionNote t);
	/**
	 * Overloaded with the NoteOrderFilters version; the compiler chooses by the argument's static
	 * type, and a bare null will not compile.
	 */
	List<NoteOrder> findNoteOrders(EstornarEmpenhoFilter filter);
	/**
	 * Despite the plural name, the return type is a single NoteOrder, not a list.
	 */
	NoteOrder findNoteOrdersByNumber(String numero);
	NoteOrder findNoteOrderNotNotaAnulacaoById(Long id);
	List<NoteOrder> findNoteOrders(NoteOrderFilters filters);
	/**
	 * Returns only a String for the creator rather than a user object.
	 */
	String findCreatorUser(NoteOrder noteOrder);
	List<NoteOrder> findEstornos(NoteOrder noteOrder);
	NoteOrder findNoteOrderForReport(Long id);
	NoteOrder findNoteOrderAnulacaoForReport(Long id);
	List<NoteOrder> findNotasDeAnulacao(NoteOrder noteOrder);
	/**
	 * The list form and the single-object form below both return lists of NoteOrderItem, so
	 * callers holding one object can use either.
	 */
	List<NoteOrderItem> buscarItensEmpenhoComObjetosAquisicao(List<ObjetoAquisicao> objetosAquisicao);
	List<NoteOrderItem> buscarItensEmpenhoComObjetoAquisicao(ObjetoAquisicao objetoAquisicao);
	List<NoteOrder> buscarEmpenhosUtilizadosPorContratos(NoteOrder noteOrder);
}
