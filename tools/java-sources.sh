#!/bin/bash
# Links the Java files of the build list (the kotlin-maven-plugin `compile` sourceDirs in pom.xml) into
# target/java-sources, by package, as javac's only source root (maven-compiler-plugin java-compile, after kotlinc).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/java-sources
rm -rf "$out"
mkdir -p "$out"
sed -n '/<id>compile<\/id>/,/<\/sourceDirs>/s#.*<sourceDir>\(.*\)</sourceDir>.*#\1#p' pom.xml |
  sed -e "s#\${src}#src/main/java#" -e "s#\${project.basedir}/##" | grep -v '^\${project.build.directory}' |
  while read -r entry; do
    if [ -d "$entry" ]; then find "$entry" -name '*.java' ! -name 'R$*.java'; else case $entry in *.java) echo "$entry" ;; esac; fi
  done |
  while read -r f; do
    pkg=$(sed -n 's/^[[:space:]]*package[[:space:]]\+\([a-zA-Z0-9_.]*\).*/\1/p' "$f" | head -1)
    dir=$out/${pkg//.//}
    mkdir -p "$dir"
    ln -sf "$PWD/$f" "$dir/$(basename "$f")"
  done
