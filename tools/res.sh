#!/usr/bin/env bash
# Developer tool: runs the aapt step alone (app res + library res) and regenerates the R
# classes that tools/check.sh compiles against. Needs `mvn -pl libs install` run once.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
exec 9>"$root/target/tools/aapt.lock"; flock 9
python3 "$root/tools/build-res.py" aapt --basedir "$root/app" --src "$root/src/main" --libs "$root/libs" \
  --package ru.syvotra.developer.abdulaev.tables --framework /usr/share/android-framework-res/framework-res.apk
