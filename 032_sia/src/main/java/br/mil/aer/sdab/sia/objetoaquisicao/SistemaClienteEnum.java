/*
 * Lists the client systems, each with a display label, and picks the systems a logged-in user may
 * work with based on that user's receiving roles.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;

import java.util.Arrays;
import java.util.List;

public enum SistemaClienteEnum {

    CONSUMO("Consumo imediato"), PROVISAO("Provisões"), SIFARE("Reembolsável"), ESTOQUE_INTERNO("Estoque interno");

    public String getNomeFormatado() {
        return nomeFormatado;
    }

    String nomeFormatado;

    SistemaClienteEnum(String nomeFormatado) {
        this.nomeFormatado = nomeFormatado;
    }

    public static List<SistemaClienteEnum> getSistemasPermitidos(final User usuarioLogado) {
        // All systems are returned when the user has neither receiving role, has both, or has one
        // of them together with visualizador_contrato. Only a single receiving role without
        // visualizador_contrato narrows the list: encarregado_recebimento_sdab alone gives
        // PROVISAO and SIFARE, and encarregado_recebimento_smi alone gives CONSUMO and
        // ESTOQUE_INTERNO.
        if (!usuarioLogado.hasRole(Role.encarregado_recebimento_sdab) && !usuarioLogado.hasRole(Role.encarregado_recebimento_smi) || (usuarioLogado.hasRole(Role.encarregado_recebimento_sdab) && usuarioLogado.hasRole(Role.encarregado_recebimento_smi)) || (usuarioLogado.hasRole(Role.encarregado_recebimento_sdab) && usuarioLogado.hasRole(Role.visualizador_contrato)) || (usuarioLogado.hasRole(Role.encarregado_recebimento_smi) && usuarioLogado.hasRole(Role.visualizador_contrato))) {
            return Arrays.asList(SistemaClienteEnum.values());
        } else if (usuarioLogado.hasRole(Role.encarregado_recebimento_sdab)) {
            return Arrays.asList(SistemaClienteEnum.PROVISAO, SistemaClienteEnum.SIFARE);
        } else if (usuarioLogado.hasRole(Role.encarregado_recebimento_smi)) {
            return Arrays.asList(SistemaClienteEnum.CONSUMO, SistemaClienteEnum.ESTOQUE_INTERNO);
        } else {
            throw new RuntimeException("Situacao nao esperada");
        }
    }
}
