package br.mil.aer.sdab.sia.noteorder.flat;

import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatField;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatFixedValue;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatRegister;

/**
 * Trailer register of the NE and LI flat files sent to SIAFI.
 * <p>
 * The positions and widths are this project's own layout (index = first column, 1-based), not
 * an official SIAFI layout: 1 register type "9", 2-7 number of detail registers.
 */
@FlatRegister({ @FlatFixedValue(index = 1, length = 1, value = "9", comment = "tipo de registro: trailler") })
public class ToSiafiTrailler {

	private int lenght;

	@FlatField(index = 2, length = 6, filler = '0', fillerType = FlatFillerType.LEFT, comment = "quantidade de registros de detalhe")
	public int getLenght() {
		return lenght;
	}

	public void setLenght(int lenght) {
		this.lenght = lenght;
	}
}
