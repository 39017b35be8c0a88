#!/bin/bash
# Links every source of src/main/java not named in build/excluded-sources.txt into app/target/src,
# then aapt writes R.java for the app and each R package, and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
A=app/target; L=libs/target/aar
rm -rf $A/src && mkdir -p $A/src $A/generated-sources/r $A/generated-test-resources/com/android/tools
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(sed 's/#.*//; s/[[:space:]]*$//; /^$/d' build/excluded-sources.txt) \
  | while read -r f; do mkdir -p "$A/src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$A/src/$f"; done
S=(-S src/main/res); pkgs=($(grep -rhoE '^import [a-z0-9_.]+\.R;?$' src/main/java | sed 's/^import //; s/\.R;\?$//' | sort -u))
# R used unqualified in its own package (no import) names that package too.
pkgs+=($(grep -rlE '(^|[^.[:alnum:]_])R\.(layout|id|drawable|mipmap|string|color)\.' src/main/java | xargs grep -LE '^import [a-z0-9_.]+\.R;?$' | xargs sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' | sort -u))
for d in $L/*/res; do case "$d" in */support-*) continue;; esac; S+=(-S "$d"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d%/res}/AndroidManifest.xml" | head -1)"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $A/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $A/resources.ap_
cat > $A/generated-test-resources/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$A/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zaltavia.app
P
