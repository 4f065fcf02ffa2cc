-- Brands of the catalog (objetoaquisicao.ejb.MarcaBean)
INSERT INTO marca (id, descricao)
SELECT nextval('hibernate_sequence'), v.descricao
FROM (VALUES ('Marca A'), ('Marca B')) AS v (descricao)
WHERE NOT EXISTS (SELECT 1 FROM marca m WHERE m.descricao = v.descricao);
