#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes on the class path (target/classes),
# then compiles the app's resources together with the AARs' own with Debian's aapt. It writes R
# for the app, for the other R packages the code imports and for every AAR that has resources,
# ButterKnife's R2 (a final copy of R), and target/resources.ap_, the package Robolectric loads.
set -euo pipefail
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
rdir=$target/generated-sources/r
mkdir -p "$target/classes" "$rdir"
res_args=()
packages=com.cloud.cybersdk:com.draletro.play:com.selnolix.logincenter:unnamed:com.shuyu.gsyvideoplayer
# The old support library declares the same attributes as androidx in other formats, so its
# resources get an aapt run of their own, for its R classes alone.
support_args=()
support_packages=
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  if [ -f "$dir/classes.jar" ] && [ ! -e "$target/classes/.aar-$name" ]; then
    unzip -qqo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 'butterknife/ButterKnife*' || [ $? -eq 11 ]
    touch "$target/classes/.aar-$name"
  fi
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case $package in
      android.support.*|android.arch.*) support_args+=(-S "$dir/res"); support_packages=$support_packages:$package ;;
      *) res_args+=(-S "$dir/res"); packages=$packages:$package ;;
    esac
  fi
done
if [ ${#support_args[@]} -gt 0 ]; then
  mkdir -p "$target/support-res"
  echo '<manifest package="android.support.compat"/>' > "$target/support-res/AndroidManifest.xml"
  aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id -J "$rdir" -M "$target/support-res/AndroidManifest.xml" \
    "${support_args[@]}" -I "$framework" --extra-packages "${support_packages#:}"
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$rdir" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I "$framework" -F "$target/resources.ap_" --extra-packages "$packages"
for p in cn/egame/terminal/cloudtv com/cloud/cybersdk; do
  sed -e 's/public final class R {/public final class R2 {/' "$rdir/$p/R.java" > "$rdir/$p/R2.java"
done
