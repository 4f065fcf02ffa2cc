/*
 * Declares a brand with id, description and a set of SistemaCliente destinations. That set can be
 * replaced wholesale, extended with addAllSistemasCliente or rendered as text.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import java.util.Set;

public interface Marca {

    public Long getId();

    public String getDescricao();

    public void setDescricao(String descricao);

    public Set<SistemaCliente> getSistemasCliente();

    public void setSistemasCliente(Set<SistemaCliente> sistemasCliente);

    public void addAllSistemasCliente(Set<SistemaCliente> sistemaCliente);

    public String getSistemasClienteEmTexto();

}
