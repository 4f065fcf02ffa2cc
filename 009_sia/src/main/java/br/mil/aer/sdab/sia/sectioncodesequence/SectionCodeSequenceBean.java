/*
 * Persists one counter row for a pair of section code and year, with a generated id. The entity
 * only holds values; reading, incrementing and saving number happen in callers. No uniqueness on
 * section code and year is declared here.
 */
package br.mil.aer.sdab.sia.sectioncodesequence;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A counter per section code and year: number is the last value handed out.
 */
@Entity
public class SectionCodeSequenceBean implements Serializable {

	private static final long serialVersionUID = 3418879262110468517L;

	private Long id;

	/**
	 * A Long, so it can be null if the constructor receives null.
	 */
	private Long number;

	/**
	 * A primitive int, so a row built with the no-argument constructor reads year 0 until it is
	 * set.
	 */
	private int year;

	private String sectionCode;

	public SectionCodeSequenceBean() {
	}

	public SectionCodeSequenceBean(Long number, int year, String sectionCode) {
		// All three values are stored exactly as given. number is the starting value chosen by the
		// caller.
		this.number = number;
		this.year = year;
		this.sectionCode = sectionCode;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getNumber() {
		return number;
	}

	public void setNumber(Long number) {
		this.number = number;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getSectionCode() {
		return sectionCode;
	}

	public void setSectionCode(String sectionCode) {
		this.sectionCode = sectionCode;
	}
}
