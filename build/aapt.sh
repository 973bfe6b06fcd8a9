#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes into target/classes), then links src/main/res with the unpacked AARs' res through Debian's aapt: writes R.java for the app
# and for each library that has resources, the binary resource package and the
# test_config.properties by which Robolectric finds them. Run by Maven in generate-sources.
set -euo pipefail
target=target
gen=$target/generated-sources/aapt
mkdir -p "$gen" "$target/aar" "$target/classes" "$target/test-classes/com/android/tools"
res=() packages=()
for file in "$target"/aar-files/*.aar; do
  aar=$target/aar/$(basename "$file" .aar)
  unzip -q -o "$file" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$aar/res" ]; then
    # aapt (v1) reads ids only in the older form <item type="id" .../>.
    sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$aar"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is checked in under src/main/java.
    [ "$package" != androidx.cardview ] && packages+=("$package")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.talrolor.bet
PROPS
