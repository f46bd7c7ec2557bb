#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks each AAR in target/aars (its classes into
# target/classes, its res/ kept for aapt), then runs aapt over the app's manifest and res and the
# AARs' res, writing the R classes to target/generated-sources/r and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r" "$t/classes" "$t/kotlin-classes"  # every build compiles from scratch
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r"
res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$t/aar-res/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# The R packages the app's code names beside its own.
packages+=(app.res app.resources app.media.video lib.widget.common lib.ui.splash base.app.common app.base.common)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
