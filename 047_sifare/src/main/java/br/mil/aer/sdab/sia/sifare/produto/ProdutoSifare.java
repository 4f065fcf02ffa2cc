package br.mil.aer.sdab.sia.sifare.produto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;

/**
 * Entidade que representa a tabela produto.
 */
@Entity
@Table(name = "produto")
public class ProdutoSifare implements Serializable {

 /**
  * Serializable ID.
  */
 private static final long serialVersionUID = -4117766610738667217L;

 /** Indica que o Item do produto está Ativo. */
 public static final Integer IS_ATIVO = Integer.valueOf(1);
 /** Indica que o Item do produto está Inativo. */
 public static final Integer IS_NOT_ATIVO = Integer.valueOf(0);

 /**
  * Not generated, unlike ItemProdutoSifare, so the caller must assign the id before persisting.
  */
 private Integer id;
 private String descricao;
 private UnidadeMedidaSifare unidadeMedida;
 /**
  * Starts at 1 to match the column default of one item per package.
  */
 private Integer itensEmbalagem = 1;
 private String embalagem;
 /**
  * Has no initial value, so a new product stays null until setAtivo is called. The column default
  * only applies to inserts that leave the column out.
  */
 private Integer ativo;
 /**
  * Starts as an empty list so addItemProdutoSifare works without calling the setter first.
  */
 private List<ItemProdutoSifare> itensProduto = new ArrayList<>();
 /**
  * A primitive, so it is never null and starts false, matching the non-nullable column.
  */
 private boolean jaIniciouRemanejamentoTranselevador = false;

 /**
  * @return Retorna o identificador do produto.
  */
 @Id
 @Column(name = "id_produto")
 public Integer getId() {
  return this.id;
 }

 /**
  * @param id Valor para a identificador do produto.
  */
 public void setId(Integer id) {
  this.id = id;
 }

 /**
  * @return Descrição do produto.
  */
 @Column(name = "descricao", length = 50, nullable = true)
 public String getDescricao() {
  return this.descricao;
 }

 /**
  * @param descricao Valor para a descrição do produto.
  */
 public void setDescricao(String descricao) {
  this.descricao = descricao;
 }

 /**
  * @return Unidade de medida do produto.
  */
 @ManyToOne(targetEntity = UnidadeMedidaSifare.class)
 @JoinColumn(name = "id_unidade_medida")
 public UnidadeMedidaSifare getUnidadeMedida() {
  return this.unidadeMedida;
 }

 /**
  * @param unidadeMedida Unidade de medida do produto.
  */
 public void setUnidadeMedida(UnidadeMedidaSifare unidadeMedida) {
  this.unidadeMedida = unidadeMedida;
 }

 /**
  * @return Quantidade dos itens do produto por embalagem.
  */
 @Column(name = "itens_embalagem", columnDefinition = "integer default '1'")
 public Integer getItensEmbalagem() {
  return this.itensEmbalagem;
 }

 /**
  * @param itensEmbalagem Quantidade dos itens do produto por embalagem.
  */
 public void setItensEmbalagem(Integer itensEmbalagem) {
  this.itensEmbalagem = itensEmbalagem;
 }

 /**
  * @return String
  */
 @Column(name = "embalagem", length = 50)
 public String getEmbalagem() {
  return this.embalagem;
 }

 /**
  * @param embalagem Descrição da embalagem do produto.
  */
 public void setEmbalagem(String embalagem) {
  this.embalagem = embalagem;
 }

 /**
  * @return ativo
  */
 @Column(name = "ativo", columnDefinition = "integer default '1'")
 public Integer getAtivo() {
  return this.ativo;
 }

 /**
  * @param ativo ativo(Indica se o produto está ou não ativo).
  */
 public void setAtivo(Integer ativo) {
  this.ativo = ativo;
 }

 /**
  * @return List<ItemProdutoSifare>
  */
 @OneToMany(targetEntity = ItemProdutoSifare.class, cascade = CascadeType.ALL, mappedBy = "produto")
 @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
 public List<ItemProdutoSifare> getItensProduto() {
  // Each item owns the id_produto foreign key (mappedBy). Removing an item from this list deletes
  // its row, and deleting the product deletes all its items.
  return this.itensProduto;
 }

 @Column(name = "ja_iniciou_remanejamento", nullable = false)
 public boolean getJaIniciouRemanejamentoTranselevador() {
  return jaIniciouRemanejamentoTranselevador;
 }

 /**
  * @param jaIniciouRemanejamentoTranselevador Indica se o processo de
  *         remanejamento do transelevador já foi inicializado.
  */
 public void setJaIniciouRemanejamentoTranselevador(
   boolean jaIniciouRemanejamentoTranselevador) {
  this.jaIniciouRemanejamentoTranselevador = jaIniciouRemanejamentoTranselevador;
 }

 public void setItensProduto(List<ItemProdutoSifare> itensProduto) {
  // Replacing the collection instance of a managed product can make Hibernate reject a flush
  // because of delete-orphan.
  this.itensProduto = itensProduto;
 }

 public void addItemProdutoSifare(ItemProdutoSifare item) {
  // Sets item.setProduto(this) so the item is saved linked to this product.
  item.setProduto(this);
  this.itensProduto.add(item);
 }

}
