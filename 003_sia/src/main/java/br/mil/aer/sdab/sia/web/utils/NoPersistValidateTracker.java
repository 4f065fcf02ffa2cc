/*
 * Delegates every ValidationTracker call to a ValidationTrackerImpl owned by this instance, except
 * that reading the error list also clears the tracker, so recorded errors are reported only once.
 */
package br.mil.aer.sdab.sia.web.utils;

import java.util.List;

import org.apache.tapestry.Field;
import org.apache.tapestry.ValidationTracker;
import org.apache.tapestry.ValidationTrackerImpl;

public class NoPersistValidateTracker implements ValidationTracker {

	ValidationTrackerImpl impl = new ValidationTrackerImpl();

	@Override
	public void clear() {
		impl.clear();
	}

	@Override
	public String getError(Field field) {
		return impl.getError(field);
	}

	@Override
	public List<String> getErrors() {
		// The errors are read before clear runs, so a later getHasErrors or getErrors call finds
		// no errors recorded.
		List<String> errors =  impl.getErrors();
		impl.clear();
		return errors;
	}

	@Override
	public boolean getHasErrors() {
		return impl.getHasErrors();
	}

	@Override
	public String getInput(Field field) {
		return impl.getInput(field);
	}

	@Override
	public boolean inError(Field field) {
		return impl.inError(field);
	}

	@Override
	public void recordError(String message) {
		impl.recordError(message);
	}

	@Override
	public void recordError(Field field, String message) {
		impl.recordError(field, message);
	}

	@Override
	public void recordInput(Field field, String input) {
		impl.recordInput(field, input);
	}

}
