#!/bin/bash
# Puts the classes of the AAR dependencies on the class path and makes R and the resource apk with
# Debian's aapt (run by Maven in generate-sources).
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r $T/generated-test-resources/robolectric
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/robolectric $T/generated-test-resources/robolectric/com/android/tools

unpack() { # aar-file class-dir
  local d=$T/aar/$(basename "$1" .aar)
  mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$1")
  if [ -f "$d/classes.jar" ]; then (cd "$2" && jar xf "$OLDPWD/$d/classes.jar"); fi
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then (cd "$2" && jar xf "$OLDPWD/$j"); fi; done; fi
  rm -rf "$2/META-INF"
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do unpack "$a" $T/test-classes; done

# aapt v1 reads neither <id name=.../> nor lStar: rewrite the one, take the other from framework-extra
RES=(-S src/main/res); PKGS="blb.HRBinData.main:com.symetia.ecg.axd.lib"
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -x -M build/framework-extra/AndroidManifest.xml -S build/framework-extra/res -F $T/framework-extra.apk
ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -I $T/framework-extra.apk -J $T/generated-sources/r --extra-packages "$PKGS" \
  -F $T/robolectric/resources.ap_ 2>&1 | grep -v "ResourceType\|entry index\|^$" || true
test -f $T/robolectric/resources.ap_
cat > $T/generated-test-resources/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/robolectric/resources.ap_
PROPS
