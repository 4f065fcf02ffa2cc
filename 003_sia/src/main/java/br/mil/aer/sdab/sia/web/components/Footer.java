/*
 * Footer component that shows the required logged-in user's name, division code and the current
 * date.
 */
package br.mil.aer.sdab.sia.web.components;

import br.mil.aer.sdab.sia.user.User;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class Footer {

	@Inject
	private Messages messages;
	
	@Parameter(required=true)
	private User usuarioLogado;
	
	/**
	 * The date pattern comes from the data-format message, and a new formatter is built on each
	 * call; for example, user X in division D yields "X - D - " followed by today's date.
	 */
	public String getDadosRodape() {
		return usuarioLogado.getName() + " - " + usuarioLogado.getDivisao().getCode() + " - " +
		(new SimpleDateFormat(messages.get("data-format")).format(new Date())); 
	}

	public User getUsuarioLogado() {
		return usuarioLogado;
	}

	public void setUsuarioLogado(User usuarioLogado) {
		this.usuarioLogado = usuarioLogado;
	}
	
}
