/*
 * Stateless EJB that manages PPM beans: it creates new instances and their items, loads them
 * through the DAO, and saves or updates them. Before each save or update it merges PPM items
 * stored by other sessions into the PPM's ata and checks that no ata item is left with a negative
 * balance. It also splits one PPM into several resultant PPMs using a wrapper structure of ata
 * items, acquisition objects and per-PPM amounts that the caller edits between calls. Suspension
 * closes the pending task, records history, persists the new status and may finalize the ata. It
 * also builds the report VO from organization properties and the requester's name.
 */
package br.mil.aer.sdab.sia.ppm.ejb;

import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.QuantidadeExcedidaException;
import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;
import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.dao.AtaDao;
import br.mil.aer.sdab.sia.dao.DivisaoDao;
import br.mil.aer.sdab.sia.dao.PedidoParcialMaterialDao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.exceptions.ItemAtaDesatualizadoComSaldoNegativoException;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager;
import br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialVO;
import br.mil.aer.sdab.sia.ppm.acoespendentes.AcoesPendentesPPMManager;
import br.mil.aer.sdab.sia.ppm.acoespendentes.HistoricoPPMManager;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;
import br.mil.aer.sdab.sia.ppm.exceptions.NenhumPpmResultanteException;
import br.mil.aer.sdab.sia.ppm.exceptions.NumeroPPMJaExistenteException;
import br.mil.aer.sdab.sia.ppm.exceptions.PpmOriginalZeradoException;
import br.mil.aer.sdab.sia.ppm.exceptions.PpmsResultantesZeradosException;
import br.mil.aer.sdab.sia.ppm.exceptions.QuantidadeOriginalNegativaException;
import br.mil.aer.sdab.sia.ppm.filtro.FiltroConsultaPPM;
import br.mil.aer.sdab.sia.ppm.wrapper.ItemAtaDividirPpmWrapper;
import br.mil.aer.sdab.sia.ppm.wrapper.ItemPpmDividirPpmWrapper;
import br.mil.aer.sdab.sia.ppm.wrapper.ObjetoAquisicaoDividirPpmWrapper;
import br.mil.aer.sdab.sia.ppm.wrapper.ObservacaoDivisaoPpmWrapper;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.user.ejb.DivisaoSiaPuBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PedidoParcialMaterialManagerBean/local")
public class PedidoParcialMaterialManagerBean implements PedidoParcialMaterialManager, Serializable {

    private static final long serialVersionUID = -8379495962264225909L;

    /**
     * Persistence for PPM beans: lookups by id, number, filter and ata, the note-order
     * associations, and the save and update calls used below.
     */
    @EJB
    private PedidoParcialMaterialDao dao;

    @EJB
    private AtaDao ataDao;

    @EJB
    private DivisaoDao divisaoDao;

    @EJB
    private AcoesPendentesPPMManager acoesPendentesManager;

    @EJB
    private HistoricoPPMManager historicoManager;

    /**
     * Resolved through a remote mapped name, not a local reference; used for the authenticated
     * user in suspenderPPM and to turn a stored login into a display name.
     */
    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userManager;
    
    @EJB
    private SistemaManager sistemaManager;

    /**
     * Used only by finalizarAcaoPendente, which closes the task keyed by the PPM id.
     */
    @EJB
    TaskManager taskManager;

    /**
     * @see br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager#criarInstancia()
     */
    public PedidoParcialMaterialBean criarInstancia() {
        return new PedidoParcialMaterialBean();
    }

    /**
     * @see br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager#criarInstanciaDePpmResultanteDeDivisao(br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean)
     */
    public PedidoParcialMaterialBean criarInstanciaDePpmResultanteDeDivisao(PedidoParcialMaterialBean ppmOriginal) {
        // Only the link to the original is set here; dividirPpm later calls
        // incorporarDadosDoPpmOriginal on each resultant to copy the remaining data.
        PedidoParcialMaterialBean ppm = new PedidoParcialMaterialBean();

        ppm.setPpmOriginal(ppmOriginal);

        return ppm;
    }

    /**
     * @see br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager#criarInstanciaFiltro()
     */
    public FiltroConsultaPPM criarInstanciaFiltro() {
        return new FiltroConsultaPPM();
    }

    /**
     * @see br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager#buscarPorIdResolvendoLazies(java.lang.Long)
     */
    public PedidoParcialMaterialBean buscarPorIdResolvendoLazies(Long id) {
        return dao.buscarPorIdResolvendoLazies(id);
    }

    public PedidoParcialMaterialBean buscarPorIdSemResolverLazies(Long id) {
        return dao.buscarPorIdSemResolverLazies(id);
    }

    public List<PedidoParcialMaterialBean> buscarComFiltro(FiltroConsultaPPM filtro) {
        return dao.buscarComFiltro(filtro);
    }

    /**
     * Builds one item per acquisition object of the ata item's licitação object, each linked to
     * the ata item and the PPM. The items are returned, not added to the PPM.
     */
    public List<ItemPPMBean> criarInstanciaItens(PedidoParcialMaterialBean ppm, ItemAtaRegistroPrecoBean itemAta) {
        List<ItemPPMBean> itens = new ArrayList<ItemPPMBean>();

        for (ObjetoAquisicao objetoAquisicao : itemAta.getObjetoLicitacao().getObjetosAquisicao()) {
            ItemPPMBean item = new ItemPPMBean();

            item.setItemAta(itemAta);
            item.setObjetoAquisicao(objetoAquisicao);
            item.setPedidoParcialMaterial(ppm);

            itens.add(item);
        }

        // Orders by tamanho with null treated as the empty string, so items with no size come
        // first; the comparison is plain String order, e.g. null, "M", "G" sorts to null, "G",
        // "M", and "10" sorts before "9".
        Collections.sort(itens, new Comparator<ItemPPMBean>() {

            public int compare(ItemPPMBean o1, ItemPPMBean o2) {
                String t1 = (o1.getObjetoAquisicao().getTamanho() == null) ? "" : o1.getObjetoAquisicao().getTamanho();
                String t2 = (o2.getObjetoAquisicao().getTamanho() == null) ? "" : o2.getObjetoAquisicao().getTamanho();

                return t1.compareTo(t2);
            }
        });

        return itens;
    }

    /**
     * Steps run in a fixed order: the divisão is replaced by the one loaded by code, the number is
     * checked, stored items are merged and balances checked, then the PPM is saved and its pending
     * action created. Any exception stops the method before dao.salvar, so nothing is persisted.
     */
    public void salvar(final PedidoParcialMaterialBean ppm, Divisao divisao, User usuario)
            throws QuantidadeExcedidaException, NumeroPPMJaExistenteException,
            ItemAtaDesatualizadoComSaldoNegativoException {
        DivisaoSiaPuBean divisaoCorreta = (DivisaoSiaPuBean) divisaoDao.buscaPorCodigo(divisao.getCode());
        ppm.setDivisao(divisaoCorreta);

        // At creation any existing PPM with the same number is a conflict; alterar uses a check
        // that lets the PPM keep its own number.
        validarNumeroPpmCriacao(ppm.getNumero());

        atualizarPPMComAlteracoesDeOutroUsuario(ppm);
        dao.salvar(ppm);
        acoesPendentesManager.criarPPM(ppm, usuario);
    }

    /**
     * Starting structure for the division screen: one wrapper per ata item of the PPM, holding one
     * acquisition-object wrapper for each existing PPM item of that ata item. The two methods
     * below then add or remove a column for each resultant PPM.
     */
    public List<ItemAtaDividirPpmWrapper> construirEstruturaDeItensParaDivisaoDePpm(PedidoParcialMaterialBean ppm) {
        List<ItemAtaDividirPpmWrapper> resultado = new ArrayList<ItemAtaDividirPpmWrapper>();

        for (ItemAtaRegistroPrecoBean itemAta : ppm.getItensAta()) {
            ItemAtaDividirPpmWrapper itemAtaWrapper = new ItemAtaDividirPpmWrapper(itemAta);

            for (ItemPPMBean itemPpm : ppm.getItensConformeItemAta(itemAta)) {
                ObjetoAquisicaoDividirPpmWrapper objetoAquisicaoDividirPpmWrapper =
                        new ObjetoAquisicaoDividirPpmWrapper(itemPpm);

                itemAtaWrapper.adicionarObjetoAquisicaoDividirPpmWrapper(objetoAquisicaoDividirPpmWrapper);
            }

            resultado.add(itemAtaWrapper);
        }

        return resultado;
    }

    public List<ItemAtaDividirPpmWrapper> atualizarEstruturaDeItensParaDivisaoDePpmAdicionandoPpmResultante(
            List<ItemAtaDividirPpmWrapper> itensAtaWrappers, PedidoParcialMaterialBean novoPpmResultante) {
        return atualizarEstruturaDeItensParaDivisaoDePpm(itensAtaWrappers, novoPpmResultante, true);
    }

    public List<ItemAtaDividirPpmWrapper> atualizarEstruturaDeItensParaDivisaoDePpmRemovendoPpmResultante(
            List<ItemAtaDividirPpmWrapper> itensAtaWrappers, PedidoParcialMaterialBean ppmResultante) {
        return atualizarEstruturaDeItensParaDivisaoDePpm(itensAtaWrappers, ppmResultante, false);
    }

    /**
     * The wrappers passed in are modified in place and the same instances are returned in a new
     * list. Each acquisition-object wrapper is taken out of its ata-item wrapper, has the entry
     * for the given PPM added or removed, and is put back.
     */
    private List<ItemAtaDividirPpmWrapper> atualizarEstruturaDeItensParaDivisaoDePpm(
            List<ItemAtaDividirPpmWrapper> itensAtaWrappers, PedidoParcialMaterialBean ppm, boolean adicionar) {

        List<ItemAtaDividirPpmWrapper> resultado = new ArrayList<ItemAtaDividirPpmWrapper>();

        for (ItemAtaDividirPpmWrapper itemAtaWrapper : itensAtaWrappers) {
            // The loop runs over a copy because the wrapper's own collection is changed by the
            // remove and re-add inside it.
            List<ObjetoAquisicaoDividirPpmWrapper> copia =
                    new ArrayList<ObjetoAquisicaoDividirPpmWrapper>(itemAtaWrapper.getObjetosAquisicaoWrappers());

            for (ObjetoAquisicaoDividirPpmWrapper objAquisicaoWrapper : copia) {
                itemAtaWrapper.removerObjetoaquisicaoDividirPpmWrapper(objAquisicaoWrapper);

                if (adicionar) {
                    objAquisicaoWrapper.adicionarItemPpmDividirPpmWrapper(new ItemPpmDividirPpmWrapper(ppm));
                } else {
                    objAquisicaoWrapper.removerItemPpmDividirPpmWrapperReferenteAoPpm(ppm);
                }

                itemAtaWrapper.adicionarObjetoAquisicaoDividirPpmWrapper(objAquisicaoWrapper);
            }
            resultado.add(itemAtaWrapper);
        }

        return resultado;
    }

    /**
     * Runs in three phases. First it builds the new items for each resultant and the total debit
     * on each original item. Then it validates, throwing before anything is saved. Only then does
     * it persist the resultants and reduce or remove the original items. Amounts go to quantidade
     * or to valorSolicitado, depending on utilizaQuantidade of the original.
     */
    public void dividirPpm(PedidoParcialMaterialBean ppmOriginal, List<PedidoParcialMaterialBean> ppmsResultantes,
            List<ItemAtaDividirPpmWrapper> itensAtaWrappers, User usuarioResponsavel, ObservacaoDivisaoPpmWrapper obsWrapper)
            throws NenhumPpmResultanteException, QuantidadeOriginalNegativaException, PpmOriginalZeradoException,
            PpmsResultantesZeradosException {

        // Caso não exista nenhum ppm resultante, lance uma excecao
        if (ppmsResultantes.isEmpty()) {
            throw new NenhumPpmResultanteException();
        }

        // Keyed by resultant PPM bean, so lookups depend on that bean's equals and hashCode; a
        // resultant with no entry received no item.
        HashMap<PedidoParcialMaterialBean, List<ItemPPMBean>> todosOsItens =
                new HashMap<PedidoParcialMaterialBean, List<ItemPPMBean>>();
        // Holds the remainder each original item would keep after its debit; it is computed
        // without touching the item, so a later exception leaves the original PPM intact.
        HashMap<ItemPPMBean, BigDecimal> associacaoItemOriginalQuantidade =
                new HashMap<ItemPPMBean, BigDecimal>();

        int quantidadeDeItensOriginaisZerados = 0;
        int quantidadeDeItensOriginaisNegativados = 0;

        // Percorre todos os itens e verifica se a quantidade total dividida não é maior que o existente no item original
        for (ItemAtaDividirPpmWrapper itemAtaWrapper : itensAtaWrappers) {
            for (ObjetoAquisicaoDividirPpmWrapper objAquiWrapper : itemAtaWrapper.getObjetosAquisicaoWrappers()) {

                // Qual a quantidade total que está sendo removida do item original
                BigDecimal debitoTotal = BigDecimal.ZERO;

                for (ItemPpmDividirPpmWrapper itemPpmWrapper : objAquiWrapper.getItensPpmWrappers()) {
                    // Only entries flagged by deveSerAssociadoAoPpm create an item and count
                    // toward the debit; other entries are ignored.
                    if (itemPpmWrapper.deveSerAssociadoAoPpm()) {
                        ItemPPMBean itemPpmBean = new ItemPPMBean();

                        itemPpmBean.setItemAta(itemAtaWrapper.getItemAta());
                        itemPpmBean.setObjetoAquisicao(objAquiWrapper.getItemPpmBeanOriginal().getObjetoAquisicao());
                        itemPpmBean.setPedidoParcialMaterial(itemPpmWrapper.getPpm());

                        if (ppmOriginal.utilizaQuantidade()) {
                            itemPpmBean.setQuantidade(itemPpmWrapper.getValorOuQuantidade());
                        } else {
                            itemPpmBean.setValorSolicitado(itemPpmWrapper.getValorOuQuantidade());
                        }

                        // Example: an original item of 10 split as 3 and 7 gives a debit of 10,
                        // which zeros it; 3 and 8 gives 11, which makes it negative.
                        debitoTotal = debitoTotal.add(itemPpmWrapper.getValorOuQuantidade());

                        // Faz uma associação entre o PPM Resultante e todos os itens conformes item ata
                        if (todosOsItens.containsKey(itemPpmWrapper.getPpm())) {
                            todosOsItens.get(itemPpmWrapper.getPpm()).add(itemPpmBean);
                        } else {
                            ArrayList<ItemPPMBean> novaLista = new ArrayList<ItemPPMBean>();
                            novaLista.add(itemPpmBean);
                            todosOsItens.put(itemPpmWrapper.getPpm(), novaLista);
                        }
                    }
                }

                ItemPPMBean itemPpmBeanOriginal = objAquiWrapper.getItemPpmBeanOriginal();

                // The over-debit test comes first, so an item taken past its amount is counted
                // only as negative, never also as zeroed.
                if (itemPpmBeanOriginal.debitoUltrapassaValorOuQuantidade(debitoTotal)) {
                    quantidadeDeItensOriginaisNegativados++;
                } else if (itemPpmBeanOriginal.debitoZeraValorOuQuantidade(debitoTotal)) {
                    quantidadeDeItensOriginaisZerados++;
                }

                if (ppmOriginal.utilizaQuantidade()) {
                    associacaoItemOriginalQuantidade.put(itemPpmBeanOriginal,
                            itemPpmBeanOriginal.subtrairQuantidadeSemAlterarDadosInternos(debitoTotal));
                } else {
                    associacaoItemOriginalQuantidade.put(itemPpmBeanOriginal,
                            itemPpmBeanOriginal.subtrairValorSolicitadoSemAlterarDadosInternos(debitoTotal));
                }
            }
        }

        // A single over-debited item aborts the whole division.
        if (quantidadeDeItensOriginaisNegativados > 0) {
            throw new QuantidadeOriginalNegativaException();
        }

        // The count of zeroed items is compared with the total number of original items. Example:
        // with 3 original items all fully debited, 3 == 3 throws, because the original must keep
        // at least one item.
        if (quantidadeDeItensOriginaisZerados == ppmOriginal.getItensPPM().size()) {
            throw new PpmOriginalZeradoException();
        }

        // All resultants left without items are collected and reported together in one exception,
        // not only the first one found.
        List<PedidoParcialMaterialBean> ppmsResultantesZerados = new ArrayList<PedidoParcialMaterialBean>();

        for (PedidoParcialMaterialBean ppmResultante : ppmsResultantes) {
            if (!todosOsItens.containsKey(ppmResultante)) {
                ppmsResultantesZerados.add(ppmResultante);
            }
        }

        if (!ppmsResultantesZerados.isEmpty()) {
            throw new PpmsResultantesZeradosException(ppmsResultantesZerados);
        }

        for (PedidoParcialMaterialBean ppmResultante : ppmsResultantes) {
            ppmResultante.incorporarDadosDoPpmOriginal();
            ppmResultante.setItensPPM(todosOsItens.get(ppmResultante));
            ppmResultante.marcarComoResultadoDeDivisao();

            dao.salvar(ppmResultante);
        }

        // Remove os itens zerados do PPM original e atualiza os demais com o saldo restante
        ArrayList<ItemPPMBean> copiaItensOriginais = new ArrayList<ItemPPMBean>(ppmOriginal.getItensPPM());

        for (ItemPPMBean itemPpmOriginal : copiaItensOriginais) {
            BigDecimal quantizadorItemOriginalAtualizado = associacaoItemOriginalQuantidade.get(itemPpmOriginal);

            if (quantizadorItemOriginalAtualizado.compareTo(BigDecimal.ZERO) == 0) {
                ppmOriginal.removerItemPPM(itemPpmOriginal);
            } else {
                if (ppmOriginal.utilizaQuantidade()) {
                    itemPpmOriginal.setQuantidade(quantizadorItemOriginalAtualizado);
                } else {
                    itemPpmOriginal.setValorSolicitado(quantizadorItemOriginalAtualizado);
                }
            }
        }

        // Pending actions for the division are handled before the changed original is written with
        // dao.atualizar.
        acoesPendentesManager.gerenciarAcoesPendentesDivisaoDePpm(ppmOriginal, ppmsResultantes, usuarioResponsavel,
                obsWrapper);
        dao.atualizar(ppmOriginal);
    }

    public PedidoParcialMaterialBean alterar(PedidoParcialMaterialBean ppm) throws QuantidadeExcedidaException,
            NumeroPPMJaExistenteException, ItemAtaDesatualizadoComSaldoNegativoException {
        // Only PPMs still in CRIADO can be changed; any other status throws an unchecked exception
        // before any lookup.
        if (ppm.getStatus() != StatusPPM.CRIADO) {
            throw new RuntimeException("Invalid state!");
        }

        validarNumeroPpmAlteracao(ppm);

        // Reads the stored PPM to learn which ata it pointed to before this edit.
        AtaRegistroPrecoBean ata = dao.buscarPorIdSemResolverLazies(ppm.getId()).getAta();

        // If the ata was changed, this PPM's items are detached from the old ata's items (matched
        // by PPM id), so the old ata no longer counts them.
        if (!ata.getId().equals(ppm.getAta().getId())) {
            for (ItemAtaRegistroPrecoBean itemAta : ata.getItensAta()) {
                List<ItemPPMBean> itensASeremRemovidos = new ArrayList<ItemPPMBean>();

                for (ItemPPMBean itemPPM : itemAta.getItensPPM()) {
                    if (itemPPM.getPedidoParcialMaterial().getId().equals(ppm.getId())) {
                        itensASeremRemovidos.add(itemPPM);
                    }
                }

                itemAta.removeAllItemPPM(itensASeremRemovidos);
            }
        }

        atualizarPPMComAlteracoesDeOutroUsuario(ppm);
        // The instance returned by dao.atualizar replaces the argument, and that is what callers
        // get back.
        ppm = dao.atualizar(ppm);
        return ppm;
    }

    /**
     * Loads the ata again by id and, for each stored ata item, finds the in-memory item equal to
     * it. Each stored PPM item is then added to or replaces the matching one there, so amounts
     * saved by other users are included. Each stored ata item must exist in the in-memory list, or
     * indexOf gives -1 and get fails. After regrouping, any in-memory ata item whose calcularSaldo
     * is below zero aborts the save or update.
     */
    private void atualizarPPMComAlteracoesDeOutroUsuario(PedidoParcialMaterialBean ppm)
            throws ItemAtaDesatualizadoComSaldoNegativoException {

        AtaRegistroPrecoBean ataBanco = (AtaRegistroPrecoBean) ataDao.buscarId(ppm.getAta().getId());

        List<ItemAtaRegistroPrecoBean> itensAtaCorrespondente = ppm.getAta().getItensAta();

        for (ItemAtaRegistroPrecoBean itemAtaBanco : ataBanco.getItensAta()) {
            ItemAtaRegistroPrecoBean itemAtaCorrespondente = itensAtaCorrespondente.get(itensAtaCorrespondente
                    .indexOf(itemAtaBanco));

            List<ItemPPMBean> itensPPMBanco = itemAtaBanco.getItensPPM();

            for (ItemPPMBean itemPPMBanco : itensPPMBanco) {
                itemAtaCorrespondente.adicionaOuSubstituiItemPPM(itemPPMBanco);
            }
        }

        ppm.agruparItensConformeItemAta();

        for (ItemAtaRegistroPrecoBean itemAta : itensAtaCorrespondente) {
            if (itemAta.calcularSaldo().compareTo(BigDecimal.ZERO) < 0) {
                throw new ItemAtaDesatualizadoComSaldoNegativoException();
            }
        }
    }

    /**
     * @see br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager#atualizarStatus(br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean)
     */
    public PedidoParcialMaterialBean atualizarStatus(PedidoParcialMaterialBean ppm) {
        return dao.atualizar(ppm);
    }

    /**
     * The same DAO query serves both sums; this quantity variant passes the result through
     * ConfigUtil.unscale, while the value variant below returns it unchanged.
     */
    public BigDecimal somaQtdeItemPPMPorItemAtaNoBanco(Long ppmId, ItemAtaRegistroPrecoBean itemAta) {
        return ConfigUtil.unscale(dao.qtdeMaxDisponivelPorItemAta(ppmId, itemAta));
    }

    public BigDecimal somaValorSolicitadoItemPPMPorItemAtaNoBanco(Long id, ItemAtaRegistroPrecoBean itemAta) {
    	// For a common-service item the DAO sums the requested value.
    	return dao.qtdeMaxDisponivelPorItemAta(id, itemAta);
    }

    public NoteOrder buscarEmpenhoGeradoAutomaticamente(PedidoParcialMaterialBean ppm) {
    	return dao.buscarEmpenhoGeradoAutomaticamente(ppm);
    }

    public PedidoParcialMaterialBean buscarPpmAssociadoAoEmpenho(NoteOrder empenho) {
    	return dao.buscarPpmAssociadoAoEmpenho(empenho);
    }

    /**
     * @see br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager#criaVO(br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean)
     */
    public PedidoParcialMaterialVO criaVO(PedidoParcialMaterialBean ppm) {
    	// Agente de controle interno, ordenador de despesas, cidade and ramal come from the
    	// organization properties; gestor da ata is always the literal "Gestor".
    	PropriedadesOrganizacaoMilitar propriedade = sistemaManager.buscarOrganizacaoMilitarUsandoSistema();
        PedidoParcialMaterialVO vo = new PedidoParcialMaterialVO(ppm);
        
        vo.setSolicitante(getSolicitante(ppm));
        vo.setAgenteDeControleInterno(propriedade.getAgenteControleInterno());
        vo.setOrdenadorDeDespesas(propriedade.getOrdenadorDespesas());
        vo.setCidade(propriedade.getCidade());
        vo.setGestorDaAta("Gestor");
        vo.setRamal(propriedade.getRamal());
        
        return vo;
    }

    /**
     * Gives the change in the PPM's total for one ata item compared with what is stored. An
     * unsaved PPM (null id) returns its whole current total. Example: stored 5 and now 8 returns
     * 3; now 2 returns -3.
     */
    public BigDecimal calcularDiferencaEntreValorAtualEExistente(ItemAtaRegistroPrecoBean itemAtaAtual,
            PedidoParcialMaterialBean ppm) {

        BigDecimal totalAtual = ppm.getTotalItemConformeItemAta(itemAtaAtual);

        Long id = ppm.getId();

        if (id == null) {
            return totalAtual;
        }

        PedidoParcialMaterialBean ppmAntigo = dao.buscarPorIdResolvendoLazies(id);

        BigDecimal totalAnterior = ppmAntigo.getTotalItemConformeItemAta(itemAtaAtual);

        // Retorna itemAta atual - itemAnterior
        return totalAtual.subtract(totalAnterior);
    }

    /**
     * @see br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager#suspenderPPM(br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean,
     *      java.lang.String)
     */
    public void suspenderPPM(PedidoParcialMaterialBean ppm, String justificativa) throws QuantidadeExcedidaException,
            ItemAtaDesatualizadoComSaldoNegativoException {

        // Must run before ppm.suspender(), because the task to close is chosen from the PPM's
        // current status.
        finalizarAcaoPendente(ppm);

        historicoManager.gerarHistorico(ppm, justificativa, userManager.findAuthUser(), StatusPPM.SUSPENSO);
        ppm.suspender();
        atualizarStatus(ppm);

        // After suspension, the ata may have to be finalized.
        atualizarStatusAta(ppm.getAta());
    }

    private void atualizarStatusAta(AtaRegistroPrecoBean ata) {
        // The ata is finalized and persisted only when it is not VENCIDA and isFinalizadaSemSaldo
        // holds; otherwise nothing is written.
        if (ata.getStatus() != StatusAta.VENCIDA && ata.isFinalizadaSemSaldo()) {
            ata.finalizar();
            ataDao.atualizar(ata);
        }
    }

    private void finalizarAcaoPendente(PedidoParcialMaterialBean ppm) {
        // The task is found by the PPM id as a string and the pending action of its current
        // status, so the PPM must already have an id.
        taskManager.endTask(ppm.getId().toString(), ppm.getStatus().getAcaoPendente());
    }

    public void validarNumeroPpmCriacao(String numero) throws NumeroPPMJaExistenteException {
        if (dao.buscarPorNumero(numero) != null) {
            throw new NumeroPPMJaExistenteException();
        }
    }

    private void validarNumeroPpmAlteracao(PedidoParcialMaterialBean meuPpm) throws NumeroPPMJaExistenteException {
        PedidoParcialMaterialBean ppmDoBanco = dao.buscarPorNumero(meuPpm.getNumero());

        // A match with the same id is the PPM itself and is allowed; only a different PPM with the
        // same number conflicts.
        if (ppmDoBanco != null && !meuPpm.getId().equals(ppmDoBanco.getId())) {
            throw new NumeroPPMJaExistenteException();
        }
    }

    /**
     * Delegate que retorna o nome do Usuario do PPM.
     *
     * @param ppm PedidoParcialMaterialBean
     * @return String
     */
    private String getSolicitante(PedidoParcialMaterialBean ppm) {
        // Statuses that represent creation have no requester yet and give the empty string;
        // otherwise the login recorded in the history is resolved to the user's name.
        if (ppm.getStatus().representaCriacao()) {
            return "";
        }

        String loginUsuario = historicoManager.buscarSolicitanteDoPPM(ppm);
        return userManager.findUserByLogin(loginUsuario).getName();
    }

    public List<PedidoParcialMaterialBean> buscarPPMsPorAtaOrdenadamente(AtaRegistroPrecoBean ata) {
        List<PedidoParcialMaterialBean> ppms = dao.buscarPPMsPorAta(ata);
        // Sorts in place by the bean's natural ordering, so the list returned by the DAO is itself
        // reordered.
        Collections.sort(ppms);
        return ppms;
    }
}
