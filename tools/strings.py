#!/usr/bin/env python3
# Writes src/main/res/values{,-zh-rTW,-en}/strings.xml from tools/strings-table.py (one row a string
# in the three languages that R.array.multi_language offers). Run it after editing the table.
import os
from xml.sax.saxutils import escape
here = os.path.dirname(os.path.abspath(__file__))
table = {}
exec(open(os.path.join(here, 'strings-table.py'), encoding='utf-8').read(), table)
res = os.path.join(here, '..', 'src', 'main', 'res')
for i, folder in enumerate(['values', 'values-zh-rTW', 'values-en']):
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Written by tools/strings.py from tools/strings-table.py: edit the table. -->', '<resources>']
    for name, texts in table['S'].items():
        text = escape(texts[i]).replace("'", "\\'")
        lines.append(f'    <string name="{name}">{text}</string>')
    for name, items in table['A'].items():
        lines.append(f'    <string-array name="{name}">')
        lines += [f'        <item>{escape(t)}</item>' for t in items[i]]
        lines.append('    </string-array>')
    os.makedirs(os.path.join(res, folder), exist_ok=True)
    with open(os.path.join(res, folder, 'strings.xml'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines + ['</resources>', '']))
