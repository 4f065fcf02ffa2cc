/*
 * Joins a module path, a lower-cased page and any extra segments with slashes.
 */
package br.mil.aer.sdab.sia.common;

public class URIBuilder {

    public static String buildURI(Module module, String page, String... context) {
        return buildURI(module.getContextPath(), page, context);
    }

    public static String buildURI(String module, String page, String... context) {
        String slash = "/";

        StringBuilder sb = new StringBuilder();
        sb.append(module);
        sb.append(slash);
        // Only the page is lower-cased: buildURI(Module.TENDER, "Edit", "ABC") gives
        // "/sia/tender/edit/ABC".
        sb.append(page.toLowerCase());

        if (context.length > 0) {
            for (String param : context) {
                sb.append(slash);
                sb.append(param);
            }
        }

        return sb.toString();
    }
    
    public static String buildURI(Module module){
        return module.getContextPath();
    }
}
