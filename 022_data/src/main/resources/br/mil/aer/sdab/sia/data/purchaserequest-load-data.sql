-- Cost centers of purchase requests (accounting.ejb.CostCenterBean)
INSERT INTO CostCenterBean (id, code, organization, name, description)
SELECT nextval('hibernate_sequence'), v.code, 'SDAB', v.name, v.name
FROM (VALUES ('001', 'Abastecimento'), ('002', 'Administração')) AS v (code, name)
WHERE NOT EXISTS (SELECT 1 FROM CostCenterBean c WHERE c.code = v.code);
