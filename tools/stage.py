#!/usr/bin/env python3
"""Copies the app's sources (src/main/java and stubs/) into one folder for kotlinc/javac,
leaving out the files listed in tools/out-of-build.txt (one path per line, relative to the
project root; '#' starts a comment). kotlinc has no excludes, hence the staged copy.
usage: stage.py ROOT DEST   (STAGE_ALL=1: keep the not-yet-compiling files in, for tools/check.sh)"""
import os, shutil, sys

root, dest = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
out = set()
with open(os.path.join(root, 'tools', 'out-of-build.txt'), encoding='utf-8') as fh:
    for line in fh:
        if line.startswith('# Not compiling yet') and os.environ.get('STAGE_ALL'):
            break
        line = line.split('#', 1)[0].strip()
        if line:
            out.add(os.path.normpath(line))
shutil.rmtree(dest, ignore_errors=True)
n = 0
for top in ('src/main/java', 'stubs'):
    for d, _, files in os.walk(os.path.join(root, top)):
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            p = os.path.join(d, f)
            if os.path.relpath(p, root) in out:
                continue
            rel = os.path.relpath(p, os.path.join(root, top))
            os.makedirs(os.path.dirname(os.path.join(dest, rel)), exist_ok=True)
            shutil.copy2(p, os.path.join(dest, rel))
            n += 1
print('stage: %d source files, %d left out' % (n, len(out)))
