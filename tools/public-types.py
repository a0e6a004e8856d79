#!/usr/bin/env python3
"""Gives every resource type that src/main/res/values/public.xml leaves out a public type id of its own.

aapt (v1) stops with "First type is not attr!" when type 0x01 holds any type but attr. public.xml keeps the
ids that the code was built against, with attr at 0x04, so no other type may take 0x01 either: this writes
OUT/values/public.xml with one resource of each other type at the lowest type id (from 0x02) that public.xml
does not use. Usage: public-types.py OUT [-S] RES_DIR...
"""
import os
import sys
import xml.etree.ElementTree as ET

VALUE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'array': 'array'}

def resources(res_dir):
    """Yields (type, name) for the resources in one res folder."""
    for sub in sorted(os.listdir(res_dir)):
        path = os.path.join(res_dir, sub)
        if not os.path.isdir(path):
            continue
        kind = sub.split('-')[0]
        for f in sorted(os.listdir(path)):
            if kind != 'values':
                yield kind, f.split('.')[0]
                continue
            try:
                root = ET.parse(os.path.join(path, f)).getroot()
            except ET.ParseError:
                continue
            for e in root:
                name = e.get('name')
                if not name or e.tag in ('public', 'eat-comment', 'skip'):
                    continue
                if e.tag == 'declare-styleable':
                    yield 'attr', name
                elif e.tag == 'item':
                    if e.get('type'):
                        yield e.get('type'), name
                else:
                    yield VALUE_TAGS.get(e.tag, e.tag), name

def main():
    out = sys.argv[1]
    dirs = [a for a in sys.argv[2:] if a != '-S']
    used = {}
    public = ET.parse('src/main/res/values/public.xml').getroot()
    for e in public.iter('public'):
        used[e.get('type')] = int(e.get('id'), 16) >> 16 & 0xff
    first = {}
    for d in dirs:
        for kind, name in resources(d):
            if kind not in used and (kind not in first or name < first[kind]):
                first[kind] = name
    free = (i for i in range(2, 256) if i not in used.values())
    lines = ['    <public type="%s" name="%s" id="0x7f%02x0000" />' % (kind, first[kind], next(free))
             for kind in sorted(first)]
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))

main()
