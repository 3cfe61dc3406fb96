#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt into R classes (app and every AAR package) and a resource
# package that Robolectric reads; unpacks each AAR's classes.jar onto the class path.
set -euo pipefail
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
RES=(); PKGS=(com.xoox.app); ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ]; then
    grep -rl '<id name=' "$dir/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' || true
    RES+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
P
