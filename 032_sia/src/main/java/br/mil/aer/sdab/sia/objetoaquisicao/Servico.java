package br.mil.aer.sdab.sia.objetoaquisicao;

import br.com.jsigner.annotations.Domain;

import java.util.Set;

/**
 * Representa um Produto Transformado
 *
 * Sendo mais claro, dentro desta view o nome "Produto" e usado para Produtos Nao-Transformados, enquanto "Servico" e usado como
 * sinonimo
 * para Produtos Transformados. Assim faz-se diferença entre Servico e Objeto de Aquisicao de Catalogo. O termo "Servico" faz
 * referencia a uma especifica implementacao de Objeto de Aquisicao de Catalogo.
 *
 * Abaixo ha duas definicoes uteis que podem facilitar o entendimento do parágrafo acima: Def 01: Objeto de Aquisicao: uma especie
 * de entidade abstrata que representa um item de compra de produto ou servico no SIAFI. Eh generico e pode ser um produto sem tamanho
 * e com apenas um codigo SIASG, por exemplo.
 *
 * Def: 02: Produto: implementacao do OA que nao faz uso de receita. A unica receita possivel de um produto é a chamada "Produto
 * Substitutivo".
 */
@Domain("catalogo")
public interface Servico extends ObjetoAquisicao {

    /**
     * Kept as a Set, so a raw material equal to one already present is not held twice.
     */
    Set<MateriaPrima> getMateriasPrima();

    void setMateriasPrima(Set<MateriaPrima> materiasPrima);

    void addMateriaPrima(MateriaPrima materiaPrima);

    /**
     * Product that this transformation yields; per the type doc, a Servico is a transformed
     * product.
     */
    Produto getProdutoResultante();

    void setProdutoResultante(Produto produtoResultante);

    /**
     * Counterpart of addMateriaPrima on the same set.
     */
    void removeMateriaPrima(MateriaPrima materiaPrima);

}
