-- Expenditure natures with one item each, and resource sources (accounting.ejb)
INSERT INTO expenditure_nature (id, code, description, details, deProdutoComum, deServicoComum, deProdutoDistribuicao, deServicoDistribuicao)
SELECT nextval('hibernate_sequence'), v.code, v.description, v.description, v.pc, v.sc, v.pd, v.sd
FROM (VALUES
  ('339030', 'Material de consumo', true, false, true, false),
  ('339039', 'Outros serviços de terceiros - PJ', false, true, false, true)
) AS v (code, description, pc, sc, pd, sd)
WHERE NOT EXISTS (SELECT 1 FROM expenditure_nature n WHERE n.code = v.code);
INSERT INTO ExpenditureNatureItemBean (id, code, description, details, naturezaDespesa_id)
SELECT nextval('hibernate_sequence'), v.code, v.description, v.description, n.id
FROM (VALUES ('23', 'Uniformes, tecidos e aviamentos', '339030'), ('17', 'Manutenção de máquinas e equipamentos', '339039')) AS v (code, description, nd)
JOIN expenditure_nature n ON n.code = v.nd
WHERE NOT EXISTS (SELECT 1 FROM ExpenditureNatureItemBean i WHERE i.code = v.code AND i.naturezaDespesa_id = n.id);
INSERT INTO ResourceSourceBean (id, code, description)
SELECT nextval('hibernate_sequence'), v.code, v.description
FROM (VALUES ('0100', 'Recursos ordinários')) AS v (code, description)
WHERE NOT EXISTS (SELECT 1 FROM ResourceSourceBean r WHERE r.code = v.code);
