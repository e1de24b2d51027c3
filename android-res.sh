#!/usr/bin/env bash
# Builds the Android side of the app. Run by Maven in generate-sources, after dependency:copy-dependencies put the .aar files into
# target/aar (compile+runtime scope) and target/aar-test (test scope). Arg: ${project.build.directory}
#  - extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  - runs Debian's aapt over src/main/res + every AAR's res/ -> R.java for the app and every library
#    package (target/generated-sources/r) and target/resources.ap_ (binary manifest + resources.arsc + res/)
set -euo pipefail
T=$1; B=$(cd "$(dirname "$0")" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  [ "$(id -u)" = 0 ] || { echo "ERROR: run: sudo apt-get install aapt android-framework-res" >&2; exit 1; }
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res
fi
X=$T/aar-exploded; LST=$T/aar-extracted.lst
# forget classes extracted by the previous build (dependency set may have changed)
if [ -f "$LST" ]; then (cd "$T" && tr '\n' '\0' < "$LST" | xargs -0 rm -f); fi
rm -rf "$X" "$LST"; mkdir -p "$X" "$T/generated-sources/r"
RES=(); PKGS=()
explode() { # $1 = dir with *.aar, $2 = class output dir (relative to $T)
  for aar in "$T/$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)/; unzip -qo "$aar" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$T/$2"
      unzip -Z1 "$j" | grep -v '/$' | sed "s#^#$2/#" >> "$LST"
    done
    rm -f "$T/$2/META-INF/MANIFEST.MF"
    if [ -d "$d"res ]; then
      # AAR res is written for aapt2; make the values XML digestible by aapt(1):
      #   <id name="x"/> -> <item type="id" name="x"/>;  <attr format=".." name="android:x"/> -> drop format
      find "$d"res -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      RES+=(-S "${d%/}/res")
    fi
    # library code references <lib package>.R.* -> generate an R class for every AAR with resources
    [ -s "$d"R.txt ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  done
  return 0
}
explode aar classes
explode aar-test test-classes
rm -rf "$T/aar" "$T/aar-test"   # next build's copy-dependencies starts from the current dependency set
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
  -I "$FW" --extra-packages "$EXTRA:com.nj.baijiayun.module_common:com.baijiayun.liveuibase:com.baijiayun.groupclassui" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
