#!/usr/bin/env bash
# Links the app's resources with the AARs' resources using Debian's aapt (v1), generates R.java for the app
# and every library package, and writes Robolectric's test_config.properties.
# Usage (from app/): aapt-link.sh <project root> <app target dir>
set -euo pipefail
ROOT=$(cd "$1" && pwd)
TARGET=$(mkdir -p "$2" && cd "$2" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT=$TARGET/aapt
AARS=$TARGET/aars
FW_EXTRA_ATTRS=${FW_EXTRA_ATTRS:-lStar:0x01010647:float}

rm -rf "$OUT" "$AARS"
mkdir -p "$OUT/gen" "$AARS"

# 1. unpack every AAR
for f in "$TARGET"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  unzip -q -o "$f" -d "$AARS/$name"
done

# 2. patch the libraries' res/ for aapt v1 and an Android 10 framework
macros=$OUT/macros.sed
: > "$macros"
for res in "$AARS"/*/res; do
  [ -d "$res" ] || continue
  # resource dirs that name framework resources newer than API 29
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9])' -exec rm -rf {} +
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res" 2>/dev/null \
    | sed -E 's|<macro name="([^"]+)">([^<]*)</macro>|s#@macro/\1"#\2"#g; s#@macro/\1<#\2<#g|' >> "$macros" || true
done
for res in "$AARS"/*/res; do
  [ -d "$res" ] || continue
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|(<attr) format="[^"]*" (name="android:[^"]+")|\1 \2|g' \
    -e 's|(<attr name="android:[^"]+") format="[^"]*"|\1|g' \
    -e 's|<dimen name="([^"]+)">([0-9.]+%)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' \
    -e '/<macro name=/d'
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
  if [ -s "$macros" ]; then
    find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -f "$macros"
  fi
done

# 3. framework attributes that Android 10's framework-res lacks, as a second -I package
mkdir -p "$OUT/framework-extra/res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  IFS=',' read -ra attrs <<< "$FW_EXTRA_ATTRS"
  for a in "${attrs[@]}"; do
    IFS=':' read -r n id fmt <<< "$a"
    echo "  <attr name=\"$n\" format=\"$fmt\"/><public type=\"attr\" name=\"$n\" id=\"$id\"/>"
  done
  echo '</resources>'
} > "$OUT/framework-extra/res/values/attrs.xml"
cat > "$OUT/framework-extra/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
aapt package -f -x -M "$OUT/framework-extra/AndroidManifest.xml" -S "$OUT/framework-extra/res" \
  -I "$FRAMEWORK" -F "$OUT/framework-extra/framework-extra.apk" 2>&1 | grep -v 'beyond type entryCount' || true

# 4. overlays: app res first, then the AARs by R.txt size (dependents before their dependencies)
args=(-S "$ROOT/src/main/res")
pkgs=()
while read -r _ dir; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done < <(for d in "$AARS"/*/; do d=${d%/}; [ -s "$d/R.txt" ] && echo "$(wc -l < "$d/R.txt") $d"; done | sort -rn)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
cmd=(aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}"
     -I "$FRAMEWORK" -I "$OUT/framework-extra/framework-extra.apk" -J "$OUT/gen"
     --extra-packages "$extra" -F "$OUT/resources.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"
if ! "${cmd[@]}" > "$OUT/aapt.log" 2>&1; then
  grep -v 'beyond type entryCount' "$OUT/aapt.log" >&2
  exit 1
fi

# 5. Robolectric's configuration
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.dorriria
PROPS
echo "aapt: R generated for com.dorriria and ${#pkgs[@]} library packages"
