#!/usr/bin/env bash
# Unpacks the support library AARs onto the class path and makes R with Debian's aapt.
# Called by maven-antrun-plugin: aapt.sh TARGET_DIR CLASSES_DIR FRAMEWORK_RES AAR...
set -euo pipefail
target=$1 classes=$2 framework=$3
shift 3
mkdir -p "$target/aar" "$classes" "$target/generated-sources/r"
res=() packages=com.news.reader.app:com.news.client.app
for aar in "$@"; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
  done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages:$package"
done
for dir in $(ls -d "$target"/aar/*/res 2>/dev/null | sort); do
  res+=(-S "$dir")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages" \
  -A src/main/assets -S src/main/res "${res[@]}"
