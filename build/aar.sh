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
# Debian's aapt knows the framework's attributes up to API 29, but androidx.core (1.8+) declares
# android:lStar (API 31) in its ColorStateListItem styleable. A second -I package "android" holds
# just that attribute at its public id (android.R.attr.lStar), so R gets the field
# ColorStateListItem_android_lStar and the real id, as a newer aapt writes them. (aapt warns that
# the two "android" packages' attr counts differ.)
fw="$t/fw-lstar"
mkdir -p "$fw/res/values"
echo '<manifest package="android"/>' > "$fw/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$fw/res/values/attrs.xml"
aapt package -f -x -M "$fw/AndroidManifest.xml" -S "$fw/res" -F "$fw.ap_"
aapt package -f -m --auto-add-overlay \
  -J "$t/generated-sources/aapt" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -I "$fw.ap_" \
  -F "$t/resources.ap_" \
  --custom-package com.dravonia.cwqmx2 ${extra:+--extra-packages "$extra"}
