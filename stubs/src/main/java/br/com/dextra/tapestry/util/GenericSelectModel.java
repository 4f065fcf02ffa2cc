/*
 * Stand-in for the dextra Tapestry utility library (not served by any registry here). A select
 * model and value encoder over a list of objects: each option shows the label property and is
 * sent as the id property. With blank, a first empty option stands for null. A selected object
 * that the list lacks is added to it, so the current value can still be shown and sent back.
 */
package br.com.dextra.tapestry.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.OptionGroupModel;
import org.apache.tapestry.OptionModel;
import org.apache.tapestry.ValueEncoder;
import org.apache.tapestry.internal.OptionModelImpl;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.util.AbstractSelectModel;

public class GenericSelectModel<T> extends AbstractSelectModel implements ValueEncoder<T> {

	private final List<T> list;

	private final String labelField;

	private final String idField;

	private final PropertyAccess access;

	private final boolean blank;

	public GenericSelectModel(List<T> list, Class<T> clazz, String labelField, String idField, PropertyAccess access) {
		this(list, clazz, labelField, idField, access, false, null);
	}

	public GenericSelectModel(List<T> list, Class<T> clazz, String labelField, String idField, PropertyAccess access,
			boolean blank) {
		this(list, clazz, labelField, idField, access, blank, null);
	}

	public GenericSelectModel(List<T> list, Class<T> clazz, String labelField, String idField, PropertyAccess access,
			T selected) {
		this(list, clazz, labelField, idField, access, false, selected);
	}

	public GenericSelectModel(List<T> list, Class<T> clazz, String labelField, String idField, PropertyAccess access,
			boolean blank, T selected) {
		this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
		this.labelField = labelField;
		this.idField = idField;
		this.access = access;
		this.blank = blank;
		if (selected != null && toValue(toClient(selected)) == null) {
			this.list.add(selected);
		}
	}

	public List<OptionGroupModel> getOptionGroups() {
		return null;
	}

	public List<OptionModel> getOptions() {
		List<OptionModel> options = new ArrayList<OptionModel>();
		if (blank) {
			options.add(new OptionModelImpl("", false, null));
		}
		for (T object : list) {
			Object label = access.get(object, labelField);
			options.add(new OptionModelImpl(label == null ? "" : label.toString(), false, object));
		}
		return options;
	}

	public String toClient(T value) {
		if (value == null) {
			return "";
		}
		Object id = access.get(value, idField);
		return id == null ? "" : id.toString();
	}

	public T toValue(String clientValue) {
		if (clientValue == null || clientValue.length() == 0) {
			return null;
		}
		for (T object : list) {
			if (clientValue.equals(toClient(object))) {
				return object;
			}
		}
		return null;
	}
}
