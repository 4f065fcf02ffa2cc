/*
 * Enumerates contract event types, and each constant builds a history description and names an
 * optional linked document. formatarDescricao reads a message pattern from ConfigUtil under
 * "historicoContrato.descricao." plus the constant name. It then fills the pattern with
 * MessageFormat, using contract data and dates trimmed to the day by DateUtils.formatarSohData.
 * Five constants throw on formatarDescricao, so callers must not ask those events for a generated
 * description. getDocumento returns a document only for CRIAR and FORNECER_ORDEM_SERVICO and
 * returns null for every other constant.
 */
package br.mil.aer.sdab.sia.contrato.historico;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.contrato.Contrato;

import java.text.MessageFormat;

/**
 * Enumeracao dos tipos de eventos que podem acontecer em um contrato
 * 
 */
public enum TipoEventoContrato {

	CRIAR {
		@Override
		public String formatarDescricao(Contrato contrato) {
			// The type label comes from the key "tipoContrato." plus the contract type, and
			// formatting it with no arguments processes its quoting like any other pattern.
			String tipo = MessageFormat.format(ConfigUtil.getProperty("tipoContrato." + contrato.getTipo()), new Object[0]);
			// Placeholders: {0} is the type label, {1} the contract number and {2} the summarized
			// object.
			return MessageFormat.format(ConfigUtil.getProperty("historicoContrato.descricao.CRIAR"), tipo, contrato.getNumeroContrato(), contrato.getObjetoResumido());
		}
		@Override
		public HistoricoContratoDocumento getDocumento() {
			// A creation entry links to the page that prints the physical-financial schedule.
			return HistoricoContratoDocumento.CRONOGRAMA_FISICO_FINANCEIRO;
		}
	},
	LANCAR_GARANTIA {
		@Override
		public String formatarDescricao(Contrato contrato) {
			// No description can be generated for a guarantee event, so calling this is treated as
			// a programming error and fails at run time.
			throw new RuntimeException("Este metodo nao deveria ser chamado para LANCAR_GARANTIA");
		}
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
		
	},
	INFORMAR_FISCAL {
		@Override
		public String formatarDescricao(Contrato contrato) {
			// The single placeholder {0} receives the date the fiscal was informed, with no time
			// part.
			return MessageFormat.format(ConfigUtil.getProperty("historicoContrato.descricao.INFORMAR_FISCAL"),
					DateUtils.formatarSohData(contrato.getDataFiscalInformado()));
		}

		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	},

	FORMALIZAR {
		@Override
		public String formatarDescricao(Contrato contrato) {
			return MessageFormat.format(ConfigUtil.getProperty("historicoContrato.descricao.FORMALIZAR"),
					DateUtils.formatarSohData(contrato.getDataFormalizacao()));
		}

		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	},
	INFORMAR_FORMALIZACAO_FORNECEDOR {
		@Override
		public String formatarDescricao(Contrato contrato) {
			// Three placeholders: {0} is the notice date, {1} the notice method label read from
			// the key "formaAvisoFornecedor." plus the stored value, and {2} the representative's
			// name.
			return MessageFormat.format(ConfigUtil.getProperty("historicoContrato.descricao.INFORMAR_FORMALIZACAO_FORNECEDOR"),
				DateUtils.formatarSohData(contrato.getDataAvisoFormalizacaoFornecedor()),
				ConfigUtil.getProperty("formaAvisoFornecedor." + contrato.getFormaAvisoFornecedor()),
				contrato.getNomeRepresentante());
		}

		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	},
	FORNECER_ORDEM_SERVICO {
		@Override
		public String formatarDescricao(Contrato contrato) {
			return MessageFormat.format(ConfigUtil.getProperty("historicoContrato.descricao.FORNECER_ORDEM_SERVICO"),
					DateUtils.formatarSohData(contrato.getDataFornecimentoOrdemServico()));
		}

		@Override
		public HistoricoContratoDocumento getDocumento() {
			// A work order entry links to the page that prints the work order report.
			return HistoricoContratoDocumento.OS;
		}
	},
	// TODO IMPLEMENTAR HISTORICO DO CANCELAR
	CANCELAR {
		@Override
		public String formatarDescricao(Contrato contrato) {
			
			return null;
		}
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	},
	FINALIZAR {
		@Override
		public String formatarDescricao(Contrato contrato) {
			return MessageFormat.format(ConfigUtil.getProperty("historicoContrato.descricao.FINALIZAR"),
					DateUtils.formatarSohData(contrato.getDataTermoEncerramento()));
		}
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	},
	INFORMAR_PUBLICACAO {
		@Override
		public String formatarDescricao(Contrato contrato) {
			// Both values come from the publication object, so a null getPublicacaoDiarioOficial()
			// raises a NullPointerException before any formatting happens.
			return MessageFormat.format(ConfigUtil.getProperty("historicoContrato.descricao.INFORMAR_PUBLICACAO"),
					DateUtils.formatarSohData(contrato.getPublicacaoDiarioOficial().getDataPublicacao()), contrato.getPublicacaoDiarioOficial().getNumeroDiario());
		}
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	},
	INFORMAR_CONTABILIZACAO {
		@Override
		public String formatarDescricao(Contrato contrato) {
			// Uses the accounting record's date and release note number, and it fails with a
			// NullPointerException if getContabilizacaoContrato() returns null.
			return MessageFormat.format(ConfigUtil.getProperty("historicoContrato.descricao.INFORMAR_CONTABILIZACAO"),
					DateUtils.formatarSohData(contrato.getContabilizacaoContrato().getDataContabilizacao()),
					contrato.getContabilizacaoContrato().getNumeroNotaLiberacao());
		}
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	},
	INFORMAR_FORNECIMENTO_MATERIA_PRIMA {
		@Override
		public String formatarDescricao(Contrato contrato) {
			throw new RuntimeException("Este metodo nao deveria ser chamado para INFORMAR_FORNECIMENTO_MATERIA_PRIMA");
		}
		
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	}, CRIAR_GUIA_FORNECIMENTO_MATERIA_PRIMA {
		@Override
		public String formatarDescricao(Contrato contrato) {
			throw new RuntimeException("Este metodo nao deveria ser chamado para CRIAR_GUIA_FORNECIMENTO_MATERIA_PRIMA");
		}
		
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	}, INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA{
		@Override
		public String formatarDescricao(Contrato contrato) {
			throw new RuntimeException("Este metodo nao deveria ser chamado para INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA");
		}
		
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	},
	EDITAR_FISCAL{
		@Override
		public String formatarDescricao(Contrato contrato) {
			throw new RuntimeException("Este metodo nao deveria ser chamado para EDITAR_FISCAL");
		}
		
		@Override
		public HistoricoContratoDocumento getDocumento() {
			return null;
		}
	};

	/**
	 * Every constant overrides this method, so adding a constant forces a decision to return text,
	 * return null or throw.
	 */
	public abstract String formatarDescricao(Contrato contrato);
	
	/**
	 * A null return means the history row has no linked document page.
	 */
	public abstract HistoricoContratoDocumento getDocumento();
	
}
