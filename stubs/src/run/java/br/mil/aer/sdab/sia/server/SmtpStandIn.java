/*
 * Stand-in for the mail server behind java:/Mail: a GreenMail SMTP server on localhost that takes
 * every message the application sends and keeps it in memory.
 */
package br.mil.aer.sdab.sia.server;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class SmtpStandIn {

	private GreenMail greenMail;

	public void start(int port) {
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
	}

	public GreenMail getGreenMail() {
		return greenMail;
	}

	public void stop() {
		if (greenMail != null) {
			greenMail.stop();
		}
	}
}
