#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aars: unpacks each AAR's
# classes.jar into target/classes and links the app's res/ with the AARs' res/ by Debian's aapt2
# into target/grums.apk, which Robolectric loads (src/test/resources/com/android/tools).
# The R class of each library package goes to target/generated-sources/r; the app's own R and
# those of the packages whose R.java is committed stay as committed.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
out=target/aar-res
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes

zips=()
packages=()
for aar in target/aars/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d target/classes
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    if [ ! -f "src/main/java/${package//.//}/R.java" ]; then
        packages+=("$package")
    fi
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
        zips+=(-R "$dir/res.zip")
    fi
done

aapt2 compile --dir src/main/res -o "$out/app.zip"
aapt2 link -o target/grums.apk -I "$framework" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "${zips[@]}" "$out/app.zip" \
    --java "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$gen/nu/peltelin/grums/R.java"
