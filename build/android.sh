#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root; $1 is the JDK's home.
# Unpacks the AARs that Maven copied into target/aar, makes R and the resource apk with aapt,
# builds the native stand-ins and writes the config that points Robolectric at them.
set -euo pipefail
jdk=$1
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/native
res=() pkgs=()
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$extra" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
for lib in lzma:SetAssetManager tolua:LuaSetAssetManager; do
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -DSETTER=Java_com_elledex_a8_sdk_AndroidClass_${lib#*:} \
        stubs/native/assetmanager.c -o $t/native/lib${lib%%:*}.so
done
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.torrono.moonmyung
PROPS
