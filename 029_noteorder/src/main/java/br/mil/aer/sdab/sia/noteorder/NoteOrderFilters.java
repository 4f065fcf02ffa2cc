/*
 * Holds the criteria for a note order search: supplier, tender, process type, expenditure nature,
 * number, year, status, receipt status, delivery location, contract association, client system and
 * a date range. The constructor reads the logged-in user's two receipt roles and turns them into
 * two permission flags, and nothing in the class ever sets those flags back to false. The date
 * setters snap the range to whole days, moving the start to midnight and the end to the last
 * millisecond of its day.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteOrderFilters implements Serializable
{
    private static final long serialVersionUID = -1583233060566125984L;

    private String userName;
    private SistemaClienteEnum sistemaCliente;
    private String noteOrderNumber;
    private Supplier supplier;
    private TenderProcessType tenderProcessType;
    private ExpenditureNature expenditureNature;
    private Date startDate;
    private Date endDate;
    private String year;
    private Tender tender;
    private StatusRecebimentoEmpenho statusRecebimentoEmpenho;
    private NoteOrderStatus noteOrderStatus;
    /**
     * Starts as FALSE rather than null, while the other criteria start as null.
     */
    private Boolean estorno = Boolean.FALSE;
    private YesNo associadoAContrato;
    private DeliveryLocation localDeEntrega;
    
    /**
     * Both flags start false. Only the constructor or the setPermissao methods set them true, and
     * neither flag is ever reset.
     */
    private boolean permissaoRecebimentoSDAB;
    private boolean permissaoRecebimentoEstoqueLiquidacao;
    
    /**
     * The user must not be null. A user with neither receipt role, or with both, gets both flags.
     * Otherwise the single role held selects its own flag; for example, holding only
     * encarregado_recebimento_smi sets just the estoque/liquidacao flag. The first test catches
     * the none and both cases, so exactly one of the two later branches runs.
     */
    public NoteOrderFilters(User usuarioLogado){
    	if ((!usuarioLogado.hasRole(Role.encarregado_recebimento_sdab) && !usuarioLogado.hasRole(Role.encarregado_recebimento_smi))
    			|| (usuarioLogado.hasRole(Role.encarregado_recebimento_sdab) && usuarioLogado.hasRole(Role.encarregado_recebimento_smi))) {
            setPermissaoTodasRoles();
        } else if (usuarioLogado.hasRole(Role.encarregado_recebimento_sdab)) {
            setPermissaoRecebimentoSDAB();
        } else if (usuarioLogado.hasRole(Role.encarregado_recebimento_smi)) {
            setPermissaoRecebimentoEstoqueLiquidacao();
        }
    }

    public Boolean getEstorno()
    {
        return estorno;
    }

    public void setEstorno(Boolean estorno)
    {
        this.estorno = estorno;
    }

    public Tender getTender()
    {
        return tender;
    }

    public void setTender(Tender tender)
    {
        this.tender = tender;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public SistemaClienteEnum getSistemaCliente()
	{
		return sistemaCliente;
	}

	public void setSistemaCliente(SistemaClienteEnum sistemaCliente)
	{
		this.sistemaCliente = sistemaCliente;
	}

	public String getNoteOrderNumber()
    {
        return noteOrderNumber;
    }
    
    public void setNoteOrderNumber(String noteOrderNumber)
    {
        this.noteOrderNumber = noteOrderNumber;
    }
    
    public Supplier getSupplier()
    {
        return supplier;
    }
    
    public void setSupplier(Supplier supplier)
    {
        this.supplier = supplier;
    }
    
    public TenderProcessType getTenderProcessType()
    {
        return tenderProcessType;
    }
    
    public void setTenderProcessType(TenderProcessType tenderProcessType)
    {
        this.tenderProcessType = tenderProcessType;
    }
    
    public ExpenditureNature getExpenditureNature()
    {
        return expenditureNature;
    }
    
    public void setExpenditureNature(ExpenditureNature expenditureNature)
    {
        this.expenditureNature = expenditureNature;
    }

	public Date getStartDate()
    {
		return startDate;
	}
    
    public void setStartDate(Date startDate)
    {
		// Null is stored as null. Otherwise the date is printed as day/month/year and parsed back
		// with 00:00:00 appended, so any time of day becomes midnight of that day in the default
		// time zone; for example, 14:30 becomes 00:00:00.
		if(startDate!=null){
		
			SimpleDateFormat formaterIda = new SimpleDateFormat(
					"dd/MM/yyyy");
			SimpleDateFormat formaterVolta = new SimpleDateFormat(
					"dd/MM/yyyy hh:mm:ss");
			
			String data = formaterIda.format(startDate);
			data = data + " 00:00:00";
			
			try {
				// On a ParseException the date passed in is stored with its time unchanged.
				startDate = formaterVolta.parse(data);
			} catch (ParseException e) {
				//Não retorna exception pois não é possivel realizar a conversão.
			}
		}
		
		this.startDate = startDate;
	}    
    
    public Date getEndDate()
    {
		return endDate;
	}
    
    public void setEndDate(Date endDate)
    {
    	
    	// Works like setStartDate, but the time becomes 23:59:59.999 of the same day; for example,
    	// 08:00 becomes 23:59:59.999.
    	if(endDate!=null){
    	
			SimpleDateFormat formaterIda = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat formaterVolta = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss:SSSS");
			
			String data = formaterIda.format(endDate);
			
			data = data + " 23:59:59:999";
			
			try {
				// On failure the caller's date is kept as given.
				endDate = formaterVolta.parse(data);
			} catch (ParseException e) {
				//Não retorna exception pois não é possivel realizar a conversão.
			}
    	}
    	
		this.endDate = endDate;
	}

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
	}
	
	public StatusRecebimentoEmpenho getStatusRecebimentoEmpenho() {
		return statusRecebimentoEmpenho;
	}

	public void setStatusRecebimentoEmpenho(
			StatusRecebimentoEmpenho statusRecebimentoEmpenho) {
		this.statusRecebimentoEmpenho = statusRecebimentoEmpenho;
	}

	public NoteOrderStatus getNoteOrderStatus()
	{
		return noteOrderStatus;
	}

	public void setNoteOrderStatus(NoteOrderStatus noteOrderStatus)
	{
		this.noteOrderStatus = noteOrderStatus;
	}

	public void setAssociadoAContrato(YesNo associadoAContrato)
	{
		this.associadoAContrato = associadoAContrato;
	}

	public YesNo getAssociadoAContrato()
	{
		return associadoAContrato;
	}

    public DeliveryLocation getLocalDeEntrega()
    {
        return localDeEntrega;
    }

    public void setLocalDeEntrega(DeliveryLocation localDeEntrega)
    {
        this.localDeEntrega = localDeEntrega;
    }
    
	/**
	 * Grants both flags. The constructor calls this for users with neither receipt role or with
	 * both.
	 */
	public void setPermissaoTodasRoles() {
		this.permissaoRecebimentoSDAB = true;
		this.permissaoRecebimentoEstoqueLiquidacao = true;
	}

	/**
	 * Only ever sets this flag to true and leaves the other flag as it is.
	 */
	public void setPermissaoRecebimentoSDAB() {
		this.permissaoRecebimentoSDAB = true;
	}
	
	/**
	 * Only ever sets this flag to true and leaves the SDAB flag as it is.
	 */
	public void setPermissaoRecebimentoEstoqueLiquidacao() {
		this.permissaoRecebimentoEstoqueLiquidacao = true;
	}

	/**
	 * Derived rather than stored: true only once both flags have been set, whichever path set
	 * them.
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
