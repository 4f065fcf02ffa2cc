/*
 * Criteria for selecting ata items, built from either a note order (empenho) or a partial material
 * request (ppm). Each constructor sets the destination, expenditure nature, object type and one of
 * those two sources, leaving the other null. numero can also be read and written as text through
 * getNumeroStr and setNumeroStr, which map an empty string to null and back.
 */
package br.mil.aer.sdab.sia.ata.filtro;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;

public class FiltroItemAta
{
    private Integer numero;
    private String codigo;
    private String descricao;
	private ExpenditureNature naturezaDespesa;
	private TipoObjetoLicitacao tipoObjetoLicitacao;
	private PedidoParcialMaterialBean ppm;
	/**
	 * Defaults to false, since neither constructor sets it.
	 */
	private boolean incluirItensSemSaldo;
	private SistemaClienteEnum destino;
	
	private NoteOrderBean empenho;
	
	public FiltroItemAta(NoteOrderBean empenho, SistemaClienteEnum destino, ExpenditureNature naturezaDespesa, TipoObjetoLicitacao tipoObjeto)
	{
			// This constructor leaves ppm null, so getAta fails unless setPpm is called first.
			this.setEmpenho(empenho);
			this.destino = destino;
			this.naturezaDespesa = naturezaDespesa;
			this.tipoObjetoLicitacao = tipoObjeto;
	}	
	
	public FiltroItemAta(PedidoParcialMaterialBean ppm, SistemaClienteEnum destino, ExpenditureNature naturezaDespesa, TipoObjetoLicitacao tipoObjeto)
	{
		this.ppm = ppm;
		this.destino = destino;
		this.naturezaDespesa = naturezaDespesa;
		this.tipoObjetoLicitacao = tipoObjeto;
	}
	
	public Integer getNumero() {
		return numero;
	}
	public void setNumero(Integer numero) {
		this.numero = numero;
	}
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}	
	public SistemaClienteEnum getDestino() {
		return destino;
	}
	public void setDestino(SistemaClienteEnum destino) {
		this.destino = destino;
	}	
	public AtaBean getAta()
	{
		// The ata is read from ppm rather than stored here, and this throws NullPointerException
		// when ppm is null.
		return ppm.getAta();
	}

	public ExpenditureNature getNaturezaDespesa()
	{
		return naturezaDespesa;
	}

	public void setNaturezaDespesa(ExpenditureNature naturezaDespesa)
	{
		this.naturezaDespesa = naturezaDespesa;
	}

	public void setNumeroStr(String numero)
	{
		// For example, "12" becomes 12 and null or "" becomes null, while "abc" or " 12" makes
		// parseInt throw NumberFormatException.
		if(numero != null && !numero.isEmpty())
			this.numero = Integer.parseInt(numero);
		else
			this.numero = null;
	}
	
	public String getNumeroStr()
	{
		// Returning "" for null gives a round trip: setNumeroStr("") stores null, and this then
		// returns "" again.
		if(numero == null)
			return "";
		return numero.toString();
	}

	public TipoObjetoLicitacao getTipoObjetoLicitacao()
	{
		return tipoObjetoLicitacao;
	}

	public void setTipoObjetoLicitacao(TipoObjetoLicitacao tipoObjetoLicitacao)
	{
		this.tipoObjetoLicitacao = tipoObjetoLicitacao;
	}

	public PedidoParcialMaterialBean getPpm()
	{
		return ppm;
	}

	public void setPpm(PedidoParcialMaterialBean ppm)
	{
		this.ppm = ppm;
	}

	public boolean isIncluirItensSemSaldo()
	{
		return incluirItensSemSaldo;
	}

	public void setIncluirItensSemSaldo(boolean incluirItensSemSaldo)
	{
		this.incluirItensSemSaldo = incluirItensSemSaldo;
	}

	public void setEmpenho(NoteOrderBean empenho) {
		this.empenho = empenho;
	}

	public NoteOrderBean getEmpenho() {
		return empenho;
	}
}
