#!/usr/bin/env bash
# Unpacks the AAR and apklib libraries that Maven leaves off the class path,
# makes R and the resource package with aapt, and points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p "$T"; T=$(cd "$T" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/apklib" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/apklib" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res=(-S src/main/res)
pkgs=()
for aar in $(find "$T/libs" -name '*.aar' | sort); do
	dir="$T/aar/$(basename "$aar" .aar)"
	unzip -qo "$aar" -d "$dir"
	out="$T/classes"
	case "$aar" in */androidx/test/*) out="$T/test-classes" ;; esac
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
	done
	[ "$out" = "$T/classes" ] || continue
	if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
	pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

# the pull-to-refresh apklib: sources (a source root of the build) and res;
# android.util.FloatMath is gone since API 23; the app's lists call getHeaderLayout/getFooterLayout
apklib=$(find "$T/libs" -name '*.apklib' | head -1)
unzip -qo "$apklib" -d "$T/apklib"
grep -rl FloatMath "$T/apklib/src" | xargs -r sed -i -E '/import android.util.FloatMath;/d; s/FloatMath\.(\w+)\(/(float) Math.\1(/g'
sed -i -E 's/protected final LoadingLayout get(Header|Footer)Layout/public final LoadingLayout get\1Layout/' "$T/apklib/src/com/handmark/pulltorefresh/library/PullToRefreshBase.java"
res+=(-S "$T/apklib/res")
pkgs+=(com.handmark.pulltorefresh.library)

aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
	"${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I "$FRAMEWORK" \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# R is compiled here: the first commit's src/main/java/com/lordanix/pet/R.java stays out of the compilation
javac -nowarn -encoding UTF-8 --release 8 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lordanix.pet
PROPS
