#!/bin/sh
# Run by Maven (generate-sources), after maven-dependency-plugin copied every AAR (transitive, all scopes) to target/dependency/.
# 1) AAR classes.jar -> target/classes (so kotlinc, javac and surefire see them)
# 2) aapt: app res + AAR res -> target/r/**/R.java (app + each AAR that has an R.txt) and target/resources.ap_
# 3) com/android/tools/test_config.properties for Robolectric (binary resources)
set -e
T=${1:-$PWD/target}
mkdir -p $T/classes $T/r $T/test-classes/com/android/tools
# copy of the app's res with "@id/x" -> "@+id/x": aapt v1, unlike aapt2, rejects forward references
rm -rf $T/res && cp -r src/main/res $T/res && find $T/res -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
S= P= A=
[ -d src/main/assets ] && A="-A src/main/assets"
for a in $T/dependency/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  if [ -d $d/res ]; then
    # aapt v1 rejects two aapt2-isms: <id name=.../> and a format on a redeclared android: attr
    find $d/res -name '*.xml' -path '*/values*' -exec sed -i -e 's#<id name=#<item type="id" name=#;s#</id>#</item>#' \
      -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#' {} +
    S="$S -S $d/res"
  fi
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $A -S $T/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $T/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $T/resources.ap_ $PWD/src/main/AndroidManifest.xml \
  > $T/test-classes/com/android/tools/test_config.properties
