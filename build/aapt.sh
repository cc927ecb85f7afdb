#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars and target/test-aars, puts their classes on the class path
# (target/classes, target/test-classes), then runs Debian's aapt over src/main/res, src/main/assets and the AARs' res/: R.java for the app and each library package, and the resource apk
# that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1; package=$2; base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$base/src/main/res"); packages=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for aar in "$target"/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    # Kotlin finds the top-level functions of a library (RxBinding's extensions) through its .kotlin_module
    [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  done
  [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] && res+=(-S "$aar"res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  [ -n "$p" ] && packages+=("$p")
done
for aar in "$target"/test-aars/*/; do
  [ -f "$aar"classes.jar ] && unzip -qo "$aar"classes.jar -x 'META-INF/*' -d "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
# the assets of the app and of the AARs (ThreeTenABP's time-zone data), merged as an Android build merges them
assets="$target/assets"; rm -rf "$assets"; mkdir -p "$assets"
cp -r "$base/src/main/assets/." "$assets/"
for aar in "$target"/aars/*/; do [ -d "$aar"assets ] && cp -r "$aar"assets/. "$assets/"; done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" -A "$assets" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=$package
PROPS
