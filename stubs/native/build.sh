#!/bin/sh
# Builds each C stand-in in this folder into <out>/lib<name>.so.
# Usage: build.sh <java home> <out folder>
set -e
jh=$1; out=$2; here=$(dirname "$0")
mkdir -p "$out"
for c in "$here"/*.c; do
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$name.so" "$c" -lpthread
done
