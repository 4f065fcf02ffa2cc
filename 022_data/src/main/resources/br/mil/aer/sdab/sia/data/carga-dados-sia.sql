-- Expenditure purposes (accounting.ejb.ExpenditurePurposeBean)
INSERT INTO expenditure_purpose (id, code, description)
SELECT nextval('hibernate_sequence'), v.code, v.description
FROM (VALUES ('1', 'Aquisição'), ('2', 'Manutenção')) AS v (code, description)
WHERE NOT EXISTS (SELECT 1 FROM expenditure_purpose p WHERE p.code = v.code);
