#!/usr/bin/env bash
# Unpacks the AARs, puts their AARs' classes on the class path and makes the R classes and resources.ap_ with aapt.
# The ids of cn.com.nd.wallpaper.R are pinned by build/public_xml.py.
# Called by the pom in generate-sources; $1 is the project's folder.
set -euo pipefail
cd "$1"
mkdir -p target/classes target/generated-sources/r target/aars
res=()
packages=
for file in target/aar-files/*.aar; do
  aar=target/aars/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then unzip -qo "$file" -d "$aar"; fi
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    # exit 11: a jar that holds nothing but META-INF
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d target/classes 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
  packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1):
done
packages+=$(tr '\n' ':' < build/r-packages.txt)
python3 build/public_xml.py write target/public-res
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S target/public-res -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${packages%:}"
python3 build/public_xml.py check target/generated-sources/r/com/dalneno/videopaper/R.java
