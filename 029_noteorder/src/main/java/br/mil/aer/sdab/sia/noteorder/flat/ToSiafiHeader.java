package br.mil.aer.sdab.sia.noteorder.flat;

import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatField;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatFixedValue;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatRegister;

/**
 * Header register of the NE and LI flat files sent to SIAFI.
 * <p>
 * The positions and widths are this project's own layout (index = first column, 1-based), not
 * an official SIAFI layout: 1 register type "0", 2-3 file code (NE or LI), 4-9 UG of the
 * configured military organization, 10-14 gestão (sia.management.resource), 15-18 reference year,
 * 19-29 CPF of the user who generates the file, 30-37 generation date (ddMMyyyy).
 */
@FlatRegister({
		@FlatFixedValue(index = 1, length = 1, value = "0", comment = "tipo de registro: header"),
		@FlatFixedValue(index = 4, length = 6, extrator = ConfigUtilExtractor.class, value = "sia.military.organization", filler = '0', fillerType = FlatFillerType.LEFT, comment = "UG emitente"),
		@FlatFixedValue(index = 10, length = 5, extrator = ConfigUtilExtractor.class, value = "sia.management.resource", filler = '0', fillerType = FlatFillerType.LEFT, comment = "gestão emitente"),
		@FlatFixedValue(index = 30, length = 8, extrator = NowValueExtractor.class, formater = "date,ddMMyyyy", comment = "data de geração") })
public class ToSiafiHeader {

	private String fileCode;

	private int yearRef;

	private String cpf;

	@FlatField(index = 2, length = 2, comment = "código do arquivo: NE ou LI")
	public String getFileCode() {
		return fileCode;
	}

	public void setFileCode(String fileCode) {
		this.fileCode = fileCode;
	}

	@FlatField(index = 15, length = 4, filler = '0', fillerType = FlatFillerType.LEFT, comment = "ano de referência")
	public int getYearRef() {
		return yearRef;
	}

	public void setYearRef(int yearRef) {
		this.yearRef = yearRef;
	}

	@FlatField(index = 19, length = 11, filler = '0', fillerType = FlatFillerType.LEFT, transform = FlatTransform.ONLY_NUMBERS, comment = "CPF do responsável")
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
}
