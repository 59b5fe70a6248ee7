#!/usr/bin/env bash
# 1) unzips the aars that maven-dependency-plugin copied to target/aar-files (+ aar-test-files),
#    putting their classes.jar (+ libs/*.jar) content into target/classes (test aars: target/aar-test-classes);
# 2) runs Debian's aapt: R.java for the app package and every library package (--extra-packages)
#    and the binary resource apk that Robolectric loads.
# Called by exec-maven-plugin in generate-sources.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAR_DIR="$OUT/aar"
GEN="$OUT/generated-sources/r"
APKDIR="$OUT/android"
EXTRA_PACKAGES_APP="${EXTRA_PACKAGES_APP:-com.zalronix.commonlibrary}"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$APKDIR" "$AAR_DIR"; mkdir -p "$GEN" "$APKDIR" "$AAR_DIR" "$OUT/classes" "$OUT/aar-test-classes"

unpack() { # $1 = dir of .aar files, $2 = classes destination
  local f n
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    mkdir -p "$AAR_DIR/$n"
    (cd "$AAR_DIR/$n" && jar xf "$f")
    for j in "$AAR_DIR/$n/classes.jar" "$AAR_DIR/$n"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -rf META-INF)
    done
    [ "$2" = "$OUT/aar-test-classes" ] && rm -rf "$AAR_DIR/$n"   # test aars: classes only
  done
  return 0
}
unpack "$OUT/aar-files" "$OUT/classes"
unpack "$OUT/aar-test-files" "$OUT/aar-test-classes"

# -S order = priority (leftmost wins): app res first, then each aar's res.
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=("$EXTRA_PACKAGES_APP")
for d in "$AAR_DIR"/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

cp "$BASE/src/main/AndroidManifest.xml" "$APKDIR/AndroidManifest.xml"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$APKDIR/resources.ap_"
