/*
 * Static configuration store filled lazily: the first call to any accessor reads a properties file
 * from the classpath root, lets JVM system properties whose keys start with userservice. replace
 * or add entries, and keeps the result for the life of the class. Reads go through getProperty,
 * which trims values; getPropertyArray splits a value into space-separated tokens and readProperty
 * turns each token into an enum constant. setProperty and removeProperty change only the cached
 * copy.
 */
package br.mil.aer.sdab.sia.user.ejb;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserConfig {
    private static final Log LOG = LogFactory.getLog(UserConfig.class);

    private static final String CONFIG_FILE = "/siauser.properties";

    public static final String NOBODY_USER = "userservice.nobody.user";

    public static final String USER_ROLES = "userservice.user.roles";

    public static final String AUTHUSER_MOCK = "userservice.authuser.mock";

    private static Properties properties = null;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private UserConfig() {
        super();
    }

    private static Properties getProperties() {
        // Carrega o arquivo de configuracao a partir do classpath
        if (properties == null) {
            Properties props = new Properties();
            URL url = UserConfig.class.getResource(CONFIG_FILE);
            LOG.info(url);
            InputStream is = null;

            try {
                is = url.openStream();
                props.load(is);

                // Substitui os valores pelo System
                Properties system = System.getProperties();
                for (Map.Entry<Object, Object> entry : system.entrySet()) {
                    if (entry.getKey().toString().startsWith("userservice.")) {
                        LOG.warn("System config override: " + entry.getKey());
                        // Applied after load, so a system property such as
                        // -Duserservice.user.roles wins over the value from the file.
                        props.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LOG.error("Cannot close stream...", e);
                    }
                }
            }

            // Assigned only after a successful load; if reading fails the exception leaves the
            // cache null and the next call tries again.
            properties = props;
        }

        return properties;
    }

    // Forward
    public static String getProperty(String key) {
        return getProperty(key, null);
    }

    public static String getProperty(String key, String def) {
        String ret = getProperties().getProperty(key, def);

        if (ret != null) {
            ret = ret.trim();
        }

        return ret;
    }

    public static void setProperty(String key, String value) {
        getProperties().setProperty(key, value);
    }

    public static void removeProperty(String key) {
        getProperties().remove(key);
    }

    public static String[] getPropertyArray(String key, String def) {
        String ret = getProperty(key, def);

        if (ret == null) {
            return new String[0];
        }

        ret = ret.trim();

        if (ret.length() == 0) {
            return new String[0];
        }

        // Example: "  a   b " is trimmed to "a   b" and split on runs of spaces into [a, b]; a
        // missing or blank value gives an empty array instead.
        return ret.split(" +");
    }

    public static <T extends Enum<T>> void readProperty(String key, String def, Class<T> type,
            Collection<T> coll) {
        String[] array = UserConfig.getPropertyArray(key, def);

        for (String name : array) {
            // Enum.valueOf throws IllegalArgumentException for a token that is not an exact
            // constant name, leaving earlier tokens already added to the collection.
            T e = Enum.valueOf(type, name);
            coll.add(e);
        }
    }
}
