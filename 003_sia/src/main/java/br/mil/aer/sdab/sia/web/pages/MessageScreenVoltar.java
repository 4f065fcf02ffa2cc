package br.mil.aer.sdab.sia.web.pages;

import br.mil.aer.sdab.sia.web.components.MessageScreenVoltarWebComponent;

/**
 * Classe para montar uma tela de sucesso com a acao do botao "Voltar". A configuracao ocorre pelos metodos de inicializacao herdados de
 * MessageScreenVoltarWebComponent.
 */
public class MessageScreenVoltar extends MessageScreenVoltarWebComponent {

}
