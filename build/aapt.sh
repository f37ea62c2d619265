#!/usr/bin/env bash
# Unpacks each aar that Maven copied (its classes into target/classes), then makes the R classes
# and the resource package of the app and its aars with Debian's aapt. The test-only aars' classes
# go into target/test-classes.
set -e
res="" packages=""
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
for aar in target/test-aars/*.aar; do
    mkdir -p target/test-classes && unzip -p "$aar" classes.jar > target/test-aar.jar
    unzip -qo target/test-aar.jar -d target/test-classes
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "${packages#:}"
