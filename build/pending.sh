#!/bin/bash
# Rewrites pom.xml's pending list: the sources (src/main/java, stubs/java) that don't compile yet.
# It drops every file javac reports an error in, until the rest compiles.
set -e
cd "$(dirname "$0")/.."
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
tmp=$(mktemp -d)
find src/main/java stubs/java -name '*.java' 2>/dev/null | sort > "$tmp/ok"
while :; do
  rm -rf "$tmp/cls"; mkdir "$tmp/cls"
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -cp "$(cat target/cp.txt)" \
    -d "$tmp/cls" @"$tmp/ok" > "$tmp/log" 2>&1 || true
  grep -oE '^(src/main/java|stubs/java)/[^:]+\.java' "$tmp/log" | sort -u > "$tmp/bad"
  [ -s "$tmp/bad" ] || break
  comm -23 "$tmp/ok" "$tmp/bad" > "$tmp/ok2"; mv "$tmp/ok2" "$tmp/ok"
done
find src/main/java stubs/java -name '*.java' 2>/dev/null | sort | comm -23 - "$tmp/ok" \
  | sed -E 's#^(src/main/java|stubs/java)/(.*)#            <exclude>\2</exclude>#' > "$tmp/list"
awk -v list="$tmp/list" '
  /<!-- pending:/ { print; while ((getline l < list) > 0) print l; skip=1; next }
  skip && /<\/excludes>/ { skip=0 }
  !skip { print }' pom.xml > "$tmp/pom" && mv "$tmp/pom" pom.xml
echo "pending: $(wc -l < "$tmp/list") of $(find src/main/java stubs/java -name '*.java' 2>/dev/null | wc -l)"
rm -rf "$tmp"
