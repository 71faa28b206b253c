#!/usr/bin/env bash
# Android resources and AAR classes for a plain-Maven build (no Gradle, no Android SDK).
# Run by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar-files/main (compile/runtime scope) and target/aar-files/test (test-only).
#  1. extracts each AAR to target/aar/{main,test}/<name>
#  2. (optional) rewrites aapt2-only syntax in the libraries' res/ so that aapt v1 accepts it
#  3. links the app's res/ with every library's res/ using Debian's aapt (v1) against the API 29
#     framework-res.apk -> target/android/resources.ap_ and the app's R.java; then an R.java for each library
#     package, holding the symbols of that library's R.txt with the ids aapt gave them
#  4. writes Robolectric's com/android/tools/test_config.properties (binary resources mode)
#  5. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only AARs)
# Skips all of it when nothing changed since the last run.
# Usage: android-res.sh <basedir> <build-dir> [java-home] [sanitize-aar-res: true|false]
set -euo pipefail
BASEDIR=$1
BUILD=$2
JAVA_HOME_ARG=${3:-}
SANITIZE_AAR_RES=${4:-${SANITIZE_AAR_RES:-false}}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"
AAR_FILES="$BUILD/aar-files"
AAR_DIRS="$BUILD/aar"
GEN="$BUILD/generated-sources/r"
OUT="$BUILD/android"
APK="$OUT/resources.ap_"
PROPS="$BUILD/generated-test-resources/robolectric/com/android/tools/test_config.properties"
CLASSES="$BUILD/classes"
TEST_CLASSES="$BUILD/test-classes"

log() { echo "[android-res] $*"; }
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

unzip_to() { # <zip> <dest dir> [excluded entry]
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2" ${3:+-x "$3"}
  else   # JDK's jar: slower (one JVM per archive)
    local jar=${JAVA_HOME_ARG:+$JAVA_HOME_ARG/bin/}jar abs
    abs=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
    (cd "$2" && "$jar" xf "$abs")
    [ -z "${3:-}" ] || rm -f "$2/$3"
  fi
}
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# ---- up-to-date check ------------------------------------------------------------------------
aar_list=$(cd "$AAR_FILES" 2>/dev/null && ls -1 */*.aar 2>/dev/null | sort || true)
state=$(printf 'aars:\n%s\nsanitize:%s\nscript:%s\naapt-args:v1\nr:%s\n' "$aar_list" "$SANITIZE_AAR_RES" "$(cksum < "$0")" "$(cat "$BASEDIR/src/build/r-packages.txt" 2>/dev/null)")
if [ -f "$OUT/state" ] && [ "$(cat "$OUT/state")" = "$state" ] && [ -f "$APK" ] && [ -f "$PROPS" ] \
   && [ -f "$CLASSES/.aar-classes" ] && [ -f "$TEST_CLASSES/.aar-classes" ] \
   && [ -z "$(find "$RES" "$ASSETS" "$MANIFEST" -newer "$APK" 2>/dev/null | head -1)" ]; then
  log "up to date"
  exit 0
fi
# the AAR set changed (or first build): classes of old AAR versions must not stay in target/classes
if [ -f "$OUT/state" ] && [ "$(sed -n '/^aars:/,/^sanitize:/p' "$OUT/state")" != "$(printf '%s\n' "$state" | sed -n '/^aars:/,/^sanitize:/p')" ]; then
  log "AAR set changed: wiping $CLASSES and $TEST_CLASSES"
  rm -rf "$CLASSES" "$TEST_CLASSES"
fi

# ---- 1. extract ------------------------------------------------------------------------------
rm -rf "$AAR_DIRS"
for scope in main test; do
  for f in "$AAR_FILES/$scope"/*.aar; do
    [ -e "$f" ] || continue
    unzip_to "$f" "$AAR_DIRS/$scope/$(basename "$f" .aar)"
  done
done

# ---- 2. optional sanitizing of library res (aapt2-only syntax -> aapt v1) ---------------------
#  <id name="x"/>                        -> <item type="id" name="x"/>
#  <attr format="f" name="android:a"/>   -> <attr name="android:a"/>    (framework attr redeclared with a format)
#  "@id/x" in layout/xml/... files       -> "@+id/x"                    (forward references to ids)
if [ "$SANITIZE_AAR_RES" = true ] && [ -d "$AAR_DIRS/main" ]; then
  find "$AAR_DIRS/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  find "$AAR_DIRS/main" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#"@id/#"@+id/#g'
fi

# ---- 3. aapt ---------------------------------------------------------------------------------
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT" "$(dirname "$PROPS")"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$MANIFEST" -I "$FRAMEWORK" -J "$GEN" -F "$APK" --output-text-symbols "$OUT")
[ -d "$RES" ] && args+=(-S "$RES")          # the app's res first: with aapt v1 the first -S wins a clash
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")
for dir in "$AAR_DIRS/main"/*/; do          # libraries in alphabetical order
  [ -d "$dir/res" ] && args+=(-S "${dir%/}/res")
  [ -d "$dir/assets" ] && args+=(-A "${dir%/}/assets")   # e.g. libphonenumber's metadata, read at run time
done
log "$AAPT ${args[*]}"
"$AAPT" "${args[@]}"                        # -> $GEN/<app package>/R.java and $OUT/R.txt (all symbols, final ids)

# R class of each library package: only the symbols of the library's own R.txt, with the final ids from the
# app's R.txt (what AGP does). aapt's --extra-packages p1:p2:... works too, but writes the full R (every
# resource of every library) once per package: ~530k lines instead of ~35k here, +10 s of javac/kotlinc.
APP_PKG=$(pkg_of "$MANIFEST")
nlib=0
for dir in "$AAR_DIRS/main"/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(pkg_of "$dir/AndroidManifest.xml")
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
  [ -f "$GEN/${pkg//.//}/R.java" ] && continue   # two AARs with one package: the first one wins
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { k = $1 " " $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    {
      k = $1 " " $2 " " $3
      if (!(k in val)) { missing++; next }      # e.g. symbols of an older dependency version: unused
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n"
    }
    END {
      print "/* Generated by android-res.sh from the library R.txt, with the ids aapt gave the app. */"
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$OUT/R.txt" "$dir/R.txt" > "$GEN/${pkg//.//}/R.java"
  nlib=$((nlib + 1))
done
# R of the app's other packages (src/build/r-packages.txt, one a line): they share the app's resources, so each is
# a subclass of the app's R, through which R.layout.x, R.id.y ... resolve to the same constants.
APP_R="$GEN/${APP_PKG//.//}/R.java"
sed -i 's/^public final class R {/public class R {/' "$APP_R"
while read -r pkg; do
  [ -n "$pkg" ] && [ ! -f "$GEN/${pkg//.//}/R.java" ] || continue
  mkdir -p "$GEN/${pkg//.//}"
  printf '/* Generated by android-res.sh: the app R under this package. */\npackage %s;\n\npublic final class R extends %s.R {\n}\n' \
    "$pkg" "$APP_PKG" > "$GEN/${pkg//.//}/R.java"
  nlib=$((nlib + 1))
done < <(grep -v '^#' "$BASEDIR/src/build/r-packages.txt" 2>/dev/null || true)
log "R classes: $APP_PKG (full) + $nlib library packages in $GEN; resources in $APK"

# ---- 4. Robolectric build-system config (keys read by org.robolectric.internal.DefaultManifestFactory) ----
cat > "$PROPS" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$(pkg_of "$MANIFEST")
PROPS

# ---- 5. AAR classes onto the class paths ------------------------------------------------------
for scope in main test; do
  dest=$CLASSES; [ $scope = test ] && dest=$TEST_CLASSES
  mkdir -p "$dest"
  for jar in "$AAR_DIRS/$scope"/*/classes.jar "$AAR_DIRS/$scope"/*/libs/*.jar; do
    [ -e "$jar" ] && unzip_to "$jar" "$dest" META-INF/MANIFEST.MF
  done
  touch "$dest/.aar-classes"
done
log "AAR classes unzipped into $CLASSES and $TEST_CLASSES"

printf '%s\n' "$state" > "$OUT/state"
