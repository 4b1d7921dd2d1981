#!/usr/bin/env bash
# Run by Maven (generate-sources): gathers the sources that the outside list does not name, puts the
# AARs' classes on the class path, links the resources with Debian's aapt and writes R.java and the
# resource apk that Robolectric reads.  Argument: the outside list (/dev/null for all files).
set -euo pipefail
cd "$(dirname "$0")/.."
outside=${1:-outside.txt}
t=target
framework=/usr/share/android-framework-res/framework-res.apk

# 1. sources: every file under src/main/java that the outside list does not name
rm -rf $t/src-in && mkdir -p $t/src-in
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > $t/all-sources.txt
grep -v '^\s*\(#\|$\)' "$outside" | sort -u > $t/outside-sorted.txt || true
comm -23 $t/all-sources.txt $t/outside-sorted.txt > $t/in-sources.txt
tar -C src/main/java -cf - -T $t/in-sources.txt | tar -C $t/src-in -xf -

# 2. the AARs (copied by maven-dependency-plugin): classes to target/classes, res to aapt
mkdir -p $t/classes $t/aar-res $t/aar
packages=()
resdirs=()
symbols=()
for f in $t/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d=$t/aar/$name
  [ -d "$d" ] || unzip -qo "$f" classes.jar AndroidManifest.xml R.txt 'res/*' -d "$d" 2>/dev/null || true
  if [ -f "$d/classes.jar" ] && [ ! -f "$t/classes/.aar-$name" ]; then
    unzip -qo "$d/classes.jar" -d $t/classes && touch "$t/classes/.aar-$name"
  fi
  if [ -d "$d/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    [ -f "$d/R.txt" ] && symbols+=("$pkg" "$d/R.txt")
    out=$t/aar-res/$name
    if [ ! -d "$out" ]; then
      cp -r "$d/res" "$out"
      # Debian's aapt predates these values files: <id name=".."/> in values, <macro>, and
      # constraintlayout's attrs that it defines twice.
      python3 build/fix_values.py "$out"
    fi
    resdirs+=(-S "$out")
  fi
done

# 3. R.java and the resource apk
gen=$t/generated-sources/r
rm -rf $gen && mkdir -p $gen $t/robolectric/com/android/tools
extra=$(printf '%s\n' "${packages[@]}" com.sec.kidsplat.parentalcontrol com.sec.kidsplat | sort -u | paste -sd: -)
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets -I $framework \
  -J $gen --extra-packages "$extra" -F $t/robolectric/resources.ap_ >$t/aapt.log 2>&1 \
  || { cat $t/aapt.log; exit 1; }
python3 build/trim_r.py $gen "${symbols[@]}"
# android:lStar (API 31) is not in Debian's framework-res: AndroidX reads its index, which is lStar's
grep -rl 'ColorStateListItem_lStar' $gen | xargs -r sed -i \
  's/^\(\s*public static \(final \)\?int\) ColorStateListItem_lStar\s*=\s*\([^;]*\);/&\n\1 ColorStateListItem_android_lStar=\3;/'
cat > $t/robolectric/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/robolectric/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.sec.android.app.torverel
PROPS
