#!/usr/bin/env python3
"""Puts back into the styleables of the generated R classes the framework attributes newer than the API 29
framework that aapt links against (tools/aar-res-filter.py drops them from the AARs' resources and lists them), with
the ids of the Android that Robolectric runs, so that library code finds e.g. R.styleable.ColorStateListItem_android_lStar.
Usage: r-newer-attrs.py <R source folder> <list of 'Styleable attr' lines> <android-all jar>"""
import os, re, subprocess, sys

gen, listing, android_all = sys.argv[1:4]
wanted = {}
for line in open(listing):
    styleable, attr = line.split()
    wanted.setdefault(styleable, set()).add(attr)
if not wanted:
    sys.exit(0)
javap = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'], capture_output=True, text=True).stdout
framework = {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', javap)}

def patch(text):
    for styleable, attrs in wanted.items():
        arr = re.search(r'(public static (?:final )?int\[\] ' + styleable + r' = \{)([^}]*)(\};)', text)
        if not arr:
            continue
        old = [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', arr.group(2))]
        added = {a: framework[a] for a in attrs if a in framework and framework[a] not in old}
        if not added:
            continue
        new = sorted(old + list(added.values()))
        text = text[:arr.start()] + arr.group(1) + '\n            ' + ', '.join('0x%08x' % i for i in new) + '\n        ' + arr.group(3) + text[arr.end():]
        index = re.compile(r'(public static (?:final )?int ' + styleable + r'_(\w+) = )(\d+);')
        text = index.sub(lambda m: m.group(1) + str(new.index(old[int(m.group(3))])) + ';'
                         if int(m.group(3)) < len(old) else m.group(0), text)
        fields = ''.join(f'        public static final int {styleable}_android_{a} = {new.index(i)};\n' for a, i in added.items())
        at = text.index(arr.group(1))
        text = text[:at] + fields.lstrip() + '        ' + text[at:]
    return text

for root, _, files in os.walk(gen):
    for f in files:
        if f == 'R.java':
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            patched = patch(text)
            if patched != text:
                open(path, 'w', encoding='utf-8').write(patched)
