/*
 * Builds a select model over enum constants, always putting a blank option first so the field can
 * stay empty. Each option's label is looked up in messages under the key enum.<enum simple
 * name>.<constant name>, and its submitted value is the constant's name. For example,
 * Status.ACTIVE gets the key enum.Status.ACTIVE and the value ACTIVE. No option groups are
 * offered.
 */
package br.mil.aer.sdab.sia.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.tapestry.OptionGroupModel;
import org.apache.tapestry.OptionModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.util.AbstractSelectModel;

public class EnumOptionalSelectModel<T extends Enum<?>> extends AbstractSelectModel {
	
	/**
	 * Wraps one constant, or null for the blank option, whose label and value are both the empty
	 * string.
	 */
	private class EnumOptionModel implements OptionModel {

		private T element;
		
		public EnumOptionModel(T element){
			this.element = element;
		}
		
		public Map<String, String> getAttributes() {
			return null;
		}

		public String getLabel() {
			if(element == null) return "";
			return messages.format("enum." + element.getDeclaringClass().getSimpleName() + "." + element.name());
		}

		public Object getValue() {
			if(element == null) return "";
			return element.name();
		}

		public boolean isDisabled() {
			return false;
		}
		
	}
	
	private Messages messages;
	private T[] elements;
	
	/**
	 * The options follow the order of the given constants; with none given, only the blank option
	 * is listed.
	 */
	public EnumOptionalSelectModel(Messages messages , T... elements) {
		this.messages = messages;
		this.elements = elements;
	}

	@Override
	public List<OptionGroupModel> getOptionGroups() {
		return null;
	}

	@Override
	public List<OptionModel> getOptions() {
		List<OptionModel> ret = new ArrayList<OptionModel>();
		// leading empty option, so that no value has to be chosen
		ret.add(new EnumOptionModel(null));
		for(T element:elements) {
			ret.add(new EnumOptionModel(element));
		}
		return ret;
	}

}
