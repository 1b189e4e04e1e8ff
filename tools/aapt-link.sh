#!/usr/bin/env bash
# The Android part of a Maven-only build (no Gradle, no Android SDK). Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin copied every AAR to target/aars/main/*.aar
# (compile+runtime scope) and target/aars/test/*.aar (test scope).
#
#  1. each AAR is unzipped next to itself (target/aars/main/<artifact>-<version>/), and its
#     resources are rewritten where aapt v1 is stricter than aapt2 (aapt1_fixups below)
#  2. classes.jar (+ libs/*.jar) of each main AAR -> target/classes       (compile + test class path)
#     classes.jar of each test-scoped AAR          -> target/test-classes  (test class path only)
#  3. aapt (v1, Debian's) links src/main/res and every AAR's res/ against framework-res.apk (API 29):
#       target/resources.ap_                        the binary resource APK that Robolectric loads
#       target/generated-sources/android/**/R.java  R of the app and of $EXTRA_PACKAGES (all symbols),
#                                                   R of each AAR package (the symbols of its R.txt)
#       target/generated-sources/android/**/BuildConfig.java   what Gradle would generate
#
# Environment (set by the pom): BASEDIR BUILD_DIR APP_PACKAGE EXTRA_PACKAGES FRAMEWORK_RES
#                               VERSION_CODE VERSION_NAME
set -euo pipefail

BASEDIR=${BASEDIR:?} BUILD_DIR=${BUILD_DIR:?} APP_PACKAGE=${APP_PACKAGE:?}
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
VERSION_CODE=${VERSION_CODE:-1} VERSION_NAME=${VERSION_NAME:-1.0}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
AARS=$BUILD_DIR/aars
GEN=$BUILD_DIR/generated-sources/android
APK=$BUILD_DIR/resources.ap_

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "aapt-link: needs Debian's aapt and $FRAMEWORK_RES:" >&2
  echo "  apt-get update && apt-get install -y aapt android-framework-res   (or run .ci/run)" >&2
  exit 1
fi

unzip_to() { # archive dest-dir
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# AARs are built with aapt2, which accepts more than aapt v1. Rewrite, in the unzipped AAR only:
#  - <id name="x"/> (lifecycle 2.3, savedstate 1.1)  -> <item type="id" name="x"/>
#    (aapt v1: 'Found tag id where item is expected')
#  - <attr format="float" name="android:alpha"/> inside a declare-styleable -> <attr name="android:alpha"/>
#    (constraintlayout 2.0; aapt v1: 'Attribute "android:alpha" has already been defined')
#  - "@id/x" in layouts etc. -> "@+id/x": aapt2 takes a reference to an id declared further down
#    the same file, aapt v1 says 'No resource found that matches the given name' (material 1.4)
aapt1_fixups() { # unzipped-aar-dir
  local f
  for f in "$1"/res/*/*.xml; do
    [ -f "$f" ] || continue
    case $f in
      */res/values*/*)
        sed -i -e 's/<id \(name="[^"]*"\)[[:space:]]*\/>/<item type="id" \1\/>/g' \
               -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' \
               -e 's/<attr \(name="android:[^"]*"\) format="[^"]*"/<attr \1/g' "$f" ;;
      *) sed -i -e 's/"@id\//"@+id\//g' "$f" ;;
    esac
  done
}

# --- 1 + 2: unzip the AARs, their classes onto the class paths -------------------------------------
unpack_aars() { # dir-with-aars dest-classes-dir
  local dir=$1 classes=$2 stamp=$2/.aars.list list aar out jar
  [ -d "$dir" ] || return 0
  list=$(cd "$dir" && ls -1 -- *.aar 2>/dev/null || true)
  # the same AAR files (their names carry the versions) as last time: nothing to do
  if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$list" ]; then return 0; fi
  for aar in "$dir"/*.aar; do
    [ -f "$aar" ] || continue
    out=${aar%.aar}
    rm -rf "$out"
    unzip_to "$aar" "$out"
    aapt1_fixups "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_to "$jar" "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  printf '%s' "$list" >"$stamp"
}
unpack_aars "$AARS/main" "$BUILD_DIR/classes"
unpack_aars "$AARS/test" "$BUILD_DIR/test-classes"

# --- 3: resources -----------------------------------------------------------------------------------
# aapt v1: the first -S wins, later ones are overlays (--auto-add-overlay adds what only they define)
res_args=(-S "$BASEDIR/src/main/res")
lib_r=()   # "package<TAB>R.txt" of each AAR whose code uses an R class (non-empty R.txt)
for dir in "$AARS"/main/*/; do
  dir=${dir%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then lib_r+=("$pkg"$'\t'"$dir/R.txt"); fi
done
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
# --extra-packages gives a package an R class with ALL the app's symbols: right for the project's
# own packages (the Kotlin code in com.example.flutter_cjadsdk_plugin uses its own R). The AARs get
# a slim R with only the symbols of their R.txt, as Gradle does (tools/r-txt-to-java.awk):
# --extra-packages for all 27 AARs made 55 MB of R.java and cost ~10 s of javac per clean build.
extra_args=()
[ -n "$EXTRA_PACKAGES" ] && extra_args=(--extra-packages "$EXTRA_PACKAGES")
aapt_args=(package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES"
           "${res_args[@]}" "${asset_args[@]}" "${extra_args[@]}")
signature="${aapt_args[*]} | BuildConfig $VERSION_CODE $VERSION_NAME"

# up to date: same command line, and no manifest / res / assets / AAR change since the last APK
stamp=$BUILD_DIR/resources.ap_.args
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$signature" ] &&
   [ -z "$(find "$MANIFEST" "$BASEDIR/src/main/res" "${asset_args[@]:1}" "$AARS/main" -newer "$APK" -print -quit)" ]; then
  echo "aapt-link: $APK is up to date"
  exit 0
fi

tmp=$GEN.tmp
rm -rf "$tmp" && mkdir -p "$tmp" "$GEN"
aapt "${aapt_args[@]}" -J "$tmp" -F "$APK" --output-text-symbols "$BUILD_DIR"
for entry in "${lib_r[@]}"; do
  pkg=${entry%%$'\t'*} rtxt=${entry#*$'\t'}
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  case ":$EXTRA_PACKAGES:" in *":$pkg:"*) continue ;; esac
  out=$tmp/${pkg//.//}/R.java
  [ -f "$out" ] && continue    # two AARs with one package: the first one's R.txt wins
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f "$BASEDIR/tools/r-txt-to-java.awk" "$BUILD_DIR/R.txt" "$rtxt" >"$out"
done
cat >"$tmp/${APP_PACKAGE//.//}/BuildConfig.java" <<EOF
/* Generated by tools/aapt-link.sh, as the Android Gradle Plugin would (debug build). */
package $APP_PACKAGE;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "$APP_PACKAGE";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = $VERSION_CODE;
  public static final String VERSION_NAME = "$VERSION_NAME";
}
EOF
printf '%s' "$signature" >"$stamp"
# keep the generated files whose content did not change (and so their timestamps): javac then
# recompiles nothing when only, say, a layout changed
(cd "$tmp" && find . -type f) | while read -r f; do
  if ! cmp -s "$tmp/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")" && cp "$tmp/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -type f) | while read -r f; do [ -f "$tmp/$f" ] || rm -f "$GEN/$f"; done
rm -rf "$tmp"
echo "aapt-link: $APK; R.java for $APP_PACKAGE${EXTRA_PACKAGES:+:$EXTRA_PACKAGES} (all symbols)" \
     "and for ${#lib_r[@]} AARs (their R.txt symbols); BuildConfig"
