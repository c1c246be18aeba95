#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res beside them), then has Debian's
# aapt make R.java for the app and each AAR package, and the resources apk that Robolectric reads.
# Called by maven-antrun-plugin: android.sh TARGET_DIR AAR...
set -euo pipefail
target=$1; shift
res=(); pkgs=()
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$@"; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
