#!/usr/bin/env bash
# Unpacks the support-library AARs that copy-dependencies left in target/aar: their classes go onto
# the class path (Robolectric's androidx.test ones onto the test class path), their resources are
# linked with the app's by aapt into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/target"
res=()
packages=()
mkdir -p classes test-classes generated-sources/r
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  case "$dir" in aar/androidx.test*) out=test-classes ;; *) out=classes ;; esac
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "../$dir/classes.jar"); fi
  if [ "$out" = classes ]; then
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf classes/META-INF test-classes/META-INF
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
