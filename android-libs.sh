#!/usr/bin/env bash
# Unpacks the Android libraries onto the class paths and makes R with Debian's aapt (see BUILD-NOTES).
# Run by Maven at initialize: android-libs.sh MAVEN_HOME OFFLINE LOCAL_REPO SETTINGS_FILE
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target; D=$T/deps; X=$T/aar
mkdir -p $T/classes $T/test-classes $T/gen $D

# scope:type:group:artifact:version, one a line
LIBS="
main:aar:androidx.activity:activity-compose:1.9.3 main:aar:androidx.activity:activity-ktx:1.9.3 main:aar:androidx.activity:activity:1.9.3
main:aar:androidx.annotation:annotation-experimental:1.4.1 main:aar:androidx.arch.core:core-runtime:2.2.0 main:aar:androidx.autofill:autofill:1.0.0
main:aar:androidx.compose.animation:animation-android:1.7.6 main:aar:androidx.compose.animation:animation-core-android:1.7.6
main:aar:androidx.compose.foundation:foundation-android:1.7.6 main:aar:androidx.compose.foundation:foundation-layout-android:1.7.6
main:aar:androidx.compose.material:material-android:1.7.6 main:aar:androidx.compose.material:material-icons-core-android:1.7.6
main:aar:androidx.compose.material:material-ripple-android:1.7.6 main:aar:androidx.compose.runtime:runtime-android:1.7.6
main:aar:androidx.compose.runtime:runtime-saveable-android:1.7.6 main:aar:androidx.compose.ui:ui-android:1.7.6
main:aar:androidx.compose.ui:ui-geometry-android:1.7.6 main:aar:androidx.compose.ui:ui-graphics-android:1.7.6
main:aar:androidx.compose.ui:ui-text-android:1.7.6 main:aar:androidx.compose.ui:ui-unit-android:1.7.6 main:aar:androidx.compose.ui:ui-util-android:1.7.6
main:aar:androidx.core:core-ktx:1.13.0 main:aar:androidx.core:core:1.13.1 main:aar:androidx.customview:customview-poolingcontainer:1.0.0
main:aar:androidx.customview:customview:1.0.0 main:aar:androidx.documentfile:documentfile:1.0.0 main:aar:androidx.emoji2:emoji2:1.3.0
main:aar:androidx.fragment:fragment:1.1.0 main:aar:androidx.graphics:graphics-path:1.0.1 main:aar:androidx.interpolator:interpolator:1.0.0
main:aar:androidx.legacy:legacy-support-core-utils:1.0.0 main:aar:androidx.lifecycle:lifecycle-livedata-core-ktx:2.8.7
main:aar:androidx.lifecycle:lifecycle-livedata-core:2.8.7 main:aar:androidx.lifecycle:lifecycle-livedata:2.8.7
main:aar:androidx.lifecycle:lifecycle-process:2.8.7 main:aar:androidx.lifecycle:lifecycle-runtime-android:2.8.7
main:aar:androidx.lifecycle:lifecycle-runtime-compose-android:2.8.7 main:aar:androidx.lifecycle:lifecycle-runtime-ktx-android:2.8.7
main:aar:androidx.lifecycle:lifecycle-viewmodel-android:2.8.7 main:aar:androidx.lifecycle:lifecycle-viewmodel-ktx:2.8.7
main:aar:androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.7 main:aar:androidx.loader:loader:1.0.0
main:aar:androidx.localbroadcastmanager:localbroadcastmanager:1.0.0 main:aar:androidx.print:print:1.0.0
main:aar:androidx.privacysandbox.ads:ads-adservices-java:1.0.0-beta05 main:aar:androidx.privacysandbox.ads:ads-adservices:1.0.0-beta05
main:aar:androidx.profileinstaller:profileinstaller:1.3.1 main:aar:androidx.savedstate:savedstate-ktx:1.2.1 main:aar:androidx.savedstate:savedstate:1.2.1
main:aar:androidx.startup:startup-runtime:1.1.1 main:aar:androidx.tracing:tracing:1.1.0 main:aar:androidx.versionedparcelable:versionedparcelable:1.1.1
main:aar:androidx.viewpager:viewpager:1.0.0 main:aar:com.android.installreferrer:installreferrer:1.0
main:aar:com.facebook.android:facebook-bolts:17.0.0 main:aar:com.facebook.android:facebook-core:17.0.0
main:aar:com.google.android.datatransport:transport-api:3.1.0 main:aar:com.google.android.datatransport:transport-backend-cct:3.1.9
main:aar:com.google.android.datatransport:transport-runtime:3.1.9 main:aar:com.google.android.gms:play-services-ads-identifier:18.0.0
main:aar:com.google.android.gms:play-services-base:18.0.1 main:aar:com.google.android.gms:play-services-basement:18.4.0
main:aar:com.google.android.gms:play-services-cloud-messaging:17.2.0 main:aar:com.google.android.gms:play-services-measurement-api:22.1.0
main:aar:com.google.android.gms:play-services-measurement-base:22.1.0 main:aar:com.google.android.gms:play-services-measurement-impl:22.1.0
main:aar:com.google.android.gms:play-services-measurement-sdk-api:22.1.0 main:aar:com.google.android.gms:play-services-measurement-sdk:22.1.0
main:aar:com.google.android.gms:play-services-measurement:22.1.0 main:aar:com.google.android.gms:play-services-stats:17.0.2
main:aar:com.google.android.gms:play-services-tasks:18.2.0 main:aar:com.google.firebase:firebase-analytics:22.1.0
main:aar:com.google.firebase:firebase-common-ktx:21.0.0 main:aar:com.google.firebase:firebase-common:21.0.0
main:aar:com.google.firebase:firebase-components:18.0.0 main:aar:com.google.firebase:firebase-datatransport:18.2.0
main:aar:com.google.firebase:firebase-encoders-json:18.0.0 main:aar:com.google.firebase:firebase-iid-interop:17.1.0
main:aar:com.google.firebase:firebase-installations-interop:17.1.1 main:aar:com.google.firebase:firebase-installations:17.2.0
main:aar:com.google.firebase:firebase-measurement-connector:19.0.0 main:aar:com.google.firebase:firebase-messaging:24.1.0
main:aar:io.reactivex.rxjava2:rxandroid:2.1.1
main:jar:androidx.annotation:annotation-jvm:1.8.1 main:jar:androidx.arch.core:core-common:2.2.0 main:jar:androidx.collection:collection-jvm:1.4.4
main:jar:androidx.collection:collection-ktx:1.2.0 main:jar:androidx.concurrent:concurrent-futures:1.1.0 main:jar:androidx.lifecycle:lifecycle-common-jvm:2.8.7
main:jar:co.touchlab:stately-concurrency-jvm:2.1.0 main:jar:co.touchlab:stately-concurrent-collections-jvm:2.1.0 main:jar:co.touchlab:stately-strict-jvm:2.1.0
main:jar:com.google.code.gson:gson:2.11.0 main:jar:com.google.errorprone:error_prone_annotations:2.50.0
main:jar:com.google.firebase:firebase-annotations:16.2.0 main:jar:com.google.firebase:firebase-encoders-proto:16.0.0
main:jar:com.google.firebase:firebase-encoders:17.0.0 main:jar:com.google.guava:failureaccess:1.0.3 main:jar:com.google.guava:guava:33.7.2-jre
main:jar:com.google.guava:listenablefuture:9999.0-empty-to-avoid-conflict-with-guava main:jar:com.google.j2objc:j2objc-annotations:3.1
main:jar:io.insert-koin:koin-core-jvm:4.0.0 main:jar:io.reactivex.rxjava2:rxjava:2.2.21 main:jar:io.sentry:sentry:7.18.1
main:jar:org.jetbrains.kotlin:kotlin-android-extensions-runtime:2.1.0 main:jar:org.jetbrains.kotlin:kotlin-parcelize-runtime:2.1.0
main:jar:org.jetbrains.kotlin:kotlin-stdlib-jdk7:2.1.0 main:jar:org.jetbrains.kotlin:kotlin-stdlib-jdk8:2.1.0 main:jar:org.jetbrains.kotlin:kotlin-stdlib:2.1.0
main:jar:org.jetbrains.kotlinx:atomicfu-jvm:0.17.0 main:jar:org.jetbrains.kotlinx:kotlinx-coroutines-android:1.10.1
main:jar:org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm:1.10.1 main:jar:org.jetbrains.kotlinx:kotlinx-coroutines-play-services:1.10.1
main:jar:org.jetbrains.kotlinx:kotlinx-coroutines-reactive:1.10.1 main:jar:org.jetbrains.kotlinx:kotlinx-coroutines-rx2:1.10.1
main:jar:org.jetbrains:annotations:23.0.0 main:jar:org.reactivestreams:reactive-streams:1.0.3
main:jar:com.squareup.retrofit2:retrofit:2.11.0 main:jar:com.squareup.retrofit2:adapter-rxjava2:2.11.0 main:jar:com.squareup.retrofit2:converter-gson:2.11.0
main:jar:com.squareup.okhttp3:okhttp:3.14.9 main:jar:com.squareup.okio:okio:1.17.2
test:aar:androidx.compose.ui:ui-test-android:1.7.6 test:aar:androidx.compose.ui:ui-test-junit4-android:1.7.6 test:aar:androidx.test.espresso:espresso-core:3.5.0
test:aar:androidx.test.espresso:espresso-idling-resource:3.7.0 test:aar:androidx.test.ext:junit:1.1.5 test:aar:androidx.test.services:storage:1.4.2
test:aar:androidx.test:annotation:1.0.1 test:aar:androidx.test:core:1.5.0 test:aar:androidx.test:monitor:1.8.0 test:aar:androidx.test:runner:1.5.0
test:jar:com.google.code.findbugs:jsr305:3.0.2 test:jar:com.squareup:javawriter:2.1.1 test:jar:org.hamcrest:hamcrest-integration:1.3
test:jar:org.hamcrest:hamcrest-library:1.3 test:jar:org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm:1.10.1
"

if [ ! -f $D/done ]; then
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><build><plugins><plugin>'
    echo '<artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration><artifactItems>'
    for l in $LIBS; do IFS=: read s t g a v <<<"$l"
      echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><outputDirectory>$D/$s</outputDirectory></artifactItem>"
    done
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
