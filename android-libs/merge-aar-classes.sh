#!/usr/bin/env bash
# Flattens the AARs that maven-dependency-plugin copied to target/aar-files (run by maven-antrun-plugin).
#  * each AAR is unzipped to target/aar/<group.artifact-version>/
#  * its classes.jar + libs/*.jar go into target/classes (androidx.test ones into target/test-classes);
#    META-INF/services files are concatenated, a duplicate META-INF/*.kotlin_module fails the build
#  * target/aar/libraries.txt: "<manifest package> <res dir|-> <name>" in lock order (dependents first)
#  * fails if an AAR declares minCompileSdk above $1 (default 35)
# Needs python3 only (no unzip).
set -euo pipefail
cd "$(dirname "$0")"
exec python3 - "${1:-35}" <<'EOF'
import os, re, shutil, sys, zipfile
max_sdk, T = int(sys.argv[1]), 'target'
for sub in ('aar', 'classes', 'test-classes'):  # nothing else writes there (no sources in this module)
    shutil.rmtree(f'{T}/{sub}', ignore_errors=True); os.makedirs(f'{T}/{sub}')
pom = re.sub(r'<!--.*?-->', '', open('pom.xml').read(), flags=re.S)
names = [f'{g}.{a}-{v}' for g, a, v in re.findall(
    r'<dependency><groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>', pom)]
have = {f[:-4] for f in os.listdir(f'{T}/aar-files') if f.endswith('.aar')}
if set(names) - have:  # (files left from an older lock list are ignored)
    sys.exit(f'AARs of the pom not copied to {T}/aar-files: {sorted(set(names) - have)}')
lines, bad, nclasses = [], [], {'classes': 0, 'test-classes': 0}
for name in names:
    d = f'{T}/aar/{name}'
    with zipfile.ZipFile(f'{T}/aar-files/{name}.aar') as z:
        z.extractall(d)
    meta = f'{d}/META-INF/com/android/build/gradle/aar-metadata.properties'
    m = re.search(r'^minCompileSdk=(\d+)', open(meta).read(), re.M) if os.path.exists(meta) else None
    if m and int(m.group(1)) > max_sdk:
        bad.append(f'{name}: minCompileSdk={m.group(1)}')
    dest = 'test-classes' if name.startswith('androidx.test') else 'classes'
    jars = [f'{d}/classes.jar'] if os.path.exists(f'{d}/classes.jar') else []
    jars += sorted(f'{d}/libs/{j}' for j in os.listdir(f'{d}/libs') if j.endswith('.jar')) if os.path.isdir(f'{d}/libs') else []
    for jar in jars:
        with zipfile.ZipFile(jar) as z:
            for e in z.infolist():
                n, out = e.filename, f'{T}/{dest}/{e.filename}'
                if e.is_dir() or n.upper() == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA)$', n):
                    continue
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(e)
                if n.startswith('META-INF/services/') and os.path.exists(out):
                    data = open(out, 'rb').read().rstrip(b'\n') + b'\n' + data
                elif n.endswith('.kotlin_module') and os.path.exists(out):
                    sys.exit(f'duplicate {n} ({name})')
                nclasses[dest] += n.endswith('.class')
                open(out, 'wb').write(data)
    man = open(f'{d}/AndroidManifest.xml', encoding='utf-8').read()
    pkg = re.search(r'\bpackage="([^"]+)"', man).group(1)
    res = f'{name}/res' if os.path.isdir(f'{d}/res') and any(os.scandir(f'{d}/res')) else '-'
    lines.append(f'{pkg} {res} {name}')
if bad:
    sys.exit('AARs that need a newer compileSdk:\n  ' + '\n  '.join(bad))
open(f'{T}/aar/libraries.txt', 'w').write('\n'.join(lines) + '\n')
print(f'merge-aar-classes: {len(names)} AARs, {nclasses["classes"]} classes + {nclasses["test-classes"]} test classes, '
      f'{sum(l.split()[1] != "-" for l in lines)} with res, minCompileSdk <= {max_sdk}')
EOF
