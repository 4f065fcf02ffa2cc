package br.mil.aer.sdab.sia.supplier.enums;

/**
 * TELEFONE = Aviso via telefone;<br>
 * FAX = Aviso via envio de um fax;<br>
 * EMAIL = Aviso via Email;<br>
 * PESSOALMENTE = Informando ao representante legal que ele pode comparecer a AN
 * e assinar o documento;<br>
 * OUTRO;<br>
 */
public enum FormaAvisoFornecedor {
	/**
	 * Declaration order fixes ordinal() and compareTo(); inserting a constant shifts the ordinals
	 * after it.
	 */
	TELEFONE,
	FAX,
	EMAIL,
	PESSOALMENTE,
	OUTRO;
}
