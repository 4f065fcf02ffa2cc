/*
 * Builds Tapestry bean models whose columns are added by hand. createEmptyModel removes every
 * property the source derived from the class, and add then attaches named columns backed by a
 * conduit that always reads null and ignores writes, so the model carries only names and labels,
 * not data.
 */
package br.mil.aer.sdab.sia.web.utils;

import java.util.List;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.PropertyConduit;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.beaneditor.PropertyModel;
import org.apache.tapestry.internal.services.BasePropertyConduit;
import org.apache.tapestry.ioc.AnnotationProvider;
import org.apache.tapestry.ioc.internal.NullAnnotationProvider;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.services.BeanModelSource;

public class ModelUtils {

	public static BeanModel createEmptyModel(BeanModelSource beanModelSource, Class<?> clazz,
			ComponentResources componentResources) {
		BeanModel model = beanModelSource.create(clazz, false, componentResources);
		List<String> propertyNames = model.getPropertyNames();
		// The property names are copied into an array because remove takes the names as varargs.
		model.remove(propertyNames.toArray(new String[propertyNames.size()]));
		return model;
	}

	public static PropertyModel add(BeanModel model, String name, Messages messages) {
		PropertyConduit pc = new EmptyPropertyConduit(ModelUtils.class, new NullAnnotationProvider(), null);
		// The label comes from the message key formed from the name plus "-label", e.g. "total" is
		// looked up as "total-label".
		return model.add(name, pc).label(messages.get(name + "-label"));

	}

	public static class EmptyPropertyConduit extends BasePropertyConduit {

		public EmptyPropertyConduit(Class propertyType, AnnotationProvider annotationProvider, String description) {
			super(propertyType, annotationProvider, description);
		}

		@Override
		public Object get(Object instance) {
			return null;
		}

		@Override
		public void set(Object instance, Object value) {
		}
	}
}
