#!/bin/bash
# Starts the API server replacement (stubs/server) on 127.0.0.1:80, runs the given command, stops it.
# The sign secrets are settings of this run: the server and the app (surefire's argLine) read them.
cd "$(dirname "$0")/.."
export COLORFILL_SECRET=${COLORFILL_SECRET:-local-sign-secret}
export COLORFILL_SALT_SECRET=${COLORFILL_SALT_SECRET:-local-salt-secret}
export COLORFILL_SALT_SECRET_PASS=${COLORFILL_SALT_SECRET_PASS:-local-salt-secret-pass}
pid=
if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
  echo "with-server: a server already answers on 127.0.0.1:80; using it" >&2
elif [ -d stubs/server ]; then
  rm -rf target/stub-server && mkdir -p target/stub-server
  javac -encoding UTF-8 -d target/stub-server $(find stubs/server -name '*.java') || exit 1
  java -cp target/stub-server:stubs/server StubServer > target/stub-server.log 2>&1 &
  pid=$!
  for i in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break; sleep 0.2; done
fi
"$@"; rc=$?
[ -n "$pid" ] && kill $pid
exit $rc
