#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the aars' classes onto the class paths,
# renames androidx 2.0.0 lifecycle classes to the android.arch names support 28 needs, and has
# Debian's aapt build R for the app and each library and the resources apk Robolectric loads.
set -euo pipefail
B="$1"
cd "$(dirname "$0")"
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"

if [ ! -f "$B/aars/.unpacked" ]; then
    rm -rf "$B/aars/x"
    for a in "$B"/aars/main/*.aar "$B"/aars/androidx/*.aar "$B"/aars/test/*.aar; do
        d="$B/aars/x/$(basename "$(dirname "$a")")/$(basename "$a" .aar)"
        mkdir -p "$d"
        unzip -qo "$a" -d "$d"
    done
    for j in "$B"/aars/x/androidx/*/classes.jar "$B"/aars/androidx/*.jar; do
        out="$B/aars/x/renamed-$(basename "$(dirname "$j")")-$(basename "$j")"
        java -cp "$(ls "$B"/aars/tools/*.jar | tr '\n' ':')" org.pantsbuild.jarjar.Main process \
            <(printf 'rule androidx.lifecycle.** android.arch.lifecycle.@1\nrule androidx.arch.core.** android.arch.core.@1\nrule androidx.annotation.** android.support.annotation.@1\n') \
            "$j" "$out"
        unzip -qo "$out" -d "$B/classes"
    done
    for j in "$B"/aars/x/main/*/classes.jar "$B"/aars/x/main/*/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"
    done
    for j in "$B"/aars/x/test/*/classes.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$B/aars/test-classes"
    done
    touch "$B/aars/.unpacked"
fi

res=()
pkgs=()
for d in "$B"/aars/x/main/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$B/generated-sources/r" -F "$B/resources.ap_" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$B/resources.ap_" > "$B/test-classes/com/android/tools/test_config.properties"
