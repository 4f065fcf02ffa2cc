/*
 * A TransactionNoteItem extended with an expenditure purpose, two classification strings, two
 * inscription strings and a DepositBox reference; AccountManager creates, searches for and saves
 * these.
 */
package br.mil.aer.sdab.sia.accounting;

public interface RecordNoteItem extends TransactionNoteItem {

	public ExpenditurePurpose getExpenditurePurpose();
	public void setExpenditurePurpose(ExpenditurePurpose expenditurePurpose);
	public String getClassification1();
	public void setClassification1(String classification1);
	public String getClassification2();
	public void setClassification2(String classification2);
	public String getInscription1();
	public void setInscription1(String inscription1);
	public String getInscription2();
	public void setInscription2(String inscription2);
	public DepositBox getDepositBox();
	public void setDepositBox(DepositBox depositBox);

}
