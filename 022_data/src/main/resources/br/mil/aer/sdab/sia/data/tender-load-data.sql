-- Legal reasons of tender processes (tender.ejb.LegalReasonBean)
INSERT INTO LegalReasonBean (id, type, reason, paragraph, noConcurrencyReference, description)
SELECT nextval('hibernate_sequence'), v.type, v.reason, v.paragraph, v.ref, v.description
FROM (VALUES
  ('NO_CONCURRENCY', 'Art. 24', 'II', 'Lei 8.666/93, art. 24, II', 'Dispensa por valor'),
  ('PREGAO', 'Lei 10.520/02', '', '', 'Pregão')
) AS v (type, reason, paragraph, ref, description)
WHERE NOT EXISTS (SELECT 1 FROM LegalReasonBean l WHERE l.description = v.description);
