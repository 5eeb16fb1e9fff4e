#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): puts the classes of the AARs in $1 on the
# class path, makes R for the app and each library package with Debian's aapt, packs the resources
# into target/career.ap_ and writes the config that Robolectric reads from the test class path.
set -euo pipefail
aars=$1 target=$2 base=$(pwd)
res_args=() packages=()
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in $(find "$aars" -name '*.aar' | sort); do
    unzip -qo "$aar" classes.jar -d "$target/aar-res/tmp" && unzip -qo "$target/aar-res/tmp/classes.jar" -d "$target/classes" -x 'META-INF/*'
    rm -rf "$target/aar-res/tmp"
    [ -n "$(unzip -p "$aar" R.txt 2>/dev/null)" ] || continue
    packages+=("$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)")
    # The support library's own resources; AndroidX and Play services repeat them, and only their
    # classes are needed.
    case "$aar" in "$aars"/androidx/* | "$aars"/com/google/*) continue ;; esac
    dir="$target/aar-res/$(basename "$aar" .aar)"
    if unzip -qo "$aar" 'res/*' -d "$dir" 2>/dev/null; then res_args+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/career.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/career.ap_
android_custom_package=com.draverix.career
EOF
