#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources): sources.sh <basedir> <build-dir>
# Copies src/main/java into <build-dir>/app-src, less the files named in leave-out.txt (paths under
# src/main/java, one a line, # for comments): the files that do not compile yet. The list only shrinks.
# LEAVE_OUT=<file> reads another list (LEAVE_OUT=/dev/null compiles every file).
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2/app-src
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "${LEAVE_OUT:-$BASE/leave-out.txt}" | while read -r f; do
  [ -n "$f" ] || continue
  [ -f "$OUT/$f" ] || { echo "sources.sh: leave-out.txt names $f, which is not in src/main/java" >&2; exit 1; }
  rm "$OUT/$f"
done
