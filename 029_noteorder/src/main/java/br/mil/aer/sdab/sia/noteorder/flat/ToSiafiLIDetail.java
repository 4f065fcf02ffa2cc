/*
 * Holds one fixed-width LI item line as a bean. The fields only hold values, and the annotations
 * on the getters give each value's column, width, filling and format. Columns run without gaps (1,
 * 2-13, 14-19, 20-21, 22-36, 37-53, 54-70 and 71-320), so a line is 320 columns wide.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatField;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatFixedValue;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatRegister;

import java.math.BigDecimal;

/**
 * Detail register of the LI (lista de itens) flat file sent to SIAFI: one per note order item.
 * <p>
 * The positions and widths are this project's own layout (index = first column, 1-based), not
 * an official SIAFI layout. Prices are in hundredths, the quantity in thousandths, without
 * separators.
 */
@FlatRegister({ @FlatFixedValue(index = 1, length = 1, value = "2", comment = "tipo de registro: item da lista") })
public class ToSiafiLIDetail {

	private String listNumber;

	private String expenditureNature;

	private String subitem;

	private BigDecimal quantity;

	private String unitPrice;

	private String totalPrice;

	private String description;

	@FlatField(index = 2, length = 12, comment = "número da lista de itens")
	public String getListNumber() {
		return listNumber;
	}

	public void setListNumber(String listNumber) {
		this.listNumber = listNumber;
	}

	@FlatField(index = 14, length = 6, transform = FlatTransform.ONLY_NUMBERS, comment = "natureza de despesa")
	public String getExpenditureNature() {
		return expenditureNature;
	}

	public void setExpenditureNature(String expenditureNature) {
		this.expenditureNature = expenditureNature;
	}

	// A one-digit subitem such as "7" is written as "07".
	@FlatField(index = 20, length = 2, filler = '0', fillerType = FlatFillerType.LEFT, comment = "subitem da natureza de despesa")
	public String getSubitem() {
		return subitem;
	}

	public void setSubitem(String subitem) {
		this.subitem = subitem;
	}

	// With the pattern 0.000 and only digits kept, a quantity of 2.5 gives 2500 thousandths,
	// left-filled with zeros to 15 columns.
	@FlatField(index = 22, length = 15, filler = '0', fillerType = FlatFillerType.LEFT, formater = "number,0.000", transform = FlatTransform.ONLY_NUMBERS, comment = "quantidade, em milésimos")
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	// Must already hold digits in hundredths, because the text is only filled, not reformatted.
	// For example, 12.34 arrives as "1234" and is written as 00000000000001234.
	@FlatField(index = 37, length = 17, filler = '0', fillerType = FlatFillerType.LEFT, comment = "preço unitário, em centésimos")
	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	@FlatField(index = 54, length = 17, filler = '0', fillerType = FlatFillerType.LEFT, comment = "preço total, em centésimos")
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	// Last field, columns 71 to 320.
	@FlatField(index = 71, length = 250, comment = "descrição do objeto de aquisição")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
