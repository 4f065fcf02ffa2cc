/*
 * Stand-in for the SIFARE system's SifareIntegrationService EJB (another program, not part of this
 * build): InvoiceManagerBean forwards each received invoice through it. This bean records every
 * forwarded acquisition (invoice, note order, items and quantities) in memory, in arrival order,
 * where it can be read back with getAquisicoesEncaminhadas().
 */
package br.mil.aer.sdab.sia.integration.sifare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "SifareIntegrationServiceBean/local")
public class SifareIntegrationServiceBean implements SifareIntegrationService {

	/**
	 * Shared by every pooled instance, so all forwarded acquisitions end up in one record.
	 */
	private static final List<Aquisicao> AQUISICOES_ENCAMINHADAS = Collections.synchronizedList(new ArrayList<Aquisicao>());

	public void encaminharAquisicao(Aquisicao aquisicao) {
		AQUISICOES_ENCAMINHADAS.add(aquisicao);
	}

	/**
	 * The acquisitions forwarded so far, oldest first (a copy).
	 */
	public static List<Aquisicao> getAquisicoesEncaminhadas() {
		synchronized (AQUISICOES_ENCAMINHADAS) {
			return new ArrayList<Aquisicao>(AQUISICOES_ENCAMINHADAS);
		}
	}
}
