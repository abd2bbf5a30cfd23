#!/usr/bin/env bash
# Lists the compile errors of the whole first commit, the parts' files that the build does not hold yet
# included, into a folder of its own so that several people can run it at once:
#   build/errors.sh [out-dir]    ->  <out-dir>/java-errors.txt, <out-dir>/kotlin-errors.txt
# Filter the lists by path for a part's folders. Needs the libraries installed once:
#   mvn -B -q install -N && mvn -B -q install -pl android-libs,android-test-libs
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-/tmp/errors-$$}; mkdir -p "$out"; out=$(cd "$out" && pwd)
mvn -B -o -q -f "$root/app/pom.xml" -Pall -Dapp.out="$out/build" compile > "$out/java.log" 2>&1
grep -E '^\[ERROR\] /' "$out/java.log" | sort -u > "$out/java-errors.txt"
mvn -B -o -q -f "$root/app/pom.xml" -Pallkt -Dapp.out="$out/build" compile > "$out/kotlin.log" 2>&1
grep -E '^\[ERROR\] /' "$out/kotlin.log" | sort -u > "$out/kotlin-errors.txt"
wc -l "$out/java-errors.txt" "$out/kotlin-errors.txt"
# Once the Kotlin files compile, javac sees their classes: list the Java errors of the whole build instead.
if [ ! -s "$out/kotlin-errors.txt" ] && ! grep -q 'BUILD FAILURE\|ERROR' "$out/kotlin.log"; then
  mvn -B -o -q -f "$root/app/pom.xml" -Pwhole -Dapp.out="$out/build" compile > "$out/java.log" 2>&1
  grep -E '^\[ERROR\] /' "$out/java.log" | sort -u > "$out/java-errors.txt"
  echo "(Java errors of the whole build, Kotlin included)"; wc -l "$out/java-errors.txt"
fi
