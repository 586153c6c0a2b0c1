#!/bin/bash
# Rewrites pom.xml's pending lists: the sources (src/main/java, stubs/java) that don't compile yet,
# and the tests (src/test/java) that don't compile against the rest. It drops every file javac
# reports an error in, until the rest compiles.
#   build/pending.sh          rewrite pom.xml
#   build/pending.sh --dry    only print the counts; leave the first javac log in target/pending-errors-PID.log
set -e
cd "$(dirname "$0")/.."
tmp=$(mktemp -d); mkdir -p target; errlog=target/pending-errors-$$.log
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$tmp/cp" -Dmdep.includeScope=test >/dev/null
cp=$(cat "$tmp/cp"):target/monitor/classes.jar
# prune ROOTS OUT: keep in OUT the files of ROOTS that compile (against EXTRA)
prune() {
  find $1 -name '*.java' 2>/dev/null | sort > "$2"
  first=1
  while [ -s "$2" ]; do
    rm -rf "$tmp/cls"; mkdir "$tmp/cls"
    javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -cp "$cp$3" \
      -d "$tmp/cls" @"$2" > "$tmp/log" 2>&1 || true
    [ -n "$first" ] && [ "$1" != src/test/java ] && cp "$tmp/log" "$errlog"; first=
    grep -oE '^(src/main/java|stubs/java|src/test/java)/[^:]+\.java' "$tmp/log" | sort -u > "$tmp/bad"
    [ -s "$tmp/bad" ] || break
    comm -23 "$2" "$tmp/bad" > "$tmp/ok2"; mv "$tmp/ok2" "$2"
  done
}
list() { # ROOTS OKFILE INDENT: the excluded files as <exclude> lines
  find $1 -name '*.java' 2>/dev/null | sort | comm -23 - "$2" \
    | sed -E 's#^(src/main/java|stubs/java|src/test/java)/(.*)#            <exclude>\2</exclude>#'
}
prune "src/main/java stubs/java" "$tmp/ok" ""
cp -r "$tmp/cls" "$tmp/main"
prune "src/test/java" "$tmp/okt" ":$tmp/main"
list "src/main/java stubs/java" "$tmp/ok" > "$tmp/list"
list "src/test/java" "$tmp/okt" > "$tmp/tlist"
echo "pending: $(wc -l < "$tmp/list") of $(find src/main/java stubs/java -name '*.java' 2>/dev/null | wc -l) sources, $(wc -l < "$tmp/tlist") tests; first javac log: $errlog"
if [ "$1" != --dry ]; then
  awk -v list="$tmp/list" -v tlist="$tmp/tlist" '
    /<!-- pending:/ { print; while ((getline l < list) > 0) print l; skip=1; next }
    /<!-- pending tests:/ { print; while ((getline l < tlist) > 0) print l; skip=1; next }
    skip && /<\/(excludes|testExcludes)>/ { skip=0 }
    !skip { print }' pom.xml > "$tmp/pom" && mv "$tmp/pom" pom.xml
fi
rm -rf "$tmp"
