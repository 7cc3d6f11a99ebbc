#!/usr/bin/env python3
"""Resolve the AAR closure of tools/aar-roots.txt the way Gradle does and print the lock list
(the <dependencies> block of android-libs/pom.xml).

usage: python3 tools/aar-lock.py tools/aar-roots.txt [--repo LOCAL_REPO] [--write android-libs/pom.xml]

* highest requested version wins (siblings named in an AndroidX POM's <dependencyManagement> are
  aligned to that version, as Gradle's module constraints do); strict ranges ([1.7.1] / [1.7.1,1.7.1]) are read as their version;
* the type of an entry is the <packaging> of its POM (aar or jar);
* aar entries are <optional> (the app gets their classes through the android-libs jar, not the .aar files);
* androidx / material / dagger / glide entries (and any other aar) are traversed here and get
  <exclusions>*:*</exclusions>; other groups (kotlin, coroutines, guava...) are listed without
  exclusions and Maven resolves their own dependencies normally.
POMs are downloaded with plain `mvn dependency:resolve` on a temporary pom (one round per level).
With --write the block between the BEGIN/END aar-lock markers of the given pom is replaced.
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

WORLD = ('androidx.', 'com.google.android.material', 'com.google.dagger', 'com.github.bumptech.glide')
args = sys.argv[1:]
roots_file = args[0]
repo = args[args.index('--repo') + 1] if '--repo' in args else os.path.expanduser('~/.m2/repository')
write = args[args.index('--write') + 1] if '--write' in args else None


def vkey(v):
    order = {'dev': 0, 'alpha': 1, 'a': 1, 'beta': 2, 'b': 2, 'milestone': 3, 'm': 3, 'rc': 4, 'cr': 4,
             'snapshot': 5, 'final': 6, 'ga': 6, 'release': 6}
    out = []
    for t in re.findall(r'\d+|[A-Za-z]+', v):
        out.append((2, int(t)) if t.isdigit() else (1, order.get(t.lower(), 7), t.lower()))
    return out


def vcmp_max(a, b):
    ka, kb = vkey(a), vkey(b)
    n = max(len(ka), len(kb))
    pad = lambda k: k + [(1.5,)] * (n - len(k))  # release (missing) sorts above qualifiers, below numbers
    return a if pad(ka) >= pad(kb) else b


def strict(v):
    m = re.fullmatch(r'\[([^,\]]+)(?:,\s*([^\]]+))?\]', v.strip())
    if m:
        return m.group(1)
    m = re.fullmatch(r'[\[(]([^,]*),.*', v.strip())  # other range: take its lower bound
    return m.group(1) if m and m.group(1) else v


def pom_path(g, a, v):
    return os.path.join(repo, *g.split('.'), a, v, f'{a}-{v}.pom')


def fetch(gavs, must=True):
    """Download the POMs of gavs (set of (g,a,v)) that are not in the local repo yet."""
    todo = sorted(x for x in gavs if not os.path.exists(pom_path(*x)))
    while todo:
        batch, seen, rest = [], set(), []
        for g, a, v in todo:  # Maven keeps one of duplicate g:a entries: one round per version
            (rest if (g, a) in seen else batch).append((g, a, v)); seen.add((g, a))
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                       f'</exclusion></exclusions></dependency>\n' for g, a, v in batch)
        with tempfile.TemporaryDirectory() as d:
            with open(os.path.join(d, 'pom.xml'), 'w') as f:
                f.write('<project><modelVersion>4.0.0</modelVersion><groupId>lock</groupId><artifactId>lock</artifactId>'
                        f'<version>1</version><packaging>pom</packaging><dependencies>\n{deps}</dependencies></project>')
            r = subprocess.run(['mvn', '-q', '-B', f'-Dmaven.repo.local={repo}', '-f', os.path.join(d, 'pom.xml'),
                                'dependency:resolve'], capture_output=True, text=True)
            if r.returncode:
                if not must:
                    return False
                sys.exit(f'mvn failed fetching POMs:\n{r.stdout[-3000:]}{r.stderr[-2000:]}')
        todo = rest
    return True


POMS = {}


def load(g, a, v):
    """Parsed POM: (packaging, props, depMgmt, deps) with the parent chain applied."""
    if (g, a, v) in POMS:
        return POMS[g, a, v]
    fetch({(g, a, v)})
    txt = open(pom_path(g, a, v), encoding='utf-8').read()
    root = ET.fromstring(txt.encode())
    for e in root.iter():
        e.tag = e.tag.split('}')[-1] if isinstance(e.tag, str) else e.tag
    t = lambda e, p, d=None: (e.findtext(p) or d).strip() if (e.findtext(p) or d) is not None else None
    props, mgmt = {}, {}
    par = root.find('parent')
    if par is not None:
        _, pprops, pmgmt, _ = load(t(par, 'groupId'), t(par, 'artifactId'), t(par, 'version'))
        props.update(pprops); mgmt.update(pmgmt)
    for e in root.find('properties') if root.find('properties') is not None else []:
        props[e.tag] = (e.text or '').strip()
    props.update({'project.version': v, 'version': v, 'pom.version': v, 'project.groupId': g,
                  'groupId': g, 'project.artifactId': a})
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    for d in root.findall('dependencyManagement/dependencies/dependency'):
        if t(d, 'scope') != 'import' and t(d, 'version'):
            mgmt[sub(t(d, 'groupId')), sub(t(d, 'artifactId'))] = sub(t(d, 'version'))
    deps = []
    for d in root.findall('dependencies/dependency'):
        if t(d, 'scope', 'compile') not in ('compile', 'runtime') or t(d, 'optional') == 'true':
            continue
        dg, da = sub(t(d, 'groupId')), sub(t(d, 'artifactId'))
        dv = sub(t(d, 'version')) or mgmt.get((dg, da))
        if not dv or '${' in dv:
            sys.exit(f'{g}:{a}:{v}: cannot read the version of {dg}:{da} ({dv})')
        deps.append((dg, da, strict(dv)))
    res = (t(root, 'packaging', 'jar'), props, mgmt, deps)
    POMS[g, a, v] = res
    return res


roots, provided = [], []
for line in open(roots_file):
    line = line.split('#')[0].strip()
    if line:
        (provided if line.startswith('provided ') else roots).append(tuple(line.split()[-1].split(':')))

sel = {}
for g, a, v in roots:
    sel[g, a] = vcmp_max(sel.get((g, a), v), v)
traverse = lambda g, a: g.startswith(WORLD) or load(g, a, sel[g, a])[0] == 'aar'

# fixpoint: breadth-first, one mvn round per level; a node whose selected version rises is visited again.
# The <dependencyManagement> of an androidx POM (its siblings at one version) is used as Gradle's constraints.
done, cons, frontier = set(), {}, [(g, a) for g, a, _ in roots]
while frontier:
    fetch({(g, a, sel[g, a]) for g, a in frontier})
    nxt = []
    for g, a in frontier:
        if (g, a, sel[g, a]) in done:
            continue
        done.add((g, a, sel[g, a]))
        if not traverse(g, a):
            continue
        _, _, mgmt, deps = load(g, a, sel[g, a])
        for (dg, da), dv in mgmt.items():  # Gradle's version alignment (module constraints) reads like this
            # a sibling version the registry does not serve is left out of the alignment
            if dg.startswith(WORLD) and fetch({(dg, da, strict(dv))}, must=False):
                cons[dg, da] = vcmp_max(cons.get((dg, da), dv), strict(dv))
                if (dg, da) in sel and vcmp_max(sel[dg, da], cons[dg, da]) != sel[dg, da]:
                    sel[dg, da] = cons[dg, da]; nxt.append((dg, da))
        for dg, da, dv in deps:
            old = sel.get((dg, da), cons.get((dg, da)))
            sel[dg, da] = vcmp_max(old, dv) if old else dv
            nxt.append((dg, da))
    frontier = nxt

# final closure from the roots with the selected versions, dependents before their dependencies
order, seen = [], set()


def visit(ga):
    if ga in seen:
        return
    seen.add(ga)
    if traverse(*ga):
        for dg, da, _ in load(*ga, sel[ga])[3]:
            visit((dg, da))
    order.append(ga)


for g, a, _ in roots:
    visit((g, a))
order.reverse()

EXCL = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
lines = []
for g, a in order:
    pk = load(g, a, sel[g, a])[0]
    typ = '<type>aar</type><optional>true</optional>' if pk == 'aar' else ''  # consumers get the classes jar instead
    lines.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{sel[g, a]}</version>'
                 f'{typ}{EXCL if traverse(g, a) else ""}</dependency>')
for g, a, v in provided:
    lines.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                 f'<type>aar</type><scope>provided</scope>{EXCL}</dependency>')
n_aar = sum('<type>aar' in l for l in lines)
block = (f'    <!-- BEGIN aar-lock: generated by tools/aar-lock.py from tools/aar-roots.txt '
         f'({len(lines)} entries, {n_aar} aar) -->\n' + ''.join(f'    {l}\n' for l in lines) + '    <!-- END aar-lock -->')
if write:
    pom = open(write).read()
    new = re.sub(r' *<!-- BEGIN aar-lock.*?<!-- END aar-lock -->', lambda m: block, pom, flags=re.S)
    if new == pom and block not in pom:
        sys.exit(f'no BEGIN/END aar-lock markers in {write}')
    open(write, 'w').write(new)
    print(f'{write}: {len(lines)} entries ({n_aar} aar)')
else:
    print(block)
