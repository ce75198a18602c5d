#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths and links the app's and the libraries' resources with
# Debian's aapt, writing R.java for the app and every library package, and the .ap_ Robolectric reads.
set -euo pipefail
base=$1; target=$2; framework=$3
unpacked=$target/aar/unpacked
rm -rf "$unpacked"; mkdir -p "$unpacked" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

expand() { # aar, class output folder
  local name dir; name=$(basename "$1" .aar); dir=$unpacked/$name
  mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}

res_args=(); packages=()
for aar in "$target"/aar/main/*.aar; do
  expand "$aar" "$target/classes"
  dir=$unpacked/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || expand "$aar" "$target/test-aar-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" -F "$target/photocadre.ap_" \
  --extra-packages "$extra"
