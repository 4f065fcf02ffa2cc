package br.mil.aer.sdab.sia.supplier.bank.ejb;

import br.mil.aer.sdab.sia.supplier.bankinfo.Bank;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A bank, filled by the bank file importer; code is the importer's key.
 */
@Entity
@Table(name = "bank")
public class BankBean implements Serializable, Bank {

	private static final long serialVersionUID = -7040815330162712853L;

	private Long id;

	private String code;

	private String description;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Identity rests on id alone, so a bank loaded twice still matches in a select.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BankBean))
			return false;
		BankBean other = (BankBean) obj;
		return id != null && id.equals(other.getId());
	}

}
