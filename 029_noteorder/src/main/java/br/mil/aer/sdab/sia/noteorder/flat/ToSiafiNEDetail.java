/*
 * Holds one fixed-width NE line as a bean. The fields hold plain values, and the annotations on
 * the getters give each value's column, width, filling and format. Columns run without gaps from 1
 * to 807. Each of the three list fields spreads up to 12 values over equal slots: 8 columns per
 * date and 17 per amount. The list number ties this line to the LI item lines that carry the same
 * number.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatField;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatFieldList;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatFixedValue;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatRegister;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Detail register of the NE (nota de empenho) flat file sent to SIAFI.
 * <p>
 * The positions and widths are this project's own layout (index = first column, 1-based), not
 * an official SIAFI layout. Money is written in hundredths without separators; dates as
 * ddMMyyyy. The three lists hold up to 12 parcels each.
 */
@FlatRegister({ @FlatFixedValue(index = 1, length = 1, value = "1", comment = "tipo de registro: nota de empenho") })
public class ToSiafiNEDetail {

	private String number;

	private String listNumber;

	private String totalPrice;

	// Written into a single column, so only one-digit values fit.
	private long noteOrderType;

	private Integer tenderModality;

	private String favored;

	private String expenditureNature;

	private String internalPlan;

	private String resourceSource;

	// An int, so a code's leading zeros are lost here and only come back through the zero filling
	// of its six columns.
	private int codeWorkProgramPTRES;

	private String processNumber;

	private String legalReason;

	private String subparagraph;

	private String receivedCity;

	private String receivedState;

	// Stores the caller's list itself, not a copy.
	private List<Date> dueDates;

	private List<Date> receivingDates;

	private List<BigDecimal> compromiseValues;

	private String obs;

	@FlatField(index = 2, length = 12, comment = "número da nota de empenho")
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	// Same text as the list number of the LI item lines, here in columns 14 to 25.
	@FlatField(index = 14, length = 12, comment = "número da lista de itens")
	public String getListNumber() {
		return listNumber;
	}

	public void setListNumber(String listNumber) {
		this.listNumber = listNumber;
	}

	// Digits already in hundredths are expected, for example "150050" for 1500.50, left-filled
	// with zeros to 17 columns.
	@FlatField(index = 26, length = 17, filler = '0', fillerType = FlatFillerType.LEFT, comment = "valor total, em centésimos")
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	@FlatField(index = 43, length = 1, comment = "tipo de empenho: 1 ordinário, 3 estimativo, 5 global")
	public long getNoteOrderType() {
		return noteOrderType;
	}

	public void setNoteOrderType(long noteOrderType) {
		this.noteOrderType = noteOrderType;
	}

	// A modality of 5 is written as "05".
	@FlatField(index = 44, length = 2, filler = '0', fillerType = FlatFillerType.LEFT, comment = "modalidade de licitação")
	public Integer getTenderModality() {
		return tenderModality;
	}

	public void setTenderModality(Integer tenderModality) {
		this.tenderModality = tenderModality;
	}

	// Punctuation is stripped before filling. An 11-digit CPF gets three leading zeros, and a
	// 14-digit CNPJ fills the field exactly.
	@FlatField(index = 46, length = 14, filler = '0', fillerType = FlatFillerType.LEFT, transform = FlatTransform.ONLY_NUMBERS, comment = "CNPJ ou CPF do favorecido")
	public String getFavored() {
		return favored;
	}

	public void setFavored(String favored) {
		this.favored = favored;
	}

	@FlatField(index = 60, length = 6, transform = FlatTransform.ONLY_NUMBERS, comment = "natureza de despesa")
	public String getExpenditureNature() {
		return expenditureNature;
	}

	public void setExpenditureNature(String expenditureNature) {
		this.expenditureNature = expenditureNature;
	}

	// Written in upper case in columns 66 to 76.
	@FlatField(index = 66, length = 11, transform = FlatTransform.UPPER_CASE, comment = "plano interno")
	public String getInternalPlan() {
		return internalPlan;
	}

	public void setInternalPlan(String internalPlan) {
		this.internalPlan = internalPlan;
	}

	@FlatField(index = 77, length = 10, comment = "fonte de recurso")
	public String getResourceSource() {
		return resourceSource;
	}

	public void setResourceSource(String resourceSource) {
		this.resourceSource = resourceSource;
	}

	@FlatField(index = 87, length = 6, filler = '0', fillerType = FlatFillerType.LEFT, comment = "PTRES")
	public int getCodeWorkProgramPTRES() {
		return codeWorkProgramPTRES;
	}

	public void setCodeWorkProgramPTRES(int codeWorkProgramPTRES) {
		this.codeWorkProgramPTRES = codeWorkProgramPTRES;
	}

	@FlatField(index = 93, length = 20, comment = "número único do processo")
	public String getProcessNumber() {
		return processNumber;
	}

	public void setProcessNumber(String processNumber) {
		this.processNumber = processNumber;
	}

	@FlatField(index = 113, length = 30, comment = "amparo legal")
	public String getLegalReason() {
		return legalReason;
	}

	public void setLegalReason(String legalReason) {
		this.legalReason = legalReason;
	}

	@FlatField(index = 143, length = 10, comment = "inciso")
	public String getSubparagraph() {
		return subparagraph;
	}

	public void setSubparagraph(String subparagraph) {
		this.subparagraph = subparagraph;
	}

	// A code shorter than seven digits gets leading zeros.
	@FlatField(index = 153, length = 7, filler = '0', fillerType = FlatFillerType.LEFT, comment = "município do local de recebimento")
	public String getReceivedCity() {
		return receivedCity;
	}

	public void setReceivedCity(String receivedCity) {
		this.receivedCity = receivedCity;
	}

	@FlatField(index = 160, length = 2, comment = "UF do local de recebimento")
	public String getReceivedState() {
		return receivedState;
	}

	public void setReceivedState(String receivedState) {
		this.receivedState = receivedState;
	}

	// Twelve slots of eight characters (ddMMyyyy) make up the 96 columns from 162 to 257. Day 5 of
	// month 3 is written as 0503 followed by the four-digit year.
	@FlatFieldList(index = 162, length = 96, maxElementCount = 12, formater = "date,ddMMyyyy", comment = "datas de vencimento")
	public List<Date> getDueDates() {
		return dueDates;
	}

	public void setDueDates(List<Date> dueDates) {
		this.dueDates = dueDates;
	}

	// Same slot layout as the due dates, in columns 258 to 353.
	@FlatFieldList(index = 258, length = 96, maxElementCount = 12, formater = "date,ddMMyyyy", comment = "datas de recebimento")
	public List<Date> getReceivingDates() {
		return receivingDates;
	}

	public void setReceivingDates(List<Date> receivingDates) {
		this.receivingDates = receivingDates;
	}

	/**
	 * The format gives each value exactly 17 digits (hundredths), so no slot needs padding.
	 */
	@FlatFieldList(index = 354, length = 204, maxElementCount = 12, formater = "number,000000000000000.00", transform = FlatTransform.ONLY_NUMBERS, comment = "valores dos compromissos")
	public List<BigDecimal> getCompromiseValues() {
		// Up to 12 amounts of 17 columns each fill columns 354 to 557. For example, 1500.5 formats
		// as 000000000001500.50, and with the separator stripped it becomes 00000000000150050.
		return compromiseValues;
	}

	public void setCompromiseValues(List<BigDecimal> compromiseValues) {
		this.compromiseValues = compromiseValues;
	}

	// Last field, columns 558 to 807.
	@FlatField(index = 558, length = 250, comment = "observação")
	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}
}
