#!/usr/bin/env bash
# Developer tool: compiles the whole tree (src/main/java + stubs + generated R, also the files
# listed as not compiling yet) with kotlinc into a private temp dir, then javac on the Java
# files, and prints the errors of the files under the given path prefixes (all if none).
# usage: bash tools/check.sh [PATH_PREFIX ...]      (run tools/res.sh first after res changes)
root=$(cd "$(dirname "$0")/.." && pwd)
tools="$root/target/tools"
[ -f "$tools/cp.txt" ] || { echo "missing $tools/cp.txt (see tools/README-dev.md)"; exit 1; }
[ -d "$root/app/target/generated-sources/r-app" ] || bash "$root/tools/res.sh" >/dev/null
# at most two compiles at once (memory)
while :; do
  for s in 1 2; do exec 8>"$tools/slot$s.lock"; flock -n 8 && break 2; done
  sleep 5
done
work=$(mktemp -d /tmp/check.XXXXXX); [ -n "$KEEP" ] && echo "work: $work" || trap 'rm -rf "$work"' EXIT
STAGE_ALL=${STAGE_ALL-1} python3 "$root/tools/stage.py" "$root" "$work/src" >/dev/null
cp -r "$root/app/target/generated-sources/r-app/." "$root/app/target/generated-sources/r-libs/." "$work/src/" 2>/dev/null
# kapt is not run here: give each Hilt entry point a plain Hilt_X base of the class it names
python3 - "$work/src" <<'PY'
import os, re, sys
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        if not f.endswith('.kt'): continue
        t = open(os.path.join(d, f), encoding='utf-8').read()
        pkg = re.search(r'^package\s+([\w.]+)', t, re.M)
        for m in re.finditer(r'@(?:AndroidEntryPoint|HiltAndroidApp)\((\w+)::class\)\s*(?:\w+\s+)*class\s+(\w+)\s*:\s*Hilt_(\w+)', t):
            base, name = m.group(1), m.group(2)
            imp = re.search(r'^import\s+([\w.]+\.' + base + r')\s*$', t, re.M)
            with open(os.path.join(d, 'Hilt_%s.kt' % name), 'w') as fh:
                fh.write('package %s\n%s\nabstract class Hilt_%s : %s()\n' % (pkg.group(1), 'import ' + imp.group(1) if imp else '', name, base))
PY
cp=$(cat "$tools/cp.txt")
java -Xmx3g -cp "$(cat "$tools/kc.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xskip-metadata-version-check -cp "$cp" -d "$work/out" "$work/src" > "$work/kotlinc.log" 2>&1
krc=$?
find "$work/src" -name '*.java' > "$work/java.txt"
if [ $krc -eq 0 ]; then
  javac -nowarn -proc:none --release 17 -cp "$cp:$work/out" -d "$work/out" @"$work/java.txt" > "$work/javac.log" 2>&1
else
  grep -E '/(databinding|stubs)/|/R\.java$' "$work/java.txt" > "$work/java2.txt" || true
  [ -s "$work/java2.txt" ] && javac -nowarn -proc:none --release 17 -cp "$cp" -sourcepath "$work/src" -implicit:none -d "$work/jout" @"$work/java2.txt" > "$work/javac.log" 2>&1
fi
touch "$work/javac.log"
# map staged paths back to the tree
python3 - "$work" "$root" "$@" <<'PY'
import re, sys, os
work, root, prefixes = sys.argv[1], sys.argv[2], sys.argv[3:]
src = work + '/src/'
def back(p):
    rel = p[len(src):] if p.startswith(src) else p
    for top in ('src/main/java/', 'stubs/'):
        if os.path.exists(os.path.join(root, top, rel)):
            return top + rel
    return rel
n = shown = 0
for log in ('kotlinc.log', 'javac.log'):
    for line in open(os.path.join(work, log), errors='replace'):
        m = re.match(r'^(?:(?:error|e): )?(/\S+?\.(?:kt|java)):(\d+)(?::(\d+))?:?\s*(?:error:)?\s*(.*)', line)
        if not m or ('warning' in line[:80] and 'error' not in line[:80]):
            continue
        n += 1
        f = back(m.group(1))
        if prefixes and not any(f.startswith(p) for p in prefixes):
            continue
        shown += 1
        print('%s:%s: %s' % (f, m.group(2), m.group(4).strip()))
print('check: %d errors in all, %d shown' % (n, shown))
PY
