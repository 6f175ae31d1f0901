#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes join target/classes, the test-only ones a
# folder that surefire adds), then runs aapt: R for the app and each library package, and the
# resource APK that Robolectric reads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

unpack() { # aar, folder for its classes
    local name
    name=$(basename "$1" .aar)
    if [ ! -f "$unpacked/$name/.done" ]; then
        rm -rf "${unpacked:?}/$name"
        mkdir -p "$unpacked/$name"
        unzip -q -o "$1" -d "$unpacked/$name"
        touch "$unpacked/$name/.done"
    fi
    if [ ! -f "$2/.$name" ]; then
        for jar in "$unpacked/$name"/classes.jar "$unpacked/$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        touch "$2/.$name"
    fi
}

res_args=()
packages=()
for aar in "$aars"/main/*.aar; do
    unpack "$aar" "$target/classes"
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
if [ -d "$aars/test" ]; then
    for aar in "$aars"/test/*.aar; do
        [ -e "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-aar-classes"
    done
fi

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -I "$framework" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt writes a Manifest class for the declared permissions; the project holds its own
rm -f "$target/generated-sources/r/com/galnolix/app/jqsoftapp/Manifest.java"
