/*
 * Checked exception carrying the user name and division code whose pairing was rejected; it sets
 * no message, so callers read the two getters instead.
 */
package br.mil.aer.sdab.sia.user;

public class RoleEDivisaoIncompativeisException extends Exception {

	private static final long serialVersionUID = -4243633512669228441L;
	private String nomeUsuario;
	private String codigoDivisao;

	public RoleEDivisaoIncompativeisException(String nomeUsuario, String codigoDivisao) {
		this.nomeUsuario = nomeUsuario;
		this.codigoDivisao = codigoDivisao;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public String getCodigoDivisao() {
		return codigoDivisao;
	}

}
