package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.FiltroContrato;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.user.User;

import java.util.List;

/**
 * Contract DAO. The save, merge and update methods all return an object, and that returned object
 * is the one to keep.
 */
public interface ContratoDao {

    Contrato salvarContrato(Contrato contrato);

    Contrato findContratoById(Long idContrato);

    List<Contrato> buscarTodosContratos();

    Contrato buscarContratoByNumero(String numero);

    List<Contrato> buscarContratosComFiltro(FiltroContrato filtro);

    /**
     * Merge-style method: work with the returned GarantiaLancada afterwards, not the argument.
     */
    GarantiaLancada mergeGarantiaLancada(GarantiaLancada garantia);

    List<Contrato> buscarContratosDoNUP(Tender nup);

    /**
     * Merge-style method: work with the returned FornecimentoMateriaPrimaContrato afterwards, not
     * the argument.
     */
    FornecimentoMateriaPrimaContrato mergeFornecimentoMateriaPrimaContrato(
            FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima);

    /**
     * Busca todos contratos vigentes em que um usuário é o fiscal do contrato.
     *
     * @param fiscal
     * @return Lista de Contrato
     */
    List<Contrato> buscarContratosAtivosFiscalizadosPor(User fiscal);

    /**
     * Validar se o número de guia fornecimento de materiaPrima é único no sistema.
     *
     * @param numeroGuiaFornecimento
     * @return boolean
     */
    boolean numeroGuiaFornecimentoUnico(String numeroGuiaFornecimento);

    /**
     * @param idFornecimentoMateriaPrima
     * @return FornecimentoMateriaPrimaContrato
     */
    FornecimentoMateriaPrimaContrato buscarFornecimentoMateriaPrima(Long idFornecimentoMateriaPrima);

    /**
     * Returns the updated Contrato, which is the instance to keep using.
     */
    Contrato atualizarContrato(Contrato contrato);

    List<ContratoServico> buscarTodosContratosServico();

}
