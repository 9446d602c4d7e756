#!/usr/bin/env bash
# Runs inside `mvn generate-sources`, after the AARs are copied into target/aar-files:
# unpacks each and puts its classes on the class path, makes the resource table with Debian's aapt,
# writes R for the app package and every library package, and tells Robolectric where
# the manifest and resources are.
set -euo pipefail
target=$1
app_package=$2
framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
flat=$target/r-flat
config=$target/generated-test-resources/com/android/tools

rm -rf "$gen" "$flat"
mkdir -p "$aars" "$gen" "$flat" "$target/classes" "$config"

for file in "$target"/aar-files/*.aar; do
    dir=$aars/$(basename "$file" .aar)
    [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done

res_dirs=(-S "$base/src/main/res")
packages=("$app_package")
for aar in "$aars"/*/; do
    aar=${aar%/}
    if [ -f "$aar/classes.jar" ]; then
        unzip -qo "$aar/classes.jar" -d "$target/classes"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt 1 does not know <id name="x"/> in values.
        { grep -rl '<id name=' "$aar/res" || true; } | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
        res_dirs+=(-S "$aar/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
        if [ -n "$package" ]; then
            packages+=("$package")
        fi
    fi
done

aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" \
    -I "$framework" -J "$flat" -F "$target/app.ap_"

# Debian's aapt writes one flat R.java: copy it into each package that reads R.
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
    dir=$gen/${package//.//}
    mkdir -p "$dir"
    sed "s/^package .*;/package $package;/" "$flat/R.java" > "$dir/R.java"
done

cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=$app_package
EOF
