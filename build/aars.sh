#!/usr/bin/env bash
# Opens each AAR that Maven copied to target/aars, puts its classes where javac and the tests see
# them, and has Debian's aapt build R.java and the resource table that Robolectric reads.
set -euo pipefail
target=$1; base=$(cd "$target/.." && pwd)
aars=$target/aars; gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; fi
  into=$target/classes
  case $(basename "$dir") in *.monitor-*|*.espresso-*) into=$target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && [ ! -f "$into/.aar-${dir##*/}" ] && unzip -qo "$dir/classes.jar" -d "$into" -x 'META-INF/*' && touch "$into/.aar-${dir##*/}"
  case ${dir##*/} in androidx.core.*|androidx.fragment.*|androidx.drawerlayout.*|androidx.customview.*) continue ;; esac  # their res repeat the support library's
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.iBookStar)  # the reader SDK stand-in (stubs/com/iBookStar) reads its R from the app's resources
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/talktous.ap_" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" )
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/talktous.ap_
android_custom_package=cn.com.talktous
P
