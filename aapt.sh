#!/bin/bash
# Compiles app + library resources with Debian's aapt (v1, Android 10) into one resources apk for Robolectric,
# and generates R.java for every library package (NOT for the app package: its R.java is hand-written and
# its ids are pinned by res/values/public.xml).
# Inputs (env): TARGET (maven target dir), APPLICATION_ID, FRAMEWORK_RES.
set -euo pipefail
cd "$(dirname "$0")"
TARGET=${TARGET:-$PWD/target}
APPLICATION_ID=${APPLICATION_ID:-com.melreren.lasercraftpro}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$TARGET/android
GEN=$TARGET/generated-sources/r
APK=$OUT/resources.apk
CLASSES=${CLASSES:-$TARGET/classes}
TEST_CLASSES=${TEST_CLASSES:-$TARGET/test-classes}
mkdir -p "$OUT" "$GEN" "$OUT/assets" "$CLASSES" "$TEST_CLASSES"

# 1. explode AARs (copied by maven-dependency-plugin:copy-dependencies into target/aar/{main,test})
#    and put their classes.jar (+ libs/*.jar) content into target/classes resp. target/test-classes
explode() { # $1 = main|test, $2 = class output dir
  local aar name dir
  for aar in "$TARGET/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$TARGET/aar/exploded-$1/$name"
    # copy-dependencies cannot select "test scope only": skip test AARs that are also main AARs
    [ "$1" = test ] && [ -e "$TARGET/aar/main/$name.aar" ] && continue
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -f "$2/.aar-classes-$name" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || [ $? -eq 11 ]
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] && { unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]; }
      done
      touch "$dir/.done" "$2/.aar-classes-$name"
    fi
  done
}
explode main "$CLASSES"
explode test "$TEST_CLASSES"

# "merged" manifest: only placeholder substitution (no library manifest merging)
sed "s/\${applicationId}/$APPLICATION_ID/g" src/main/AndroidManifest.xml > "$OUT/AndroidManifest.xml.new"
cmp -s "$OUT/AndroidManifest.xml.new" "$OUT/AndroidManifest.xml" && rm "$OUT/AndroidManifest.xml.new" \
  || mv "$OUT/AndroidManifest.xml.new" "$OUT/AndroidManifest.xml"

# up-to-date check
if [ -f "$APK" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$TARGET/aar" aapt.sh -newer "$APK" -print -quit 2>/dev/null)" ]; then
  echo "aapt: resources.apk up to date"; exit 0
fi

RES_ARGS=(-S src/main/res)
PKGS=()
LIBRES=$OUT/libres
rm -rf "$LIBRES"; mkdir -p "$LIBRES"
for d in "$TARGET"/aar/exploded-main/*/ "$TARGET"/aar/exploded-test/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && [ "$pkg" != "$APPLICATION_ID" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    name=$(basename "$d")
    cp -r "$d/res" "$LIBRES/$name"
    # aapt v1 + Android 10 framework-res do not know attrs added after API 29: drop references to them
    grep -rlE 'android:(lStar)' "$LIBRES/$name" 2>/dev/null | xargs -r sed -i -E '/<(attr|item) name="android:(lStar)"/d' || true
    # aapt v1 does not know the aapt2-only <id name="x"/> tag
    find "$LIBRES/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g'
    RES_ARGS+=(-S "$LIBRES/$name")
  fi
done
PKGS=($(printf '%s\n' "${PKGS[@]}" | sort -u))
FIRST=${PKGS[0]}
EXTRA=$(IFS=:; echo "${PKGS[*]:1}")

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  -A "$OUT/assets" \
  -J "$GEN" \
  --custom-package "$FIRST" \
  --extra-packages "$EXTRA" \
  -F "$APK.tmp"
mv "$APK.tmp" "$APK"
# library code still references R.styleable.<Styleable>_android_lStar (removed above): alias it to the
# styleable's own non-framework lStar index so the field exists (android:lStar values are then ignored)
grep -rl 'public static int [A-Za-z_]*_lStar = ' "$GEN" | xargs -r sed -i -E \
  's/^( *)public static int ([A-Za-z]+)_lStar = ([0-9]+);/&\n\1public static int \2_android_lStar = \3;/'

echo "aapt: ${#PKGS[@]} library R classes, $(( ${#RES_ARGS[@]} / 2 )) res dirs -> $APK"
