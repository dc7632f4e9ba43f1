#!/bin/bash
# Starts one screen under Robolectric: ./run.sh SCREEN [name=value ...]  (a|b makes a string list)
set -euo pipefail
cd "$(dirname "$0")"
[ $# -ge 1 ] || { echo "usage: ./run.sh SCREEN [name=value ...]" >&2; exit 2; }
screen=$1; shift
extras=$(printf '%s\n' "$@")
mkdir -p target/screens
if ! mvn -B test -Dtest=ScreenRunner -Dsurefire.failIfNoSpecifiedTests=false \
    -Dscreen="$screen" -Dextras="$extras" > target/screens/run.log 2>&1; then
  grep -E "ERROR|Exception|at com.example" target/screens/run.log | head -40 >&2
  echo "run.sh: failed, see target/screens/run.log" >&2; exit 1
fi
cat "target/screens/$screen.txt"
