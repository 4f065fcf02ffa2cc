/*
 * Builds a select list from a fixed array of values, headed by a blank "..." entry that stands for
 * no choice. The options are built once in the constructor, with each label looked up in messages
 * under the value's toString; toClient and toValue map values to and from that same toString.
 */
package br.mil.aer.sdab.sia.web.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.tapestry.OptionGroupModel;
import org.apache.tapestry.OptionModel;
import org.apache.tapestry.ValueEncoder;
import org.apache.tapestry.internal.OptionModelImpl;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.util.AbstractSelectModel;

public class NullableEnumSelectModel extends AbstractSelectModel implements ValueEncoder<Object> {
	private List<Object> values;
	private String blankLabel = "...";
	List<OptionModel> options;

	@SuppressWarnings("rawtypes")
	public NullableEnumSelectModel(Object[] values, Messages messages) {
		super();
		this.values = new ArrayList<Object>();
		for (Object item : values) {
			this.values.add(item);
		}

		options = new ArrayList<OptionModel>();
		// The blank option holds a null value, which toClient turns into an empty string and
		// toValue turns back into null.
		options.add(new OptionModelImpl(blankLabel, false, null, new HashMap()));

		for (Object item : values) {
			options.add(new OptionModelImpl(messages.get(item.toString()), false, item, new HashMap()));
		}
	}

	@Override
	public List<OptionGroupModel> getOptionGroups() {
		return null;
	}

	@Override
	public List<OptionModel> getOptions() {
		return options;
	}

	@Override
	public String toClient(Object obj) {

		if (obj == null) {
			return "";
		}

		return obj.toString();
	}

	@Override
	public Object toValue(String label) {

		if (label.equals("")) {
			return null;
		}

		// Matching ignores case and returns the first value whose toString equals the text, so
		// "ativo" and "ATIVO" reach the same value.
		for (Object item : values) {
			if (item.toString().equalsIgnoreCase(label)) {
				return item;
			}
		}

		throw new RuntimeException("Valor nao encontrado na enumeracao!");
	}
}
