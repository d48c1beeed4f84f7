#!/usr/bin/env bash
# Puts the classes of each AAR that Maven copied to target/aar on the class path (androidx.test's
# monitor, which Robolectric needs, on the test class path), then runs Debian's aapt over the app's
# resources and those of the AARs: it writes com.dravonia.cwqmx2.R (and the AARs' R classes) and the
# resource APK that Robolectric loads.
set -euo pipefail
t=${1:-target}
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/aapt" "$t/aar-x"
res=()
pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x="$t/aar-x/$name"
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    # Debian's aapt reads ids only in the older <item type="id"> form
    [ -d "$x/res/values" ] && sed -i 's/<id name=/<item type="id" name=/g' "$x"/res/values/*.xml
  fi
  dest="$t/classes"
  [[ $name == monitor-* ]] && dest="$t/test-classes"
  [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$dest"
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay \
  -J "$t/generated-sources/aapt" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$t/resources.ap_" \
  --custom-package com.dravonia.cwqmx2 ${extra:+--extra-packages "$extra"}
