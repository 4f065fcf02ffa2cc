/*
 * Maps one stock row: how much of one product item one store holds, with both links required. The
 * mapping annotations sit on the getters, so JPA reads and writes the state through these
 * properties.
 */
package br.mil.aer.sdab.sia.sifare.produto;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entidade da tabela item_estoque: the stock of one product item in one store.
 */
@Entity
@Table(name = "item_estoque")
public class ItemEstoqueSifare implements Serializable {

 private static final long serialVersionUID = 4417839207514603218L;

 private Integer id;
 private BigDecimal quantidade;
 private LojaSifare loja;
 private ItemProdutoSifare itemProduto;

 /**
  * The no-argument constructor is there for JPA, which creates instances this way when loading
  * rows.
  */
 protected ItemEstoqueSifare() {
 }

 /**
  * Leaves id null; the sequence fills it when the entity is persisted.
  */
 public ItemEstoqueSifare(BigDecimal quantidade, LojaSifare loja, ItemProdutoSifare itemProduto) {
  this.quantidade = quantidade;
  this.loja = loja;
  this.itemProduto = itemProduto;
 }

 @Id
 @GeneratedValue(strategy = GenerationType.SEQUENCE)
 @Column(name = "id_item_estoque")
 public Integer getId() {
  return this.id;
 }

 public void setId(Integer id) {
  this.id = id;
 }

 /**
  * The column is not null, so a quantity must be set before the row is written.
  */
 @Column(name = "quantidade", nullable = false)
 public BigDecimal getQuantidade() {
  return this.quantidade;
 }

 public void setQuantidade(BigDecimal quantidade) {
  this.quantidade = quantidade;
 }

 /**
  * optional = false means every stock row belongs to a store, joined through the column
  * numero_loja.
  */
 @ManyToOne(targetEntity = LojaSifare.class, optional = false)
 @JoinColumn(name = "numero_loja")
 public LojaSifare getLoja() {
  return this.loja;
 }

 public void setLoja(LojaSifare loja) {
  this.loja = loja;
 }

 @ManyToOne(targetEntity = ItemProdutoSifare.class, optional = false)
 @JoinColumn(name = "id_item_produto")
 public ItemProdutoSifare getItemProduto() {
  return this.itemProduto;
 }

 public void setItemProduto(ItemProdutoSifare itemProduto) {
  this.itemProduto = itemProduto;
 }

}
