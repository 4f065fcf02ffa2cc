package br.mil.aer.sdab.sia.document;

/*
 * Listar todos os tipos de anexos aqui. 
 */
public enum AttachType {
	/**
	 * Combined with a param string to select attachments in findAttachInfo and copyAttachs.
	 */
	PURCHASE_REQUEST,
	PURCHASE_REQUEST_ITEM,
	TENDER,
	CONTRATO
}
