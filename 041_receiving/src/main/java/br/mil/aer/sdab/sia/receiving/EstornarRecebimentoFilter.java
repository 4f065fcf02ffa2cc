/*
 * Carries search criteria for invoices to reverse, passed to InvoiceManager.findInvoiceByFilter,
 * together with two role flags. The date setters widen a chosen day into a range. Each formats the
 * date as dd/MM/yyyy text, appends a fixed time string and reparses it with a longer pattern. The
 * permission flags can only be switched on, and the all-roles check is derived from both flags
 * rather than stored.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EstornarRecebimentoFilter {

	private String numeroRecebimento;
	private Date dataInicio;
	private Date dataFim;
	private String produto;
	private String numeroEmpenho;
	private String numeroUnicoProcesso;
	private Supplier fornecedor;
	private TenderProcessType modalidadeLicitacao;
	private NoteOrderStatus statusEmpenho;
	private SistemaClienteEnum sistemaCliente;

	/**
	 * Both flags default to false, and no method turns either one off, so once granted a flag
	 * stays set for the life of the filter.
	 */
	private boolean permissaoRecebimentoSDAB;
	private boolean permissaoRecebimentoEstoqueLiquidacao;

	public String getNumeroRecebimento() {
		return numeroRecebimento;
	}

	public void setNumeroRecebimento(String numeroRecebimento) {
		this.numeroRecebimento = numeroRecebimento;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	/**
	 * Drops the time of day by printing only the date, then appends the midnight text and
	 * reparses. If parsing fails, the exception is swallowed and the caller's unchanged date is
	 * stored; null is stored as is.
	 */
	public void setDataInicio(Date dataInicio) {
		if (dataInicio != null) {
			SimpleDateFormat formaterIda = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat formaterVolta = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			String data = formaterIda.format(dataInicio);
			data += " 00:00:00";
			try {
				dataInicio = formaterVolta.parse(data);
			} catch (ParseException e) {
			}
		}
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	/**
	 * Same approach as setDataInicio, but it appends the end-of-day text 23:59:59:999 and uses a
	 * pattern with milliseconds; a parse failure keeps the original date.
	 */
	public void setDataFim(Date dataFim) {
		if (dataFim != null) {
			SimpleDateFormat formaterIda = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat formaterVolta = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss:SSSS");
			String data = formaterIda.format(dataFim);
			data += " 23:59:59:999";
			try {
				dataFim = formaterVolta.parse(data);
			} catch (ParseException e) {
			}
		}
		this.dataFim = dataFim;
	}

	public String getProduto() {
		return produto;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public String getNumeroEmpenho() {
		return numeroEmpenho;
	}

	public void setNumeroEmpenho(String numeroEmpenho) {
		this.numeroEmpenho = numeroEmpenho;
	}

	public String getNumeroUnicoProcesso() {
		return numeroUnicoProcesso;
	}

	public void setNumeroUnicoProcesso(String numeroUnicoProcesso) {
		this.numeroUnicoProcesso = numeroUnicoProcesso;
	}

	public Supplier getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Supplier fornecedor) {
		this.fornecedor = fornecedor;
	}

	public TenderProcessType getModalidadeLicitacao() {
		return modalidadeLicitacao;
	}

	public void setModalidadeLicitacao(TenderProcessType modalidadeLicitacao) {
		this.modalidadeLicitacao = modalidadeLicitacao;
	}

	public NoteOrderStatus getStatusEmpenho() {
		return statusEmpenho;
	}

	public void setStatusEmpenho(NoteOrderStatus statusEmpenho) {
		this.statusEmpenho = statusEmpenho;
	}

	public SistemaClienteEnum getSistemaCliente() {
		return sistemaCliente;
	}
	
	public void setSistemaCliente(SistemaClienteEnum sistemaCliente) {
		this.sistemaCliente = sistemaCliente;
	}

	/**
	 * Sets both flags at once, the same as calling the two single setters.
	 */
	public void setPermissaoTodasRoles() {
		permissaoRecebimentoSDAB = true;
		permissaoRecebimentoEstoqueLiquidacao = true;
	}

	public void setPermissaoRecebimentoSDAB() {
		permissaoRecebimentoSDAB = true;
	}

	public void setPermissaoRecebimentoEstoqueLiquidacao() {
		permissaoRecebimentoEstoqueLiquidacao = true;
	}

	/**
	 * True only when both flags have been set, whether together or one at a time.
	 */
	public boolean isPermissaoTodasRoles() {
		return isPermissaoRecebimentoSDAB() && isPermissaoRecebimentoEstoqueLiquidacao();
	}

	public boolean isPermissaoRecebimentoSDAB() {
		return permissaoRecebimentoSDAB;
	}

	public boolean isPermissaoRecebimentoEstoqueLiquidacao() {
		return permissaoRecebimentoEstoqueLiquidacao;
	}

}
