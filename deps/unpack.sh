#!/bin/bash
# Unzips each AAR in $1/aars to $1/aar/<name>/ and merges its classes into $1/classes.
set -e
t="$1"
mkdir -p "$t/classes"
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  rm -rf "$t/aar/$n"; mkdir -p "$t/aar/$n"
  unzip -q -o "$a" -d "$t/aar/$n"
  for j in "$t/aar/$n/classes.jar" "$t"/aar/$n/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -d "$t/classes" -x "META-INF/*" || [ $? = 11 ]; }
  done
done
exit 0
