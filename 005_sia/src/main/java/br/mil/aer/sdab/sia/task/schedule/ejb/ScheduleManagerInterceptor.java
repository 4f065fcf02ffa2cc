/*
 * Wraps each call to the schedule bean. When the sia.schedule.mock setting is true, the call goes
 * to a new BasicThreadScheduleManager instead of the container timer.
 */
package br.mil.aer.sdab.sia.task.schedule.ejb;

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
        String mock = ConfigUtil.getProperty("sia.schedule.mock", "false");
        // Only the text true after trimming, such as " true ", enables the mock. The default
        // false, or any other value, lets the call proceed to the bean.
        if (mock.trim().equals("true")) {

            BasicThreadScheduleManager scheduler = new BasicThreadScheduleManager();
            Method method = ctx.getMethod();
            String name = method.getName();
            Class<?>[] types = method.getParameterTypes();

            Object[] params = ctx.getParameters();
            LOG.warn("Scheduler mock: " + Arrays.toString(params));

            // Matches by the intercepted method's name and parameter types. An exception thrown by
            // the mock reaches the caller wrapped in InvocationTargetException.
            Method mockMethod = scheduler.getClass().getMethod(name, types);

            return mockMethod.invoke(scheduler, params);
        }

        return ctx.proceed();
    }

}
