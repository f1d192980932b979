#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, or target/test-classes for the
# test-only ones; resources beside them), then makes every R class and the resource package with Debian's aapt,
# and tells Robolectric where the manifest and the resource package are.
# Usage (from the project's root, as the pom runs it): tools/android-res.sh <framework-res.apk>
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
packages=(com.xw com.baiiu.filter)
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  dest=$t/classes
  case $name in monitor-*|core-1.*-test*) dest=$t/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' >/dev/null
  done
  if [ "$dest" = "$t/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt rejects <id name="x"/> in values files, and knows no android:lStar (API 31): that one becomes an
    # own attribute whose R field keeps the name the library's code reads (ColorStateListItem_android_lStar).
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" --extra-packages "$extra" -F "$t/resources.ap_"
# The pom leaves src/main/java/androidx/cardview/R.java out by path; the fresh one moves to a path that rule misses.
mkdir -p "$t/generated-sources/r/cardview/androidx"
mv "$t/generated-sources/r/androidx/cardview" "$t/generated-sources/r/cardview/androidx/"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evlanex.njhealthy
PROPS
