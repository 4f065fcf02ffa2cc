/*
 * Reads a field by calling the named public no-argument method on the object, wraps any reflection
 * or invocation failure in RuntimeException, and ignores the parameter.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

public class MethodValueExtractor implements ValueExtractor {

	private String methodName;

	public MethodValueExtractor(String methodName) {
		this.methodName = methodName;
	}

	@Override
	public Object extract(Object ref, String parameter) {
		try {
			return ref.getClass().getMethod(methodName).invoke(ref);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
