#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project root, after
# maven-dependency-plugin copied the AARs to target/aars/main and target/aars/test.
#  1. unpacks each AAR to target/aar/<groupId>.<artifactId>/
#  2. extracts its classes.jar (+ libs/*.jar) into target/classes (main scope) or
#     target/test-classes (test scope), so javac and surefire see those classes
#  3. runs aapt: target/generated-sources/r/**/R.java for the app package and for every
#     library package whose bytecode reads its own R (ids stay final, so switch/case works),
#     and target/resources.ap_ (compiled resources + manifest + assets) for Robolectric.
set -euo pipefail
T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res=() libpkgs=()
for scope in main test; do
  [ -d "$T/aars/$scope" ] || continue
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for f in "$T/aars/$scope"/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
    done
    [ "$scope" = main ] || continue
    if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then res+=(-S "$d/res"); fi
    libpkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done

# R classes that library bytecode refers to (e.g. android/support/v7/appcompat/R$styleable)
all="$T/aar/all-classes.bin"
for j in "$T"/aar/*/classes.jar; do unzip -p "$j"; done > "$all"
extra=()
for p in $(printf '%s\n' "${libpkgs[@]}" | sort -u); do
  if grep -aqF "${p//.//}/R\$" "$all"; then extra+=("$p"); fi
done
rm -f "$all"
echo "aapt: R classes for the app and ${extra[*]}"

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  -S src/main/res "${res[@]}" \
  "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# BuildConfig, which Gradle used to generate
M=src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$M" | head -1)
vcode=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$M" | head -1)
vname=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$M" | head -1)
cat > "$T/generated-sources/r/${app_pkg//.//}/BuildConfig.java" <<JAVA
package $app_pkg;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$app_pkg";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = ${vcode:-1};
  public static final String VERSION_NAME = "${vname:-1.0}";
}
JAVA
