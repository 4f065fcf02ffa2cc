/*
 * Holds serializable brand search criteria: an optional description and a set of destination enums
 * that addCliente extends.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class MarcaFilter implements Serializable {

    private static final long serialVersionUID = 2645880072491752422L;

    private String descricao;
    /**
     * Starts as an empty HashSet so addCliente works on a filter built with the no-argument
     * constructor.
     */
    private Set<SistemaClienteEnum> clientes = new HashSet<SistemaClienteEnum>();

    public MarcaFilter() {
    }

    /**
     * Keeps the caller's set as given; a null set makes a later addCliente throw
     * NullPointerException, and an unmodifiable set makes it throw UnsupportedOperationException.
     */
    public MarcaFilter(String descricao, Set<SistemaClienteEnum> clientes) {
        this.descricao = descricao;
        this.clientes = clientes;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Set<SistemaClienteEnum> getClientes() {
        return this.clientes;
    }

    public void setClientes(Set<SistemaClienteEnum> clientes) {
        this.clientes = clientes;
    }

    /**
     * The set drops duplicates, and a call with no arguments changes nothing.
     */
    public void addCliente(SistemaClienteEnum...clientes) {
        for (SistemaClienteEnum cliente : clientes) {
            this.getClientes().add(cliente);
        }
    }
}
