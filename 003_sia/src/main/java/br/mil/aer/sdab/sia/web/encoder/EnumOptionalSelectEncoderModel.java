package br.mil.aer.sdab.sia.web.encoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tapestry.OptionGroupModel;
import org.apache.tapestry.OptionModel;
import org.apache.tapestry.ValueEncoder;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.util.AbstractSelectModel;

/**
 * Classe generica para gerar o combo de enums, desde que estes estejam presentes nas mensagens (chave "enum.NomeDoEnum.VALOR") indicando como traduzi-los
 * para a pagina
 * 
 */
public class EnumOptionalSelectEncoderModel extends AbstractSelectModel implements ValueEncoder {

	/**
	 * This must be the enum class of the elements, because toValue resolves names against it.
	 */
	private Class clazz;
	private Enum selecionado;
	private Messages messages;
	private Enum[] elements;
	private boolean opcional;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public EnumOptionalSelectEncoderModel(Class clazz, Messages messages, Enum[] elements, Enum selecionado) {
		this(clazz, messages, elements, selecionado, true);
	}

	@SuppressWarnings({ "rawtypes" })
	public EnumOptionalSelectEncoderModel(Class clazz, Messages messages, Enum[] elements, Enum selecionado, boolean opcional) {
		this.clazz = clazz;
		this.messages = messages;
		this.elements = elements;
		this.selecionado = selecionado;
		this.opcional = opcional;
	}

	@Override
	public String toClient(Object obj) {

		if (obj == null) {
			return "";
		}

		return obj.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object toValue(String valor) {
		// A null valor throws NullPointerException here. The blank option's value "" maps back to
		// null.
		if (valor.isEmpty()) {
			return null;
		}

		// The name must match exactly, including case. An unknown name throws
		// IllegalArgumentException.
		return Enum.valueOf(clazz, valor);
	}

	@Override
	public List<OptionGroupModel> getOptionGroups() {
		return null;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public List<OptionModel> getOptions() {

		// The list is rebuilt on every call from the current selecionado.
		List<OptionModel> ret = new ArrayList<OptionModel>();

		// adiciona selecionar em branco, indicando que o objeto nao foi selecionado
		if (opcional) {
			// The blank option is marked selected only when nothing is preselected.
			boolean selecionadoEmBranco = false;
			if (selecionado == null) {
				selecionadoEmBranco = true;
			}
			ret.add(new EnumOptionModel(null, selecionadoEmBranco));
		}
		
		for (Enum element : elements) {

			boolean selec = false;
			// Enum.compareTo throws ClassCastException if selecionado is of a different enum type
			// than the elements.
			if (selecionado != null && element.compareTo(selecionado) == 0) {
				selec = true;
			}

			ret.add(new EnumOptionModel(element, selec));
		}

		return ret;
	}

	/**
	 * Implementacao de OptionModel usada pelo EnumOptionalSelectEncoderModel para representar cada linha da combo
	 * 
	 */
	@SuppressWarnings("rawtypes")
	private class EnumOptionModel implements OptionModel {

		private Enum element;
		private boolean selecionadoElemento;

		public EnumOptionModel(Enum element, boolean selecionadoElemento) {
			this.element = element;
			this.selecionadoElemento = selecionadoElemento;
		}

		@Override
		public Map<String, String> getAttributes() {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			if (selecionadoElemento) {
				hashMap.put("selected", "selected");
			}
			return hashMap;
		}

		@Override
		public String getLabel() {
			// A null element exists only when opcional is true, because the blank option is added
			// only then.
			if (opcional && element==null) {
				return "...";
			}
			// The key has the form "enum.<SimpleName>.<NAME>", for example "enum.Status.ATIVO".
			// For a constant with its own body, getClass() is an anonymous subclass, so the declaring
			// enum class is used to carry the enum's name.
			return messages.format("enum." + element.getDeclaringClass().getSimpleName() + "." + element.name(), new Object[0]);
		}

		@Override
		public Object getValue() {
			if (element == null) {
				// The blank option's value is "", which toValue turns back into null.
				return "";
			}
			return element.name();
		}

		@Override
		public boolean isDisabled() {
			return false;
		}
	}

}
