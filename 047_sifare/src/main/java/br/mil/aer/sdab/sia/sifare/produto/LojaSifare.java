package br.mil.aer.sdab.sia.sifare.produto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidade que representa a tabela loja.
 */
@Entity
@Table(name = "loja")
public class LojaSifare {

 /**
  * Holds the store number itself. It is never generated, so it must be assigned before persisting.
  */
 private Integer id;

 /**
  * @return Identificador(Nr.Loja) da loja.
  */
 @Id
 @Column(name = "numero_loja")
 public Integer getId() {
  return this.id;
 }

 /**
  * @param id Valor para identificador(Nr.Loja) da loja
  */
 public void setId(Integer id) {
  this.id = id;
 }

}
