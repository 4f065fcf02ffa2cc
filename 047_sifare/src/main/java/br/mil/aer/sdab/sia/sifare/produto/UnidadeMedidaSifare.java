package br.mil.aer.sdab.sia.sifare.produto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade da tabela unidade_medida. The abbreviation matches the SIA unit's sigla.
 */
@Entity
@Table(name = "unidade_medida")
public class UnidadeMedidaSifare implements Serializable {

 private static final long serialVersionUID = -1962715320841759322L;

 private Integer id;
 private String abreviacao;

 /**
  * @return Id da unidade.
  */
 @Id
 @Column(name = "id_unidade_medida")
 public Integer getId() {
  return this.id;
 }

 public void setId(Integer id) {
  this.id = id;
 }

 /**
  * @return Abreviacao (sigla) da unidade.
  */
 @Column(name = "abreviacao", nullable = false)
 public String getAbreviacao() {
  return this.abreviacao;
 }

 public void setAbreviacao(String abreviacao) {
  this.abreviacao = abreviacao;
 }

}
