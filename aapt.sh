#!/usr/bin/env bash
# Unpacks the AARs (classes onto target/classes), compiles src/main/res with their res through Debian's aapt2,
# links against android-all 12 into target/resources.ap_ and writes R.java for every package the code takes R from.
set -eu
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || true; done
done
mkdir -p $t/res-flat $t/generated-sources/r $t/test-classes/com/android/tools
libs=()
pkgs=(androidx.media com.belrario.mobile.share com.google.android.material com.ralravik.common com.ralravik.common.widget.adapter
  com.ralravik.crowd.house com.ralravik.crowd.house.activity com.ralravik.crowd.house.adapter com.ralravik.crowd.house.fragment
  com.ralravik.customer com.ralravik.customer.activity com.ralravik.leshare com.ralravik.login com.ralravik.trackingstatistics
  com.ralravik.training com.ralravik.usercenter com.umeng.umzid unnamed)
for d in $t/aar/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    [ -f $t/res-flat/$n.zip ] || aapt2 compile --dir "$d/res" -o $t/res-flat/$n.zip
    libs+=(-R $t/res-flat/$n.zip)
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -f $t/res-flat/app.zip
aapt2 compile --dir src/main/res -o $t/res-flat/app.zip
aapt2 link -o $t/resources.ap_ -I $t/framework-12.jar -A src/main/assets --manifest src/main/AndroidManifest.xml \
  --java $t/generated-sources/r --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${libs[@]}" -R $t/res-flat/app.zip
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ralravik.crowd
P
