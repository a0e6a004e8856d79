#!/usr/bin/env bash
# Does for this Maven build what the Android Gradle plugin does for an app:
#  - puts the classes of every AAR in target/aar (copied there by maven-dependency-plugin) into target/classes,
#    so that they are on the compile and test class path;
#  - merges src/main/res with the AARs' resources through Debian's aapt into target/resources.ap_,
#    generating the R class of the app, of every R package that the code imports and of every AAR;
#  - compiles those R classes into target/classes;
#  - writes com/android/tools/test_config.properties, which tells Robolectric where the resources are.
# It is skipped when nothing that it reads has changed.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aar
work=$target/aar-x
gen=$target/generated-sources/r
classes=$target/classes
framework=/usr/share/android-framework-res/framework-res.apk
manifest=src/main/AndroidManifest.xml
repository=${1:-$HOME/.m2/repository}
android_all=$repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)

# The R packages that the code imports or names.
project_packages=$(grep -rhoE '(^import |[^a-zA-Z0-9_.])([a-z][a-zA-Z0-9_]*\.)+R(\.|$|;| as )' src/main/java --include=*.kt --include=*.java \
  | sed -E 's/^import //; s/^[^a-zA-Z]//; s/\.R([.;]| as )?$//' | grep -vE '^(android|R)$' | sort -u)

stamp_now=$( { ls -l --time-style=+%s "$aars"; find src/main/res src/main/assets "$manifest" tools/android-resources.sh tools/*.py -type f -printf '%p %s %T@\n' 2>/dev/null | sort; echo "$project_packages"; } | md5sum | cut -d' ' -f1)
if [ -f "$target/resources.stamp" ] && [ "$(cat "$target/resources.stamp")" = "$stamp_now" ] && [ -f "$target/resources.ap_" ]; then
  exit 0
fi

rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$classes"
newer_attrs=$work/newer-attrs.txt
: > "$newer_attrs"
res_args=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
lib_packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # the jars' own manifest and module descriptor are not the app's
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" && rm -f "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && lib_packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    python3 tools/aar-res-filter.py "$dir/res" "$newer_attrs"
    res_args+=(-S "$dir/res")
  fi
done

# src/main/res/values/public.xml fixes the ids that the code was built against; each resource type that it leaves
# out gets a public type id too, as aapt needs type 0x01 to be attr or empty.
if [ -f src/main/res/values/public.xml ]; then
  python3 tools/public-types.py "$work/public-types" "${res_args[@]}"
  res_args+=(-S "$work/public-types")
fi

# Ids are not constants (as in the R classes the code was built against), so that classes compiled against an
# earlier R read the ids of this one.
extra=$(printf '%s\n' "${lib_packages[@]}" $project_packages | grep -vx "$app_package" | sort -u | paste -sd: -)
# The app's own assets (src/main/assets) go into the package too: Robolectric reads them from it.
asset_args=()
if [ -d src/main/assets ]; then asset_args=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id \
  -M "$manifest" -I "$framework" "${res_args[@]}" "${asset_args[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_" 2>"$work/aapt.err" || { cat "$work/aapt.err" >&2; exit 1; }
# libpng's notes on the libraries' own pictures (e.g. an sRGB profile it calls incorrect) are no error of this build.
grep -v 'libpng warning' "$work/aapt.err" >&2 || true

python3 tools/r-newer-attrs.py "$gen" "$newer_attrs" "$android_all"
find "$gen" -name R.java > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$classes" @"$target/r-sources.txt"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/$manifest
android_resource_apk=$(pwd)/$target/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=$app_package
EOF
echo "$stamp_now" > "$target/resources.stamp"
