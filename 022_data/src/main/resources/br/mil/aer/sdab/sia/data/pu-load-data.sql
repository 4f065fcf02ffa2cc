-- Cities of the states loaded by the seed (address.ejb.CityBean)
INSERT INTO city (id, code, description, icms, id_state)
SELECT nextval('hibernate_sequence'), v.code, v.description, v.icms, s.id
FROM (VALUES ('6001', 'Rio de Janeiro', '18', 'RJ'), ('7107', 'São Paulo', '18', 'SP'), ('9701', 'Brasília', '18', 'DF')) AS v (code, description, icms, uf)
JOIN state s ON s.acronym = v.uf
WHERE NOT EXISTS (SELECT 1 FROM city c WHERE c.code = v.code);
