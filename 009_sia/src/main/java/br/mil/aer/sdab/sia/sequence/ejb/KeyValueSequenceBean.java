package br.mil.aer.sdab.sia.sequence.ejb;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A named counter: the key is the id and lastValue the last value handed out (0 when created).
 */
@Entity
public class KeyValueSequenceBean implements Serializable {

	private static final long serialVersionUID = -6211404377105139484L;

	private String id;

	private Long lastValue = 0L;

	@Id
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getLastValue() {
		return lastValue;
	}

	public void setLastValue(Long lastValue) {
		this.lastValue = lastValue;
	}
}
