#!/usr/bin/env bash
# Android side of the Maven build (called by maven-antrun-plugin at generate-sources):
# - copies the sources that are in the build (src/main/java less build/excluded-sources.txt) to target/kotlin-src;
# - unpacks each AAR (copied by maven-dependency-plugin) and puts its classes.jar on the classpath (unpacked into target/classes);
# - links the app's and the AARs' resources with Debian's aapt into target/resources.apk and writes the
#   library R classes (the app keeps its committed R.java);
# - writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/kotlin-src" && mkdir -p "$T/kotlin-src"
(cd src/main/java && tar cf - --exclude-from=../../../build/excluded-sources.txt .) | (cd "$T/kotlin-src" && tar xf -)

for aar in "$T"/aar-files/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
done

mkdir -p "$T/classes"
stamp="$T/aar/.classes-unpacked"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar" -name classes.jar -newer "$stamp" | head -1)" ]; then
  # Jars share META-INF/<module>.kotlin_module names; each is kept under its AAR's name so that the
  # compiler still finds every library's top-level functions in the merged folder.
  for jar in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    lib=$(basename "$(dirname "$jar")"); [ "$lib" = libs ] && lib=$(basename "$(dirname "$(dirname "$jar")")")-$(basename "$jar" .jar)
    unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' -d "$T/classes"
    for m in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
      cp "$T/classes/$m" "$T/classes/META-INF/$lib-$(basename "$m")"; rm -f "$T/classes/$m"
    done
  done
  touch "$stamp"
fi

rm -rf "$T/aar-res" "$T/generated-sources/r" && mkdir -p "$T/aar-res" "$T/generated-sources/r"
resargs=(); pkgs=()
for dir in "$T"/aar/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/aar-res/$name"
    find "$T/aar-res/$name" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$T/aar-res/$name" -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' -e '/android:lStar/d' {} +
    resargs+=(-S "$T/aar-res/$name")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com\.VelneTra\.tapemeasurecalculator$' | paste -sd:)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" -A src/main/assets --auto-add-overlay \
  --extra-packages "$extra" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.apk"
rm -f "$T/generated-sources/r/com/VelneTra/tapemeasurecalculator/R.java"

mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.VelneTra.tapemeasurecalculator
PROPS
