/*
 * Stateless session bean that searches, saves, updates and finalizes atas through the injected
 * DAO, and filters the items of the ata linked to a PPM. Ata searches go to the DAO first, are
 * narrowed in memory by licitação number and are then sorted. The item lookups reuse one filter
 * pass (buscarItemAtaComFiltro) and resolve lazy collections before returning. Saving stamps the
 * creation date and checks that the ata number is unique before persisting.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.ata.AtaManager;
import br.mil.aer.sdab.sia.ata.exceptions.NumeroAtaJaExistenteException;
import br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas;
import br.mil.aer.sdab.sia.ata.filtro.FiltroItemAta;
import br.mil.aer.sdab.sia.dao.AtaDao;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AtaManagerBean/local")
public class AtaManagerBean implements AtaManager, Serializable {

    private static final long serialVersionUID = -4695646848969650504L;

    @EJB
    private AtaDao ataDao;

    @EJB
    private CatalogoManager catalogoManager;

    @Override
    public List<AtaBean> buscarAtasComOFiltro(FiltroConsultaAtas filtro) {
        final List<AtaBean> resultadosParciais = ataDao
                .buscarAtasComOFiltro(filtro);
        List<AtaBean> resultado = new ArrayList<>();
        // The licitação filter is a substring match done after the DAO query, e.g. filter "12"
        // keeps "0012/2020"; a null or empty filter keeps the DAO list unchanged.
        if (filtro.getNumeroLicitacao() != null
                && !filtro.getNumeroLicitacao().isEmpty()) {
            for (AtaBean ata : resultadosParciais) {
                if (ata.getNumeroLicitacao().contains(
                        filtro.getNumeroLicitacao())) {
                    resultado.add(ata);
                }
            }
        } else {
            resultado = resultadosParciais;
        }
        // Sorts in place by AtaBean's natural order; without a licitação filter this reorders the
        // DAO's own list.
        Collections.sort(resultado);
        return resultado;
    }

    @Override
    public AtaBean criarInstanciaAtaAvulsa() {
        AtaRegistroPrecoBean ata = new AtaRegistroPrecoBean();
        // A manual ata is always an AtaRegistroPrecoBean flagged avulsa.
        ata.setAvulsa(true);
        return ata;
    }

    @Override
    public void salvarAta(AtaBean ata) throws NumeroAtaJaExistenteException {
        // The date is set before validation, so the caller's object is stamped even when the
        // number is rejected.
        ata.setDataCriacao(new Date());
        validarNumeroAta(ata);
        ataDao.salvar(ata);
    }

    private void validarNumeroAta(AtaBean ata) throws NumeroAtaJaExistenteException {
        // A duplicate number throws before the DAO save, so nothing is persisted.
        if (ataDao.numeroAtaExistente(ata.getNumeroAta())) {
            throw new NumeroAtaJaExistenteException();
        }
    }

    @Override
    public AtaBean buscarIdResolvendoLazyItens(Long id) {
        AtaBean ata = ataDao.buscarId(id);
        // Calling size() loads the items so they can be sorted and each item resolved.
        ata.getItensAta().size();
        Collections.sort(ata.getItensAta());
        for (ItemAtaBean item : ata.getItensAta()) {
            resolverLazyItem(item);
        }
        return ata;
    }

    @Override
    public AtaBean alterar(AtaBean ata) throws ItemAtaDesatualizadoException {
        return ataDao.atualizar(ata);
    }

    @Override
    public void finalizar(AtaBean ata) throws ItemAtaDesatualizadoException {
        // The ata changes state in memory first, and only then is it persisted through alterar; if
        // the update throws, the passed object stays finalized.
        ata.finalizar();
        alterar(ata);
    }

    @Override
    public List<ItemAtaBean> buscarItemAtaComFiltro(FiltroItemAta filtro) {
        final List<ItemAtaBean> itensAta = new ArrayList<>();
        final PedidoParcialMaterialBean ppm = filtro.getPpm();
        // Candidates come from the PPM's ata, not from the DAO; each failing criterion skips the
        // item.
        for (ItemAtaBean item : ppm.getAta().getItensAta()) {
            // Items whose balance is exactly zero are dropped unless the filter asks to include
            // them.
            if (!filtro.isIncluirItensSemSaldo()
                    && item.calcularSaldo().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            if (filtro.getNumero() != null
                    && !item.getNumero().equals(filtro.getNumero())) {
                continue;
            }
            if (filtro.getCodigo() != null && !filtro.getCodigo().isEmpty()) {
                String codigoEscolhido = item.getObjetoLicitacao()
                        .getCodigoSifareResumido();
                // The code is compared exactly with the SIFARE short code when the destination is
                // SIFARE, otherwise with the SDAB short code.
                if (filtro.getDestino() != SistemaClienteEnum.SIFARE) {
                    codigoEscolhido = item.getObjetoLicitacao()
                            .getCodigoSdabResumido();
                }
                if (!filtro.getCodigo().equals(codigoEscolhido)) {
                    continue;
                }
            }
            if (filtro.getDescricao() != null
                    && !filtro.getDescricao().isEmpty()) {
                // A case-insensitive substring match; Pattern.quote makes characters such as "."
                // match literally.
                Pattern pattern = Pattern.compile("^.*"
                        + Pattern.quote(filtro.getDescricao().toUpperCase()) + ".*$");
                Matcher m = pattern.matcher(item.getDescricao().toUpperCase());
                if (!m.find()) {
                    continue;
                }
            }
            // Because && binds tighter than ||, the expenditure-nature check applies to every
            // item, even when no type is filtered.
            if (filtro.getTipoObjetoLicitacao() != null
                    && filtro.getTipoObjetoLicitacao() != item
                            .getObjetoLicitacao().getFamilia()
                            .getTipoObjetoLicitacao()
                    || !possuiNaturezaDespesaPesquisada(
                                item, filtro.getNaturezaDespesa())) {
                continue;
            }

            // The client system is looked up once per item; an item is kept only if its family
            // lists it.
            SistemaCliente sistemaCliente = catalogoManager
                    .buscarSistemaCliente(filtro.getDestino());
            if (!item.getObjetoLicitacao().getFamilia().getSistemasCliente()
                    .contains(sistemaCliente)) {
                continue;
            }
            itensAta.add(item);
        }
        return itensAta;
    }

    private boolean possuiNaturezaDespesaPesquisada(ItemAtaBean item,
            ExpenditureNature naturezaDespesa) {
        // The nature is read from the group's parent if it has one, otherwise from the group
        // itself; only one level is climbed.
        GrupoObjetoAquisicao grupo = encontrarNaturezaDepesaGrupoPai(item
                .getObjetoLicitacao().getFamilia().getGrupo());
        return grupo.getItemNaturezaDespesa().getNaturezaDespesa()
                .equals(naturezaDespesa);
    }

    private GrupoObjetoAquisicao encontrarNaturezaDepesaGrupoPai(
            GrupoObjetoAquisicao grupo) {
        if (grupo.getGrupoPai() == null) {
            return grupo;
        }
        return grupo.getGrupoPai();
    }

    @Override
    public ItemAtaBean buscarItemAtaIdResolvendoLazy(Long id) {
        ItemAtaBean itemBuscado = ataDao.buscarItemAtaId(id);
        resolverLazyItem(itemBuscado);
        return itemBuscado;
    }

    // Touches the lazy collections so they are loaded while the session is open.
    private void resolverLazyItem(ItemAtaBean itemBuscado) {
        itemBuscado.getObjetoLicitacao().getObjetosAquisicao().size();
        itemBuscado.getItensPPM().size();
    }

    @Override
    public ItemAtaBean buscarItemAtaComFiltroPorNumero(FiltroItemAta filtro) {
        // Returns the first match in the ata's item order, or null when nothing passes the filter.
        List<ItemAtaBean> resultados = buscarItemAtaComFiltro(filtro);
        if(resultados.isEmpty()){
            return null;
        }
        ItemAtaBean item = resultados.get(0);
        resolverLazyItem(item);
        return item;
    }
}
