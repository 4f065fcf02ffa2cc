-- Test user with a division and a few roles (unit siauser-pu)
INSERT INTO divisao (code, description) VALUES ('AB1', 'Divisão AB1') ON CONFLICT DO NOTHING;
INSERT INTO sia_user (saram, login, name, shortName, email, phone, documentNumber, fiscal, divisao_id)
VALUES ('0000001', 'carga', 'Usuário de Carga', 'Carga', 'carga@localhost', '2100000000', '00000000191', false, 'AB1')
ON CONFLICT DO NOTHING;
INSERT INTO sia_user_role (id, saram, role, startDate, startReason)
SELECT nextval('hibernate_sequence'), '0000001', v.role, CURRENT_TIMESTAMP, 'ASSOCIATE'
FROM (VALUES ('creator'), ('requester'), ('nup_manager')) AS v (role)
WHERE NOT EXISTS (SELECT 1 FROM sia_user_role r WHERE r.saram = '0000001' AND r.role = v.role);
