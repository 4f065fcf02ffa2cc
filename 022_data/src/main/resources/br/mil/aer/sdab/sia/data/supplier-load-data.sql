-- Banks offered in the supplier forms (supplier.bank.ejb.BankBean)
INSERT INTO bank (id, code, description)
SELECT nextval('hibernate_sequence'), v.code, v.description
FROM (VALUES ('001', 'Banco do Brasil'), ('104', 'Caixa Econômica Federal')) AS v (code, description)
WHERE NOT EXISTS (SELECT 1 FROM bank b WHERE b.code = v.code);
