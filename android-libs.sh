#!/usr/bin/env bash
# Unpacks the Android libraries onto the class paths and makes R with Debian's aapt (see BUILD-NOTES).
# Run by Maven at initialize: android-libs.sh MAVEN_HOME OFFLINE LOCAL_REPO SETTINGS_FILE
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target; D=$T/deps; X=$T/aar
mkdir -p $T/classes $T/test-classes $T/gen $D

# "scope/type" headers, then "group version artifact..." lines
LIBS="
main/aar
androidx.activity 1.9.3 activity-compose activity-ktx activity
androidx.annotation 1.4.1 annotation-experimental
androidx.arch.core 2.2.0 core-runtime
androidx.autofill 1.0.0 autofill
androidx.compose.animation 1.7.6 animation-android animation-core-android
androidx.compose.foundation 1.7.6 foundation-android foundation-layout-android
androidx.compose.material 1.7.6 material-android material-icons-core-android material-ripple-android
androidx.compose.runtime 1.7.6 runtime-android runtime-saveable-android
androidx.compose.ui 1.7.6 ui-android ui-geometry-android ui-graphics-android ui-text-android ui-unit-android ui-util-android
androidx.core 1.13.0 core-ktx
androidx.core 1.13.1 core
androidx.customview 1.0.0 customview-poolingcontainer customview
androidx.emoji2 1.3.0 emoji2
androidx.graphics 1.0.1 graphics-path
androidx.lifecycle 2.8.7 lifecycle-livedata-core-ktx lifecycle-livedata-core lifecycle-livedata lifecycle-process lifecycle-runtime-android lifecycle-runtime-compose-android lifecycle-runtime-ktx-android lifecycle-viewmodel-android lifecycle-viewmodel-ktx lifecycle-viewmodel-savedstate
androidx.localbroadcastmanager 1.0.0 localbroadcastmanager
androidx.privacysandbox.ads 1.0.0-beta05 ads-adservices-java ads-adservices
androidx.profileinstaller 1.3.1 profileinstaller
androidx.savedstate 1.2.1 savedstate-ktx savedstate
androidx.startup 1.1.1 startup-runtime
androidx.tracing 1.1.0 tracing
androidx.versionedparcelable 1.1.1 versionedparcelable
com.facebook.android 17.0.0 facebook-bolts facebook-core
com.google.android.datatransport 3.1.0 transport-api
com.google.android.datatransport 3.1.9 transport-backend-cct transport-runtime
com.google.android.gms 18.0.0 play-services-ads-identifier
com.google.android.gms 18.0.1 play-services-base
com.google.android.gms 18.4.0 play-services-basement
com.google.android.gms 17.2.0 play-services-cloud-messaging
com.google.android.gms 22.1.0 play-services-measurement-api play-services-measurement-base play-services-measurement-impl play-services-measurement-sdk-api play-services-measurement-sdk play-services-measurement
com.google.android.gms 17.0.2 play-services-stats
com.google.android.gms 18.2.0 play-services-tasks
com.google.firebase 22.1.0 firebase-analytics
com.google.firebase 21.0.0 firebase-common-ktx firebase-common
com.google.firebase 18.0.0 firebase-components firebase-encoders-json
com.google.firebase 18.2.0 firebase-datatransport
com.google.firebase 17.1.0 firebase-iid-interop
com.google.firebase 17.1.1 firebase-installations-interop
com.google.firebase 17.2.0 firebase-installations
com.google.firebase 19.0.0 firebase-measurement-connector
com.google.firebase 24.1.0 firebase-messaging
io.reactivex.rxjava2 2.1.1 rxandroid
main/jar
androidx.annotation 1.8.1 annotation-jvm
androidx.arch.core 2.2.0 core-common
androidx.collection 1.4.4 collection-jvm
androidx.collection 1.2.0 collection-ktx
androidx.concurrent 1.1.0 concurrent-futures
androidx.lifecycle 2.8.7 lifecycle-common-jvm
co.touchlab 2.1.0 stately-concurrency-jvm stately-concurrent-collections-jvm stately-strict-jvm
com.google.code.gson 2.11.0 gson
com.google.firebase 16.2.0 firebase-annotations
com.google.firebase 16.0.0 firebase-encoders-proto
com.google.firebase 17.0.0 firebase-encoders
com.google.guava 1.0.3 failureaccess
com.google.guava 33.7.2-jre guava
io.insert-koin 4.0.0 koin-core-jvm
io.reactivex.rxjava2 2.2.21 rxjava
io.sentry 7.18.1 sentry
org.jetbrains.kotlin 2.1.0 kotlin-parcelize-runtime kotlin-stdlib
org.jetbrains.kotlinx 0.17.0 atomicfu-jvm
org.jetbrains.kotlinx 1.10.1 kotlinx-coroutines-android kotlinx-coroutines-core-jvm kotlinx-coroutines-reactive kotlinx-coroutines-rx2
org.reactivestreams 1.0.3 reactive-streams
com.squareup.retrofit2 2.11.0 retrofit adapter-rxjava2 converter-gson
com.squareup.okhttp3 3.14.9 okhttp
com.squareup.okio 1.17.2 okio
test/aar
androidx.compose.ui 1.7.6 ui-test-android ui-test-junit4-android
androidx.test.espresso 3.5.0 espresso-core
androidx.test.espresso 3.7.0 espresso-idling-resource
androidx.test.ext 1.1.5 junit
androidx.test 1.0.1 annotation
androidx.test 1.5.0 core
androidx.test 1.8.0 monitor
test/jar
org.hamcrest 1.3 hamcrest-library
org.jetbrains.kotlinx 1.10.1 kotlinx-coroutines-test-jvm
"

if [ ! -f $D/done ]; then
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><build><plugins><plugin>'
    echo '<artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration><artifactItems>'
    while read -r g v arts; do
      [ -z "$v" ] && { IFS=/ read s t <<<"$g"; continue; }
      for a in $arts; do
      echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><outputDirectory>$D/$s</outputDirectory></artifactItem>"
    done; done <<<"$LIBS"
    echo '</artifactItems></configuration></plugin></plugins></build></project>'
  } > $D/pom.xml
  OPTS=(-B -q -f $D/pom.xml -Dmaven.repo.local="$3")
  [ "$2" = offline=true ] && OPTS+=(-o)
  [ -f "${4:-}" ] && OPTS+=(-s "$4")
  "$1/bin/mvn" "${OPTS[@]}" dependency:copy
  for s in main test; do
    out=$T/classes; [ $s = test ] && out=$T/test-classes
    for f in $D/$s/*.aar; do
      x=$X/$s/$(basename $f .aar); mkdir -p $x; unzip -qo $f -d $x
      for j in $x/classes.jar $x/libs/*.jar; do [ -f $j ] && unzip -qn $j -d $out; done
    done
    for j in $D/$s/*.jar; do unzip -qn $j -d $out; done
  done
  rm -f $T/classes/module-info.class $T/*classes/META-INF/*.{SF,RSA,DSA}
  find $X -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  touch $D/done
fi

# aapt 10 lacks android:lStar (API 31): a tiny "android" package declares it under its real id
E=$T/ext; mkdir -p $E/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $E/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $E/res/values/attrs.xml
aapt package -f -x -M $E/AndroidManifest.xml -S $E/res -F $E/ext.apk

RES=(-S src/main/res); PKGS=()
for x in $X/main/*; do
  [ -d $x/res ] && RES+=(-S $x/res)
  [ -s $x/R.txt ] && PKGS+=($(grep -o 'package="[^"]*"' $x/AndroidManifest.xml | head -1 | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -I $E/ext.apk -J $T/gen -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")" "${RES[@]}" 2>&1 | { grep -v -e 'ResourceType' -e '^ *$' || true; }
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
