#!/usr/bin/env python3
"""Rewrites an AAR's res folder in place into what Debian's aapt (v1, linking against API 29) reads:
<id> tags become <item type="id">, <macro> values are put where @macro/ names them, an attribute named twice
in one declare-styleable is kept once (a framework one without a format), a percent dimen is a fraction, a layout's @id is declared where it
stands, and what newer APIs add (folders -v30 and up, their attributes) is dropped; tools/r-newer-attrs.py puts the
attributes back into the styleables of the generated R classes."""
import os, re, shutil, sys

res = sys.argv[1]
newer_attrs = open(sys.argv[2], 'a')  # styleable and framework attribute of each one dropped, for tools/r-newer-attrs.py
NEWER = re.compile(r'.*android:(lStar|[a-zA-Z]*[Ss]plashScreen[a-zA-Z]*|preferKeepClear)\b.*\n?')
for d in os.listdir(res):
    if re.search(r'-v(3\d)(-|$)', d):
        shutil.rmtree(os.path.join(res, d))
files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
texts = {f: open(f, encoding='utf-8').read() for f in files}
macros = {}
for f, t in texts.items():
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
        macros[name] = value.strip()
for f, t in texts.items():
    new = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', t)
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
    for _ in range(3):
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    for styleable, body in re.findall(r'<declare-styleable name="([^"]+)"[^>]*>(.*?)</declare-styleable>', new, re.S):
        for attr in re.findall(r'<attr\b[^>]*\bname="android:([^"]+)"', body):
            if NEWER.match('android:' + attr):
                newer_attrs.write(f'{styleable} {attr}\n')
    new = NEWER.sub('', new)
    # a framework attribute takes no format of its own
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if os.sep + 'layout' in f:
        new = new.replace('="@id/', '="@+id/')
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*\bname="([^"]+)"[^>]*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, new, flags=re.S)
    if new != t:
        open(f, 'w', encoding='utf-8').write(new)
