/*
 * Lists every kind of task and maps each one to its roles and spec name, both read from the
 * taskdef.properties resource. getProperties loads that file once and keeps it in a static field.
 * getRoles and getSpecName look up keys built from the constant's name. getTaskDefs inverts the
 * mapping by asking every constant for its roles.
 */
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

public enum TaskDef
{
   PURCHASEREQUEST_CREATE,
   PURCHASEREQUEST_REQUEST,
   PURCHASEREQUEST_CONFER,
   PURCHASEREQUEST_VALIDATE,
   PURCHASEREQUEST_APPROVE,
   PURCHASEREQUEST_ASSOCIATE,
   PURCHASEREQUEST_PRINT,	

   NOCONCURRENCY_SUPPLIER_NOTIFY,
   NOCONCURRENCY_SPECIFY,
   NOCONCURRENCY_VALIDATE,
   NOCONCURRENCY_CHECK,
   NOCONCURRENCY_APPROVE,

   INVITE_SUPPLIER_NOTIFY,
   INVITE_SPECIFY,
   INVITE_VALIDATE,
   INVITE_CHECK,
   INVITE_APPROVE,

   CONCURRENCY_APPROVE,
   CONCURRENCY_CHECK,
   CONCURRENCY_SPECIFY,
   CONCURRENCY_SUPPLIER_NOTIFY,
   CONCURRENCY_VALIDATE,

	PRICETAKING_APPROVE,
	PRICETAKING_CHECK,
	PRICETAKING_SPECIFY,
	PRICETAKING_SUPPLIER_NOTIFY,
	PRICETAKING_VALIDATE,

	NONEXIGIBILITY_APPROVE,
	NONEXIGIBILITY_CHECK,
	NONEXIGIBILITY_SUPPLIER_NOTIFY,
	NONEXIGIBILITY_SPECIFY,
	NONEXIGIBILITY_VALIDATE,

	NOTAPPLYABLE_APPROVE,
	NOTAPPLYABLE_CHECK,
	NOTAPPLYABLE_SPECIFY,
	NOTAPPLYABLE_SUPPLIER_NOTIFY,
	NOTAPPLYABLE_VALIDATE,
   
	NOTEORDER_START,
	NOTEORDER_EXECUTE,

	NF_CONFIRMAR_RECEBIMENTO_AMOSTRA,
	NF_INSERIR_LAUDO_HOMOLOGACAO,
	NF_REVISAR_HOMOLOGACAO,
	NF_APROVAR_HOMOLOGACAO,
	NF_CONFIRMAR_ASSINATURA_TERMO,	
	NF_RECEBER_AMOSTRAS_MATERIAL,
	NF_EMITIR_TERMO_RECEBIMENTO,	
	
	PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO,
	PAGAMENTO_INFORMAR_LIQUIDACAO,
	PAGAMENTO_CONFERIR_LIQUIDACAO,
	PAGAMENTO_INFORMAR_ORDEM_BANCARIA,
	PAGAMENTO_CONFIRMAR_COMPENSACAO_BANCARIA,
	PAGAMENTO_CONFIRMAR_INDEXACAO_ORDEM_BANCARIA,
	
	LANCAR_GARANTIA,
	FORMALIZAR_CONTRATO,
	INFORMAR_PUBLICACAO_DIARIO_OFICIAL,
	INFORMAR_CONTABILIZACAO,

	INFORMAR_FORNECIMENTO_MATERIA_PRIMA,

	SOLICITAR_PPM,
	AVALIAR_PPM,
	AUTORIZAR_EMPENHO_PPM,
	CONFIRMAR_EMPENHO_SIAFI,
	CONFIRMAR_ANEXACAO_PPM;


	
	private static final Log LOG = LogFactory.getLog(TaskDef.class);

	/**
	 * Stays null until the first lookup, and again after a failed load, so a later call tries the
	 * load again.
	 */
	private static Properties props = null;

	private static Properties getProperties()
	{
		if (props == null)
		{
			// Resolved relative to TaskDef's package, so the file must sit beside this class on
			// the classpath.
			URL url = TaskDef.class.getResource("taskdef.properties");
			LOG.info("Reading properties: " + url);
			Properties temp = new Properties();
			InputStream in = null;
			try
			{
				in = url.openStream();
				temp.load(in);
			}
			catch (IOException e)
			{
				// A read failure is raised unchecked, so callers of getRoles or getSpecName
				// receive it without declaring it.
				throw new RuntimeException(e);
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						LOG.error("Error closing...", e);
					}
				}
			}
			// Assigned only after a full load, so a partial read is never kept.
			props = temp;
		}
		return props;
	}

	public Set<Role> getRoles()
	{
		// Reads a comma-separated list under the key NAME.roles. With "X, Y," the trimmed entries
		// X and Y are kept and the blank tail is skipped. A missing key gives an empty set.
		String names = getProperties().getProperty(name() + ".roles", "");
		Set<Role> ret = new TreeSet<Role>();
		for (String name : names.split(","))
		{
			if (name.trim().length() > 0)
			{
				// A name that is not a Role constant makes valueOf throw instead of being skipped.
				ret.add(Role.valueOf(name.trim()));
			}
		}
		return ret;
	}

	public static Set<TaskDef> getTaskDefs(Role... roles)
	{
		return getTaskDefs(Arrays.asList(roles));
	}

	public static Set<TaskDef> getTaskDefs(Collection<Role> roles)
	{
		// A TreeSet keeps definitions in declaration order and collapses a definition matched by
		// several roles into one entry.
		Set<TaskDef> ret = new TreeSet<TaskDef>();
		for (TaskDef taskDef : values())
		{
			for (Role role : roles)
			{
				// getRoles parses the property again on each check, so the work grows with
				// definitions times roles; an empty role collection returns an empty set.
				if (taskDef.getRoles().contains(role))
				{
					ret.add(taskDef);
				}
			}
		}
		return ret;
	}

	public String getSpecName()
	{
		// A per-definition NAME.spec key wins; otherwise default.spec is used, and the result is
		// null if neither key exists.
		String name = getProperties().getProperty(name() + ".spec");
		if (name == null)
		{
			name = getProperties().getProperty("default.spec");
		}
		return name;
	}
	
	/**
	 * Returns a fresh mutable list in declaration order, independent of values().
	 */
	public static List<TaskDef> valuesList(){
		List<TaskDef> valuesList = new ArrayList<TaskDef>();
		for(TaskDef taskDef : TaskDef.values()){
			valuesList.add(taskDef);
		}
		return valuesList;
	}
}
