#!/usr/bin/env bash
# Called by exec-maven-plugin.
#   android.sh main <basedir> <target> <framework-res.apk>
#     - unzips every AAR in target/aar-files into target/aars/<name>/
#     - unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (javac/kotlinc/surefire see them there)
#     - runs aapt over src/main/res + every AAR's res/ -> target/resources.apk + R.java (app + AAR packages)
#   android.sh test <basedir> <target> <framework-res.apk>
#     - same class unpacking for the test-only AARs (androidx.test:monitor, ...) into target/test-classes
set -euo pipefail
MODE="$1"; BASE="$2"; TARGET="$3"; FRAMEWORK="$4"

unpack() { # <aar-files dir> <unpack dir> <classes out>
  local files="$1" dir="$2" out="$3" f n j
  rm -rf "$dir"; mkdir -p "$dir" "$out"
  for f in "$files"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$dir/$n"
    [ -f "$dir/$n/classes.jar" ] && unzip -qo "$dir/$n/classes.jar" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    for j in "$dir/$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' || true; done
  done
}

if [ "$MODE" = test ]; then
  unpack "$TARGET/test-aar-files" "$TARGET/test-aars" "$TARGET/test-classes"
  exit 0
fi

AARS="$TARGET/aars"
RDIR="$TARGET/generated-sources/r"
unpack "$TARGET/aar-files" "$AARS" "$TARGET/classes"
rm -rf "$RDIR"; mkdir -p "$RDIR"

# aapt 1 does not know the <id name=".."/> shorthand in values files: rewrite as <item type="id" .../>
grep -rlE '<id name=' "$AARS"/*/res/values* 2>/dev/null | xargs -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g'


# first -S wins (app), later ones are overlays (need --auto-add-overlay)
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AARS"/*/; do
  d="${d%/}"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  # an R class is needed for every AAR whose code may read its own R (non-empty R.txt), res/ or not
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$RDIR" \
  -F "$TARGET/resources.apk"
