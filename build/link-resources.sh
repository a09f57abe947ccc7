#!/usr/bin/env bash
# Maven has no Android plug-in here, so this step of the build (generate-sources) does its part:
#  - unpacks each AAR that Maven copied to target/aar/{main,test}: its classes go to target/classes
#    (target/test-classes for test-scope AARs), its res/ is linked with the app's;
#  - links src/main/res with the AARs' resources with Debian's aapt against framework-res.apk,
#    writing the AAR packages' R classes to target/generated-sources/r and target/resources.ap_;
#  - fails when aapt's id for a resource that the committed app R.java names differs from R.java's;
#  - writes com/android/tools/test_config.properties, by which Robolectric finds the linked resources.
set -euo pipefail
export LC_ALL=C
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
rm -rf "$gen" "$target/aar/unpacked"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res=()
packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$target"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && jar xf "$jar" && rm -rf META-INF)
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$target/resources.ap_"

# The committed R.java is the app's R: aapt's own R for the app is only compared with it.
app_r=$gen/com/elvoro/epontoativo/R.java
ids() { awk '/class [a-z]+ *\{/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
  match($0, /int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/) { s = substr($0, RSTART + 4, RLENGTH - 4); gsub(/ /, "", s); print type "." s }' "$1" | sort -t = -k1,1; }
# Names R.java has that no resource defines are fine; a defined one must keep R.java's id.
differ=$(join -t = <(ids "$base/src/main/java/com/elvoro/epontoativo/R.java") <(ids "$app_r") \
  | awk -F = '$2 != $3')
mv "$app_r" "$target/aapt-app-R.java"
if [ -n "$differ" ]; then
  echo "Resources whose aapt id (right) differs from R.java's (left); pin them in res/values/public.xml:" >&2
  echo "$differ" >&2
  exit 1
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.elvoro.epontoativo
PROPS
