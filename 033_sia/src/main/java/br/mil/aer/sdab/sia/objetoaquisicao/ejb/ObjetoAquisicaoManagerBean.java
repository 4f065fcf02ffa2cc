/*
 * Stateless facade over ObjetoAquisicaoDao covering brands, products, brand-product items,
 * services, distribution products, client systems, units of measure and groups. Almost every
 * method forwards its arguments to the same-named DAO call and returns the result unchanged.
 * Besides the injected dao it holds no state. The create* methods return new unsaved beans, except
 * createItemProduto, which also persists. A little logic lives here: sorting brands, indexing
 * client systems by enum and resolving a Unit to its stored UnidadeMedida.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.dao.ObjetoAquisicaoDao;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.MarcaFilter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoLight;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Objeto Aquisicao Manager Facade
 *
 */
@Stateless
@LocalBinding(jndiBinding="ObjetoAquisicaoManagerBean/local")
public class ObjetoAquisicaoManagerBean implements ObjetoAquisicaoManager, Serializable {
    
	private static final long serialVersionUID = -1846676534214927753L;

    /**
     * Every read and write goes through this DAO; the bean keeps nothing between calls.
     */
    @EJB
    private ObjetoAquisicaoDao dao;
    
    /** {@inheritDoc} */
    @Override
    public Marca createMarca() {
        // The returned brand exists only in memory until it is passed to saveMarca.
        return new MarcaBean();
    }

    /** {@inheritDoc} */
    @Override
    public Marca saveMarca(final Marca marca) {
        return this.dao.saveMarca(marca);
    }
    
    /** {@inheritDoc} */
    @Override
    public Marca updateMarca(final Marca marca) {
        return this.dao.updateMarca(marca);
    }
    
    /** {@inheritDoc} */
    @Override
    public void removeMarca(final Marca marca) {
        this.dao.removeMarca(marca);
    }
    
    /** {@inheritDoc} */
    @Override
    public List<Marca> searchMarcas(final MarcaFilter filter) {
        final List<Marca> marcas = this.dao.searchMarcas(filter);
        // The list returned by the DAO is sorted in place by description, using String's natural,
        // case-sensitive order, so "Zeta" sorts before "alfa".
        Collections.sort(marcas, new Comparator<Marca>() {
			@Override
			public int compare(final Marca o1, final Marca o2) {
				return o1.getDescricao().compareTo(o2.getDescricao());
			}
        });
        return marcas;
    }
    
    /** {@inheritDoc} */
    @Override
    public Marca findMarca(final String descricao) {
        return this.dao.findMarca(descricao);
    }

    /** {@inheritDoc} */
    @Override
    public Marca findMarcaById(final Long id) {
        return this.dao.findMarcaById(id);
    }
    
    /**
     * Unlike the other create* methods, this one persists at once via saveItemProduto and returns
     * whatever the DAO gives back.
     */
    @Override
    public ItemProduto createItemProduto(final Marca marca, final Produto produto) {
        final ItemProdutoBean itemProduto = new ItemProdutoBean();
        itemProduto.setMarca(marca);
        itemProduto.setProduto(produto);
        
        return saveItemProduto(itemProduto);
    }

    /** {@inheritDoc} */
    @Override
    public ItemProduto findItemProduto(final Marca marca, final Produto produto) {
        return this.dao.findItemProduto(marca, produto);
    }
    
    /** {@inheritDoc} */
    @Override
    public ItemProduto saveItemProduto(final ItemProduto itemProduto) {
        return this.dao.saveItemProduto(itemProduto);
    }
    
    /** {@inheritDoc} */
    @Override
    public Map<SistemaClienteEnum, SistemaCliente> findAllSistemasClienteByEnum() {
        final List<SistemaCliente> sistemas = this.dao.findAllSistemasCliente();
        // The map is presized to the list length. If two systems share an enum value, the later
        // one in the DAO's list overwrites the earlier.
        final Map<SistemaClienteEnum, SistemaCliente> ret = new HashMap<>(sistemas.size());
        for(final SistemaCliente sistema : sistemas) {
            ret.put(sistema.getSistemaClienteEnum(), sistema);
        }
        return ret;
    }

    /** {@inheritDoc} */
    @Override
    public SistemaCliente createSistemaCliente() {
        // Unsaved instance; this facade has no save method for client systems.
        return new SistemaClienteBean();
    }
    
    /** {@inheritDoc} */
    @Override
    public GrupoObjetoAquisicao findGrupoObjetoAquisicaoById(final Long id) {
        return this.dao.findGrupoObjetoAquisicaoById(id);
    }
    
    /** {@inheritDoc} */
    @Override
    public Produto findProdutoById(final Long id) {
        return this.dao.findProdutoById(id);
    }
    
    /** {@inheritDoc} */
    @Override
    public Produto createProduto() {
        return new ProdutoBean();
    }
    
    /** {@inheritDoc} */
    @Override
    public GrupoObjetoAquisicao createGrupoObjetoAquisicao() {
        // Same unsaved-bean pattern as createMarca; persist it with saveGrupoObjetoAquisicao.
        return new GrupoObjetoAquisicaoBean();
    }
    
    /** {@inheritDoc} */
    @Override
    public GrupoObjetoAquisicao saveGrupoObjetoAquisicao(final GrupoObjetoAquisicao grupoObjetoAquisicao) {
        return this.dao.saveGrupoObjetoAquisicao(grupoObjetoAquisicao);
    }
    
    /** {@inheritDoc} */
    @Override
    public Produto saveProduto(final Produto produto) {
        return this.dao.saveProduto(produto);
    }
    
    /** {@inheritDoc} */
    @Override
    public void deleteGrupoObjetoAquisicao(final GrupoObjetoAquisicao grupoObjetoAquisicao) {
        this.dao.deleteGrupoObjetoAquisicao(grupoObjetoAquisicao);
    }
    
    /** {@inheritDoc} */
    @Override
    public void deleteObjetoAquisicao(final Long id) {
        this.dao.deleteObjetoAquisicao(id);
    }
    
    public boolean hasGruposObjetosAquisicao(final Long id) {
        return this.dao.hasGruposObjetoAquisicao(id);
    }

    /**
     * Also the source list for findUnidadeMedida.
     */
    public List<UnidadeMedida> findUnidadesMedida() {
        return this.dao.findUnidadesMedida();
    }
    
    @Override
    public Servico findServicoById(final Long id) {
        return this.dao.findServicoById(id);
    }
    
    @Override
    public ProdutoDistribuicao findProdutoDistribuivelById(final Long id) {
        return this.dao.findProdutoDistribuivelById(id);
    }

	@Override
	public UnidadeMedida findUnidadesMedidaById(Long id) {
		return this.dao.findUnidadesMedidaById(id);
	}

	/**
	 * Retorna a UnidadeMedida equivalente ao enum Unit.
	 * 
	 * @param unit enum que representa a Unidade de Medida que se deseja recuperar
	 * @return UnidadeMedida equivalente ao enum passado ou null se não preexistir
	 */
	@Override
	public UnidadeMedida findUnidadeMedida(final Unit unit) {
		// Every call loads all units and scans them in order, comparing toUnit() by identity, so
		// the first unit whose enum matches wins.
		final List<UnidadeMedida> unidadesMedida = this.findUnidadesMedida();
		for (final UnidadeMedida unidade : unidadesMedida) {
			if (unidade.toUnit() == unit) {
				return unidade;
			}
		}
		return null;
	}
	
	@Override
	public boolean isObjetoDeletavel(final ObjetoAquisicao objeto) {
		// The deletability decision is made entirely by the DAO.
		return this.dao.isObjetoDeletavel(objeto);
	}
	
	@Override
	public Servico saveServico(final Servico servico) {
		return this.dao.saveServico(servico);
	}

	@Override
	public Servico createServico() {
		return new ServicoBean();
	}

	@Override
	public List<ProdutoDistribuicao> findAllProdutoDistribuicao(SistemaClienteEnum sistemaClienteEnum) {
		// The client-system argument scopes the distribution-product queries here and in the next
		// few methods; ObjetoAquisicaoRemoteManagerBean always passes SIFARE.
		return dao.findAllProdutoDistribuicao(sistemaClienteEnum);
	}
	
	@Override
	public ProdutoDistribuicao findProdutoDistribuicaoByCodigoSifare(final String codigoSifare, SistemaClienteEnum sistemaClienteEnum) {
		return dao.findProdutoDistribuicaoByCodigoSifare(codigoSifare, sistemaClienteEnum);
	}

	@Override
	public List<ProdutoDistribuicao> findProdutoDistribuicaoByIdProdutoAndDescription(final String idProduto, final String descricao, SistemaClienteEnum sistemaClienteEnum) {
		return dao.findProdutoDistribuicaoByIdProdutoAndDescription(idProduto, descricao, sistemaClienteEnum);
	}

	@Override
	public List<ProdutoDistribuicao> findProdutoDistribuicaoByProduto(final Produto produto, SistemaClienteEnum sistemaClienteEnum) {
		return dao.findProdutoDistribuicaoByProduto(produto, sistemaClienteEnum);
	}
	
	@Override
	public Produto findProdutoByCodigo(final String codigo, SistemaClienteEnum sistemaClienteEnum) {
		return dao.findProdutoByCodigo(codigo, sistemaClienteEnum);
	}

	@Override
	public boolean checkForDuplicateGrupoObjetoAquisicao(GrupoObjetoAquisicao grupo) {
		// Returns the DAO's boolean as is; nothing is thrown or changed here.
		return this.dao.checkForDuplicateGrupoObjetoAquisicao(grupo);
	}

	@Override
	public List<ProdutoDistribuicao> findProdutoByCodigoAndDescricao(final String codigo, final String descricao, SistemaClienteEnum sistemaClienteEnum) {
		return dao.findProdutoByCodigoAndDescricao(codigo, descricao, sistemaClienteEnum);
	}

	@Override
	public ProdutoDistribuicao findProdutoDistribuicao(Produto produto) {
		return this.dao.findProdutoDistribuicao(produto);
	}

	@Override
	public ObjetoAquisicao buscarPorId(Long id) {
		return this.dao.buscarPorId(id);
	}

	@Override
	public List<ProdutoDistribuicao> buscarProdutoTranselevadorPorCodigoAndDescricao(String codigo, String descricao) {
		// The transelevador queries take no client-system argument, so they are not scoped by one
		// at this layer.
		return dao.buscarProdutoTranselevadorPorCodigoAndDescricao(codigo, descricao);
	}

	@Override
	public List<ProdutoDistribuicao> buscarProdutosComCodigos(List<String> codigosSifare) {
		// The list of SIFARE codes goes to the DAO unchanged.
		return dao.buscarProdutosComCodigos(codigosSifare);
	}

	@Override
	public List<ProdutoDistribuicao> buscarProdutosDoTranselevador() {
		return dao.buscarProdutosDoTranselevador();
	}

	@Override
	public List<ObjetoAquisicaoLight> findObjetosAquisicaoLight(GrupoObjetoAquisicao grupo, SistemaClienteEnum sistemaCliente) {
		// Returns lightweight projections for one group, filtered by client system.
		return dao.findObjetosAquisicaoLight(grupo, sistemaCliente);
	}
	
}
