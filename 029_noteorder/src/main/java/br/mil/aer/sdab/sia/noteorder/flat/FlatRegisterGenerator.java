/*
 * Writes one fixed-width text line per object, driven by annotations on its class. getExtractors
 * reads the FlatFixedValue entries of the class-level FlatRegister and the FlatField and
 * FlatFieldList annotations on public methods, turns each one into an Extractor and sorts them by
 * index. generate then fetches each value, formats and transforms it, pads or cuts it to the field
 * width, and prints the fields back to back, ending the line with CRLF. A class without
 * FlatRegister produces only the separator.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatField;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatFieldList;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatFixedValue;
import br.mil.aer.sdab.sia.noteorder.flat.annotation.FlatRegister;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FlatRegisterGenerator {

	/**
	 * Each record ends with CR LF, whatever platform the code runs on.
	 */
	private String lineSeparator = "\r\n";

	public void generate(Object ref, PrintWriter out) {
		Class<? extends Object> clazz = ref.getClass();
		// The extractors are rebuilt by reflection on every call, and nothing is cached between
		// records.
		List<Extractor> extractors = getExtractors(clazz);
		for (Extractor extractor : extractors) {
			StringBuilder builder = new StringBuilder();
			// The parameter is null for fields read from methods, because only fixed-value entries
			// set it.
			Object value = extractor.getExtractor().extract(ref,
					extractor.getExtractorParameter());
			final int size = extractor.getSize();
			if (value != null) {
				if (Collection.class.isInstance(value)) {
					// A null maxElementCount fails on unboxing here, and zero fails at the
					// division below.
					int maxCount = extractor.getMaxElementCount();
					Collection<Object> coll = (Collection<Object>) value;
					Iterator<Object> it = coll.iterator();
					// Elements beyond maxCount are dropped, and when there are fewer elements the
					// final fill covers the unused slots.
					for (int index = 0; it.hasNext() && index < maxCount; index++) {
						StringBuilder builderAux = new StringBuilder();
						formatValue(extractor, builderAux, it.next());
						fill(extractor, builderAux,
								(int) Math.ceil(size / maxCount));
						builder.append(builderAux);
					}
				} else {
					formatValue(extractor, builder, value);
				}
			}
			// Also runs for a null value, so a missing value prints as a full run of filler
			// characters.
			fill(extractor, builder, size);

			out.print(builder.toString());
		}
		out.print(lineSeparator);
	}

	/**
	 * Adds the filler on the side chosen by fillerType until size is reached, then setLength cuts
	 * a longer value down to its leftmost characters. For example, "42" with LEFT, filler '0' and
	 * size 5 gives "00042", and "ABCDEFG" with size 4 gives "ABCD".
	 */
	private void fill(Extractor extractor, StringBuilder builder, final int size) {
		while (builder.length() < size) {
			if (extractor.getFillerType() == FlatFillerType.RIGHT) {
				builder.append(extractor.getFiller());
			} else {
				builder.insert(0, extractor.getFiller());
			}
		}
		builder.setLength(size);
	}

	private void formatValue(Extractor extractor, StringBuilder builder,
			Object value) {

		String format = extractor.getFormater();
		// A blank pattern counts as no pattern, so the empty formater copied from method
		// annotations skips formatting.
		if (format != null && format.trim().length() > 0) {
			Locale locale = ConfigUtil.getNoteOrderLocale();
			// Wrapping the fragment as {0,...} lets a formater such as "date,ddMMyyyy" format the
			// single argument using the note order locale.
			MessageFormat formater = new MessageFormat("{0," + format + "}",
					locale);
			value = formater.format(new Object[] { value });
		}

		// The transforms see the formatted string when a format is set, and otherwise the raw
		// value's toString().
		value = FlatTransform.transform(extractor.getTransforms(), value);

		builder.append(value);
	}

	private List<Extractor> getExtractors(Class<? extends Object> clazz) {
		List<Extractor> extractors = new ArrayList<Extractor>();
		FlatRegister annotation = clazz.getAnnotation(FlatRegister.class);
		if (annotation == null) {
			return extractors;
		}
		// Fixed values are added first, but the final sort mixes them in with method fields by
		// index.
		FlatFixedValue[] values = annotation.value();
		for (FlatFixedValue value : values) {
			Extractor extractor = null;
			try {
				// Each entry creates its own extrator class through the no-argument constructor,
				// and failures are rethrown as RuntimeException.
				extractor = new Extractor(value.index(), value.length(),
						value.extrator().newInstance());
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			// An empty annotation string means the value is absent and becomes null, so a
			// StringValueExtractor then yields null and the field prints as filler only.
			extractor
					.setExtractorParameter(value.value().length() == 0 ? null
							: value.value());
			extractor.setFormater(value.formater().length() == 0 ? null : value
					.formater());
			extractor.setFiller(value.filler());
			extractor.setFillerType(value.fillerType());
			extractor.setTransforms(value.transform());
			extractors.add(extractor);
		}
		// getMethods lists only public methods, including inherited ones.
		Method[] methods = clazz.getMethods();
		for (Method method : methods) {
			FlatField field = method.getAnnotation(FlatField.class);
			Extractor extractor;
			// A method that carries both FlatField and FlatFieldList produces two extractors.
			if (field != null) {
				extractor = new Extractor(field.index(), field.length(),
						new MethodValueExtractor(method.getName()));
				extractor.setFormater(field.formater());
				extractor.setFiller(field.filler());
				extractor.setFillerType(field.fillerType());
				extractor.setTransforms(field.transform());
				extractors.add(extractor);
			}
			FlatFieldList fieldList = method.getAnnotation(FlatFieldList.class);
			if (fieldList != null) {
				extractor = new Extractor(fieldList.index(),
						fieldList.length(), new MethodValueExtractor(
								method.getName()));
				extractor.setFormater(fieldList.formater());
				extractor.setFiller(fieldList.filler());
				extractor.setFillerType(fieldList.fillerType());
				extractor.setMaxElementCount(fieldList.maxElementCount());
				extractor.setTransforms(fieldList.transform());
				extractors.add(extractor);
			}
		}
		// This sort alone decides the output order of the fields.
		Collections.sort(extractors);
		return extractors;
	}

}
