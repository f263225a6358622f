#!/usr/bin/env bash
# Android part of the build, run by maven-antrun at generate-sources:
# unpacks the AARs (classes into target/classes, resources for aapt), runs Debian's aapt to make the
# R classes and the resources apk, and writes Robolectric's test_config.properties.
# Usage: android.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
aars=$target/aars
classes=$target/classes
mkdir -p "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/assets"
assets=$base/src/main/assets
[ -d "$assets" ] || assets=$target/assets

extra=com.esri.arcgisruntime
res_args=()
for dir in "$aars"/*/; do
  dir=${dir%/}
  aar=$(ls "$dir"/*.aar 2>/dev/null | head -n 1) || true
  [ -n "$aar" ] || continue
  out=$dir/x
  if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
    rm -rf "$out"
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then
        # exit code 11: one of the excluded names is not in this jar
        unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d "$classes" \
          2>/dev/null || [ $? -eq 11 ]
      fi
    done
    if [ -d "$out/res" ]; then
      # aapt v1 reads neither <id name=...> nor format= on android: attrs, nor @id/ before its @+id/.
      find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
      find "$out/res" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' \
        -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    fi
    touch "$out/.done"
  fi
  if [ -d "$out/res" ]; then
    res_args+=(-S "$out/res")
  fi
  if [ -s "$out/R.txt" ]; then
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$assets" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.esri.responder.eleven
EOF
