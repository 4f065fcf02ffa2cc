/*
 * Plays a browser for the screen tests over HTTP on localhost: abrir loads a page by path, clicar
 * follows a link found in the last page, and enviar builds a form submission from the last page.
 * All three go through pedir, which sends fixed Basic credentials and the session cookie, follows
 * each 302 itself, throws on 400 and above, and stores the URL, content type, bytes and text of
 * the final answer. Each call works on the page the previous one left, so a page must be opened
 * before clicking or submitting.
 */
package br.mil.aer.sdab.sia.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The browser of the screen tests: one session as teste/teste, follows redirects, fails on an error
 * status, clicks links and submits forms as rendered (hidden t:formdata fields, text fields, text
 * areas, ticked checkboxes and selects; multipart when the form is, a field named "arquivo:<name>"
 * being sent as a file).
 */
public class Navegador {

	/**
	 * Fixed to teste:teste and sent on every request, redirects included.
	 */
	private final String autorizacao = "Basic " + Base64.getEncoder().encodeToString("teste:teste".getBytes(StandardCharsets.UTF_8));

	private final int porta;

	/**
	 * The name=value pair of the last Set-Cookie that began with JSESSIONID; null until the server
	 * sets one, and then sent on every request.
	 */
	private String cookie;

	/** Address of the last page. */
	public URL url;

	/**
	 * Text of the last answer decoded as UTF-8; clicar and enviar search it.
	 */
	public String pagina;

	/**
	 * Raw body of the last answer, kept next to its decoded text.
	 */
	public byte[] bytes;

	/**
	 * Content-Type header of the last answer.
	 */
	public String tipo;

	public Navegador(int porta) {
		this.porta = porta;
	}

	public String abrir(String caminho) throws Exception {
		return pedir(new URL("http://localhost:" + porta + "/sia/" + caminho), null, null);
	}

	/** Follows the first link whose address contains the text. */
	public String clicar(String trechoEndereco) throws Exception {
		// The text is quoted, so regex characters in it match literally; the first href containing
		// it wins.
		Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(trechoEndereco) + "[^\"]*)\"").matcher(pagina);
		if (!m.find()) {
			throw new AssertionError("no link " + trechoEndereco + " in " + texto());
		}
		// Resolved against the current page's URL, with &amp; unescaped as a browser would.
		return pedir(new URL(url, m.group(1).replace("&amp;", "&")), null, null);
	}

	/** Submits the form with the named submit button; campos are name, value pairs (null: left out). */
	public String enviar(String formulario, String botao, String... campos) throws Exception {
		// The action must come before the id inside the form tag, and the id is put in unquoted,
		// so it is read as a regex; DOTALL lets the lazy match cross lines up to the first
		// </form>.
		Matcher f = Pattern.compile("<form [^>]*action=\"([^\"]*)\"[^>]*id=\"" + formulario + "\".*?</form>", Pattern.DOTALL).matcher(pagina);
		if (!f.find()) {
			throw new AssertionError("no form " + formulario + " in " + pagina);
		}
		Map<String, String> valores = new LinkedHashMap<String, String>();
		// Hidden fields are found only when their attributes come in exactly the order name, type,
		// value.
		Matcher h = Pattern.compile("<input name=\"([^\"]*)\" type=\"hidden\" value=\"([^\"]*)\"").matcher(f.group());
		while (h.find()) {
			valores.put(h.group(1), h.group(2));
		}
		// As a browser: each text field and each select with its current value.
		Matcher t = Pattern.compile("<input [^>]*>").matcher(f.group());
		while (t.find()) {
			Matcher nome = Pattern.compile(" name=\"([^\"]*)\"").matcher(t.group());
			Matcher valor = Pattern.compile(" value=\"([^\"]*)\"").matcher(t.group());
			// A text field without a value attribute is sent empty; inputs of other types, hidden
			// ones included, add nothing here.
			if (t.group().contains("type=\"text\"") && nome.find()) {
				valores.put(nome.group(1), valor.find() ? valor.group(1) : "");
			} else if (t.group().contains("type=\"checkbox\"") && t.group().contains("checked") && nome.find()) {
				valores.put(nome.group(1), "on");
			}
		}
		Matcher a = Pattern.compile("<textarea [^>]*name=\"([^\"]*)\"[^>]*>(.*?)</textarea>", Pattern.DOTALL).matcher(f.group());
		while (a.find()) {
			valores.put(a.group(1), a.group(2));
		}
		Matcher s = Pattern.compile("<select [^>]*name=\"([^\"]*)\"[^>]*>(.*?)</select>", Pattern.DOTALL).matcher(f.group());
		while (s.find()) {
			// Finds the selected option's value whether selected stands before or after value, and
			// takes whichever group matched.
			Matcher opcao = Pattern.compile("<option [^>]*selected[^>]*value=\"([^\"]*)\"|<option [^>]*value=\"([^\"]*)\"[^>]*selected").matcher(s.group(2));
			Matcher primeira = Pattern.compile("<option [^>]*value=\"([^\"]*)\"").matcher(s.group(2));
			// Without a selected option the first option's value is sent, or an empty string if
			// the select has none.
			valores.put(s.group(1), opcao.find() ? (opcao.group(1) != null ? opcao.group(1) : opcao.group(2)) : primeira.find() ? primeira.group(1) : "");
		}
		// Given fields override what the page had, in name, value pairs, so campos needs an even
		// length or campos[i + 1] runs past its end.
		for (int i = 0; i < campos.length; i += 2) {
			valores.put(campos[i], campos[i + 1]);
			// values().remove drops a single null entry; run after each put, it removes a field
			// given as null before the next pair can add another.
			valores.values().remove(null);
		}
		if (botao != null) {
			// The submit button is sent with its own name as its value.
			valores.put(botao, botao);
		}
		// A new boundary for each submission, taken from nanoTime.
		String fronteira = "----sia" + System.nanoTime();
		boolean multipart = f.group().contains("multipart/form-data");
		StringBuilder corpo = new StringBuilder();
		for (Map.Entry<String, String> e : valores.entrySet()) {
			if (multipart) {
				// A key with the arquivo: prefix is sent under the bare name as a text/plain file
				// called <name>.txt whose content is the value.
				String nome = e.getKey().replace("arquivo:", "");
				corpo.append("--").append(fronteira).append("\r\nContent-Disposition: form-data; name=\"").append(nome).append('"')
						.append(e.getKey().startsWith("arquivo:") ? "; filename=\"" + nome + ".txt\"\r\nContent-Type: text/plain" : "")
						.append("\r\n\r\n").append(e.getValue()).append("\r\n");
			} else {
				// Keys and values are URL-encoded as UTF-8 and joined with &.
				corpo.append(corpo.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		if (multipart) {
			// The closing boundary, with its trailing dashes, ends the multipart body.
			corpo.append("--").append(fronteira).append("--\r\n");
		}
		// The form's action is resolved against the current page, just as links are.
		return pedir(new URL(url, f.group(1).replace("&amp;", "&")), corpo.toString(),
				multipart ? "multipart/form-data; boundary=" + fronteira : "application/x-www-form-urlencoded");
	}

	private String pedir(URL endereco, String corpo, String tipoCorpo) throws Exception {
		HttpURLConnection c = (HttpURLConnection) endereco.openConnection();
		// Redirects are followed by hand below, so each hop goes through pedir, taking its cookie
		// and sending the credentials and cookie again.
		c.setInstanceFollowRedirects(false);
		c.setRequestProperty("Authorization", autorizacao);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (corpo != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", tipoCorpo);
			c.getOutputStream().write(corpo.getBytes(StandardCharsets.UTF_8));
			c.getOutputStream().close();
		}
		int status = c.getResponseCode();
		String sessao = c.getHeaderField("Set-Cookie");
		// Only a Set-Cookie starting with JSESSIONID is kept, cut at its first semicolon to drop
		// the attributes.
		if (sessao != null && sessao.startsWith("JSESSIONID")) {
			cookie = sessao.substring(0, sessao.indexOf(';'));
		}
		// Each 302 is followed as a GET without a body, with Location resolved against the request
		// URL; other 3xx codes are read as the answer.
		if (status == 302) {
			return pedir(new URL(endereco, c.getHeaderField("Location")), null, null);
		}
		if (status >= 400) {
			// The server's error body goes into the failure message.
			throw new AssertionError(status + " at " + endereco + ": " + new String(c.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		in.transferTo(saida);
		// Page state changes only on a successful answer, so a failure leaves the previous page in
		// place.
		url = endereco;
		tipo = c.getContentType();
		bytes = saida.toByteArray();
		pagina = new String(bytes, StandardCharsets.UTF_8);
		return pagina;
	}

	/** The page without its markup. */
	public String texto() {
		// Tags become spaces and runs of whitespace one space, so assertions can look for phrases
		// spread over several elements.
		return pagina.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}
}
