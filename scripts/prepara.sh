#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/ (their classes into target/classes, the
# test-only ones into target/test-classes) and runs aapt to make R and the resource apk
# that Robolectric reads. Called by pom.xml in generate-sources with target/ as argument.
set -euo pipefail
target=$1
base=$(dirname "$target")
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
res=()
pacchetti=()
for aar in "$target"/aar-main/*.aar "$target"/aar-test/*.aar; do
  nome=$(basename "$aar" .aar)
  destinazione=classes
  if [[ $aar == */aar-test/* ]]; then
    [ -e "$target/aar-main/$nome.aar" ] && continue
    destinazione=test-classes
  fi
  cartella="$target/aar/$nome"
  rm -rf "$cartella"
  unzip -qo "$aar" -d "$cartella"
  for jar in "$cartella"/classes.jar "$cartella"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$target/$destinazione" -x 'META-INF/*'
  done
  if [ "$destinazione" = classes ]; then
    [ -d "$cartella/res" ] && res+=(-S "$cartella/res")
    pacchetti+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$cartella/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pacchetti[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
echo "android_resource_apk=$(cd "$target" && pwd)/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
