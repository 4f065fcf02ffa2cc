/*
 * A ValueExtractor that ignores the record object and returns the ConfigUtil property named by the
 * parameter.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

import br.mil.aer.sdab.sia.common.ConfigUtil;

public class ConfigUtilExtractor implements ValueExtractor {

	@Override
	public Object extract(Object ref, String parameter) {
		return ConfigUtil.getProperty(parameter);
	}

}
