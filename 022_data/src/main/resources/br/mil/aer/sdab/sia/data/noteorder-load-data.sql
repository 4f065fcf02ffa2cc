-- Delivery places of note orders (noteorder.ejb.LocalEntregaBean)
INSERT INTO LocalEntregaBean (id, sigla, nome)
SELECT nextval('hibernate_sequence'), v.sigla, v.nome
FROM (VALUES ('SDAB', 'Subdiretoria de Abastecimento'), ('DCI', 'Depósito Central de Intendência')) AS v (sigla, nome)
WHERE NOT EXISTS (SELECT 1 FROM LocalEntregaBean l WHERE l.sigla = v.sigla);
