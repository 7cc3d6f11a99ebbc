#!/usr/bin/env python3
"""Android resources with Debian's aapt (v1), run by exec-maven-plugin in generate-sources.

usage: python3 tools/android_res.py BASEDIR BUILD_DIR
reads  BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res, BASEDIR/src/main/assets (if any),
       BUILD_DIR/aar/libraries.txt + BUILD_DIR/aar/<lib>/{res,R.txt}   (unpacked android-libs:res jar),
       BUILD_DIR/android-res/framework/{AndroidManifest.xml,resources.arsc}   (android-all 14 = API 34)
writes BUILD_DIR/android-res/{framework-res.apk,resources.ap_,R.txt,staged/}
       BUILD_DIR/android-res/generated-sources/r/**/R.java   (app R: all symbols, final; each library R:
                                                             its own symbols with the app's ids)
       BUILD_DIR/generated-test-resources/robolectric/com/android/tools/test_config.properties
Staging fixes what aapt v1 rejects (AAPT2-only syntax): res/navigation -> res/xml (+ an R.navigation alias
class), bare <id>, <macro>, android: attrs with format= or twice in a declare-styleable, fraction dimens,
forward @id/ references (and ids named in public.xml). The app res goes first (the first -S wins); values/public.xml is honoured.
"""
import os, re, shutil, subprocess, sys, zipfile
from collections import defaultdict

base, build = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
out = f'{build}/android-res'
manifest, app_res, assets = f'{base}/src/main/AndroidManifest.xml', f'{base}/src/main/res', f'{base}/src/main/assets'
app_pkg = re.search(r'\bpackage="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
libs = [l.split() for l in open(f'{build}/aar/libraries.txt') if l.strip()]  # pkg res|- name

# ---- 1. staging -------------------------------------------------------------------------------------------
stage = f'{out}/staged'
shutil.rmtree(stage, ignore_errors=True)
dirs = [(f'{stage}/00-app', app_res)] if os.path.isdir(app_res) else []
dirs += [(f'{stage}/{i + 1:02d}-{name}', f'{build}/aar/{res}') for i, (_, res, name) in enumerate(libs) if res != '-']
nav = set()
for dst, src in dirs:
    for d in sorted(os.listdir(src)):
        if not os.path.isdir(f'{src}/{d}'):
            continue
        nd = re.sub(r'^navigation', 'xml', d)
        shutil.copytree(f'{src}/{d}', f'{dst}/{nd}', dirs_exist_ok=True)
        if nd != d:
            for f in os.listdir(f'{src}/{d}'):
                if os.path.exists(f'{src}/{nd}/{f}'):
                    sys.exit(f'{src}: {d}/{f} clashes with {nd}/{f}')
                nav.add(f.split('.')[0])

xml_files = [os.path.join(r, f) for dst, _ in dirs for r, _, fs in os.walk(dst) for f in fs if f.endswith('.xml')]
values_files = [f for f in xml_files if os.path.basename(os.path.dirname(f)).startswith('values')]
macros = {}
for f in values_files:
    for name, val in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
        macros[name] = val.strip()


def fix_styleable(m):
    seen, body = set(), m.group(2)

    def attr(a):
        name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return re.sub(r'\s+format="[^"]*"', '', a.group(0)) if name.startswith('android:') else a.group(0)
    return m.group(1) + re.sub(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', attr, body, flags=re.S) + m.group(3)


ids = set()
for f in xml_files:
    s0 = s = open(f, encoding='utf-8').read()
    s = s.replace('@navigation/', '@xml/')
    s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
    if f in values_files:
        s = re.sub(r'<macro\b[^>]*?(?:/>|>.*?</macro>)\s*', '', s, flags=re.S)
        s = re.sub(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', fix_styleable, s, flags=re.S)
        s = re.sub(r'<dimen(\s+name="[^"]+")\s*>(\s*-?[\d.]+%p?\s*)</dimen>', r'<item type="dimen"\1 format="fraction">\2</item>', s)
    ids.update(re.findall(r'(?<![+:\w])@id/([\w.]+)', s))
    ids.update(re.search(r'\bname="([^"]+)"', p).group(1)  # aapt: an id in public.xml must be declared
               for p in re.findall(r'<public\b[^>]*>', s) if re.search(r'\btype="id"', p))
    if s != s0:
        open(f, 'w', encoding='utf-8').write(s)
os.makedirs(f'{stage}/zz-ids/values')
with open(f'{stage}/zz-ids/values/referenced_ids.xml', 'w') as f:  # makes forward @id/ references resolvable
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
            + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
dirs.append((f'{stage}/zz-ids', None))

# ---- 2. aapt ------------------------------------------------------------------------------------------------
fw = f'{out}/framework-res.apk'
with zipfile.ZipFile(fw, 'w', zipfile.ZIP_STORED) as z:
    for n in ('AndroidManifest.xml', 'resources.arsc'):
        z.write(f'{out}/framework/{n}', n)
shutil.rmtree(f'{out}/aapt-r', ignore_errors=True)
os.makedirs(f'{out}/aapt-r')
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, '-I', fw,
       '-F', f'{out}/resources.ap_', '-m', '-J', f'{out}/aapt-r', '--output-text-symbols', out]
for d, _ in dirs:
    cmd += ['-S', d]
if os.path.isdir(assets):
    cmd += ['-A', assets]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.exit(f'aapt failed ({r.returncode}):\n{r.stderr[-20000:]}')

# ---- 3. R classes --------------------------------------------------------------------------------------------
def read_rtxt(path):
    syms = {}  # (type, name) -> value text
    for line in open(path):
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
        if m:
            syms[m.group(2), m.group(3)] = (m.group(1), m.group(4).strip())
    return syms


app = read_rtxt(f'{out}/R.txt')
xml_ids = {n: v for (t, n), (_, v) in app.items() if t == 'xml'}
for n in nav:
    app['navigation', n] = ('int', xml_ids[n])
rdir = f'{out}/generated-sources/r'
shutil.rmtree(rdir, ignore_errors=True)


def write_r(pkg, syms):
    by_type = defaultdict(list)
    for (t, n), (kind, v) in sorted(syms.items()):
        v = v.replace('{', '{ ').replace('}', ' }') if kind == 'int[]' else v
        by_type[t].append(f'    public static final {kind} {n} = {v};\n')
    d = f'{rdir}/{pkg.replace(".", "/")}'
    os.makedirs(d, exist_ok=True)
    with open(f'{d}/R.java', 'w') as f:
        f.write(f'/* Generated by tools/android_res.py from aapt\'s R.txt. Do not edit. */\npackage {pkg};\n\n'
                'public final class R {\n  private R() {}\n')
        for t in sorted(by_type):
            f.write(f'  public static final class {t} {{\n    private {t}() {{}}\n{"".join(by_type[t])}  }}\n')
        f.write('}\n')


write_r(app_pkg, app)
lib_syms, missing = defaultdict(dict), 0
for pkg, _, name in libs:
    rtxt = f'{build}/aar/{name}/R.txt'
    if pkg == app_pkg or not os.path.exists(rtxt):
        continue
    for (t, n) in read_rtxt(rtxt):
        if (t, n) in app:
            lib_syms[pkg][t, n] = app[t, n]
        else:
            missing += 1  # e.g. material names abc_ic_star_* that appcompat 1.7.1 dropped
for pkg, syms in lib_syms.items():
    write_r(pkg, syms)

# ---- 4. Robolectric's test_config.properties ----------------------------------------------------------------
tc = f'{build}/generated-test-resources/robolectric/com/android/tools'
os.makedirs(tc, exist_ok=True)
with open(f'{tc}/test_config.properties', 'w') as f:
    f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={out}/resources.ap_\n'
            f'android_custom_package={app_pkg}\n')
print(f'android_res: {len(app)} symbols in {app_pkg}.R, {len(lib_syms)} library R classes '
      f'({missing} library symbols without a resource left out), {len(dirs)} res dirs')
