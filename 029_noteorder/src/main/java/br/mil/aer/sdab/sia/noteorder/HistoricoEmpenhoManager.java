/*
 * Declares six void operations, each given a list of ItemHistoricoNUP and a NoteOrder. By their
 * names, four record history for a note order, a receipt and the reversal of each, and two
 * variants of the note order and its reversal disregard receipts.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;

import java.util.List;

public interface HistoricoEmpenhoManager
{

    public void gerarHistoricoEmpenhoDesconsiderandoRecebimentos(List<ItemHistoricoNUP> noteOrderItems, NoteOrder noteOrderCopia);

    public void gerarHistoricoEstornoEmpenhoDesconsiderandoRecebimentos(List<ItemHistoricoNUP> noteOrderItems, NoteOrder noteOrderCopia);

    public void gerarHistoricoEmpenho(List<ItemHistoricoNUP> itens, NoteOrder empenho);

    public void gerarHistoricoRecebimento(List<ItemHistoricoNUP> itens, NoteOrder noteOrder);

    public void gerarHistoricoEstornoEmpenho(List<ItemHistoricoNUP> itens, NoteOrder noteOrder);

    public void gerarHistoricoEstornoRecebimento(List<ItemHistoricoNUP> itens, NoteOrder noteOrder);

}
