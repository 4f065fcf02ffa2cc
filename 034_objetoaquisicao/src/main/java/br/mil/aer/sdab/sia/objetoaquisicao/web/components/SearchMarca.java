/*
 * Search component that builds a MarcaFilter from a description and the ticked client systems. It
 * stores the manager's result in a list shared with its container through the required MarcaList
 * parameter, so the container reads the results through the property it bound there.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.MarcaFilter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;

import java.util.List;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

public class SearchMarca {

	@Inject
	@Naming
	private ObjetoAquisicaoManager objetoAquisicaoManager;

	@Persist
	private String nup;

	@Persist
	private String user;

	@Persist
	private String descricao;

	/**
	 * All four client flags start true, so a first search made without changes filters on every
	 * client system.
	 */
	@Persist
	private boolean clienteSisub = true;

	@Persist
	private boolean clienteSifare = true;

	@Persist
	private boolean clienteProvisao = true;

	@Persist
	private boolean clienteConsumo = true;

	@Parameter(name = "MarcaList", required = true)
	@Persist
	private List<Marca> marcas;

	/**
	 * Runs when the search button fires it, and also when Choose calls it on each activation; both
	 * reuse the persisted criteria.
	 */
	public void onSelectedFromSearchMarca() {
		MarcaFilter filtro = new MarcaFilter();

		filtro.setDescricao(this.descricao);

		// Each ticked flag adds its enum value; with none ticked, the filter carries only the
		// description.
		if (clienteSisub)
			filtro.addCliente(SistemaClienteEnum.ESTOQUE_INTERNO);

		if (clienteSifare)
			filtro.addCliente(SistemaClienteEnum.SIFARE);

		if (clienteProvisao)
			filtro.addCliente(SistemaClienteEnum.PROVISAO);

		if (clienteConsumo)
			filtro.addCliente(SistemaClienteEnum.CONSUMO);

		// Writing the parameter field also updates the container's bound property. The field is
		// persisted too, so the list survives across requests.
		this.marcas = this.objetoAquisicaoManager.searchMarcas(filtro);
	}

	public String getNup() {
		return nup;
	}

	public void setNup(String nup) {
		this.nup = nup;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean isClienteSisub() {
		return clienteSisub;
	}

	public void setClienteSisub(boolean clienteSisub) {
		this.clienteSisub = clienteSisub;
	}

	public boolean isClienteSifare() {
		return clienteSifare;
	}

	public void setClienteSifare(boolean clienteSifare) {
		this.clienteSifare = clienteSifare;
	}

	public boolean isClienteProvisao() {
		return clienteProvisao;
	}

	public void setClienteProvisao(boolean clienteProvisao) {
		this.clienteProvisao = clienteProvisao;
	}

	public boolean isClienteConsumo() {
		return clienteConsumo;
	}

	public void setClienteConsumo(boolean clienteConsumo) {
		this.clienteConsumo = clienteConsumo;
	}

}
