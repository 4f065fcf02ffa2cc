/*
 * Remote facade that lets external callers look up distribution products and products. Every
 * lookup is delegated to the local ObjetoAquisicaoManager, with the client system fixed to SIFARE
 * wherever that manager takes one. The remaining member computes a GS1 check digit without using
 * the manager.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoRemoteManager;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.sifare.rfid.CalculadorDigitoVerificadorGs1;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.RemoteBinding;

@Stateless
@Remote
@RemoteBinding(jndiBinding = "ObjetoAquisicaoRemoteManagerBean/remote")
public class ObjetoAquisicaoRemoteManagerBean implements ObjetoAquisicaoRemoteManager, Serializable {
	
	private static final long serialVersionUID = -101833785633232847L;

	/**
	 * Local manager that receives every lookup; this bean adds no logic beyond fixing the client
	 * system.
	 */
	@EJB
	private ObjetoAquisicaoManager objetoAquisicaoManager;

	@Override
	public List<ProdutoDistribuicao> findAllProdutoDistribuicao() {
		// Remote callers cannot choose another client system: SIFARE is fixed here and in the
		// other lookups that accept one.
		return this.objetoAquisicaoManager.findAllProdutoDistribuicao(SistemaClienteEnum.SIFARE);
	}

	@Override
	public ProdutoDistribuicao findProdutoDistribuicaoByCodigoSifare(String codigoSifare) {
		return this.objetoAquisicaoManager.findProdutoDistribuicaoByCodigoSifare(codigoSifare, SistemaClienteEnum.SIFARE);
	}

	@Override
	public List<ProdutoDistribuicao> findProdutoDistribuicaoByIdProdutoAndDescription(String id, String descricao) {
		return this.objetoAquisicaoManager.findProdutoDistribuicaoByIdProdutoAndDescription(id, descricao, SistemaClienteEnum.SIFARE);
	}

	@Override
	public List<ProdutoDistribuicao> findProdutoDistribuicaoByProduto(Produto produto) {
		return this.objetoAquisicaoManager.findProdutoDistribuicaoByProduto(produto, SistemaClienteEnum.SIFARE);
	}

	@Override
	public Produto findProdutoByCodigo(String codigo) {
		return this.objetoAquisicaoManager.findProdutoByCodigo(codigo, SistemaClienteEnum.SIFARE);
	}

	@Override
	public List<ProdutoDistribuicao> findProdutoByCodigoAndDescricao(String codigo, String descricao) {
		return this.objetoAquisicaoManager.findProdutoByCodigoAndDescricao(codigo, descricao, SistemaClienteEnum.SIFARE);
	}
	
	@Override
	public List<ProdutoDistribuicao> buscarProdutoTranselevadorPorCodigoAndDescricao(String codigo, String descricao) {
		// The transelevador and code-list lookups have no client-system parameter, so their
		// arguments are forwarded unchanged.
		return this.objetoAquisicaoManager.buscarProdutoTranselevadorPorCodigoAndDescricao(codigo, descricao);
	}

	@Override
	public List<ProdutoDistribuicao> buscarProdutosComCodigos(List<String> codigosSifare) {
		return objetoAquisicaoManager.buscarProdutosComCodigos(codigosSifare);
	}

	@Override
	public List<ProdutoDistribuicao> buscarProdutosDoTranselevador() {
		return objetoAquisicaoManager.buscarProdutosDoTranselevador();
	}
	
	@Override
	public int calcularDigitoVerificadorGs1(String codigoParcial) {
		// Pure static computation on the partial code string, with no manager or database call
		// involved.
		return CalculadorDigitoVerificadorGs1.calcularDigitoVerificadorGs1(codigoParcial);
	}
	
}
