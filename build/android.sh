#!/usr/bin/env bash
# Run by the pom (antrun, generate-sources) from the project's root: unpacks the AARs that Maven
# copied, puts their classes on the class path, makes R and the resource package with Debian's aapt,
# and builds the stand-in native library libkeys.
set -euo pipefail
t=target
mkdir -p $t/aar
res=()
pkgs=()
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d"
  unzip -q -o "$aar" -d "$d"
  case $aar in $t/test-aars/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ "$out" = $t/classes ] || continue
  if [ -d "$d/res" ]; then
    # aapt v1 reads neither <id name=".."/>, a format on android: attrs, nor "@id/" for an id that
    # only a layout or menu names.
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"[^>]*>/<item type="id" name="\1"\/>/g' \
      -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")/<attr \1/g' {} +
    find "$d/res" \( -path '*/layout*' -o -path '*/menu*' \) -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  # The given androidx/drawerlayout and androidx/lifecycle/runtime R$*.java hold those two packages' ids.
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case $pkg in androidx.drawerlayout | androidx.lifecycle.runtime) ;; *) pkgs+=("$pkg") ;; esac
done
mkdir -p $t/generated-sources/r $t/native
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" stubs/keys/keys.c -o $t/native/libkeys.so
