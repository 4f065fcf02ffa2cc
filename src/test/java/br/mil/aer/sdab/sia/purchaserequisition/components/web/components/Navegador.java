package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A user's browser for the tests of the PAM screens: one session (cookies), BASIC login, the
 * redirects Tapestry answers with followed, and form posts built from the form as it was rendered
 * (its hidden fields, t:formdata among them, and the values of its inputs and selects).
 */
class Navegador {

	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)=\"([^\"]*)\"");

	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	private final String base;

	private final String authorization;

	/** Body of the last page; its content type. */
	byte[] body;

	String contentType;

	/** Address of the last page. */
	URI current;

	Navegador(int port, String user, String password) {
		base = "http://localhost:" + port;
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	String page() {
		return new String(body, StandardCharsets.UTF_8);
	}

	/** GET of a path below the server (e.g. "/sia/start") or one relative to the last page, following redirects. */
	String get(String path) throws Exception {
		return send(HttpRequest.newBuilder(resolve(path)).GET());
	}

	private URI resolve(String path) {
		return current == null ? URI.create(base + unescape(path)) : current.resolve(unescape(path).replace(" ", "%20"));
	}

	/** Follows the link whose href contains hrefPart on the current page. */
	String follow(String hrefPart) throws Exception {
		Matcher link = Pattern.compile("href=\"([^\"]*" + Pattern.quote(hrefPart) + "[^\"]*)\"").matcher(page());
		if (!link.find()) {
			throw new AssertionError("no link " + hrefPart + " in " + page());
		}
		return get(link.group(1));
	}

	/**
	 * Posts the form with this id as the page rendered it, with the given fields changed, as if the
	 * submit named submit were pressed.
	 */
	String submit(String formId, String submit, Map<String, String> changed) throws Exception {
		String page = page();
		int start = page.indexOf("id=\"" + formId + "\"");
		if (start < 0) {
			throw new AssertionError("no form " + formId + " in " + page);
		}
		start = page.lastIndexOf("<form", start);
		String form = page.substring(start, page.indexOf("</form>", start));
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Matcher input = Pattern.compile("<input([^>]*)>").matcher(form);
		while (input.find()) {
			Map<String, String> attributes = attributes(input.group(1));
			String type = attributes.get("type");
			if (attributes.containsKey("name") && !"submit".equals(type) && !"image".equals(type)) {
				fields.put(attributes.get("name"), unescape(attributes.getOrDefault("value", "")));
			}
		}
		Matcher select = Pattern.compile("<select([^>]*)>(.*?)</select>", Pattern.DOTALL).matcher(form);
		while (select.find()) {
			Matcher chosen = Pattern.compile("<option([^>]*selected[^>]*)>").matcher(select.group(2));
			Matcher first = Pattern.compile("<option([^>]*)>").matcher(select.group(2));
			String value = chosen.find() ? attributes(chosen.group(1)).get("value") : first.find() ? attributes(first.group(1)).get("value") : "";
			fields.put(attributes(select.group(1)).get("name"), value == null ? "" : unescape(value));
		}
		Matcher textarea = Pattern.compile("<textarea([^>]*)>(.*?)</textarea>", Pattern.DOTALL).matcher(form);
		while (textarea.find()) {
			fields.put(attributes(textarea.group(1)).get("name"), unescape(textarea.group(2)));
		}
		fields.putAll(changed);
		if (submit != null) {
			fields.put(submit, submit);
		}
		StringBuilder encoded = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			encoded.append(encoded.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
		}
		String action = attributes(form.substring(0, form.indexOf('>'))).get("action");
		return send(HttpRequest.newBuilder(resolve(action)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(encoded.toString())));
	}

	private String send(HttpRequest.Builder request) throws Exception {
		HttpResponse<byte[]> response = client.send(request.header("Authorization", authorization).build(), HttpResponse.BodyHandlers.ofByteArray());
		while (response.statusCode() == 302 || response.statusCode() == 303) {
			URI next = response.uri().resolve(response.headers().firstValue("Location").get());
			response = client.send(HttpRequest.newBuilder(next).header("Authorization", authorization).GET().build(),
					HttpResponse.BodyHandlers.ofByteArray());
		}
		if (response.statusCode() != 200) {
			throw new AssertionError(response.statusCode() + " at " + response.uri() + ": " + new String(response.body(), StandardCharsets.UTF_8));
		}
		current = response.uri();
		body = response.body();
		contentType = response.headers().firstValue("Content-Type").orElse("");
		return page();
	}

	private static Map<String, String> attributes(String tag) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		Matcher attribute = ATTRIBUTE.matcher(tag);
		while (attribute.find()) {
			attributes.put(attribute.group(1), attribute.group(2));
		}
		return attributes;
	}

	private static String unescape(String html) {
		return html.replace("&amp;", "&").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
	}
}
