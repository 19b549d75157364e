#!/bin/bash
# Build step called by Maven (generate-sources): puts the classes of the unpacked AARs on the class
# path and has Debian's aapt make R (the app's and the libraries') and the resource apk Robolectric loads.
set -euo pipefail
unpack() { unzip -qo "$@" || [ $? -eq 11 ]; }  # 11: nothing to leave out
target=$1
aars=$target/aars
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unpack "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unpack "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unpack "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
# The app's own Manifest.java already holds the JPUSH_MESSAGE permission name.
rm -f "$target/generated-sources/r/com/sylerex/henancxt/Manifest.java"
