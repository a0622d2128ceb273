#!/usr/bin/env bash
# Called by Maven before compiling: unpacks the support library's AARs so that their classes are
# on the class paths, then runs Debian's aapt to make R and the resource package.
# Arguments: the project folder and the build folder.
set -euo pipefail
base=$1
target=$2
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # Robolectric's own AARs belong to the tests only.
    case $(basename "$aar") in
        androidx.test.*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    (cd "$classes" && jar xf "$dir/classes.jar")
done
libraries="appcompat-v7 support-compat recyclerview-v7 coordinatorlayout"
res_args=()
packages=()
for library in $libraries; do
    dir=$(ls -d "$aars"/com.android.support."$library"-*/)
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
