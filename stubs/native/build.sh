#!/bin/sh
# Builds the C stand-ins of this folder: <name>.c, or all the .c files of a folder <name>/,
# into <out>/lib<name>.so.
# Usage: build.sh <java home> <out folder>
set -e
jh=$1; out=$2; here=$(dirname "$0")
mkdir -p "$out"
for src in "$here"/*.c "$here"/*/; do
  [ -e "$src" ] || continue
  name=$(basename "$src" .c)
  case "$src" in */) set -- "$src"*.c;; *) set -- "$src";; esac
  [ -e "$1" ] || continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$name.so" "$@" -lpthread
done
