/*
 * Renders Velocity templates to character arrays. The constructor loads a properties file from the
 * classpath, initialises a private VelocityEngine with it, and seeds the context with a date
 * formatter, the creation time, the properties and a ConfigUtil wrapper. Callers then add values
 * and call merge with a template file name, which is resolved under this class's package path.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class VelocityHelper {

    /**
     * Exposes ConfigUtil lookups as instance methods, so templates can call them through the
     * config context value.
     */
    public static class ConfigUtilWrapper {
        public String getProperty(final String key) {
            return ConfigUtil.getProperty(key);
        }

        public String getProperty(final String key, final String def) {
            return ConfigUtil.getProperty(key, def);
        }

        public String message(final String key) {
            // message("save") reads property message.save and falls back to the key itself, so a
            // missing entry renders as save.
            return this.getProperty("message." + key, key);
        }

        public String message(final Enum<?> key) {
            // Enum keys use their constant name; a constant OK looks up message.OK.
            return this.message(key.name());
        }
    }

    private static Object CONFIG_UTIL_WRAPPER = new ConfigUtilWrapper();

    private static final Log LOG = LogFactory.getLog(VelocityHelper.class);

    private final VelocityEngine engine = new VelocityEngine();

    private final VelocityContext context;

    private final Properties props = new Properties();

    public VelocityHelper() {
        this("velocity.properties");
    }

    public VelocityHelper(final String name) {
        InputStream in = null;
        try {
            URL url = VelocityHelper.class.getResource(name);
            LOG.info("Config velocity: " + url);

            in = url.openStream();
            this.props.load(in);

            // The engine is configured only from this file, so its resource loader settings decide
            // where merge finds template paths.
            this.engine.init(this.props);
            this.context = new VelocityContext();
            this.configContext();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.error(e);
                }
            }
        }
    }

    private void configContext() {
        // The properties must define dateFormater, since SimpleDateFormat rejects a null pattern.
        // now is fixed when the helper is built, not when merge runs.
        this.context.put("dateFormat", new SimpleDateFormat(this.props.getProperty("dateFormater")));
        this.context.put("now", new Date());
        this.context.put("velocityconfig", this.props);
        this.context.put("config", CONFIG_UTIL_WRAPPER);
    }

    public Object getValue(final String key) {
        return this.context.get(key);
    }

    public Object setValue(final String key, final Object value) {
        return this.context.put(key, value);
    }

    public char[] merge(final String name) {
        try {
            // For name welcome.velocity this gives
            // /br/mil/aer/sdab/sia/tasks/mail/ejb/welcome.velocity; because of getClass, a
            // subclass uses its own package.
            String path = '/' + this.getClass().getPackage().getName().replace('.', '/') + '/' + name;
            Template template = this.engine.getTemplate(path);
            CharArrayWriter cout = new CharArrayWriter();
            Writer out = new BufferedWriter(cout);
            template.merge(this.context, out);
            // Closing the BufferedWriter flushes it into the CharArrayWriter; without this, the
            // last buffered characters would be missing from the result.
            out.close();
            return cout.toCharArray();
        } catch (ResourceNotFoundException e) {
            throw new RuntimeException(e);
        } catch (ParseErrorException e) {
            throw new RuntimeException(e);
        } catch (MethodInvocationException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void putAll(final Map<?, ?> props) {
        for (Object key : props.keySet()) {
            Object value = props.get(key);
            // Keys must be Strings, or the cast throws ClassCastException. A key such as now
            // replaces the seeded value.
            this.setValue((String) key, value);
        }
    }
}
