#!/usr/bin/env bash
# Makes R (for the app and for each library package) and the resources APK that Robolectric reads,
# with Debian's aapt 1 against Debian's framework-res (API 29).
# Usage: aapt.sh <app target dir> <project root>
set -euo pipefail
target=$1; root=$2
framework=/usr/share/android-framework-res/framework-res.apk
libres="$target/lib-res"; gen="$target/generated-sources/r"
rm -rf "$libres" "$gen"; mkdir -p "$libres" "$gen"
res_args=(); pkgs=()
for dir in "$root"/android-libs/target/aars/*/; do
  name=$(basename "$dir")
  # places 6 is built for newer tools (constraintlayout 2 attributes) than aapt 1 reads: its resources stay out.
  case "$name" in places-*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ "$pkg" != mobi.calrono.app.svasa ] && pkgs+=("$pkg")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  cp -r "$dir/res" "$libres/$name"
  # API 29's framework lacks android:lStar (core 1.9.0); aapt 1 can't read <font> resources.
  find "$libres/$name" -name '*.xml' -path '*values*' -exec sed -i '/android:lStar/d' {} +
  rm -rf "$libres/$name"/font*
  { grep -rl '@font/' "$libres/$name" || true; } | xargs -r sed -i '/@font\//d'
  res_args+=(-S "$libres/$name")
done
# Fonts the code loads by file name are copies of the machine's DejaVu fonts under those names (src/main/assets).
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
# core reads ColorStateListItem_android_lStar, which aapt left out with the attribute.
for r in $(grep -rl 'ColorStateListItem_lStar' "$gen"); do
  sed -i 's/^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$r"
done
