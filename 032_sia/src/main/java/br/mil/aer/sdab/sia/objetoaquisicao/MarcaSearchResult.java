/*
 * Flattens a Marca into a result row: id, description and four booleans telling which of four
 * destinations the brand has. The constructor reads the brand once and computes everything;
 * afterwards the object only exposes the results.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

public class MarcaSearchResult {

    private Long id;
    private String descricao;
    private boolean clienteSisub;
    private boolean clienteSifare;
    private boolean clienteProvisao;
    private boolean clienteConsumo;

    public MarcaSearchResult(Marca marca) {
        this.id = marca.getId();
        this.descricao = marca.getDescricao();
        // Flags start false and are only ever set to true, so a brand with no destinations yields
        // four false values, and a repeated destination changes nothing. ESTOQUE_INTERNO sets
        // clienteSisub, and enum values outside these four are ignored.
        for (SistemaCliente sistemaCliente : marca.getSistemasCliente()) {
            // equals is called on the returned enum, so a SistemaCliente whose
            // getSistemaClienteEnum returns null throws NullPointerException here.
            if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.ESTOQUE_INTERNO)) {
                this.clienteSisub = true;
            }
            if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.SIFARE)) {
                this.clienteSifare = true;
            }
            if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.PROVISAO)) {
                this.clienteProvisao = true;
            }
            if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.CONSUMO)) {
                this.clienteConsumo = true;
            }
        }
    }

    /**
     * Both id accessors return an empty string whatever the id.
     */
    public String getIdEdit() {
        return "";
    }

    public String getIdRemove() {
        return "";
    }

    public Long getId() {
        return this.id;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public boolean isClienteSisub() {
        return clienteSisub;
    }

    public boolean isClienteSifare() {
        return clienteSifare;
    }

    public boolean isClienteProvisao() {
        return clienteProvisao;
    }

    public boolean isClienteConsumo() {
        return clienteConsumo;
    }

}
