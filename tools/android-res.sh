#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs to
# target/aar-files/ (compile+runtime scope) and target/aar-files-all/ (all scopes), as <groupId>.<artifactId>.aar.
#  1. unzips each AAR to target/aar/<name>/ (test-only ones to target/aar-test/<name>/) and its classes.jar
#     and libs/*.jar into target/classes (test-only: target/test-classes), which puts them on the class path;
#  2. compiles src/main/res + every AAR's res/ with aapt2 (or aapt v1), giving target/resources.ap_ and
#     target/generated-sources/aapt/**/R.java for com.cyvenia and each library package that has resources,
#     except androidx.cardview, whose R.java is kept by hand in src/main/java (ids pinned by res/values/public.xml);
#  3. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric reads.
# Usage: android-res.sh BASEDIR TARGET [aapt2|aapt] [framework-res.apk]
set -euo pipefail
BASEDIR=${1:?basedir}; TARGET=${2:?build dir}; TOOL=${3:-aapt2}
FRAMEWORK_APK=${4:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.cyvenia
HAND_KEPT_R=" androidx.cardview "
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"; APP_RES="${APP_RES:-$BASEDIR/src/main/res}"
GEN="$TARGET/generated-sources/aapt"; APK="$TARGET/resources.ap_"

command -v "$TOOL" >/dev/null && [ -f "$FRAMEWORK_APK" ] ||
  { echo "android-res.sh: need $TOOL and $FRAMEWORK_APK: apt-get install aapt android-framework-res" >&2; exit 1; }

# --- 1. AARs -------------------------------------------------------------------------------------
unpack() { # $1 = dir to unzip into, $2 = class output dir, $3... = .aar files
  local dest=$1 classes=$2 f d j; shift 2
  rm -rf "$dest"; mkdir -p "$dest" "$classes"
  for f in "$@"; do
    d="$dest/$(basename "$f" .aar)"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$classes"   # keep META-INF: Kotlin needs *.kotlin_module
    done
  done
  return 0
}
# Pre-AndroidX support libraries (com.android.support.*, android.arch.*; needed by old AARs such as
# material-dialogs 0.8.x) come first everywhere, so that AndroidX wins: for classes both ship
# (android.support.v4.os.ResultReceiver, INotificationSideChannel, IconCompatParcelizer...) the later unzip
# overwrites, and for resources (same abc_* layouts/styles/attrs, but naming android.support.* classes) the
# later aapt2 overlay wins.
LEGACY_AAR_RE='^(com\.android\.support|android\.arch)\.'
legacy_first() { # paths -> the same paths, legacy ones first, each group sorted
  local p; for p in "$@"; do
    if [[ $(basename "$p") =~ $LEGACY_AAR_RE ]]; then echo "0 $p"; else echo "1 $p"; fi
  done | sort | cut -d' ' -f2-
}
shopt -s nullglob
MAIN_AARS=($(legacy_first "$TARGET"/aar-files/*.aar))
TEST_AARS=()
for f in $(legacy_first "$TARGET"/aar-files-all/*.aar); do [ -f "$TARGET/aar-files/$(basename "$f")" ] || TEST_AARS+=("$f"); done
unpack "$TARGET/aar" "$TARGET/classes" "${MAIN_AARS[@]}"
unpack "$TARGET/aar-test" "$TARGET/test-classes" "${TEST_AARS[@]}"

# --- 2. resources --------------------------------------------------------------------------------
LIB_RES=(); EXTRA=()
# Both support and AndroidX libraries define many attrs (fontStyle, navigationMode, buttonGravity...), some
# differently: aapt2 rejects attrs that two overlays define differently ("resource 'attr/buttonGravity' has a
# conflicting value": AndroidX adds center_vertical), aapt v1 any enum/flag attr defined twice ("already defined
# with incompatible format"). So in the legacy AARs' values, every attr that a non-legacy AAR also defines is
# dropped (top level) or turned into a plain use (<attr name="x"/> in a declare-styleable): only the AndroidX
# definition is left.
NON_LEGACY_VALUES=(); LEGACY_VALUES=()
for d in "$TARGET"/aar/*/; do
  if [[ $(basename "$d") =~ $LEGACY_AAR_RE ]]; then LEGACY_VALUES+=("$d"res/values*/*.xml); else NON_LEGACY_VALUES+=("$d"res/values*/*.xml); fi
done
if [ ${#LEGACY_VALUES[@]} -gt 0 ]; then
  ATTRS="$TARGET/non-legacy-attrs.txt"
  cat /dev/null "${NON_LEGACY_VALUES[@]}" | grep -oE '<attr( format="[^"]*")? name="[^"]*"( format="[^"]*")?/?>' |
    grep -E 'format=|[^/]>$' | sed -E 's/.* name="([^"]*)".*/\1/' | sort -u > "$ATTRS"
  for f in "${LEGACY_VALUES[@]}"; do
    awk 'FNR == NR { def[$0] = 1; next }
      skip { if ($0 ~ /<\/attr>/) skip = 0; next }
      /<declare-styleable/ { styleable = 1 }
      /<\/declare-styleable>/ { styleable = 0 }
      match($0, /<attr( format="[^"]*")? name="[^"]*"( format="[^"]*")?\/?>/) {
        tag = substr($0, RSTART, RLENGTH); name = tag; sub(/.* name="/, "", name); sub(/".*/, "", name)
        if ((name in def) && (tag ~ /format=/ || tag !~ /\/>$/)) {
          pre = substr($0, 1, RSTART - 1); rest = substr($0, RSTART + RLENGTH)
          if (tag !~ /\/>$/) { if (rest ~ /<\/attr>/) sub(/.*<\/attr>/, "", rest); else { skip = 1; rest = "" } }
          if (styleable) print pre "<attr name=\"" name "\"/>" rest   # use in a styleable, top level: drop
          else if (rest ~ /[^ \t]/) print pre rest
          next
        }
      }
      { print }' "$ATTRS" "$f" > "$f.tmp" && mv "$f.tmp" "$f"
  done
fi
for d in $(legacy_first "$TARGET"/aar/*/); do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && LIB_RES+=("$d/res")   # later overlays win
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [[ -n "$pkg" && "$HAND_KEPT_R" != *" $pkg "* && " ${EXTRA[*]:-} " != *" $pkg "* ]] && EXTRA+=("$pkg")
  fi
done
EXTRA_JOINED=$(IFS=:; echo "${EXTRA[*]}")
rm -rf "$GEN" "$APK"; mkdir -p "$GEN"

if [ "$(basename "$TOOL")" = aapt2 ]; then
  FLAT="$TARGET/aapt2-flat"; rm -rf "$FLAT"; mkdir -p "$FLAT"; LINK=(); i=0
  for r in "${LIB_RES[@]}"; do
    i=$((i+1)); z="$FLAT/$(printf %03d $i).zip"; "$TOOL" compile --dir "$r" -o "$z"; LINK+=(-R "$z")
  done
  "$TOOL" compile --dir "$APP_RES" -o "$FLAT/app.zip"; LINK+=(-R "$FLAT/app.zip")   # last overlay wins
  "$TOOL" link -o "$APK" --manifest "$MANIFEST" -I "$FRAMEWORK_APK" "${LINK[@]}" --auto-add-overlay \
    --no-version-vectors --java "$GEN" --custom-package "$APP_PACKAGE" --extra-packages "$EXTRA_JOINED"
else
  # aapt v1: first -S wins. v1 aborts ("First type is not attr!") on <public type="attr"> pins, so those
  # are dropped (the hand-kept cardview attr ids then do not match), and it only knows <item type="id">.
  V1="$TARGET/aapt1-res"; rm -rf "$V1"; mkdir -p "$V1"; cp -r "$APP_RES" "$V1/app"
  [ -f "$V1/app/values/public.xml" ] && sed -i '/type="attr"/d' "$V1/app/values/public.xml"
  S=(-S "$V1/app"); i=0; V1_RES=(); V1_LEGACY=()
  for r in "${LIB_RES[@]}"; do   # first -S wins here: the legacy support res go last
    if [[ $(basename "$(dirname "$r")") =~ $LEGACY_AAR_RE ]]; then V1_LEGACY+=("$r"); else V1_RES+=("$r"); fi
  done
  for r in "${V1_RES[@]}" "${V1_LEGACY[@]}"; do
    if grep -qs '<id name=' "$r"/values*/*.xml; then
      i=$((i+1)); cp -r "$r" "$V1/$i"; sed -i 's/<id name=/<item type="id" name=/g' "$V1/$i"/values*/*.xml; r="$V1/$i"
    fi
    S+=(-S "$r")
  done
  "$TOOL" package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" "${S[@]}" -I "$FRAMEWORK_APK" \
    -J "$GEN" --custom-package "$APP_PACKAGE" --extra-packages "$EXTRA_JOINED" -F "$APK"
fi

# --- 3. Robolectric (org.robolectric.internal.DefaultManifestFactory reads these three keys) -----
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: $(basename "$TOOL"): ${#MAIN_AARS[@]}+${#TEST_AARS[@]} AARs, ${#LIB_RES[@]} res dirs, ${#EXTRA[@]} R packages"
