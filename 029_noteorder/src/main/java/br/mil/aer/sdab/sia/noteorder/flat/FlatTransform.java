/*
 * String transforms applied in array order to a field value before padding, where the static
 * transform chains them, each working on the previous result's toString().
 */
package br.mil.aer.sdab.sia.noteorder.flat;

public enum FlatTransform {

	UPPER_CASE {
		@Override
		public String transform(String value) {
			return value != null ? value.toUpperCase() : null;
		}
	},
	LOWER_CASE {
		@Override
		public String transform(String value) {
			return value != null ? value.toLowerCase() : null;
		}
	},
	ONLY_NUMBERS {
		@Override
		public String transform(String value) {
			// Keeps ASCII digits only, so "AB-12.3" becomes "123", and i advances only past a kept
			// digit because deleting a character shifts the next one into position i.
			StringBuilder builder = new StringBuilder(value);
			for (int i = 0; i < builder.length();) {
				char c = builder.charAt(i);
				if (c >= '0' && c <= '9') {
					i++;
				} else {
					builder.deleteCharAt(i);
				}
			}
			return builder.toString();
		}
	};

	public abstract String transform(String value);

	/**
	 * An empty array returns the value unchanged, without converting it to a String.
	 */
	public static Object transform(FlatTransform[] transforms, Object value) {
		for (FlatTransform flatTransform : transforms) {
			value = flatTransform.transform(value.toString());
		}
		return value;
	}

}
