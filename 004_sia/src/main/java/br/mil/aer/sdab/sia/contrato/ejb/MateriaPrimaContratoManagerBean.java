/*
 * Derives a service contract's raw materials from its commitments and merges them back into the
 * contract. agruparMateriasPrimas keys each material of each committed service by division and
 * product and builds one wrapper per key. It then groups the wrappers by division code.
 * atualizarMateriasPrimas calls that grouping and writes each wrapper's material into the
 * contract. existeMateriaPrimaComValoresInvalidos checks a grouped list for non-positive values.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.contrato.ChaveMateriaPrima;
import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContratoManager;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContratoWrapper;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.divisao.DivisaoManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.objetoaquisicao.MateriaPrima;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.user.DivisaoSiaPu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "MateriaPrimaContratoManagerBean/local")
public class MateriaPrimaContratoManagerBean implements MateriaPrimaContratoManager {

    @EJB
    private DivisaoManager divisaoManager;

    @EJB
    private ObjetoAquisicaoManager objetoAquisicaoManager;

    public MateriaPrimaContratoManagerBean () {}

    @Override
    public HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>> agruparMateriasPrimas(ContratoServico contrato) {

        // Holds one wrapper per division-and-product key across all commitments, so a material
        // that appears in several commitments ends up as a single entry.
        HashMap<ChaveMateriaPrima, MateriaPrimaContratoWrapper> wrappers = new HashMap<ChaveMateriaPrima, MateriaPrimaContratoWrapper>();
        // Order number given to each new wrapper as its key is first met; it does not advance when
        // an existing wrapper is reused.
        int ordem = 1;
        for (NoteOrder empenho : contrato.getEmpenhos()) {
            CodigoDivisao codigoDivisao = CodigoDivisao.porDestino(empenho.getSistemaCliente());

            // Commitments whose client system maps to no division code are skipped entirely.
            if (codigoDivisao != null) {
                DivisaoSiaPu divisao = (DivisaoSiaPu) divisaoManager.buscarPorCodigo(codigoDivisao.name());

                for (NoteOrderItem itemEmpenho : empenho.getNoteOrderItems()) {
                    Servico servico = (Servico) objetoAquisicaoManager.buscarPorId(itemEmpenho.getObjetoAquisicao().getId());

                    for (MateriaPrima mpAquisicao : servico.getMateriasPrima()) {
                        ChaveMateriaPrima chaveMp = new ChaveMateriaPrima(divisao, mpAquisicao.getProduto());
                        MateriaPrimaContratoWrapper wrapper = wrappers.get(chaveMp);
                        MateriaPrimaContrato mpContrato;

                        // A material already stored on the contract is taken as it is, and its
                        // quantity is not recomputed; only materials missing from the contract are
                        // accumulated below.
                        if (contrato.possuiMateriaPrima(chaveMp)) {
                            mpContrato = contrato.getMateriaPrima(chaveMp);
                        } else {
                            if (wrapper != null) {
                                mpContrato = wrapper.getMateriaPrima();
                            } else {
                                mpContrato = new MateriaPrimaContratoBean();
                                mpContrato.setDivisao(divisao);
                                mpContrato.setProduto(mpAquisicao.getProduto());
                            }

                            // soma a quantidade da materia-prima multiplicada pela quantidade empenhada
                            BigDecimal qtdContrato = mpContrato.getQuantidade();
                            BigDecimal qtdAquisicao = mpAquisicao.getQuantidade();
                            BigDecimal qtdEmpenho = itemEmpenho.getQuantity().getAmount();
                            // Example: a material needing 2 units per service, on an item
                            // committing 5 services, adds 2 × 5 = 10 to the running total, so a
                            // total of 3 becomes 13.
                            qtdContrato = qtdContrato.add(qtdAquisicao.multiply(qtdEmpenho));
                            mpContrato.setQuantidade(qtdContrato);
                        }

                        // The first occurrence of a key fixes its order number; later occurrences
                        // only refresh the material the wrapper holds.
                        if (wrapper == null) {
                            wrapper = new MateriaPrimaContratoWrapper(mpContrato, ordem++);
                        } else {
                            wrapper.setMateriaPrima(mpContrato);
                        }

                        // The commitment is handed to the wrapper every time one of its items
                        // contributes to this key.
                        wrapper.adicionarEmpenho(empenho);

                        wrappers.put(chaveMp, wrapper);
                    }
                }
            }
        }

        HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>> resultado = new HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>>();
        // Each pertinent division code gets a list up front, so callers see an empty list rather
        // than no entry for a division without materials.
        for (CodigoDivisao codigo : CodigoDivisao.codigosPertinentesMateriaPrima()) {
            resultado.put(codigo, new ArrayList<MateriaPrimaContratoWrapper>());
        }

        for (MateriaPrimaContratoWrapper wrapper : wrappers.values()) {
            // The key is recovered by valueOf on the division's code, the reverse of the name()
            // used to look the division up above.
            CodigoDivisao chave = CodigoDivisao.valueOf(wrapper.getMateriaPrima().getDivisao().getCode());
            List<MateriaPrimaContratoWrapper> lista = resultado.get(chave);
            if (lista == null) {
                lista = new ArrayList<MateriaPrimaContratoWrapper>();
            }
            lista.add(wrapper);
            resultado.put(chave, lista);
        }

        return resultado;
    }

    @Override
    public void atualizarMateriasPrimas(ContratoServico contrato) {
        HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>> wrappers = agruparMateriasPrimas(contrato);

        for (CodigoDivisao chave : wrappers.keySet()) {
            List<MateriaPrimaContratoWrapper> lista = wrappers.get(chave);

            for (MateriaPrimaContratoWrapper wrapper : lista) {
                MateriaPrimaContrato mpWrapper = wrapper.getMateriaPrima();
                MateriaPrimaContrato mpContrato = contrato.getMateriaPrima(
                        new ChaveMateriaPrima(mpWrapper.getDivisao(), mpWrapper.getProduto()));

                // A material not yet on the contract is added as the wrapper's own object; an
                // existing one is removed and added back after its division is set from the
                // wrapper.
                if (mpContrato == null) {
                    mpContrato = mpWrapper;
                } else {
                    contrato.getMateriasPrimaContrato().remove(mpContrato);
                    mpContrato.setDivisao(mpWrapper.getDivisao());
                }

                contrato.getMateriasPrimaContrato().add(mpContrato);
            }
        }
    }

    @Override
    public boolean existeMateriaPrimaComValoresInvalidos(List<MateriaPrimaContratoWrapper> wrappers) {
        // Returns true at the first wrapper whose quantity or price is zero or less, for example a
        // price of 0; an empty list yields false.
        for (MateriaPrimaContratoWrapper wrapper : wrappers) {
            BigDecimal quantidade = wrapper.getMateriaPrima().getQuantidade();
            if (quantidade.compareTo(BigDecimal.ZERO) <= 0) {
                return true;
            }
            BigDecimal preco = wrapper.getMateriaPrima().getPreco();
            if (preco.compareTo(BigDecimal.ZERO) <= 0) {
                return true;
            }
        }

        return false;
    }
}
