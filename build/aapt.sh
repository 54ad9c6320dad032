#!/usr/bin/env bash
# Puts the libraries' AARs on the class paths (their classes.jar and libs/*.jar unpacked into
# target/classes, or target/test-classes for test-only ones) and links every resource with
# Debian's aapt: R for the app and for each library package, and the resource apk Robolectric reads.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
res=(-S src/main/res)
pkgs=()
for scope in main test; do
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    for aar in "$t/aar/$scope"/*.aar; do
        [ -f "$aar" ] || continue
        d=$t/aar/x/$(basename "$aar" .aar)
        rm -rf "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qqo "$jar" -d "$out"
        done
        [ "$scope" = main ] && [ -d "$d/res" ] || continue
        # Debian's aapt (v1) can't read some newer resource forms: rewrite the unpacked copies.
        find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
            -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/umkm.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/umkm.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.lantavik.umkm
PROPS
