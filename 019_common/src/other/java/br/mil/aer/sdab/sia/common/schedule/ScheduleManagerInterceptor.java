/*
 * Intercepts calls to a ScheduleManager. When the sia.schedule.mock property, trimmed, equals
 * "true", it sends each call to a new BasicThreadScheduleManager instead of the target; otherwise
 * the call proceeds unchanged.
 */
package br.mil.aer.sdab.sia.common.schedule;

import br.mil.aer.sdab.sia.common.ConfigUtil;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ScheduleManagerInterceptor {
	private static final Log LOG = LogFactory.getLog(ScheduleManagerInterceptor.class);
	
	@AroundInvoke
	public Object checkMailEnabled(final InvocationContext ctx) throws Exception {
		final String mock = ConfigUtil.getProperty("sia.schedule.mock", "false");
		
		if (mock.trim().equals("true")) {
			// A new instance per call is enough, since that class keeps no state.
			final BasicThreadScheduleManager scheduler = new BasicThreadScheduleManager();

			final Method method = ctx.getMethod();
			final String name = method.getName();
			final Class<?>[] types = method.getParameterTypes();
			final Object[] params = ctx.getParameters();

			LOG.warn("Scheduler mock: "+Arrays.toString(params));
			
			// The lookup by name and parameter types works because both classes implement
			// ScheduleManager. The periodic overloads therefore reach the thread version and
			// throw, wrapped in InvocationTargetException by invoke.
			final Method mockMethod = scheduler.getClass().getMethod(name, types);
			return mockMethod.invoke(scheduler, params);
		} else {
			return ctx.proceed();
		}
	}
	
}
