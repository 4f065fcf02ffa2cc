/*
 * Builds PDF reports with JasperReports. Callers first fill a parameter map and a list of row
 * beans. merge then compiles the named report resource, fills it with those parameters and a bean
 * collection data source over the rows, and exports the result to PDF bytes. The report is
 * compiled from source on every merge, and nothing is cached between calls.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JasperHelper {

    private static final Log LOG = LogFactory.getLog(JasperHelper.class);

    /**
     * Report parameters, passed to fillReport as its parameter map.
     */
    private final Map<String, Object> context = new HashMap<String, Object>();

    /**
     * Row objects; each one becomes one record of the report's data source.
     */
    private final List<Object> data = new ArrayList<Object>();

    public Object getValue(final String key) {
        return this.context.get(key);
    }

    public Object setValue(final String key, final Object value) {
        return this.context.put(key, value);
    }

    public void putAll(final Map<String, ?> props) {
        this.context.putAll(props);
    }

    private JasperReport compile(final String name) {
        InputStream in = null;
        try {

            // Class.getResource resolves the name, so a name without a leading slash is looked up
            // in this class's package.
            URL url = this.getClass().getResource(name);
            LOG.info("report compile: " + name + ": " + url);

            in = url.openStream();
            JasperReport ret = JasperCompileManager.compileReport(in);
            // With no rows, the report still prints every section except the detail band, instead
            // of an empty document.
            ret.setWhenNoDataType(JasperReport.WHEN_NO_DATA_TYPE_ALL_SECTIONS_NO_DETAIL);
            return ret;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JRException e) {
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.error("Error closing", e);
                }
            }
        }
    }

    public void addData(final Object obj) {
        this.data.add(obj);
    }

    public void addAllData(final List<?> data) {
        this.data.addAll(data);
    }

    /**
     * Replaces all current rows with the given list; a null list makes addAll throw
     * NullPointerException.
     */
    public void setData(final List<?> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    public byte[] merge(final String name) {
        try {
            JasperReport report = this.compile(name);

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(this.data);

            JasperPrint print = JasperFillManager.fillReport(report, this.context, ds);
            return JasperExportManager.exportReportToPdf(print);
        } catch (JRException e) {
            throw new RuntimeException(e);
        }
    }

}
