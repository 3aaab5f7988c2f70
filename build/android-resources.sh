#!/usr/bin/env bash
# Does for this Maven build what Android's own build does: unpacks the support library AARs (their
# classes into the class path, their resources into aapt), then runs Debian's aapt over the app's
# resources and theirs. Out come the R classes, the resource package and the file that tells
# Robolectric where to find them.
# Usage: build/android-resources.sh TARGET_DIR (Maven passes it; the dependency plugin has already
# copied the AARs to TARGET_DIR/aar/main and TARGET_DIR/aar/test). The classes of the test AARs,
# which Robolectric brings, go to TARGET_DIR/aar/test-classes, on the tests' class path only.
set -euo pipefail

root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

# Each AAR into its own folder; its classes (and bundled jars) into the given class folder.
unpack() {
  local classes=$1 aar dir jar
  mkdir -p "$classes"
  for aar in "${@:2}"; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
}

shopt -s nullglob
main_aars=("$target"/aar/main/*.aar)
unpack "$target/classes" "${main_aars[@]}"
unpack "$target/aar/test-classes" "$target"/aar/test/*.aar

# Every library keeps its own R: aapt writes one per library package, with the app's ids.
res_args=(-S "$root/src/main/res")
packages=()
for aar in "${main_aars[@]}"; do
  dir=${aar%.aar}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -0 jpg \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivorio.dev337735.app648869
EOF
