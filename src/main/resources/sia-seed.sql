SET client_encoding = 'UTF8';
-- Reference data the application needs, run with psql -f after Hibernate has created the
-- schema of the units sia, tasks, document and siauser-pu (one database). Safe to run again.
-- Generated ids come from hibernate_sequence, which Hibernate uses for AUTO/SEQUENCE ids.

-- Sequence read by native SQL (SistemaDaoBean)
CREATE SEQUENCE IF NOT EXISTS numeroOficio;

INSERT INTO sistema (id_versao, versao) VALUES (1, '1.0') ON CONFLICT DO NOTHING;

INSERT INTO propriedadesOrganizacaoMilitar (id, nomeOrganizacao, enderecoOrganizacao, cidade,
  siglaEstado, cep, telefone, fax, ramal, coordenadorCJU, nomeCJU, enderecoCJU,
  subdiretorAbastecimento, agenteControleInterno, ordenadorDespesas, orgaoUtilizandoSistema,
  prefixoNumeroDespachoProcessoCju, prazoExecucaoOsAposDataFornecimento,
  diasParaPagamentoAposExecucaoEtapaContrato)
VALUES (1, 'Subdiretoria de Abastecimento', 'Avenida Brasil, 1000', 'Rio de Janeiro',
  'RJ', '21000000', '2100000000', '2100000001', '1000', 'Coordenador da CJU',
  'Consultoria Jurídica da União', 'Rua da CJU, 100', 'Subdiretor de Abastecimento',
  'Agente de Controle Interno', 'Ordenador de Despesas', 'SDAB', 'DESP', 30, 30)
ON CONFLICT DO NOTHING;

-- Propriedade: one row per key the code reads (PropriedadeEnum)
INSERT INTO Propriedade (id, chave, valor) VALUES
  (nextval('hibernate_sequence'), 'DIRETORIO_ESPECIFICACOES', '/tmp/sia/especificacoes'),
  (nextval('hibernate_sequence'), 'DIRETORIO_RELATORIOS_PRECO_REFERENCIA', '/tmp/sia/precoreferencia'),
  (nextval('hibernate_sequence'), 'COMPANY_PREFIX_SDAB', '78912345'),
  (nextval('hibernate_sequence'), 'MARGEM_SEGURANCA_VIGENCIA_CONTRATO', '30'),
  (nextval('hibernate_sequence'), 'AGENTE_CONTROLE_INTERNO', 'Agente de Controle Interno'),
  (nextval('hibernate_sequence'), 'ORDENADOR_DESPESAS', 'Ordenador de Despesas'),
  (nextval('hibernate_sequence'), 'GESTOR_LICITACAO', 'Gestor de Licitações'),
  (nextval('hibernate_sequence'), 'LIMITE_INFERIOR_FIPE_MINIMO', '0.30'),
  (nextval('hibernate_sequence'), 'LIMITE_SUPERIOR_FIPE_MINIMO', '-0.30'),
  (nextval('hibernate_sequence'), 'LIMITE_INFERIOR_MEDIA_FIPE', '0.30'),
  (nextval('hibernate_sequence'), 'LIMITE_SUPERIOR_MEDIA_FIPE', '0.30')
ON CONFLICT DO NOTHING;

-- States (address.ejb.StateBean)
INSERT INTO state (id, acronym, description)
SELECT nextval('hibernate_sequence'), v.acronym, v.description FROM (VALUES
  ('AC', 'Acre'),
  ('AL', 'Alagoas'),
  ('AP', 'Amapá'),
  ('AM', 'Amazonas'),
  ('BA', 'Bahia'),
  ('CE', 'Ceará'),
  ('DF', 'Distrito Federal'),
  ('ES', 'Espírito Santo'),
  ('GO', 'Goiás'),
  ('MA', 'Maranhão'),
  ('MT', 'Mato Grosso'),
  ('MS', 'Mato Grosso do Sul'),
  ('MG', 'Minas Gerais'),
  ('PA', 'Pará'),
  ('PB', 'Paraíba'),
  ('PR', 'Paraná'),
  ('PE', 'Pernambuco'),
  ('PI', 'Piauí'),
  ('RJ', 'Rio de Janeiro'),
  ('RN', 'Rio Grande do Norte'),
  ('RS', 'Rio Grande do Sul'),
  ('RO', 'Rondônia'),
  ('RR', 'Roraima'),
  ('SC', 'Santa Catarina'),
  ('SP', 'São Paulo'),
  ('SE', 'Sergipe'),
  ('TO', 'Tocantins')
) AS v (acronym, description)
WHERE NOT EXISTS (SELECT 1 FROM state s WHERE s.acronym = v.acronym);

-- A few cities of those states (address.ejb.CityBean; the importer loads the full list)
INSERT INTO city (id, code, description, icms, id_state)
SELECT nextval('hibernate_sequence'), v.code, v.description, '18', s.id
FROM (VALUES ('6001', 'Rio de Janeiro', 'RJ'), ('5869', 'Niterói', 'RJ'), ('7107', 'São Paulo', 'SP'), ('6291', 'Campinas', 'SP'), ('9701', 'Brasília', 'DF')) AS v (code, description, uf)
JOIN state s ON s.acronym = v.uf
WHERE NOT EXISTS (SELECT 1 FROM city c WHERE c.code = v.code);

-- Market segments of suppliers
INSERT INTO market_segment (id, description)
SELECT nextval('hibernate_sequence'), v.description FROM (VALUES
  ('Material de consumo'),
  ('Material permanente'),
  ('Gêneros alimentícios'),
  ('Fardamento'),
  ('Serviços')
) AS v (description)
WHERE NOT EXISTS (SELECT 1 FROM market_segment m WHERE m.description = v.description);

-- Divisions (table shared by DivisaoBean and DivisaoSiaPuBean); other codes are created at login
INSERT INTO divisao (code, description) VALUES ('AB1', 'Divisão AB1'), ('AB3', 'Divisão AB3')
ON CONFLICT DO NOTHING;

-- Units of measure (names of common.Unit)
INSERT INTO unidadeMedida (id, sigla, descricao, fracional) VALUES
  (nextval('hibernate_sequence'), 'UN', 'Unidade', false),
  (nextval('hibernate_sequence'), 'PR', 'Par', false),
  (nextval('hibernate_sequence'), 'MT', 'Metro', true),
  (nextval('hibernate_sequence'), 'KG', 'Quilograma', true)
ON CONFLICT DO NOTHING;

-- Client systems (SistemaClienteEnum)
INSERT INTO sistemaCliente (id, sistemaClienteEnum) VALUES
  (nextval('hibernate_sequence'), 'CONSUMO'),
  (nextval('hibernate_sequence'), 'PROVISAO'),
  (nextval('hibernate_sequence'), 'SIFARE'),
  (nextval('hibernate_sequence'), 'ESTOQUE_INTERNO')
ON CONFLICT DO NOTHING;

-- Credit note events (sia.event.credit and sia.event.annulment in siaconfig.properties)
INSERT INTO EventBean (id, code, description)
SELECT nextval('hibernate_sequence'), v.code, v.description FROM (VALUES
  ('300003', 'Crédito'),
  ('300035', 'Anulação de crédito')
) AS v (code, description)
WHERE NOT EXISTS (SELECT 1 FROM EventBean e WHERE e.code = v.code);

-- Military organization named by sia.military.organization
INSERT INTO MilitaryOrganizationBean (id, code, acronym, documentNumber, department,
  ordinatorCPF, ordinatorName, managerCPF, managerName)
SELECT nextval('hibernate_sequence'), '120100', 'SDAB', '00394429000100', 'Subdiretoria de Abastecimento',
  '00000000191', 'Ordenador de Despesas', '00000000272', 'Gestor'
WHERE NOT EXISTS (SELECT 1 FROM MilitaryOrganizationBean WHERE code = '120100');

-- Annual work plans: one in force (this year) and one being planned (next year), both open to
-- contributions (goals, tasks) for 60 days
INSERT INTO PlanoTrabalhoAnual (id, ano, dataLimiteContribuicao, status)
SELECT nextval('hibernate_sequence'), v.ano, v.limite, v.status FROM (VALUES
  (CAST(EXTRACT(YEAR FROM CURRENT_DATE) AS integer), CURRENT_DATE + 60, 'EM_VIGOR'),
  (CAST(EXTRACT(YEAR FROM CURRENT_DATE) AS integer) + 1, CURRENT_DATE + 60, 'EM_PLANEJAMENTO')
) AS v (ano, limite, status)
WHERE NOT EXISTS (SELECT 1 FROM PlanoTrabalhoAnual p WHERE p.status = v.status);

-- Destinations of the plans' tasks (pta.ejb.DestinoTarefaBean, ids given), which the PTA PDF
-- prints for each task: the client systems
INSERT INTO DestinoTarefa (id, descricao) VALUES
  (1, 'Consumo'), (2, 'Provisão'), (3, 'SIFARE'), (4, 'Estoque interno')
ON CONFLICT DO NOTHING;

-- Term in days of each task definition (task.TaskDef)
INSERT INTO TaskTermBean (id, taskDef, term)
SELECT nextval('hibernate_sequence'), v.def, 5 FROM (VALUES
  ('PURCHASEREQUEST_CREATE'),
  ('PURCHASEREQUEST_REQUEST'),
  ('PURCHASEREQUEST_CONFER'),
  ('PURCHASEREQUEST_VALIDATE'),
  ('PURCHASEREQUEST_APPROVE'),
  ('PURCHASEREQUEST_ASSOCIATE'),
  ('CRIAR_LICITACAO_NUP'),
  ('LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL'),
  ('LICITACAO_INSERIR_PRECO_REFERENCIA'),
  ('LICITACAO_ENVIAR_EDITAL_CJU'),
  ('LICITACAO_INFORMAR_RECEBIMENTO_PROCESSO_CJU'),
  ('LICITACAO_AGENDAR_PROCESSO_LICITATORIO'),
  ('LICITACAO_INFORMAR_REALIZACAO_PREGAO'),
  ('LICITACAO_INFORMAR_VENCEDORES'),
  ('NOTEORDER_START'),
  ('NOTEORDER_EXECUTE'),
  ('NF_CONFIRMAR_RECEBIMENTO_AMOSTRA'),
  ('NF_INSERIR_LAUDO_HOMOLOGACAO'),
  ('NF_REVISAR_HOMOLOGACAO'),
  ('NF_APROVAR_HOMOLOGACAO'),
  ('NF_CONFIRMAR_ASSINATURA_TERMO'),
  ('NF_RECEBER_AMOSTRAS_MATERIAL'),
  ('NF_EMITIR_TERMO_RECEBIMENTO'),
  ('NF_INFORMAR_LAUDO_REPROVACAO'),
  ('NF_INFORMAR_DEVOLUCAO_MATERIAL'),
  ('NF_REENCAMINHAR_MATERIAL_ANALISE'),
  ('PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO'),
  ('PAGAMENTO_INFORMAR_LIQUIDACAO'),
  ('PAGAMENTO_CONFERIR_LIQUIDACAO'),
  ('PAGAMENTO_INFORMAR_ORDEM_BANCARIA'),
  ('PAGAMENTO_CONFIRMAR_COMPENSACAO_BANCARIA'),
  ('PAGAMENTO_CONFIRMAR_INDEXACAO_ORDEM_BANCARIA'),
  ('PAGAMENTO_RECEBER_NF_LIQUIDACAO'),
  ('PAGAMENTO_RECEBER_NF_CONFERENCIA'),
  ('PAGAMENTO_RECEBER_NF_PAGAMENTO'),
  ('INFORMAR_FISCAL'),
  ('INFORMAR_FORMALIZACAO_FORNECEDOR'),
  ('FORNECER_ORDEM_SERVICO'),
  ('LANCAR_GARANTIA'),
  ('FORMALIZAR_CONTRATO'),
  ('INFORMAR_PUBLICACAO_DIARIO_OFICIAL'),
  ('INFORMAR_CONTABILIZACAO'),
  ('INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB1'),
  ('INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA_AB3'),
  ('INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB1'),
  ('INFORMAR_FORNECIMENTO_MATERIA_PRIMA_AB3'),
  ('CRIAR_GUIA_MATERIA_PRIMA_AB1'),
  ('CRIAR_GUIA_MATERIA_PRIMA_AB3'),
  ('SOLICITAR_PPM'),
  ('AVALIAR_PPM'),
  ('AUTORIZAR_EMPENHO_PPM'),
  ('CONFIRMAR_EMPENHO_SIAFI'),
  ('CONFIRMAR_ANEXACAO_PPM'),
  ('PURCHASEREQUEST_PRINT'),
  ('INFORMAR_FORNECIMENTO_MATERIA_PRIMA'),
  ('NOCONCURRENCY_SPECIFY'),
  ('NOCONCURRENCY_CHECK'),
  ('NOCONCURRENCY_VALIDATE'),
  ('NOCONCURRENCY_APPROVE'),
  ('NOCONCURRENCY_SUPPLIER_NOTIFY'),
  ('CONCURRENCY_SPECIFY'),
  ('CONCURRENCY_CHECK'),
  ('CONCURRENCY_VALIDATE'),
  ('CONCURRENCY_APPROVE'),
  ('CONCURRENCY_SUPPLIER_NOTIFY'),
  ('INVITE_SPECIFY'),
  ('INVITE_CHECK'),
  ('INVITE_VALIDATE'),
  ('INVITE_APPROVE'),
  ('INVITE_SUPPLIER_NOTIFY'),
  ('PRICETAKING_SPECIFY'),
  ('PRICETAKING_CHECK'),
  ('PRICETAKING_VALIDATE'),
  ('PRICETAKING_APPROVE'),
  ('PRICETAKING_SUPPLIER_NOTIFY'),
  ('NONEXIGIBILITY_SPECIFY'),
  ('NONEXIGIBILITY_CHECK'),
  ('NONEXIGIBILITY_VALIDATE'),
  ('NONEXIGIBILITY_APPROVE'),
  ('NONEXIGIBILITY_SUPPLIER_NOTIFY'),
  ('NOTAPPLYABLE_SPECIFY'),
  ('NOTAPPLYABLE_CHECK'),
  ('NOTAPPLYABLE_VALIDATE'),
  ('NOTAPPLYABLE_APPROVE'),
  ('NOTAPPLYABLE_SUPPLIER_NOTIFY')
) AS v (def)
ON CONFLICT DO NOTHING;

-- Credit note events (sia.event.credit, sia.event.annulment) and the military organization of
-- sia.military.organization (note orders, SIAFI files, credit notes)
INSERT INTO eventbean (id, code, description)
SELECT nextval('hibernate_sequence'), v.code, v.description FROM (VALUES
  ('300003', 'Crédito'),
  ('300035', 'Anulação de crédito')
) AS v (code, description)
WHERE NOT EXISTS (SELECT 1 FROM eventbean e WHERE e.code = v.code);
INSERT INTO militaryorganizationbean (id, code, acronym, department)
SELECT nextval('hibernate_sequence'), '120100', 'SDAB', 'Subdiretoria de Abastecimento'
WHERE NOT EXISTS (SELECT 1 FROM militaryorganizationbean m WHERE m.code = '120100');

-- Accounting reference data a credit note's items name by code (nature 339030, sub-items 01/02, plan, source, purpose).
INSERT INTO expenditure_nature (id, code, description, deProdutoComum, deServicoComum, deProdutoDistribuicao, deServicoDistribuicao)
SELECT nextval('hibernate_sequence'), '339030', 'Material de consumo', true, false, true, false
WHERE NOT EXISTS (SELECT 1 FROM expenditure_nature WHERE code = '339030');
INSERT INTO expenditurenatureitembean (id, code, description, naturezadespesa_id)
SELECT nextval('hibernate_sequence'), v.code, v.description, n.id FROM (VALUES ('01', 'Gêneros de alimentação'), ('02', 'Uniformes e tecidos')) AS v (code, description)
JOIN expenditure_nature n ON n.code = '339030'
WHERE NOT EXISTS (SELECT 1 FROM expenditurenatureitembean i WHERE i.code = v.code);
INSERT INTO internalplanbean (id, code, department, name)
SELECT nextval('hibernate_sequence'), 'PI0000001', 'SDAB', 'Plano interno de abastecimento'
WHERE NOT EXISTS (SELECT 1 FROM internalplanbean WHERE code = 'PI0000001');
INSERT INTO resourcesourcebean (id, code, description)
SELECT nextval('hibernate_sequence'), '0100000000', 'Tesouro'
WHERE NOT EXISTS (SELECT 1 FROM resourcesourcebean WHERE code = '0100000000');
INSERT INTO expenditure_purpose (id, code, description)
SELECT nextval('hibernate_sequence'), '1', 'Fardamento'
WHERE NOT EXISTS (SELECT 1 FROM expenditure_purpose WHERE code = '1');

-- A cost center, for the items of a PAM (page addRequestItems).
INSERT INTO costcenterbean (id, code, organization, name, description)
SELECT nextval('hibernate_sequence'), 'CC01', 'SDAB', 'CC01', 'Almoxarifado'
WHERE NOT EXISTS (SELECT 1 FROM costcenterbean WHERE code = 'CC01');
