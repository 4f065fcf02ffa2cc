/*
 * Holds a light view of an acquisition object: id, size, detailed description and product and
 * service flags. All of them are set once in the constructor and there are no setters.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

public class ObjetoAquisicaoLight {

    private Long id;
    private String tamanho;
    private String descricaoDetalhada;
    private boolean servico;
    private boolean produto;

    /**
     * The descricao argument is stored as descricaoDetalhada. The servico and produto flags are
     * stored independently, so both can be true or both false.
     */
    public ObjetoAquisicaoLight(Long id, String descricao, String tamanho, boolean servico, boolean produto) {
        super();
        this.id = id;
        this.tamanho = tamanho;
        this.descricaoDetalhada = descricao;
        this.servico = servico;
        this.produto = produto;
    }

    public String getDescricaoDetalhada() {
        return this.descricaoDetalhada;
    }

    public Long getId() {
        return this.id;
    }

    public boolean isProduto() {
        return this.produto;
    }

    public boolean isServico() {
        return this.servico;
    }

    public String getTamanho() {
        return this.tamanho;
    }
}
