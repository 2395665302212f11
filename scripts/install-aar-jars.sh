#!/bin/sh
# Maven puts no AAR on a class path: copy each AAR the build needs, take its classes.jar out and
# install that as a plain jar under the AAR's own coordinates (skipped when already installed).
set -eu
AARS="androidx.test:monitor:1.8.0
com.android.support:support-compat:28.0.0
com.google.android.gms:play-services-ads-identifier:18.0.1
com.google.android.gms:play-services-cast-framework:18.1.0
com.google.android.gms:play-services-cast:18.1.0
com.google.android.gms:play-services-base:17.0.0
com.google.android.gms:play-services-basement:17.0.0
com.google.android.gms:play-services-tasks:17.0.0
androidx.mediarouter:mediarouter:1.0.0
androidx.appcompat:appcompat:1.0.0
androidx.core:core:1.0.0"
MVN="mvn -q -B $*"
repo=$($MVN help:evaluate -Dexpression=settings.localRepository -DforceStdout | sed 's/\x1b\[[0-9;]*m//g')
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
for gav in $AARS; do
  g=${gav%%:*}; a=$(echo "$gav" | cut -d: -f2); v=${gav##*:}
  [ -f "$repo/$(echo "$g" | tr . /)/$a/$v/$a-$v.jar" ] && continue
  $MVN dependency:copy -Dartifact="$gav:aar" -DoutputDirectory="$tmp"
  unzip -q -o "$tmp/$a-$v.aar" classes.jar -d "$tmp/$a"
  $MVN org.apache.maven.plugins:maven-install-plugin:3.1.2:install-file -Dfile="$tmp/$a/classes.jar" \
    -DgroupId="$g" -DartifactId="$a" -Dversion="$v" -Dpackaging=jar -DgeneratePom=false
done
