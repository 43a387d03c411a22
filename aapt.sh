#!/bin/bash
# Unpacks the AARs' classes and resources, pins the app's string ids to those that
# comics/purchasing/google/ResourceIds holds, then links all resources with aapt into the R classes
# (com.calderex.comics, com.elnovel, com.elnovel.comics and the AAR packages), the resource APK
# that Robolectric loads.
set -e; export LC_ALL=C
cd "$(dirname "$0")"
aar=target/aar; gen=target/generated-res; rm -rf $aar/res $gen; mkdir -p target/classes target/generated-sources/r $gen/values
res=(-S src/main/res); pkgs=(com.elnovel com.elnovel.comics)
for f in $aar/*.aar; do
  n=$(basename $f .aar); mkdir -p $aar/res/$n
  unzip -qo $f classes.jar -d $aar/x && (cd target/classes && unzip -qo ../aar/x/classes.jar) && rm -rf $aar/x
  unzip -qo $f 'res/*' AndroidManifest.xml -d $aar/res/$n 2>/dev/null || true
  if [ -d $aar/res/$n/res ]; then res+=(-S $aar/res/$n/res); p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/res/$n/AndroidManifest.xml | head -1); pkgs+=($p); fi
done
# public.xml: every string that is defined here and named in ResourceIds keeps that id.
ids=src/main/java/com/elnovel/comics/purchasing/google/ResourceIds.java
defined=$(grep -rhoE '<string name="[^"]+"' src/main/res $aar/res/*/res 2>/dev/null | sed -E 's/.*name="([^"]+)"/\1/' | sort -u)
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  sed -nE 's/^ *(public static final int )?([A-Za-z0-9_]+) = ([0-9]+);.*/\2 \3/p' $ids | sort -u |
    join - <(echo "$defined") | while read n v; do printf '  <public type="string" name="%s" id="0x%x"/>\n' $n $v; done
  echo '</resources>'; } > $gen/values/public.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -S $gen -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$extra" -F target/resources.ap_
