/*
 * Holds configuration key names and reads their values from one cached properties set. That set is
 * built from the JVM system properties, overlaid with siaconfig.properties loaded through this
 * class's resource lookup. It also supplies the BigDecimal rounding helpers that the formatters
 * rely on. It derives message and role lookups from enum constants.
 */
package br.mil.aer.sdab.sia.common;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigUtil {
    
	public static final String MAIL_ENABLED = "sia.mail.enabled";
    
	private static final Log LOG = LogFactory.getLog(ConfigUtil.class);
	
	private static final String CONFIG_FILE = "siaconfig.properties";
	
    public static final String NOCONCURRENCY_ACQUIRED_MARGIN = "noconcurrency.acquired.margin";
    
    public static final String SIA_URL_GOTOTASK = "sia.url.gototask";
    
    public static final String EVENT_CREDIT_CODE = "sia.event.credit";

    public static final String EVENT_ANNULMENT_CODE = "sia.event.annulment";
    
    public static final String MILITARY_ORGANIZATION = "sia.military.organization";
    
    public static final String MILITARY_ORGANIZATION_UF = "sia.military.organization.uf";

    public static final String NOTE_ORDER_ITEM_DESCRIPTION = "sia.note.order.item.description";
    
    public static final String MANAGEMENT_RESOURCE = "sia.management.resource";
    
    private static final String NOTE_ORDER_FILE_LOCALE_LANGUAGE = "sia.note.order.file.locale.language";
    
    private static final String NOTE_ORDER_FILE_LOCALE_COUNTRY = "sia.note.order.file.locale.country";

    public static final String NOTE_ORDER_NE_OBS = "sia.note.order.ne.obs";

    public static final String SCHEDULE_MOCK = "sia.schedule.mock";
    
	/**
	 * Stays null until the first getProperty call; after a successful load the cached set is
	 * reused and the file is not read again.
	 */
	private static Properties properties = null;

    public static BigDecimal scale(BigDecimal num) {
        if (num == null) {
            return null;
        }
        
        // Rounds half-up to two places: 2.345 becomes 2.35 and 2.344 becomes 2.34.
        return num.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
    
    public static BigDecimal scaleComTresCasas(BigDecimal num) {
        if (num == null) {
            return null;
        }
        
        return num.setScale(3, BigDecimal.ROUND_HALF_UP);
    }
    
    public static BigDecimal unscale(BigDecimal num) {
        if (num == null) {
            return null;
        }
        
        // Rounds half-down, so an exact half goes toward zero: 2.5 becomes 2, while 2.51 becomes
        // 3.
        return num.setScale(0, BigDecimal.ROUND_HALF_DOWN);
    }
    
    /**
     * Returns the amount in hundredths with no separator: 12.345 rounds to 12.35 and returns
     * "1235".
     */
    public static String removeSymbol(BigDecimal num) {
        BigDecimal ret = ConfigUtil.scale(num);
        
        //With 2 fixed decimal places, the value in hundredths fits in an integer
        ret = ret.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
        
        return ret.toString();
    }
    
    private static Properties getProperties() {
    	if (properties == null) {
            Properties props = new Properties();
            // System properties are copied first, so a key that also appears in the file takes the
            // file's value.
            props.putAll(System.getProperties());
            
            // The name has no leading slash, so it is resolved relative to this class's package.
            URL url = ConfigUtil.class.getResource(CONFIG_FILE);
            LOG.info(url);
            
            InputStream is = null;
            try {
            	is = url.openStream();
            	

                props.load(is);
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
            
    		// This is assigned only after a successful load; a failed load leaves the cache null,
    		// so the next call tries again.
    		properties = props;
		}
    	
    	return properties;
    }
    
    public static String getProperty(String key) {
    	return getProperties().getProperty(key);
    }
    
    public static String getProperty(String key, String def) {
    	return getProperties().getProperty(key, def);
    }
    
    public static Locale getNoteOrderLocale() {
        String language = getProperty(NOTE_ORDER_FILE_LOCALE_LANGUAGE, "pt");
        String country = getProperty(NOTE_ORDER_FILE_LOCALE_COUNTRY, "BR");
        
        return new Locale(language, country);
    }
    
    public static String getMessage(Enum<?> key) {
        // clean anonymous class 
        String name = key.getClass().getName();
        // A constant with its own body has a class named like Module$1, and stripping from the
        // dollar sign restores the enum name. For example, Module.NO_CONCURRENCY looks up
        // "message.br.mil.aer.sdab.sia.common.Module.NO_CONCURRENCY".
        name = name.replaceAll("\\$.*", "");
        
        String str = name + "." + key.name();
        
    	// When that key is absent, the unprefixed name itself is returned as the text.
    	return getProperty("message." + str, str);
    }
    
    public static String getRole(Enum<?> key) {
        String str = key.name();
        
        // Only the constant name is used, so constants with the same name in different enums share
        // one role key.
        return getProperty("Role." + str);
    }
    
    public static String getRole(String key) {
        return getProperty(key);
    }
}
