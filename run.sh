#!/usr/bin/env bash
# Starts SIA: PostgreSQL on localhost:5432 (if it is stopped), then SiaServer (stubs/src/run), which
# makes the databases if missing, starts the LDAP stand-in (localhost:10389) and the SMTP
# stand-in (localhost:2525), and runs the application in TomEE embedded at
# http://localhost:8080/sia/ (user teste, password teste).
# Options go to the JVM, e.g. bash run.sh -Dsia.http.port=8081 -Dsia.login=sia-mock
set -euo pipefail
cd "$(dirname "$0")"

if ! pg_isready -h localhost -p 5432 -q 2>/dev/null; then
	pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql)" main start
	for i in $(seq 1 30); do pg_isready -h localhost -p 5432 -q && break; sleep 1; done
fi

mvn -B -q -DskipTests test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/run.classpath
exec java $(cat .mvn/jvm.config) "$@" -cp "target/test-classes:target/classes:$(cat target/run.classpath)" br.mil.aer.sdab.sia.server.SiaServer
