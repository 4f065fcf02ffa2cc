/*
 * Builds one credit account's statement from an injected CreditAccount, a list of transaction
 * notes and an initial balance, all supplied through setters. The text getters read fields from
 * the credit account, and some of them turn a missing value into an empty string. The totals are
 * sums over the note list, each passed through ConfigUtil.scale before being returned. The credit
 * account and the notes must be set before any getter that reads them is called.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditurePurpose;
import br.mil.aer.sdab.sia.accounting.ExtractAccount;
import br.mil.aer.sdab.sia.accounting.InternalPlan;
import br.mil.aer.sdab.sia.accounting.NoteType;
import br.mil.aer.sdab.sia.accounting.ResourceSource;
import br.mil.aer.sdab.sia.accounting.TransactionNote;
import br.mil.aer.sdab.sia.common.ConfigUtil;

import java.math.BigDecimal;
import java.util.List;

public class ExtractAccountBean implements ExtractAccount {

  private CreditAccount creditAccount;
  private List<TransactionNote> notes;
  private BigDecimal initialBalance;


  public void setCreditAccount(CreditAccount creditAccount) {
    this.creditAccount = creditAccount;
  }

  @Override
  public List<TransactionNote> getNotes() {
    return this.notes;
  }

  public void setNotes(List<TransactionNote> notes) {
    this.notes = notes;
  }

  @Override
  public String getExpenditureNature() {
    ExpenditureNature expenditureNature = this.creditAccount.getExpenditureNature();
    if (expenditureNature == null) {
      return "";
    } else {     
      return expenditureNature.getFullDescription();
    }
  }

  @Override
  public String getExpenditurePurpose() {
    ExpenditurePurpose expenditurePurpose = this.creditAccount.getExpenditurePurpose();
    return expenditurePurpose.getFullDescription();
  }

  @Override
  public String getInternalPlan() {
    InternalPlan internalPlan = this.creditAccount.getInternalPlan();
    if (internalPlan == null) {
      return "";
    }
    
    return internalPlan.getName();
  }

  @Override
  public String getSource() {
    ResourceSource resourceSource = this.creditAccount.getSource();
    if (resourceSource == null) {
      return "";
    }
    
    return resourceSource.getDescription();
  }

  @Override
  public String getWorkPlanSummary() {
    return this.creditAccount.getWorkPlanSummary();
  }

  @Override
  public BigDecimal getInitialBalance() {
    // The field keeps the value exactly as set, and scaling is applied afresh on each read.
    return ConfigUtil.scale(this.initialBalance);
  }

  public void setInitialBalance(BigDecimal initialBalance) {
    this.initialBalance = initialBalance;
  }

  @Override
  public BigDecimal getTotalBalance() {
    // Every note's value is added as stored, whatever its type, and the initial balance is not
    // included; for example, notes of 100 and 40 give 140.
    BigDecimal totalBalance = BigDecimal.ZERO;
    for (TransactionNote note : this.notes) {
      totalBalance = totalBalance.add(note.getValue());
    }
    return ConfigUtil.scale(totalBalance);
  }

  @Override
  public BigDecimal getTotalCharged() {
    BigDecimal totalCharged = BigDecimal.ZERO;
    for (TransactionNote note : this.notes) {
      // Only DEBIT notes are counted, and equals is called on the note's type, so each note here
      // needs a non-null type.
      if (note.getNoteType().equals(NoteType.DEBIT)) {        
        totalCharged = totalCharged.add(note.getValue());
      }
    }
    return ConfigUtil.scale(totalCharged);
  }

  @Override
  public BigDecimal getTotalCredit() { 
    BigDecimal totalCredit = BigDecimal.ZERO;
    for (TransactionNote note : this.notes) {
      // Works like getTotalCharged but keeps only CREDIT notes; for example, a CREDIT of 100 and a
      // DEBIT of 40 give 100 here and 40 there.
      if (note.getNoteType().equals(NoteType.CREDIT)) {        
        totalCredit = totalCredit.add(note.getValue());
      }
    }
    return ConfigUtil.scale(totalCredit);
  }

}
