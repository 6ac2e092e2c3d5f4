#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes, and
# target/test-classes for test-only AARs), then runs Debian's aapt on src/main/res and the AARs' res
# to make R.java and the resource APK, and writes Robolectric's test_config.properties.
# Usage: android-resources.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
pkg=com.talvelor.unlock.voice.screen.speak.phone.password

unpack() { # $1 = aar folder, $2 = classes destination
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        if [ -f "$dir/classes.jar" ]; then
            mkdir -p "$2"
            unzip -q -o "$dir/classes.jar" -d "$2"
        fi
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aars/main/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/android"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" --extra-packages "$extra" \
    -J "$gen" -F "$target/android/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/android/resources.ap_
android_custom_package=$pkg
PROPS
