#!/usr/bin/env python3
"""Flatten the dependency graph of Android (AAR) libraries for Maven.

Google-published POMs often omit <type>aar</type> on AAR dependencies, so
plain Maven transitive resolution asks for a .jar that does not exist.
This script walks the POMs (Gradle-like: highest version wins, or a version
forced with G:A=V), fetching missing POMs with `mvn dependency:get`, and prints
a flat <dependency> list: AARs with <type>aar</type> and exclusions *:*,
JARs as plain dependencies.

usage: aardeps.py [--force G:A=V ...] [--drop G:A ...] [--xml] G:A:V [G:A:V ...]
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((1, int(p), ''))
        else: out.append((0, 0, p))   # qualifiers sort below numbers
    return out

def pom_path(g, a, v):
    return os.path.join(REPO, g.replace('.', '/'), a, v, f'{a}-{v}.pom')

def fetch_poms(coords):
    """Fetch a batch of POMs with one mvn run per coordinate (dependency:get)."""
    for g, a, v in coords:
        subprocess.run(['mvn', '-q', '-B', '-U', 'dependency:get', '-Dtransitive=false',
                        f'-Dartifact={g}:{a}:{v}:pom'], stdout=subprocess.DEVNULL,
                       stderr=subprocess.DEVNULL)

def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

_cache = {}
def load_pom(g, a, v):
    key = (g, a, v)
    if key in _cache: return _cache[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch_poms([key])
    if not os.path.exists(p):
        raise SystemExit(f'cannot get POM {g}:{a}:{v}')
    root = ET.parse(p).getroot()
    props = {'project.version': v, 'project.groupId': g, 'version': v, 'pom.version': v}
    parent = root.find(NS + 'parent')
    pinfo = None
    if parent is not None:
        pg, pa, pv = text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version')
        pinfo = load_pom(pg, pa, pv)
        props.update(pinfo['props'])
        props['project.parent.version'] = pv
        props['project.version'] = v
    pr = root.find(NS + 'properties')
    if pr is not None:
        for c in pr:
            props[c.tag.replace(NS, '')] = (c.text or '').strip()
    def sub(s):
        if s is None: return s
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s: break
            s = s2
        return s
    managed = dict(pinfo['managed']) if pinfo else {}
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None:
        for d in dm.iter(NS + 'dependency'):
            managed[(sub(text(d, 'groupId')), sub(text(d, 'artifactId')))] = sub(text(d, 'version'))
    deps = []
    ds = root.find(NS + 'dependencies')
    if ds is not None:
        for d in ds.findall(NS + 'dependency'):
            dg, da = sub(text(d, 'groupId')), sub(text(d, 'artifactId'))
            dv = sub(text(d, 'version')) or managed.get((dg, da))
            scope = text(d, 'scope') or 'compile'
            if scope in ('test', 'provided', 'system') or text(d, 'optional') == 'true':
                continue
            excl = [(text(e, 'groupId'), text(e, 'artifactId')) for e in d.iter(NS + 'exclusion')]
            if dv and dv.startswith('['):  # [1.2.3] or ranges: take lower bound
                dv = dv.strip('[]()').split(',')[0]
            deps.append((dg, da, dv, text(d, 'type') or 'jar', scope, excl))
    info = {'packaging': sub(text(root, 'packaging')) or 'jar', 'deps': deps, 'props': props,
            'managed': managed}
    _cache[key] = info
    return info

def main(argv):
    force, drop, tops, xml = {}, set(), [], False
    it = iter(argv)
    for x in it:
        if x == '--force':
            ga, v = next(it).split('='); force[tuple(ga.split(':'))] = v
        elif x == '--drop':
            drop.add(tuple(next(it).split(':')))
        elif x == '--xml': xml = True
        else: tops.append(tuple(x.split(':')))
    # iterate to a fixed point: highest requested version wins unless forced
    chosen = {}
    for g, a, v in tops: chosen[(g, a)] = v
    chosen.update(force)
    why = {}
    changed = True
    while changed:
        changed = False
        seen = set(); stack = [(g, a) for g, a, _ in tops]
        want = dict(chosen)
        while stack:
            ga = stack.pop()
            if ga in seen or ga in drop: continue
            seen.add(ga)
            info = load_pom(ga[0], ga[1], want[ga])
            for dg, da, dv, dt, sc, ex in info['deps']:
                dga = (dg, da)
                if dga in drop or dv is None: continue
                if dga in force: dv = force[dga]
                if dga not in want or vkey(dv) > vkey(want[dga]):
                    if dga in want and dga not in force: pass
                    want[dga] = dv; why[dga] = f'{ga[0]}:{ga[1]}:{want[ga]}'
                stack.append(dga)
        want = {k: v for k, v in want.items() if k in seen}
        if want != chosen:
            chosen = want; changed = True
    # topological order: consumers before their dependencies (= aapt -S priority order)
    edges = {}
    for ga, v in chosen.items():
        edges[ga] = sorted({(dg, da) for dg, da, dv, dt, sc, ex in load_pom(ga[0], ga[1], v)['deps']
                            if (dg, da) in chosen and (dg, da) != ga})
    order, state = [], {}
    def visit(n):
        if state.get(n) == 2: return
        if state.get(n) == 1: return   # cycle: ignore back edge
        state[n] = 1
        for m in edges[n]: visit(m)
        state[n] = 2; order.append(n)
    for n in sorted(chosen): visit(n)
    order.reverse()
    rows = []
    for (g, a) in order:
        v = chosen[(g, a)]
        pk = load_pom(g, a, v)['packaging']
        t = 'aar' if pk == 'aar' else 'jar'
        rows.append((g, a, v, t))
    if xml:
        for g, a, v, t in rows:
            if t == 'aar':
                print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
            else:
                print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    else:
        for g, a, v, t in rows:
            print(f'{g}:{a}:{v}:{t}  <- {why.get((g, a), "top")}')

if __name__ == '__main__':
    main(sys.argv[1:])
