/*
 * Maps one row of item_produto, a numbered, sized item of a ProdutoSifare, with annotations on the
 * getters so JPA reads the mapping from them. Each item links to one product through id_produto
 * and holds a list of GTINSifare rows. Saving or deleting an item cascades to its GTINs, and a
 * GTIN removed from the list is deleted as an orphan. The stored item reference is turned into
 * zero-padded text, which GTINSifare passes to CodigoGTIN to build its EPC and GS1 codes.
 */
package br.mil.aer.sdab.sia.sifare.produto;

import br.mil.aer.sdab.sia.sifare.rfid.GTINSifare;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

/**
 * Entidade da tabela item_produto.
 */
@Entity
@Table(name = "item_produto")
public class ItemProdutoSifare implements Serializable {

 private static final long serialVersionUID = 3644721403975965723L;
 /**
  * MessageFormat pattern that pads the number to at least four digits with no grouping: 7 becomes
  * "0007", and 12345 stays "12345".
  */
 private static final String MASCARA_ITEM_REFERENCE = "{0,number,0000}";

 private Integer id;
 private String codigoSDAB;
 private Integer numero;
 private String tamanho;
 /**
  * New items start active (1), the same value the column default gives.
  */
 private Integer ativo = ProdutoSifare.IS_ATIVO;
 /**
  * Starts at zero rather than null, matching the column default of 0.00.
  */
 private BigDecimal precoMedio = BigDecimal.ZERO;
 private Integer itemReferenceSdab;
 private ProdutoSifare produto;
 private List<GTINSifare> gtins = new ArrayList<>();

 /**
  * @return Retorna o id do objeto.
  */
 @Id
 @GeneratedValue(strategy = GenerationType.SEQUENCE)
 @Column(name = "id_item_produto")
 public Integer getId() {
  return this.id;
 }

 /**
  * @param idItemProduto Id do item.
  */
 public void setId(Integer idItemProduto) {
  this.id = idItemProduto;
 }

 /**
  * @return String.
  */
 @Column(name = "codigo_sdab", length = 6, nullable = false)
 public String getCodigoSDAB() {
  return this.codigoSDAB;
 }

 /**
  * @param codigoSDAB codigo sdab do produto.
  */
 public void setCodigoSDAB(String codigoSDAB) {
  this.codigoSDAB = codigoSDAB;
 }

 /**
  * @return Integer.
  */
 @Column(name = "numero", nullable = false)
 public Integer getNumero() {
  return numero;
 }

 /**
  * @param numero numero do item do produto.
  */
 public void setNumero(Integer numero) {
  this.numero = numero;
 }

 /**
  * @return String.
  */
 @Column(name = "tamanho", length = 10, nullable = false)
 public String getTamanho() {
  return tamanho;
 }

 /**
  * @param tamanho tamanho do produto.
  */
 public void setTamanho(String tamanho) {
  this.tamanho = tamanho;
 }

 /**
  * @return Integer.
  */
 @Column(name = "ativo", columnDefinition = "integer default '1'")
 public Integer getAtivo() {
  return this.ativo;
 }

 /**
  * @param ativo ativo
  */
 public void setAtivo(Integer ativo) {
  this.ativo = ativo;
 }

 /**
  * @return BigDecimal.
  */
 @Column(name = "preco_medio", columnDefinition = "numeric(19,2) default '0.00'")
 public BigDecimal getPrecoMedio() {
  return this.precoMedio;
 }

 /**
  * @param precoMedio precoMedio
  */
 public void setPrecoMedio(BigDecimal precoMedio) {
  this.precoMedio = precoMedio;
 }

 /**
  * @return Integer.
  */
 @Column(name = "item_reference_sdab")
 public Integer getItemReferenceSdab() {
  return itemReferenceSdab;
 }

 /**
  * @param itemReferenceSdab item reference sdab.
  */
 public void setItemReferenceSdab(Integer itemReferenceSdab) {
  this.itemReferenceSdab = itemReferenceSdab;
 }

 /**
  * Not persisted; it is derived from itemReferenceSdab on each call.
  */
 @Transient
 public String getItemReferenceSdabFormatado() {
  // A null reference comes out as the text "null", because MessageFormat prints null arguments
  // that way.
  return MessageFormat.format(MASCARA_ITEM_REFERENCE, itemReferenceSdab);
 }

 /**
  * @return ProdutoSifare.
  */
 @ManyToOne(targetEntity = ProdutoSifare.class)
 @JoinColumn(name = "id_produto")
 public ProdutoSifare getProduto() {
  // This side holds the id_produto foreign key, so the link is saved only when this field is set,
  // as ProdutoSifare.addItemProdutoSifare does.
  return this.produto;
 }

 /**
  * @param produto produto
  */
 public void setProduto(ProdutoSifare produto) {
  this.produto = produto;
 }

 /**
  * @return List<GTINSifare>.
  */
 @OneToMany(targetEntity = GTINSifare.class, cascade = CascadeType.ALL, mappedBy = "itemProduto")
 @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
 public List<GTINSifare> getGtins() {
  // Because of mappedBy, GTINSifare.itemProduto writes item_produto_id; the list itself stores no
  // key.
  return gtins;
 }

 /**
  * @param gtins List<GTINSifare>.
  */
 public void setGtins(List<GTINSifare> gtins) {
  this.gtins = gtins;
 }

 public void adicionarGtin(GTINSifare gtin) {
  // Only appends to the list. The GTIN's own itemProduto must already point to this item, as the
  // GTINSifare(item, prefix) constructor sets it, or its row is saved without the link.
  gtins.add(gtin);
 }

}
