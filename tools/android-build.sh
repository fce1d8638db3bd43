#!/bin/bash
# Android part of the Maven build (called by maven-antrun-plugin in generate-sources):
# unpacks the AAR dependencies onto the class paths, merges the manifest and builds the
# resources and R classes with Debian's aapt, and tells Robolectric where they are.
# Args: project dir, build dir, class path of the manifest merger.
set -euo pipefail
base=$1; target=$2; merger_cp=$3
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

main=$(tr ':' '\n' < "$target/aar-main.txt" | grep . || true)
all=$(tr ':' '\n' < "$target/aar-test.txt" | grep . || true)
libs=(); res=(); packages=()
for aar in $all; do
  dir="$target/aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  if grep -qxF "$aar" <<< "$main"; then out="$target/classes"; else out="$target/test-classes"; fi
  if [ ! -f "$dir/.unpacked" ] || [ ! -d "$out/META-INF" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
    done
    touch "$dir/.unpacked"
  fi
  if [ "$out" = "$target/classes" ]; then
    [ -f "$dir/AndroidManifest.xml" ] && libs+=("$dir/AndroidManifest.xml")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done

stamp="$target/android.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$target/aar-main.txt" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  java -cp "$merger_cp" com.android.manifmerger.Merger --main "$base/src/main/AndroidManifest.xml" \
    --libs "$(IFS=:; echo "${libs[*]}")" --property PACKAGE=com.callavel --out "$target/AndroidManifest.xml"
  rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M "$target/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" -J "$target/generated-sources/r" --custom-package com.callavel \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
  touch "$stamp"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.callavel
PROPS
