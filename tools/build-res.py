#!/usr/bin/env python3
"""Android AAR + resource steps for a Maven build (run by exec-maven-plugin).

build-res.py explode --basedir LIBS_MODULE      (libs module, phase generate-resources)
    every AAR that maven-dependency-plugin copied to target/aar/files:
    res/, assets/, AndroidManifest.xml, R.txt -> target/aar/exploded/<name>/
    classes.jar + libs/*.jar                   -> target/classes (= the libs module's jar,
    which the app module depends on; kotlin_module files renamed per AAR so none clash)

build-res.py aapt --basedir APP_MODULE [--src DIR] --libs LIBS_MODULE --package PKG --framework APK|DIR [--full-r]
    (--framework DIR: a directory holding resources.arsc + AndroidManifest.xml, zipped into an apk)
    (app module, phase initialize)
    1. rewrites the exploded AAR res (written for aapt2) into what aapt1 accepts
    2. runs aapt1: app res first, then the AAR res dirs in the libs pom's order
       (consumers before their dependencies; the first -S wins on a conflict),
       --auto-add-overlay, -I <framework apk>; writes target/resources.ap_ and the
       app R.java (final ids) to target/generated-sources/r-app
    3. writes R.java for every library package with only the symbols listed in that
       AAR's R.txt, ids from the app's symbol table (what AGP does), to
       target/generated-sources/r-libs; --full-r uses aapt --extra-packages instead
       (full R for every package, non-final ids, far bigger)
    4. writes target/generated-test-resources/aapt/com/android/tools/test_config.properties
       for Robolectric's binary resource mode
"""
import argparse, io, os, re, shutil, subprocess, sys, time, zipfile
import xml.etree.ElementTree as ET

# ---------------------------------------------------------------- res rewriting
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)')
ANDROID_ATTR = re.compile(r'<attr\b[^>]*\bname="android:[^"]+"[^>]*?/?>')
FORMAT = re.compile(r'\s+format="[^"]*"')
MACRO = re.compile(r'\s*<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_.]+)')
DIMEN_FRACTION = re.compile(r'<dimen name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>')
FWD_ID = re.compile(r'"@id/')
STYLEABLE = re.compile(r'<declare-styleable\b.*?</declare-styleable>', re.S)


def _dedupe_styleable(m):
    seen, out = set(), []
    for part in re.split(r'(<attr\b[^>]*?/>)', m.group(0)):
        n = re.search(r'name="([^"]+)"', part) if part.startswith('<attr') else None
        if n:
            if n.group(1) in seen:
                continue
            seen.add(n.group(1))
        out.append(part)
    return ''.join(out)


def fix_values(t):
    t = MACRO.sub('', t)                                   # aapt2 <macro> (material >= 1.9)
    t = DIMEN_FRACTION.sub(r'<item name="\1" type="dimen">\2</item>', t)   # <dimen>30%</dimen>
    t = ID_TAG.sub(r'<item type="id" name="\1"/>', t)      # <id name=".."/> is aapt2-only
    t = ANDROID_ATTR.sub(lambda m: FORMAT.sub('', m.group(0)), t)  # format= on android:* = redefinition
    t = STYLEABLE.sub(_dedupe_styleable, t)                # same attr twice in one styleable
    return t


def fix_xml(t):
    return FWD_ID.sub('"@+id/', t)     # aapt1 wants an id created before its first @id/ use


def sanitize(res_dirs):
    files = []
    for root in res_dirs:
        for d in sorted(os.listdir(root)):
            dd = os.path.join(root, d)
            if os.path.isdir(dd):
                files += [(d.startswith('values'), os.path.join(dd, f))
                          for f in sorted(os.listdir(dd)) if f.endswith('.xml')]
    macros = {}
    for is_values, p in files:
        if is_values:
            with open(p, encoding='utf-8') as fh:
                for name, val in MACRO.findall(fh.read()):
                    macros[name] = val.strip()

    def expand(v, depth=0):
        return MACRO_REF.sub(lambda m: expand(macros[m.group(1)], depth + 1)
                             if m.group(1) in macros and depth < 10 else m.group(0), v)
    changed = 0
    for is_values, p in files:
        with open(p, encoding='utf-8') as fh:
            s = fh.read()
        t = expand(s) if macros and '@macro/' in s else s
        t = fix_values(t) if is_values else fix_xml(t)
        if t != s:
            changed += 1
            with open(p, 'w', encoding='utf-8') as fh:
                fh.write(t)
    return changed


# ---------------------------------------------------------------- AAR handling
def pom_aar_order(pom):
    """(groupId, artifactId) of <type>aar</type> dependencies, in pom order."""
    ns = {'m': 'http://maven.apache.org/POM/4.0.0'}
    root = ET.parse(pom).getroot()
    out = []
    for d in root.iter('{http://maven.apache.org/POM/4.0.0}dependency'):
        t = d.find('m:type', ns)
        if t is not None and t.text == 'aar':
            out.append((d.find('m:groupId', ns).text, d.find('m:artifactId', ns).text))
    return out


def explode(aar_files, exploded, classes_dir):
    """res/assets/manifest/R.txt -> exploded/<name>/; classes.jar + libs/*.jar -> classes_dir."""
    shutil.rmtree(exploded, ignore_errors=True)
    os.makedirs(exploded)
    services = {}
    for name, path in aar_files:
        dest = os.path.join(exploded, name)
        with zipfile.ZipFile(path) as z:
            for e in z.namelist():
                if e.endswith('/'):
                    continue
                if e.startswith(('res/', 'assets/')) or e in ('AndroidManifest.xml', 'R.txt'):
                    z.extract(e, dest)
                elif e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(z.read(e))) as cj:
                        for ce in cj.namelist():
                            if ce.endswith('/') or ce.upper().startswith('META-INF/MANIFEST'):
                                continue
                            data = cj.read(ce)
                            if ce.startswith('META-INF/services/'):
                                services.setdefault(ce, []).append(data)
                                continue
                            if ce.endswith('.kotlin_module'):   # keep every AAR's module file
                                ce = 'META-INF/aar-%s-%s' % (name, os.path.basename(ce))
                            out = os.path.join(classes_dir, ce)
                            os.makedirs(os.path.dirname(out), exist_ok=True)
                            with open(out, 'wb') as fh:
                                fh.write(data)
    for ce, parts in services.items():
        out = os.path.join(classes_dir, ce)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'wb') as fh:
            fh.write(b'\n'.join(parts))


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


# ---------------------------------------------------------------- R generation
def read_symbols(path):
    """R.txt -> {(type, name): (javatype, value)} keeping order."""
    syms = {}
    with open(path, encoding='utf-8') as fh:
        for line in fh:
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) == 4:
                syms[(parts[1], parts[2])] = (parts[0], parts[3])
    return syms


def write_r(gen_dir, package, symbols):
    by_type = {}
    for (t, n), (jt, v) in symbols.items():
        by_type.setdefault(t, []).append((n, jt, v))
    d = os.path.join(gen_dir, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as fh:
        fh.write('/* generated by build-res.py from aapt symbols */\npackage %s;\n\n'
                 'public final class R {\n' % package)
        for t in sorted(by_type):
            fh.write('  public static final class %s {\n' % t)
            for n, jt, v in by_type[t]:
                fh.write('    public static final %s %s = %s;\n' % (jt, n, v))
            fh.write('  }\n')
        fh.write('}\n')


def ordered_aars(libs):
    """[(name, path)] of the copied AARs, in the libs pom's dependency order."""
    files_dir = os.path.join(libs, 'target', 'aar', 'files')
    files = {f: os.path.join(files_dir, f) for f in os.listdir(files_dir) if f.endswith('.aar')}
    ordered, used = [], set()
    for g, art in pom_aar_order(os.path.join(libs, 'pom.xml')):
        for f in sorted(files):
            if f.startswith('%s.%s-' % (g, art)) and re.match(r'[0-9]', f[len(g) + len(art) + 2:]):
                ordered.append((f[:-4], files[f])); used.add(f)
    ordered += [(f[:-4], files[f]) for f in sorted(files) if f not in used]
    return ordered


def cmd_explode(a):
    t0 = time.time()
    libs = os.path.abspath(a.basedir)
    ordered = ordered_aars(libs)
    aar_root = os.path.join(libs, 'target', 'aar')
    classes_dir = os.path.join(libs, 'target', 'classes')
    stamp = os.path.join(aar_root, 'exploded.stamp')
    key = '\n'.join('%s %d' % (n, os.path.getsize(p)) for n, p in ordered)
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.isdir(classes_dir):
        print('build-res explode: %d AARs up to date' % len(ordered))
        return
    shutil.rmtree(classes_dir, ignore_errors=True)
    os.makedirs(classes_dir)
    explode(ordered, os.path.join(aar_root, 'exploded'), classes_dir)
    with open(stamp, 'w') as fh:
        fh.write(key)
    print('build-res explode: %d AARs, %.1fs' % (len(ordered), time.time() - t0))


def cmd_aapt(a):
    t0 = time.time()
    base = os.path.abspath(a.basedir)
    libs = os.path.abspath(a.libs)
    target = os.path.abspath(a.target) if a.target else os.path.join(base, 'target')
    aar_root = os.path.join(target, 'aar')
    exploded = os.path.join(aar_root, 'res')          # private copy: rewritten in place
    gen_app = os.path.join(target, 'generated-sources', 'r-app')
    gen_libs = os.path.join(target, 'generated-sources', 'r-libs')
    apk = os.path.join(target, 'resources.ap_')
    test_cfg = os.path.join(target, 'generated-test-resources', 'aapt', 'com', 'android', 'tools',
                            'test_config.properties')
    src = os.path.abspath(a.src) if a.src else os.path.join(base, 'src', 'main')
    manifest = os.path.join(src, 'AndroidManifest.xml')
    app_res = os.path.join(src, 'res')
    app_assets = os.path.join(src, 'assets')

    ordered = ordered_aars(libs)
    if os.path.isdir(a.framework):    # unpacked resources.arsc + AndroidManifest.xml -> apk
        fw_apk = os.path.join(aar_root, 'framework.apk')
        os.makedirs(aar_root, exist_ok=True)
        with zipfile.ZipFile(fw_apk, 'w', zipfile.ZIP_STORED) as z:
            for f in ('AndroidManifest.xml', 'resources.arsc'):
                z.write(os.path.join(a.framework, f), f)
        a.framework = fw_apk
    shutil.rmtree(exploded, ignore_errors=True)
    shutil.copytree(os.path.join(libs, 'target', 'aar', 'exploded'), exploded)

    # 1. rewrite AAR res for aapt1
    lib_res = [os.path.join(exploded, n, 'res') for n, _ in ordered
               if os.path.isdir(os.path.join(exploded, n, 'res'))]
    changed = sanitize(lib_res)

    # 2. aapt
    for d in (gen_app, gen_libs):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    assets = os.path.join(aar_root, 'merged-assets')
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for src in [app_assets] + [os.path.join(exploded, n, 'assets') for n, _ in ordered]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)
    lib_pkgs = {}
    for n, _ in ordered:
        m = os.path.join(exploded, n, 'AndroidManifest.xml')
        p = manifest_package(m) if os.path.exists(m) else None
        if p and p != a.package:
            lib_pkgs.setdefault(p, []).append(n)
    symdir = os.path.join(aar_root, 'symbols')
    os.makedirs(symdir, exist_ok=True)
    cmd = [a.aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', a.framework, '-A', assets, '-F', apk,
           '-J', gen_app, '--output-text-symbols', symdir]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for r in lib_res:
        cmd += ['-S', r]
    if a.full_r and lib_pkgs:
        cmd += ['--extra-packages', ':'.join(sorted(lib_pkgs))]
    res = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if res.returncode != 0:
        sys.stderr.write(res.stdout[-20000:])
        sys.exit('aapt failed (%d)' % res.returncode)

    # 3. library R classes
    missing = 0
    if a.full_r:   # aapt wrote them all next to the app R: move the library ones out
        for p in lib_pkgs:
            src = os.path.join(gen_app, *p.split('.'), 'R.java')
            if os.path.exists(src):
                dst = os.path.join(gen_libs, *p.split('.'))
                os.makedirs(dst, exist_ok=True)
                shutil.move(src, os.path.join(dst, 'R.java'))
    else:
        app_syms = read_symbols(os.path.join(symdir, 'R.txt'))
        for p, names in sorted(lib_pkgs.items()):
            want = {}
            for n in names:
                rtxt = os.path.join(exploded, n, 'R.txt')
                if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                    for k in read_symbols(rtxt):
                        if k in app_syms:
                            want[k] = app_syms[k]
                        else:
                            missing += 1
                elif os.path.isdir(os.path.join(exploded, n, 'res')):
                    want.update(app_syms)          # no R.txt: give it everything
            if want:
                write_r(gen_libs, p, want)

    # 4. Robolectric test config (binary resource mode)
    os.makedirs(os.path.dirname(test_cfg), exist_ok=True)
    with open(test_cfg, 'w', encoding='utf-8') as fh:
        fh.write('android_merged_manifest=%s\n' % manifest)
        fh.write('android_merged_resources=%s\n' % app_res)
        fh.write('android_merged_assets=%s\n' % assets)
        fh.write('android_resource_apk=%s\n' % apk)
        fh.write('android_custom_package=%s\n' % a.package)
    print('build-res aapt: %d AARs, %d res dirs (%d files rewritten), %d library R packages '
          '(%d R.txt symbols not in the app table), -I %s, %.1fs'
          % (len(ordered), len(lib_res), changed, len(lib_pkgs), missing, a.framework,
             time.time() - t0))


def main():
    ap = argparse.ArgumentParser()
    sub = ap.add_subparsers(dest='cmd', required=True)
    e = sub.add_parser('explode')
    e.add_argument('--basedir', required=True)
    r = sub.add_parser('aapt')
    r.add_argument('--basedir', required=True)
    r.add_argument('--libs', required=True)
    r.add_argument('--target', help='build folder (default BASEDIR/target)')
    r.add_argument('--src', help='folder holding AndroidManifest.xml, res/ and assets/')
    r.add_argument('--package', required=True)
    r.add_argument('--framework', required=True)
    r.add_argument('--aapt', default='aapt')
    r.add_argument('--full-r', action='store_true', help='aapt --extra-packages (full R per library)')
    a = ap.parse_args()
    cmd_explode(a) if a.cmd == 'explode' else cmd_aapt(a)


if __name__ == '__main__':
    main()
