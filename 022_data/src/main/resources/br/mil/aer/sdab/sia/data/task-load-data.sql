-- Terms in days of the purchase request tasks (task.ejb.TaskTermBean; the seed has every TaskDef)
INSERT INTO TaskTermBean (id, taskDef, term)
SELECT nextval('hibernate_sequence'), v.def, 5
FROM (VALUES ('PURCHASEREQUEST_CREATE'), ('PURCHASEREQUEST_REQUEST'), ('PURCHASEREQUEST_CONFER'), ('PURCHASEREQUEST_VALIDATE'), ('PURCHASEREQUEST_APPROVE')) AS v (def)
ON CONFLICT DO NOTHING;
