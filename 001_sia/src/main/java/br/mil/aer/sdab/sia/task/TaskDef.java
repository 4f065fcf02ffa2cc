package br.mil.aer.sdab.sia.task;

import br.mil.aer.sdab.sia.user.Role;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public enum TaskDef {

	/**
	 * Property keys are built from name(), so renaming a constant means renaming its ".roles" and
	 * ".spec" entries in taskdef.properties.
	 */
	PURCHASEREQUEST_CREATE,

	PURCHASEREQUEST_REQUEST,

	PURCHASEREQUEST_CONFER,

	PURCHASEREQUEST_VALIDATE,

	PURCHASEREQUEST_APPROVE,

	PURCHASEREQUEST_ASSOCIATE,

	/**
	 * Usado quando o PAM já passou pela fase de lançamento de itens e pelo CI e o AD
	 * tiver enviado o PAM para a CPL criar o NUP.
	 */
	CRIAR_LICITACAO_NUP,

	LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL,

	LICITACAO_INSERIR_PRECO_REFERENCIA,

	/**
	 * Usado quando o NUP já possui todos os PAMs associados e está apto para ir para a
	 * CJU.
	 */
	LICITACAO_ENVIAR_EDITAL_CJU,

	/**
	 * Esta tarefa passa para o usuário da DLT a tarefa de receber o processo Licitatório.
	 * 
	 */
	LICITACAO_INFORMAR_RECEBIMENTO_PROCESSO_CJU,

	/**
	 * A tarefa será atribuída a pessoa da DLT que efetuará o registro da data do pregão.
	 *
	 */
	LICITACAO_AGENDAR_PROCESSO_LICITATORIO,

	LICITACAO_INFORMAR_REALIZACAO_PREGAO,

	LICITACAO_INFORMAR_VENCEDORES,

	NOTEORDER_START,

	NOTEORDER_EXECUTE,

	NF_CONFIRMAR_RECEBIMENTO_AMOSTRA,

	NF_INSERIR_LAUDO_HOMOLOGACAO,

	NF_REVISAR_HOMOLOGACAO,

	NF_APROVAR_HOMOLOGACAO,

	NF_CONFIRMAR_ASSINATURA_TERMO,

	NF_RECEBER_AMOSTRAS_MATERIAL,

	NF_EMITIR_TERMO_RECEBIMENTO,

	NF_INFORMAR_LAUDO_REPROVACAO,

	NF_INFORMAR_DEVOLUCAO_MATERIAL,

	// ReEnviar ao Lab
	NF_REENCAMINHAR_MATERIAL_ANALISE,

	PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO,

	/**
	 * Tarefa de informacao dos dados de liquidação da DIPLEN. Será atribuida ao controle
	 * interno e Suprimento (operação) que preencherão os dados de liquidação da
	 * Nota Fiscal.
	 * 
	 */
	PAGAMENTO_INFORMAR_LIQUIDACAO,

	/**
	 * Tarefa de conferência da liquidação da DIPLEN. Será atribuida ao gerente e chefe do
	 * controle interno que confirmarão a liquidação da NF.
	 * 
	 */
	PAGAMENTO_CONFERIR_LIQUIDACAO,

	/**
	 * Tarefa de informacao dos dados de uma Ordem Bancária para pagamento de Nota Fiscal/NF
	 * Sem a liquidação confirmada, não pode ser emitida a ordem de pagamento
	 * 
	 */
	PAGAMENTO_INFORMAR_ORDEM_BANCARIA,

	/**
	 * Tarefa para confirmar a compensacao de uma ordem bancária de uma NF
	 * Apenas após a compensação está concluido o pagamento da NF
	 * 
	 */
	PAGAMENTO_CONFIRMAR_COMPENSACAO_BANCARIA,

	/**
	 * Tarefa para confirmar o registro e indexação da ordem bancária ao documento
	 * do credor em pagamento da NF no SIAFI
	 * 
	 */
	PAGAMENTO_CONFIRMAR_INDEXACAO_ORDEM_BANCARIA,

	PAGAMENTO_RECEBER_NF_LIQUIDACAO,

	PAGAMENTO_RECEBER_NF_CONFERENCIA,

	PAGAMENTO_RECEBER_NF_PAGAMENTO,

	INFORMAR_FISCAL,

	/**
	 * Esta tarefa informa que o processo da fase de homologação terminou e a CJU deverá
	 * informar a publicação no Diário Oficial.
	 * 
	 */
	INFORMAR_FORMALIZACAO_FORNECEDOR,

	/**
	 * Esta tarefa informa que a publicação do contrato foi realizada e o suprimento poderá
	 * ger a OS e a AF.
	 * 
	 */
	FORNECER_ORDEM_SERVICO,

	/**
	 * Lancar garantia de novo contrato.
	 * 
	 */
	LANCAR_GARANTIA,

	/**
	 * Esta tarefa informa que a elaboração da minuta de contrato foi concluída e a minuta
	 * será assinada entre as partes para depois seguir para a publicação.
	 * 
	 */
	FORMALIZAR_CONTRATO,

	/**
	 * Esta tarefa informa a publicação do contrato no Diário Oficial.
	 * 
	 */
	INFORMAR_PUBLICACAO_DIARIO_OFICIAL,

	/**
	 * Esta tarefa informa que a contabilização do contrato foi realizada.
	 * 
	 */
	INFORMAR_CONTABILIZACAO,

	/**
	 * Encaminhar o e-mail ao laboratorio do AB1 solicitando a disponibilização do
	 * material para análise em apoio ao Processo Licitatório
	 * 
	 */
	INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB1,

	/**
	 * Encaminhar o e-mail ao laboratorio do AB3 solicitando a disponibilização do
	 * material para análise em apoio ao Processo Licitatório
	 * 
	 */
	INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB3,

	/**
	 * Informar o envio da matéria-prima para a CJU a fim de que possa ser examinada e
	 * analisada
	 * 
	 */
	INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB1,

	/**
	 * Informar o envio da matéria-prima para a CJU a fim de que possa ser examinada e
	 * analisada
	 * 
	 */
	INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB3,

	/**
	 * Controle interno confere um PM e gera uma guia de materia prima para o AB1 em caso
	 * de necesssidades de avaliar a compra comparada ao laudo tecnico. A tarefa CRIAR_GUIA
	 * deve ser executada pelo CI. Problemas no lancamento do PAM devem gerar o congelamento
	 * do mesmo ate devida correcao.
	 * 
	 */
	CRIAR_GUIA_MATERIA_PRIMA_AB1,

	/**
	 * Controle interno confere um PM e gera uma guia de materia prima para o AB3 em caso
	 * de necesssidades de avaliar a compra comparada ao laudo tecnico. A tarefa CRIAR_GUIA
	 * deve ser executada pelo CI. Problemas no lancamento do PAM devem gerar o congelamento
	 * do mesmo ate devida correcao.
	 * 
	 */
	CRIAR_GUIA_MATERIA_PRIMA_AB3,

	SOLICITAR_PPM,

	AVALIAR_PPM,

	AUTORIZAR_EMPENHO_PPM,

	/**
	 * faz autuacao de empenho da nota de empenho [ apenas Ar ]
	 * 
	 */
	CONFIRMAR_EMPENHO_SIAFI,

	CONFIRMAR_ANEXACAO_PPM,

	PURCHASEREQUEST_PRINT,

	INFORMAR_FORNECIMENTO_MATERIA_PRIMA,

	NOCONCURRENCY_SPECIFY,
	NOCONCURRENCY_CHECK,
	NOCONCURRENCY_VALIDATE,
	NOCONCURRENCY_APPROVE,
	NOCONCURRENCY_SUPPLIER_NOTIFY,

	CONCURRENCY_SPECIFY,
	CONCURRENCY_CHECK,
	CONCURRENCY_VALIDATE,
	CONCURRENCY_APPROVE,
	CONCURRENCY_SUPPLIER_NOTIFY,

	INVITE_SPECIFY,
	INVITE_CHECK,
	INVITE_VALIDATE,
	INVITE_APPROVE,
	INVITE_SUPPLIER_NOTIFY,

	PRICETAKING_SPECIFY,
	PRICETAKING_CHECK,
	PRICETAKING_VALIDATE,
	PRICETAKING_APPROVE,
	PRICETAKING_SUPPLIER_NOTIFY,

	NONEXIGIBILITY_SPECIFY,
	NONEXIGIBILITY_CHECK,
	NONEXIGIBILITY_VALIDATE,
	NONEXIGIBILITY_APPROVE,
	NONEXIGIBILITY_SUPPLIER_NOTIFY,

	NOTAPPLYABLE_SPECIFY,
	NOTAPPLYABLE_CHECK,
	NOTAPPLYABLE_VALIDATE,
	NOTAPPLYABLE_APPROVE,
	NOTAPPLYABLE_SUPPLIER_NOTIFY;

	private static final Log LOG = LogFactory.getLog(TaskDef.class);

	/**
	 * Loaded on first use and kept for the life of the class, so later edits to the file are not
	 * seen.
	 */
	private static Properties props = null;

	private TaskDef() {
	}

	private static Properties getProperties() {
		if (props == null) {
			// The name is relative, so the file is looked up in the same package as TaskDef on the
			// classpath.
			URL url = TaskDef.class.getResource("taskdef.properties");
			LOG.info("Reading properties: " + url);
			// Loading into a local means props is assigned only a fully loaded set; a failed load
			// leaves props null and the next call tries again.
			Properties temp = new Properties();
			InputStream in = null;
			try {
				in = url.openStream();
				temp.load(in);
			} catch (IOException e) {
				// Rethrown unchecked so getRoles and getSpecName need not declare IOException.
				throw new RuntimeException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// A failure to close is only logged; the properties already read are still
						// used.
						LOG.error("Error closing...", e);
					}
				}
			}
			props = temp;
		}
		return props;
	}

	public Set<Role> getRoles() {
		// Reads "<NAME>.roles" as a comma-separated list of Role names. A missing key gives "",
		// and "".split(",") yields one empty entry, which is skipped, so the result is an empty
		// set.
		String names = getProperties().getProperty(name() + ".roles", "");
		// The TreeSet drops repeated names and requires Role to be Comparable.
		Set<Role> ret = new TreeSet<Role>();
		for (String name : names.split(",")) {
			// Blank entries are skipped and the rest trimmed, so " A,,B " gives A and B.
			name = name.trim();
			if (name.length() > 0) {
				// valueOf throws IllegalArgumentException on an unknown name, so one bad entry in
				// the file fails the whole call.
				ret.add(Role.valueOf(name));
			}
		}
		return ret;
	}

	public static Set<TaskDef> getTaskDefs(Role... roles) {
		return getTaskDefs(Arrays.asList(roles));
	}

	/**
	 * Returns every definition whose roles include at least one of the given roles; an empty
	 * collection gives an empty set. The role list of a definition is parsed again for each role
	 * checked.
	 */
	public static Set<TaskDef> getTaskDefs(Collection<Role> roles) {
		// Sorted by declaration order, and a definition matched by several roles appears once.
		Set<TaskDef> ret = new TreeSet<TaskDef>();
		for (TaskDef taskDef : TaskDef.values()) {
			for (Role role : roles) {
				if (taskDef.getRoles().contains(role)) {
					ret.add(taskDef);
				}
			}
		}
		return ret;
	}

	/**
	 * Retorna o nome da Spec associada à Task Def
	 * 
	 * @return Nome da Spec
	 */
	public String getSpecName() {
		String name = getProperties().getProperty(name() + ".spec");

		// Falls back to "default.spec" when the definition has no ".spec" key; returns null when
		// neither key exists.
		if (name == null) {
			name = getProperties().getProperty("default.spec");
		}

		return name;
	}

	/**
	 * Builds a new mutable list in declaration order on each call.
	 */
	public static List<TaskDef> valuesList() {

		List<TaskDef> valuesList = new ArrayList<TaskDef>();

		for (TaskDef taskDef : TaskDef.values()) {
			valuesList.add(taskDef);
		}

		return valuesList;
	}

}
