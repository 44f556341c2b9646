#!/usr/bin/env python3
"""Flatten AndroidX / Material / Google Play dependencies for a plain-Maven Android build.

Gradle-made AndroidX POMs carry hard [x,x] ranges Maven cannot reconcile, and some list
AARs without <type>aar</type>. This script walks the compile+runtime closure of the given
roots itself (POMs from ~/.m2/repository, missing ones fetched with `mvn`), picks the
highest version per group:artifact, aligns lockstep groups as Gradle would (androidx.lifecycle,
androidx.activity, androidx.fragment, androidx.core core/core-ktx, KMP umbrella + its -jvm/-android
artifact), and prints one <dependency> per artifact (real type, *:* exclusions) to stdout.
Kotlin stdlib/kotlinx and org.jetbrains:annotations are neither walked nor emitted.

Usage: python3 tools/android-deps.py g:a:v [g:a:v ...] > deps.xml   (summary on stderr)
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
from xml.sax.saxutils import escape

REPO = os.path.expanduser('~/.m2/repository')
MINIMUM = {'androidx.annotation:annotation': '1.8.1'}   # 1.7+ is an empty KMP jar + annotation-jvm
LOCKSTEP_GROUPS = ('androidx.lifecycle', 'androidx.activity', 'androidx.fragment')
LOCKSTEP_PAIRS = {'androidx.core:core-ktx': 'androidx.core:core'}

class Missing(Exception):
    pass

def log(*a):
    print(*a, file=sys.stderr)

def skipped(g, a):
    return g.startswith('org.jetbrains.kotlin') or (g == 'org.jetbrains' and a == 'annotations')

def vkey(v):
    m = re.match(r'(\d+(?:\.\d+)*)[.-]?([A-Za-z]*)[.-]?(\d*)', v)
    if not m:
        return ((), -1, 0, v)
    nums = [int(x) for x in m.group(1).split('.')] + [0] * 4
    rank = {'alpha': 0, 'a': 0, 'beta': 1, 'b': 1, 'rc': 2, 'cr': 2, 'snapshot': -1}.get(m.group(2).lower(), 3)
    return (tuple(nums[:4]), rank, int(m.group(3) or 0), v)

def vmax(*vs):
    return max((v for v in vs if v), key=vkey, default=None)

def unrange(v):
    """'[1.2.0]', '[1.2.0,1.2.0]', '[1.0,2.0)' -> lower (else upper) bound; plain versions unchanged."""
    if v and v[0] in '[(':
        lo, _, hi = v.strip('[]() ').partition(',')
        return lo.strip() or hi.strip()
    return v

def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')

def mvn(args, cwd):
    return subprocess.run(['mvn', '-B', '-q', *args], cwd=cwd, stdout=subprocess.PIPE,
                          stderr=subprocess.STDOUT, text=True).returncode

def fetch(gavs):
    """Download POMs: one batched dependency:resolve, then dependency:get for stragglers."""
    excl = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type>{excl}</dependency>' for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, 'pom.xml'), 'w') as f:
            f.write('<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>tmp</artifactId>'
                    f'<version>0</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
        mvn(['dependency:resolve'], d)
        for g, a, v in gavs:
            if not os.path.exists(pom_path(g, a, v)):
                mvn(['-U', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'], d)

_models = {}
def load(g, a, v):
    """Effective model {packaging, props, deps, mgmt, umbrella}; raises Missing(gav) for an absent POM/parent."""
    if (g, a, v) in _models:
        return _models[(g, a, v)]
    path = pom_path(g, a, v)
    if not os.path.exists(path):
        raise Missing((g, a, v))
    root = ET.parse(path).getroot()
    for el in root.iter():
        el.tag = el.tag.split('}')[-1]
    t = lambda el, name: (el.findtext(name) or '').strip()
    props, deps, mgmt = {}, [], {}
    par = root.find('parent')
    if par is not None:
        pm = load(t(par, 'groupId'), t(par, 'artifactId'), t(par, 'version'))
        props, deps, mgmt = dict(pm['props']), [dict(d) for d in pm['deps']], dict(pm['mgmt'])
        props.update({'project.parent.version': t(par, 'version'), 'project.parent.groupId': t(par, 'groupId')})
    for p in root.find('properties') if root.find('properties') is not None else ():
        props[p.tag] = (p.text or '').strip()
    for k, val in (('groupId', g), ('artifactId', a), ('version', v)):
        props['project.' + k] = props['pom.' + k] = props[k] = val
    def sub(s):
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    rd = lambda el: {k: sub(t(el, k)) for k in ('groupId', 'artifactId', 'version', 'scope', 'type', 'optional')}
    for el in root.findall('dependencyManagement/dependencies/dependency'):
        d = rd(el)
        if d['scope'] != 'import':     # imported BOMs are not followed
            mgmt[(d['groupId'], d['artifactId'])] = d
    deps += [rd(el) for el in root.findall('dependencies/dependency')]
    for d in deps:
        d['version'] = unrange(d['version'] or mgmt.get((d['groupId'], d['artifactId']), {}).get('version', ''))
    umbrella = [d['artifactId'] for d in deps if d['groupId'] == g and d['artifactId'] in (a + '-jvm', a + '-android')]
    m = _models[(g, a, v)] = {'packaging': t(root, 'packaging') or 'jar', 'props': props, 'deps': deps,
                              'mgmt': mgmt, 'umbrella': umbrella}
    return m

def ensure(gavs, gone):
    """Make sure every POM (and parent chain) is local; unfetchable ones go into `gone`."""
    tried = set()
    while True:
        missing = set()
        for gav in gavs:
            try:
                load(*gav)
            except Missing as e:
                if e.args[0] in tried:
                    gone.add(gav)
                else:
                    missing.add(e.args[0])
        if not missing:
            return
        fetch(sorted(missing))
        tried |= missing

def lock_key(ga):
    g, a = ga.split(':')
    if g in LOCKSTEP_GROUPS:
        return g
    a = re.sub(r'-(jvm|android)$', '', a)
    return LOCKSTEP_PAIRS.get(f'{g}:{a}', f'{g}:{a}')

def main(roots):
    req, sel, exempt, walked, aar_hint, problems, notes, gone = {}, {}, set(), set(), set(), [], [], set()
    def request(ga, v):
        req[ga] = vmax(req.get(ga), v)
    for r in roots:
        g, a, v = r.split(':')
        request(f'{g}:{a}', v)
    for ga, v in MINIMUM.items():
        request(ga, v)
    while True:
        top = {}
        for ga, v in req.items():
            if ga not in exempt:
                top[lock_key(ga)] = vmax(top.get(lock_key(ga)), v)
        for ga, v in req.items():
            sel[ga] = v if ga in exempt else top[lock_key(ga)]
        level = sorted(ga for ga in sel if (ga, sel[ga]) not in walked)
        if not level:
            break
        gavs = [(*ga.split(':'), sel[ga]) for ga in level]
        ensure(gavs, gone)
        for ga, gav in zip(level, gavs):
            walked.add((ga, sel[ga]))
            if gav in gone:
                if sel[ga] != req[ga]:
                    notes.append(f'{ga}:{sel[ga]} not served; kept {req[ga]} outside its lockstep group')
                    exempt.add(ga)
                else:
                    problems.append(f'{ga}:{sel[ga]} POM not available (dropped)')
                continue
            for d in load(*gav)['deps']:
                dga = f"{d['groupId']}:{d['artifactId']}"
                if (d['scope'] in ('test', 'provided', 'system') or d['optional'] == 'true'
                        or skipped(d['groupId'], d['artifactId']) or d['type'] == 'pom'):
                    continue
                if not d['version']:
                    problems.append(f'{ga}: no version for {dga}')
                    continue
                if d['type'] == 'aar':
                    aar_hint.add(dga)
                request(dga, d['version'])
    out, naar, others = [], 0, []
    for ga in sorted(sel, key=lambda ga: ga.split(':')):
        g, a = ga.split(':')
        v = sel[ga]
        if (g, a, v) in gone:
            continue
        m = load(g, a, v)
        aar = m['packaging'] == 'aar' or (ga in aar_hint and m['packaging'] != 'jar')
        if m['packaging'] not in ('aar', 'jar', 'bundle'):
            problems.append(f'{ga}:{v} has packaging {m["packaging"]}; emitted as {"aar" if aar else "jar"}')
        if m['umbrella']:
            log(f'KMP umbrella: {ga}:{v} -> classes in {", ".join(m["umbrella"])}')
        if not (g.startswith(('androidx.', 'com.google.android')) or g == 'com.google.firebase'):
            others.append(f'{ga}:{v}')
        naar += aar
        out.append(f'    <dependency>\n      <groupId>{escape(g)}</groupId>\n      <artifactId>{escape(a)}</artifactId>\n'
                   f'      <version>{escape(v)}</version>\n' + ('      <type>aar</type>\n' if aar else '') +
                   '      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>\n'
                   '    </dependency>')
    print('\n'.join(out))
    log(f'{len(out)} artifacts ({naar} aar, {len(out) - naar} jar)')
    for k in sorted(set(map(lock_key, sel))):
        members = sorted(ga for ga in sel if lock_key(ga) == k)
        if len(members) > 1:
            log(f'lockstep {k}: ' + ', '.join(f'{ga.split(":")[1]}={sel[ga]}' for ga in members))
    for r in roots:
        g, a, v = r.split(':')
        if sel.get(f'{g}:{a}') != v:
            log(f'root {r} raised to {sel.get(f"{g}:{a}")}')
    if others:
        log('emitted from outside androidx/com.google.android/firebase: ' + ', '.join(others))
    for n in notes:
        log('NOTE: ' + n)
    for p in problems:
        log('PROBLEM: ' + p)
    return 1 if problems else 0

if __name__ == '__main__':
    if len(sys.argv) < 2 or any(x.count(':') != 2 for x in sys.argv[1:]):
        sys.exit(__doc__)
    sys.exit(main(sys.argv[1:]))
