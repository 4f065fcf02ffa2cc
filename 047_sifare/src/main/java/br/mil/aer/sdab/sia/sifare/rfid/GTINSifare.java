package br.mil.aer.sdab.sia.sifare.rfid;

import br.mil.aer.sdab.sia.sifare.produto.ItemProdutoSifare;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "gtin")
public class GTINSifare {

 private Integer id;
 private ItemProdutoSifare itemProduto;
 private String codigoEpc;
 private String codigoGs1;

 /**
  * Needed by JPA to load rows.
  */
 public GTINSifare() {
 }

 public GTINSifare(ItemProdutoSifare itemProdutoSifare,
   String companyPrefixSdab) {

  // Must be set before the codes are built. A null item fails on the next call.
  this.itemProduto = itemProdutoSifare;

  // The codes are computed once here. Later changes to the item's reference do not update them.
  CodigoGTIN codigoGtin = new CodigoGTIN(companyPrefixSdab,
    itemProduto.getItemReferenceSdabFormatado());

  codigoEpc = codigoGtin.emFormatoEpc();
  codigoGs1 = codigoGtin.emFormatoGs1();
 }

 @Id
 @Column(name = "id_gtin")
 @GeneratedValue(strategy = GenerationType.SEQUENCE)
 public Integer getId() {
  return id;
 }

 /**
  * Seta o identificador para o GTIN.
  * @param id identificador da GTIN.
  */
 public void setId(Integer id) {
  this.id = id;
 }

 @ManyToOne(targetEntity = ItemProdutoSifare.class)
 @JoinColumn(name = "item_produto_id")
 public ItemProdutoSifare getItemProduto() {
  return itemProduto;
 }

 /**
  * Seta o item do produto.
  * @param itemProduto Item do produto que este GTIN representa.
  */
 public void setItemProduto(ItemProdutoSifare itemProduto) {
  this.itemProduto = itemProduto;
 }

 @Column(name = "codigo_epc")
 public String getCodigoEpc() {
  return codigoEpc;
 }

 /**
  * Seta o código do item no formato EPC.
  * @param codigoEpc O código do item no formato EPC.
  */
 public void setCodigoEpc(String codigoEpc) {
  this.codigoEpc = codigoEpc;
 }

 @Column(name = "codigo_gs1")
 public String getCodigoGs1() {
  return codigoGs1;
 }

 /**
  * Seta o codigo GS1 para visualização no software.
  * @param codigoGs1 Código formatado GS1 para visualização.
  */
 public void setCodigoGs1(String codigoGs1) {
  this.codigoGs1 = codigoGs1;
 }

}
