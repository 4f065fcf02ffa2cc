package br.mil.aer.sdab.sia.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A user's browser for the screen tests: one session, follows redirects, clicks links and submits
 * the forms as the pages render them (with their hidden t:formdata fields).
 */
public class Navegador {

	private final String autorizacao = "Basic " + Base64.getEncoder().encodeToString("teste:teste".getBytes(StandardCharsets.UTF_8));
	private final int porta;
	private String cookie;
	private URL url;
	public String pagina;

	public Navegador(int porta) {
		this.porta = porta;
	}

	public String abrir(String caminho) throws Exception {
		return pedir(new URL("http://localhost:" + porta + "/sia/" + caminho), null);
	}

	/** Follows the first link whose address contains the given text. */
	public String clicar(String trechoEndereco) throws Exception {
		Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(trechoEndereco) + "[^\"]*)\"").matcher(pagina);
		if (!m.find()) {
			throw new AssertionError("no link " + trechoEndereco + " in " + pagina);
		}
		return pedir(new URL(url, m.group(1).replace("&amp;", "&")), null);
	}

	/** Submits the form with the named submit button; campos are name, value pairs. */
	public String enviar(String formulario, String botao, String... campos) throws Exception {
		Matcher f = Pattern.compile("<form action=\"([^\"]*)\" id=\"" + formulario + "\".*?</form>", Pattern.DOTALL).matcher(pagina);
		if (!f.find()) {
			throw new AssertionError("no form " + formulario + " in " + pagina);
		}
		Map<String, String> valores = new LinkedHashMap<String, String>();
		Matcher h = Pattern.compile("<input name=\"([^\"]*)\" type=\"hidden\" value=\"([^\"]*)\"").matcher(f.group());
		while (h.find()) {
			valores.put(h.group(1), h.group(2));
		}
		for (int i = 0; i < campos.length; i += 2) {
			valores.put(campos[i], campos[i + 1]);
		}
		if (botao != null) {
			valores.put(botao, botao);
		}
		StringBuilder corpo = new StringBuilder();
		for (Map.Entry<String, String> e : valores.entrySet()) {
			corpo.append(corpo.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return pedir(new URL(url, f.group(1)), corpo.toString());
	}

	private String pedir(URL endereco, String corpo) throws Exception {
		HttpURLConnection c = (HttpURLConnection) endereco.openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestProperty("Authorization", autorizacao);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (corpo != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(corpo.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int status = c.getResponseCode();
		String sessao = c.getHeaderField("Set-Cookie");
		if (sessao != null && sessao.startsWith("JSESSIONID")) {
			cookie = sessao.substring(0, sessao.indexOf(';'));
		}
		if (status == 302) {
			return pedir(new URL(endereco, c.getHeaderField("Location")), null);
		}
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		url = endereco;
		pagina = bytes.toString(StandardCharsets.UTF_8);
		return pagina;
	}

	/** The page without its markup. */
	public String texto() {
		return pagina.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}
}
