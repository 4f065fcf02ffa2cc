package br.mil.aer.sdab.sia.objetoaquisicao;

/**
 * Representa um cliente que pertence a um dos sistemas de SistemaClienteEnum.
 */
public interface SistemaCliente extends Comparable<SistemaCliente> {
    /**
     * Retorna o SistemaClienteEnum de um cliente.
     *
     * @return SistemaClienteEnum do cliente.
     */
    SistemaClienteEnum getSistemaClienteEnum();
}
