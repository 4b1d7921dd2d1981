"""Rewrites the few tags of an AAR's res folder that Debian's aapt (Android 10) can't read:
<id name=".."/> in values, <macro> (its uses take the macro's value), a fraction written as <dimen>, a format given again to an
android: attr, android:lStar (API 31; build/prepare.sh gives R the field that AndroidX reads), ids used in a layout before the line that adds them, and folders for API 30 and up,
which it doesn't know.  Argument: the res folder."""
import glob
import os
import re
import shutil
import sys

res = sys.argv[1]
for folder in glob.glob(res + '/*-v*'):
    m = re.search(r'-v(\d+)', os.path.basename(folder))
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(folder)
files = glob.glob(res + '/**/*.xml', recursive=True)
macros = {}
for path in glob.glob(res + '/values*/*.xml'):
    for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(path, encoding='utf-8').read(), re.S):
        macros[name] = value.strip()
def expand(value):
    while value.startswith('@macro/'):
        value = macros[value[len('@macro/'):]]
    return value
for path in files:
    text = open(path, encoding='utf-8').read()
    new = text
    if '/values' in path:
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'\s*<macro\b[^>]*>.*?</macro>', '', new, flags=re.S)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    else:
        new = new.replace('"@id/', '"@+id/')
    new = re.sub(r'\s*<attr name="android:lStar"\s*/>|\s*android:lStar="[^"]*"', '', new)
    new = re.sub(r'@macro/[\w.]+', lambda m: expand(m.group(0)), new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
