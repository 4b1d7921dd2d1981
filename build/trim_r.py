"""Trims each library's R.java that aapt wrote to the symbols of the library's own R.txt, and drops
the comments, so that 50-odd copies of the whole table don't have to be compiled.
Arguments: the generated-sources folder, then pairs of package and R.txt."""
import os
import re
import sys

gen = sys.argv[1]
pairs = sys.argv[2:]
for pkg, rtxt in zip(pairs[0::2], pairs[1::2]):
    path = os.path.join(gen, pkg.replace('.', '/'), 'R.java')
    if not os.path.exists(path) or not os.path.exists(rtxt):
        continue
    keep = set()
    for line in open(rtxt):
        parts = line.split()
        if len(parts) >= 3:
            keep.add((parts[1], parts[2]))
    out = []
    kind = None
    skip = False
    in_comment = False
    for line in open(path):
        s = line.strip()
        if in_comment:
            in_comment = '*/' not in s
            continue
        if s.startswith('/*'):
            in_comment = '*/' not in s
            continue
        m = re.match(r'public static final class (\w+) \{', s)
        if m:
            kind = m.group(1)
            out.append(line)
            continue
        m = re.match(r'public static final int(?:\[\])? (\w+)\s*=', s)
        if m:
            skip = (kind, m.group(1)) not in keep
        if not skip:
            out.append(line)
        if skip and (s.endswith(';')):
            skip = False
    open(path, 'w').write(''.join(out))
