#!/bin/bash
# Compiles the app's resources with the AARs' ones: makes R for the app and each library package, the
# resource package (resources.ap_) and Robolectric's test_config.properties. Args: src/main, AAR dir, target.
set -e
main="$1"; aars="$2"; t="$3"
gen="$t/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=in.org.pelvefen.android
P
