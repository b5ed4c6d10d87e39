#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied all AARs to target/aar.
# Unpacks each AAR, puts its classes.jar into target/classes, fixes aapt2-only syntax, generates R.java
# for the app and for every library package that has resources, compiles R into target/classes and
# builds target/resources.ap_ (the binary resources Robolectric loads via test_config.properties).
set -e
P=$(pwd); T=$P/target; FW=/usr/share/android-framework-res/framework-res.apk
x() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
rm -rf $T/aar-x $T/gen; mkdir -p $T/gen $T/classes
RES=; PKGS=
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $aar .aar)
  x $aar $d
  [ ! -f $d/classes.jar ] || x $d/classes.jar $T/classes
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    find $d/res -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +  # aapt2-only tag
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -J $T/gen -F $T/resources.ap_ --extra-packages "${PKGS#:}"
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
