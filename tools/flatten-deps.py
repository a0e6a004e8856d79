#!/usr/bin/env python3
"""Gradle-like flat resolution: highest version of each group:artifact wins. Prints pom <dependency> rows."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
roots = [l.split() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]  # g:a v
def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        out.append((0, int(p), '') if p.isdigit() else (-1, 0, p))  # qualifiers sort lower
    return out
def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps = ''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" for g, a, v in gavs)
    open('/tmp/flat/pom.xml', 'w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>y</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', '-f', '/tmp/flat/pom.xml', 'dependency:resolve', '-Dmaven.repo.local=' + M2, '-fae'], capture_output=True, text=True)
    for g, a, v in gavs:
        if not os.path.exists(pom_path(g, a, v)):
            print(f'# missing pom {g}:{a}:{v}', file=sys.stderr)
def parse(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p): return 'jar', []
    root = ET.parse(p).getroot()
    props = {'project.version': v, 'version': v, 'pom.version': v}
    pr = root.find(NS + 'properties')
    if pr is not None:
        for e in pr: props[e.tag.replace(NS, '')] = (e.text or '').strip()
    par = root.find(NS + 'parent')
    if par is not None:
        props.setdefault('project.parent.version', par.findtext(NS + 'version'))
    def sub(s):
        for _ in range(3):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    packaging = (root.findtext(NS + 'packaging') or 'jar').strip()
    mgmt = {}
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None:
        for d in dm.iter(NS + 'dependency'):
            mgmt[(d.findtext(NS + 'groupId'), d.findtext(NS + 'artifactId'))] = sub(d.findtext(NS + 'version') or '')
    out = []
    ds = root.find(NS + 'dependencies')
    if ds is not None:
        for d in ds.findall(NS + 'dependency'):
            scope = (d.findtext(NS + 'scope') or 'compile').strip()
            if scope not in ('compile', 'runtime') or (d.findtext(NS + 'optional') or '').strip() == 'true': continue
            dg, da = sub(d.findtext(NS + 'groupId')), sub(d.findtext(NS + 'artifactId'))
            dv = sub(d.findtext(NS + 'version') or mgmt.get((dg, da), ''))
            dv = dv.strip('[]()').split(',')[0]
            if not dv or '${' in dv: print(f'# no version {dg}:{da} in {g}:{a}:{v}', file=sys.stderr); continue
            out.append((dg, da, dv))
    return packaging, out
best = {}
for ga, v in roots:
    g, a = ga.split(':'); best[(g, a)] = v
pinned = set(best)
done = set(); packaging = {}
while True:
    todo = [(g, a, v) for (g, a), v in best.items() if (g, a, v) not in done]
    if not todo: break
    fetch(todo)
    for g, a, v in todo:
        done.add((g, a, v))
        pk, deps = parse(g, a, v)
        packaging[(g, a)] = pk
        for dg, da, dv in deps:
            if (dg, da) in pinned: continue
            if (dg, da) not in best or vkey(dv) > vkey(best[(dg, da)]):
                best[(dg, da)] = dv
for (g, a), v in sorted(best.items()):
    pk = packaging.get((g, a), 'jar')
    if (g, a + '-android') in best or (g, a + '-jvm') in best or pk == 'pom': continue
    t = '<type>aar</type>' if pk == 'aar' else ''
    print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
