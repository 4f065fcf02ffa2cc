/*
 * Serves as the JPA data-access layer for acquisition objects and their related records: brands,
 * product items, groups, products, services, units of measure, technical specifications and
 * distribution products. Every method works through the one container-injected EntityManager of
 * the sia unit and keeps no state of its own between calls. Many lookups build JPQL step by step,
 * adding optional clauses and binding only the parameters those clauses bring in. Several finders
 * touch lazy collections before returning, so callers can read them once the entity has left the
 * persistence context. Finders that use getSingleResult throw when no row or several rows match,
 * while the list-based ones return null or an empty list instead.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.common.StringUtil;
import br.mil.aer.sdab.sia.dao.ObjetoAquisicaoDao;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.MarcaFilter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoLight;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoDistribuicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ServicoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ObjetoAquisicaoDaoBean/local")
public class ObjetoAquisicaoDaoBean implements ObjetoAquisicaoDao, Serializable {

	private static final long serialVersionUID = -3270892711935321086L;

	/**
	 * Injected by the container; each query and write below goes through this context, so entities
	 * returned here are managed only inside the calling transaction.
	 */
	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	@Override
	public Marca saveMarca(Marca marca) {
		// persist makes the passed instance itself managed and assigns its id, so the same
		// reference is returned rather than a copy.
		em.persist(marca);
		return marca;
	}

	@Override
	public Marca updateMarca(Marca marca) {
		return em.merge(marca);
	}

	@Override
	public void removeMarca(Marca marca) {
		// remove accepts only a managed instance, so a detached brand is first merged and the
		// managed copy is removed.
		Marca m = em.merge(marca);
		em.remove(m);
	}

	@Override
	public Marca findMarca(String descricao) {
		// Matches by prefix. For example "ABC" becomes "ABC%" and finds "ABCD". When several
		// brands match, only the first row of an unordered result is returned.
		Query query = em
				.createQuery("FROM MarcaBean AS m where m.descricao like :descricao");
		query.setParameter("descricao", descricao + "%");
		List<Marca> resultList = query.getResultList();
		if (resultList == null || resultList.size() == 0) {
			return null;
		} else {
			Marca marca = resultList.get(0);
			// Inicializa Lazy
			marca.getSistemasCliente().size();
			return marca;
		}
	}

	@Override
	public Marca findMarcaById(Long id) {
		Query query = em.createQuery("FROM MarcaBean AS m where m.id = :id");
		query.setParameter("id", id);
		List<Marca> resultList = query.getResultList();
		if (resultList == null || resultList.size() == 0) {
			return null;
		} else {
			Marca marca = resultList.get(0);
			// Inicializa Lazy
			marca.getSistemasCliente().size();
			return marca;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Marca> searchMarcas(MarcaFilter filter) {
		// The client filter applies only when fewer clients are selected than the enum defines;
		// selecting every client skips the join entirely, selecting none finds no brand.
		if (filter.getClientes().isEmpty()) {
			return new ArrayList<Marca>();
		}
		// For example, with three enum values and two selected, this is true and the join filters
		// by client. With all three selected it is false and no join is added.
		boolean filtraCliente = filter.getClientes().size() < SistemaClienteEnum.values().length;

		StringBuffer queryString = new StringBuffer();
		// DISTINCT is needed because the client join returns one row per matching client, which
		// would repeat a brand linked to several selected clients.
		queryString.append("Select Distinct m FROM MarcaBean m");
		if (filtraCliente) {
			queryString.append(" inner join m.sistemasCliente sc");
		}
		// The always-true predicate lets every optional clause below start with AND, whichever of
		// them are present.
		queryString.append(" WHERE 1 = 1 ");

		if (filter.getDescricao() != null) {
			queryString.append(" AND upper(m.descricao) like upper(:descricao) ");
		}

		if (filtraCliente) {
			queryString.append(" AND sc.sistemaClienteEnum in (:sistemasCliente)");
		}

		Query query = em.createQuery(queryString.toString());

		if (filter.getDescricao() != null) {
			// Case-insensitive contains-match. For example "bc" becomes "%bc%" and matches "ABCD".
			query.setParameter("descricao", "%" + filter.getDescricao() + "%");
		}
		if (filtraCliente) {
			query.setParameter("sistemasCliente", filter.getClientes());
		}

		List<Marca> listaMarcas = query.getResultList();
		// Inicializa Lazy
		for (Marca marca : listaMarcas) {
			marca.getSistemasCliente().size();
		}

		return listaMarcas;
	}

	@Override
	public ItemProduto findItemProduto(Marca marca, Produto produto) {
		// Matches on entity identity of both brand and product. Returns the first match or null,
		// so a duplicate pair is not detected here.
		Query query = em.createQuery("FROM ItemProdutoBean AS ip where ip.marca = :marca AND ip.produto = :produto");
		query.setParameter("marca", marca);
		query.setParameter("produto", produto);
		List<ItemProduto> resultList = query.getResultList();
		if (resultList == null || resultList.size() == 0) {
			return null;
		} else {
			return resultList.get(0);
		}
	}

	@Override
	public ItemProduto saveItemProduto(ItemProduto itemProduto) {
		em.persist(itemProduto);
		return itemProduto;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SistemaCliente> findAllSistemasCliente() {
		Query query = em.createQuery("FROM SistemaClienteBean");
		return query.getResultList();
	}

	@Override
	public GrupoObjetoAquisicao findGrupoObjetoAquisicaoById(Long id) {
		// Throws when no group or more than one group has this id.
		return (GrupoObjetoAquisicao) em.createQuery(
				"FROM GrupoObjetoAquisicaoBean WHERE id = :id").setParameter(
				"id", id).getSingleResult();
	}

	@Override
	public Produto findProdutoById(Long id) {
		Produto produto = (Produto) em.createQuery(
				"FROM ProdutoBean WHERE id = :id").setParameter("id", id)
				.getSingleResult();
		// Loads the product's client systems before it is returned, in the same way as for brands.
		resolveLazy(produto);
		return produto;
	}

	@Override
	public GrupoObjetoAquisicao saveGrupoObjetoAquisicao(
			GrupoObjetoAquisicao grupoObjetoAquisicao) {
		return em.merge(grupoObjetoAquisicao);
	}

	@Override
	public Produto saveProduto(Produto produto) {
		return em.merge(produto);
	}

	@Override
	public void deleteGrupoObjetoAquisicao(
			GrupoObjetoAquisicao grupoObjetoAquisicao) {
		// Reloads a managed instance by the group's own class and id, so a detached group can be
		// passed. The row is removed in the current transaction.
		em.remove(em.find(grupoObjetoAquisicao.getClass(), grupoObjetoAquisicao.getId()));
	}

	@Override
	public void deleteObjetoAquisicao(Long id) {
		em.remove(em.find(ObjetoAquisicaoBean.class, id));
	}

	@Override
	public boolean hasGruposObjetoAquisicao(Long id) {
		// Counts child groups whose parent id is the given id. COUNT yields a Long, hence the
		// cast, and any count above zero means the group has children.
		Object obj = em
				.createQuery(
						"SELECT COUNT(*) AS qtd FROM GrupoObjetoAquisicaoBean g WHERE g.grupoPai.id = :id")
				.setParameter("id", id).getSingleResult();
		return ((Long) obj).longValue() > 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<UnidadeMedida> findUnidadesMedida() {
		String query = "FROM UnidadeMedidaBean u ORDER BY u.descricao";
		return em.createQuery(query).getResultList();
	}

	@Override
	public Servico findServicoById(Long id) {
		Servico servico = (Servico) em.createQuery(
				"FROM ServicoBean WHERE id = :id").setParameter("id", id)
				.getSingleResult();
		// Both the raw-material collection and the client systems are loaded, so the service can
		// be read fully once detached.
		servico.getMateriasPrima().size();
		resolveLazy(servico);
		return servico;
	}

	private void resolveLazy(ObjetoAquisicao objetoAquisicao) {
		objetoAquisicao.getSistemasCliente().size();
	}

	@Override
	public ProdutoDistribuicao findProdutoDistribuivelById(Long id) {
		// The id is the Produto's id, not the distribution record's. The lookup goes through the
		// join, and it throws if no distribution record or several exist for that product.
		return (ProdutoDistribuicao) em
				.createQuery(
						"SELECT d FROM ProdutoDistribuicaoBean d "
								+ "JOIN d.produto p WHERE p.id = :id")
				.setParameter("id", id).getSingleResult();
	}

	public EspecificacaoTecnica findFullEspecificacaoTecnicaObjetoAquisicao(
			ObjetoAquisicao objetoAquisicao) {
		// Loads the whole specification entity, file content included. Throws when the object has
		// no specification.
		return (EspecificacaoTecnica) em
				.createQuery(
						"FROM EspecificacaoTecnicaBean e "
								+ "WHERE e.objetoAquisicao.id = :id")
				.setParameter("id", objetoAquisicao.getId()).getSingleResult();
	}

	public EspecificacaoTecnica findEspecificacaoTecnicaObjetoAquisicao(
			ObjetoAquisicao objetoAquisicao) {
		// The constructor expression builds beans holding only id and file name, so the rest of
		// the specification is not loaded. Returns the first row or null.
		List<EspecificacaoTecnica> retList = em
				.createQuery(
						"SELECT new EspecificacaoTecnicaBean"
								+ "(e.id, e.nomeArquivo) FROM EspecificacaoTecnicaBean e "
								+ "WHERE e.objetoAquisicao.id = :id")
				.setParameter("id", objetoAquisicao.getId()).getResultList();
		if (retList != null && !retList.isEmpty())
			return retList.get(0);
		return null;
	}

	@Override
	public UnidadeMedida findUnidadesMedidaById(Long id) {
		return (UnidadeMedida) em.createQuery(
				"FROM UnidadeMedidaBean u WHERE u.id = :id").setParameter("id",
				id).getSingleResult();
	}

	public EspecificacaoTecnica saveEspecificacaoTecnicaObjetoAquisicao(
			EspecificacaoTecnica especificacaoTecnicaObjetoAquisicao) {
		return em.merge(especificacaoTecnicaObjetoAquisicao);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean isObjetoDeletavel(ObjetoAquisicao objeto) {
		String qr = "SELECT pri.id FROM PurchaseRequestItemBean pri "
				+ "WHERE pri.objetoLicitacao = :ol";
		// Deletion is allowed only if no purchase request item refers to the object's licitation
		// object and no note order item refers to the object itself. The second query runs only
		// when the first finds nothing.
		boolean canDelete = em.createQuery(qr)
				.setParameter("ol", objeto.getObjetoLicitacao())
				.getResultList().isEmpty();
		if (canDelete) {
			qr = "SELECT noi.objetoAquisicao.id FROM NoteOrderItemBean noi "
					+ "WHERE noi.objetoAquisicao.id = :idObjetoAquisicao";
			canDelete = em.createQuery(qr)
					.setParameter("idObjetoAquisicao", objeto.getId())
					.getResultList().isEmpty();
		}
		return canDelete;
	}

	@Override
	public Servico saveServico(Servico servico) {
		return em.merge(servico);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ProdutoDistribuicao> findAllProdutoDistribuicao(
			SistemaClienteEnum sistemaClienteEnum) {
		final StringBuilder builder = new StringBuilder();
		// The path join reaches the client systems through product, licitation object and family.
		// DISTINCT collapses rows that these joins repeat for the same distribution record.
		builder.append(" SELECT DISTINCT p FROM ProdutoDistribuicaoBean p "
				+ "JOIN p.produto.objetoLicitacao.familia.sistemasCliente s "
				+ "JOIN p.produto AS pd");
		builder.append(" WHERE 1 = 1");
		builder.append(" AND s.sistemaClienteEnum = :sistemaCliente");

		final Query query = em.createQuery(builder.toString());
		query.setParameter("sistemaCliente", sistemaClienteEnum);

		List resultList = query.getResultList();

		return resultList;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ProdutoDistribuicao findProdutoDistribuicaoByCodigoSifare(
			String codigoSifare, SistemaClienteEnum sistemaClienteEnum) {

		final StringBuilder builder = new StringBuilder();
		// Matches the SIFARE code exactly within the given client system. Returns the first row or
		// null.
		builder.append(" SELECT DISTINCT p FROM ProdutoDistribuicaoBean p "
				+ " JOIN p.produto.objetoLicitacao.familia.sistemasCliente s");
		builder.append(" WHERE s.sistemaClienteEnum = :sistemaCliente");
		builder.append(" AND p.codigoSifare = :codigoSifare");
		final Query query = em.createQuery(builder.toString());

		query.setParameter("codigoSifare", codigoSifare);
		query.setParameter("sistemaCliente", sistemaClienteEnum);

		List resultList = query.getResultList();

		if (resultList.isEmpty()) {
			return null;
		} else {
			return (ProdutoDistribuicao) resultList.get(0);
		}
	}

	public ProdutoDistribuicao findItemProdutoById(Long id) {
		// Primary-key lookup on the distribution bean; em.find returns null when the id is absent.
		return em.find(ProdutoDistribuicaoBean.class, id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ProdutoDistribuicao> findProdutoDistribuicaoByIdProdutoAndDescription(
			String idProduto, String descricao,
			SistemaClienteEnum sistemaClienteEnum) {
		final StringBuilder builder = new StringBuilder();
		builder.append("SELECT DISTINCT pd FROM ProdutoDistribuicaoBean pd "
				+ "JOIN pd.produto.objetoLicitacao.familia.sistemasCliente s");
		builder.append(" WHERE s.sistemaClienteEnum = :sistemaCliente");
		// Only a null check here, so an empty code becomes "%" and matches every code. A blank
		// description, by contrast, is skipped.
		if (idProduto != null) {
			builder.append(" AND pd.codigoSifare like :codigo");
		}
		if (descricao != null && !descricao.trim().equals("")) {
			builder.append(" AND upper(pd.produto.objetoLicitacao.descricaoDetalhada) like :descricao");
		}

		final Query query = em.createQuery(builder.toString());
		query.setParameter("sistemaCliente", sistemaClienteEnum);
		if (idProduto != null) {
			query.setParameter("codigo", idProduto + "%");
		}
		if (descricao != null && !descricao.trim().equals("")) {
			// Both sides are uppercased, making the description match case-insensitive. For
			// example "cabo" matches "%CABO%".
			query.setParameter("descricao", "%" + descricao.toUpperCase() + "%");
		}

		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ProdutoDistribuicao> findProdutoDistribuicaoByProduto(
			final Produto produto, final SistemaClienteEnum sistemaClienteEnum) {

		final StringBuilder builder = new StringBuilder();
		builder.append(" SELECT DISTINCT p FROM ProdutoDistribuicaoBean AS p "
				+ "JOIN p.produto.objetoLicitacao.familia.sistemasCliente AS s JOIN p.produto AS prod ");
		builder.append(" WHERE prod.id = :produtoId");
		builder.append(" AND s.sistemaClienteEnum = :sistemaCliente");

		final Query query = em.createQuery(builder.toString());
		query.setParameter("produtoId", produto.getId());
		query.setParameter("sistemaCliente", sistemaClienteEnum);

		return query.getResultList();
	}
	@SuppressWarnings("unchecked")
	@Override
	public Produto findProdutoByCodigo(String codigo,
			SistemaClienteEnum sistemaClienteEnum) {

		final StringBuilder builder = new StringBuilder();
		// Searches licitation objects, not products: the summarised code must match exactly and
		// the family must be of type PRODUTO within the client system.
		builder.append(" SELECT DISTINCT obj FROM ObjetoLicitacaoBean obj "
				+ "LEFT JOIN obj.familia.sistemasCliente s WHERE ");
		builder.append(" s.sistemaClienteEnum = :sistemaCliente");
		builder.append(" AND obj.codigoSifareResumido =:codigo"
				+ " AND obj.familia.tipoObjetoLicitacao= :tipoObjetoLicitacao");

		final Query query = em.createQuery(builder.toString());
		query.setParameter("tipoObjetoLicitacao", TipoObjetoLicitacao.PRODUTO);
		query.setParameter("codigo", codigo);
		query.setParameter("sistemaCliente", sistemaClienteEnum);

		List<ObjetoLicitacao> result = query.getResultList();
		if (result.isEmpty()) {
			return null;
		} else {
			// Returns the first acquisition object of the first matching licitation object, cast
			// to Produto.
			return (Produto) result.get(0).getObjetosAquisicao().get(0);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ProdutoDistribuicao> findProdutoByCodigoAndDescricao(
			String codigo, String descricao, SistemaClienteEnum sistemaClienteEnum) {
		final StringBuilder builder = new StringBuilder();
		builder.append("SELECT DISTINCT pd FROM ProdutoDistribuicaoBean pd "
				+ "JOIN pd.produto.objetoLicitacao.familia.sistemasCliente s");
		builder.append(" WHERE s.sistemaClienteEnum = :sistemaCliente");
		// Unlike findProdutoDistribuicaoByIdProdutoAndDescription, a blank code is skipped here
		// instead of turning into a match-all prefix.
		if (codigo != null && !codigo.trim().equals("")) {
			builder.append(" AND pd.codigoSifare LIKE :codigo");
		}
		if (descricao != null && !descricao.trim().equals("")) {
			builder.append(" AND upper(pd.produto.objetoLicitacao.descricaoDetalhada) LIKE :descricao");
		}

		final Query query = em.createQuery(builder.toString());

		query.setParameter("sistemaCliente", sistemaClienteEnum);
		if (codigo != null && !codigo.trim().equals("")) {
			query.setParameter("codigo", codigo + "%");
		}
		if (descricao != null && !descricao.trim().equals("")) {
			query.setParameter("descricao", "%" + descricao.toUpperCase() + "%");
		}

		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean checkForDuplicateGrupoObjetoAquisicao(GrupoObjetoAquisicao grupo) {
		String queryStr = "FROM GrupoObjetoAquisicaoBean AS obj WHERE upper(obj.descricao) = :descricao";
		// When the group already has an id, it is excluded so that an edit does not count itself
		// as a duplicate.
		if (grupo.getId() != null) {
			queryStr += " and obj.id != :id";
		}
		Query query = em.createQuery(queryStr);
		// Compares descriptions uppercased, so "Peças" and "PEÇAS" clash. The description must not
		// be null.
		query.setParameter("descricao", grupo.getDescricao().toUpperCase());
		if (grupo.getId() != null) {
			query.setParameter("id", grupo.getId());
		}
		List<GrupoObjetoAquisicao> result = query.getResultList();
		// Returns true when no other group has this description, so true means the group may be
		// saved.
		return result == null || result.isEmpty();
	}

	public ProdutoDistribuicao findProdutoDistribuicao(Produto produto) {
		String queryStr = "FROM ProdutoDistribuicaoBean pd WHERE pd.produto.id = :produtoId";
		// A null product, or one not yet persisted (null id), returns null without running a
		// query.
		if (produto != null && produto.getId() != null) {
			Query query = em.createQuery(queryStr).setParameter("produtoId",
					produto.getId());
			List<ProdutoDistribuicao> rl = query.getResultList();
			if (!rl.isEmpty()) {
				return rl.get(0);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	 
	public ObjetoAquisicao buscarPorId(Long id) {
		return em.find(ObjetoAquisicaoBean.class, id);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ProdutoDistribuicao> buscarProdutoTranselevadorPorCodigoAndDescricao(String codigo,
			String descricao) {

		StringBuilder qryPrincipal = new StringBuilder();

		qryPrincipal.append("SELECT DISTINCT pd");
		qryPrincipal.append(" FROM ProdutoDistribuicaoBean pd");
		qryPrincipal.append(" JOIN pd.produto.objetoLicitacao.familia.sistemasCliente destino");
		qryPrincipal.append(" WHERE destino.sistemaClienteEnum = :destinoSifare");
		qryPrincipal.append(" AND pd.produtoDoTranselevador = true");
		
		// Optional parameters are collected as their clauses are appended, so every named
		// parameter in the query is bound and none that is missing.
		Map<String, Object> parametrosOpcionais = new HashMap<String, Object>(); 
	
		if (!StringUtil.isEmpty(codigo)) {
			qryPrincipal.append(" AND pd.codigoSifare LIKE :codigo");
			parametrosOpcionais.put("codigo", codigo + "%");
		}
		if (!StringUtil.isEmpty(descricao)) {
			qryPrincipal.append(" AND upper(pd.produto.objetoLicitacao.descricaoDetalhada) LIKE :descricao");
			parametrosOpcionais.put("descricao", "%" + descricao.toUpperCase() + "%");
		}

		Query query = em.createQuery(qryPrincipal.toString());

		// The destination is fixed to SIFARE and only products flagged for the transelevador are
		// returned.
		query.setParameter("destinoSifare", SistemaClienteEnum.SIFARE);
		for (String chave : parametrosOpcionais.keySet()) {
			query.setParameter(chave, parametrosOpcionais.get(chave));			
		}
		
		return query.getResultList();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ProdutoDistribuicao> buscarProdutosComCodigos(List<String> codigosSifare) {
		// An empty code list returns at once, so the IN clause is never bound to an empty
		// collection.
		if (codigosSifare.isEmpty()) {
			return new ArrayList<ProdutoDistribuicao>();
		}
		
		StringBuilder qlString = new StringBuilder();
		qlString.append("FROM ProdutoDistribuicaoBean pd");
		qlString.append(" WHERE pd.produto.objetoLicitacao.codigoSifareResumido IN (:codigosSifare)");
		
		Query query = em.createQuery(qlString.toString());
		query.setParameter("codigosSifare", codigosSifare);
		
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<ProdutoDistribuicao> buscarProdutosDoTranselevador() {
		StringBuilder qlString = new StringBuilder(); 
		qlString.append("FROM ProdutoDistribuicaoBean pd");
		qlString.append(" WHERE pd.produtoDoTranselevador = true");
		
		return em.createQuery(qlString.toString()).getResultList();
	}

	 
	@Override
	@SuppressWarnings("unchecked")
	public List<ObjetoAquisicaoLight> findObjetosAquisicaoLight(GrupoObjetoAquisicao grupo, SistemaClienteEnum sistemaCliente) {
		// When sistemaCliente is null, neither the client join nor its filter is added, and every
		// object in the group is returned.
		StringBuilder jpql = new StringBuilder("SELECT DISTINCT oa FROM ObjetoAquisicaoBean oa JOIN oa.objetoLicitacao ol JOIN ol.familia f");
		if (sistemaCliente != null) {
			jpql.append(" JOIN f.sistemasCliente s");
		}
		jpql.append(" WHERE f.grupo = :grupo");
		if (sistemaCliente != null) {
			jpql.append(" AND s.sistemaClienteEnum = :sistemaCliente");
		}
		Query query = em.createQuery(jpql.toString());
		query.setParameter("grupo", grupo);
		if (sistemaCliente != null) {
			query.setParameter("sistemaCliente", sistemaCliente);
		}

		List<ObjetoAquisicaoLight> objetos = new ArrayList<ObjetoAquisicaoLight>();
		for (ObjetoAquisicao objeto : (List<ObjetoAquisicao>) query.getResultList()) {
			// The result is flattened into light views with the licitation object's detailed
			// description, a size and the service and product flags, read from the loaded
			// entities.
			boolean produto = objeto instanceof ProdutoBean;
			// Only products show a size in the tree; it is their distribution size, if any.
			String tamanho = null;
			if (produto && ((ProdutoBean) objeto).getProdutoDistribuicao() != null) {
				tamanho = ((ProdutoBean) objeto).getProdutoDistribuicao().getTamanho();
			}
			objetos.add(new ObjetoAquisicaoLight(objeto.getId(), objeto.getObjetoLicitacao().getDescricaoDetalhada(),
					tamanho, objeto instanceof ServicoBean, produto));
		}
		return objetos;
	}
}
