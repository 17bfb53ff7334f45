#!/usr/bin/env python3
"""Android side of the Maven build, run by exec-maven-plugin at generate-sources.

1. Unzips each AAR's classes.jar and libs/*.jar (target/aars, copied there by
   dependency:copy-dependencies) into target/classes, or into target/test-classes
   for AARs that are test-only (those missing from target/aars/main), mapping the
   support-library names of pre-AndroidX AARs onto AndroidX (JETIFY); merges the
   app's assets and the AARs' into target/merged-assets.
2. Copies each compile AAR's res to target/aar-res and rewrites what aapt1 refuses.
3. Pins drawables named in app/res2/DrawableIds.java to its numbers (public.xml).
4. Runs Debian's aapt: R.java for the app and its extra packages into
   target/generated-sources/r, and the resource table into target/resources.ap_.
5. Writes a small R per AAR package and the app's id tables (IdRes, LayoutRes, ...),
   all extending the app R's inner classes.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
GEN = os.path.join(T, 'generated-sources', 'r')
APP = 'com.galnovo.flipchat'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA = ('app.call app.feed app.main.res app.res app.res2 baseres chatres com.galnovo.common '
         'com.galnovo.im com.galnovo.main im main mainres res res2 resources').split()
# The tables that the code reads instead of R, per R inner class.
TABLES = {
    'id': 'app.res2.IdRes app.config.IdRes app.res3.ChatV2Ids app.call.IdRes res.IdRes app.resources.IdRes '
          'res.ResIds app.res.ChatIdRes app.resource.IdRes common.CommonIds',
    'layout': 'app.res2.LayoutRes app.config.LayoutRes app.res3.LayoutIds app.call.LayoutRes '
              'app.resources.LayoutRes res.ResLayouts app.res.ChatLayoutRes app.resource.LayoutRes',
    'string': 'app.res2.StringRes app.res3.ResStrings app.call.StringRes app.config.StringRes res.StringRes '
              'app.resources.StringIds mainres.StringRes app.resources2.StringRes common.CommonStringRes '
              'commonres.StringRes commonres.CommonStringRes',
    'color': 'app.res2.ColorRes app.resources.CommonColorRes app.config.CommonColorRes app.config.AppColors '
             'app.res3.ColorIds',
    'drawable': 'app.res2.Drawable2 app.purchase.IconRes app.resources.DrawableRes app.config.DrawableRes '
                'res.ResDrawables app.config.ImageRes app.config.IconRes config.CommonDrawables '
                'commonres.DrawableRes',
    'dimen': 'app.res2.DimenRes app.resources2.DimenRes',
    'anim': 'app.config.AnimRes app.res2.AnimRes',
    'style': 'app.res2.StyleRes app.config.StyleId app.call.StyleRes app.resources.StyleRes',
    'styleable': 'app.config.StyleableAttrs',
    'raw': 'app.res2.RawRes app.res3.RawIds app.call.RawRes',
    'xml': 'app.res2.XmlRes',
}


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


# Support-library classes that AARs built before AndroidX (vlayout) name, and their AndroidX
# names: what Android's jetifier does to such an AAR, done to its class files here.
JETIFY_AARS = ('com.alibaba.android.vlayout-',)
JETIFY = [(re.compile(br'android([/.])support\1annotation\1'), br'androidx\1annotation\1'),
          (re.compile(br'android([/.])support\1v7\1widget\1(RecyclerView|LinearLayoutManager|OrientationHelper)'
                      br'(?=[$;<.]|$)'), br'androidx\1recyclerview\1widget\1\2'),
          (re.compile(br'android([/.])support\1v4\1view\1(ViewPager|PagerAdapter)(?=[$;<.]|$)'),
           br'androidx\1viewpager\1widget\1\2'),
          (re.compile(br'android([/.])support\1v4\1view\1(ViewCompat)(?=[$;<.]|$)'), br'androidx\1core\1view\1\2')]


def jetify(data):
    """Rewrites the support-library names in one class file's constant pool (JETIFY)."""
    if b'android/support/' not in data and b'android.support.' not in data:
        return data
    count = int.from_bytes(data[8:10], 'big')
    out, i, k = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while k < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], 'big')
            s = data[i + 3:i + 3 + n]
            for pattern, repl in JETIFY:
                s = pattern.sub(repl, s)
            if b'android/support/' in s:
                sys.exit('android.py: no AndroidX name for ' + s.decode('utf-8', 'replace'))
            out.append(b'\x01' + len(s).to_bytes(2, 'big') + s)
            i += 3 + n
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        k += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b''.join(out)


def unpack_jars(aar, dest, support=False):
    for name in aar.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            with zipfile.ZipFile(io.BytesIO(aar.read(name))) as jar:
                for entry in jar.namelist():
                    if entry.endswith('/') or entry.endswith('module-info.class'):
                        continue
                    data = jar.read(entry)
                    if support and entry.endswith('.class'):
                        data = jetify(data)
                    path = os.path.join(dest, entry)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, 'wb') as f:
                        f.write(data)


def fix_res(res):
    """Rewrites aapt2-only syntax in an exploded AAR res folder into what aapt1 takes."""
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        text = old = read(path)
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            text = re.sub(r'<id (name="[^"]*")\s*/>', r'<item type="id" \1/>', text)
            text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                          lambda m: re.sub(r'\s+format="[^"]*"', '', m.group()), text)
            text = re.sub(r'\s*<macro\b.*?</macro>', '', text, flags=re.S)
            text = re.sub(r'<dimen (name="[^"]*")>([-0-9.]+%p?)</dimen>',
                          r'<item \1 type="dimen" format="fraction">\2</item>', text)
        else:
            text = re.sub(r'"@id/(?![\w.]+:)', '"@+id/', text)
        if text != old:
            write(path, text)


def explode_aars():
    """Unpacks the AARs; returns the compile AARs' res folders and manifest packages."""
    main = {os.path.basename(p) for p in glob.glob(os.path.join(T, 'aars', 'main', '*.aar'))}
    shutil.rmtree(os.path.join(T, 'aar-res'), ignore_errors=True)
    assets = os.path.join(T, 'merged-assets')
    shutil.rmtree(assets, ignore_errors=True)
    if os.path.isdir(os.path.join(BASE, 'src/main/assets')):
        shutil.copytree(os.path.join(BASE, 'src/main/assets'), assets)
    res_dirs, packages = [], set()
    for path in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        name = os.path.basename(path)
        with zipfile.ZipFile(path) as aar:
            unpack_jars(aar, os.path.join(T, 'classes' if name in main else 'test-classes'),
                        name.startswith(JETIFY_AARS))
            if name not in main:
                continue
            packages.add(re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode()).group(1))
            # An AAR's assets (libphonenumber-android's metadata) go into the apk beside the app's.
            for n in aar.namelist():
                if n.startswith('assets/') and not n.endswith('/'):
                    out = os.path.join(assets, n[len('assets/'):])
                    if not os.path.exists(out):
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(aar.read(n))
            res = [n for n in aar.namelist() if n.startswith('res/') and not n.endswith('/')]
            if res:
                out = os.path.join(T, 'aar-res', name[:-4])
                aar.extractall(out, res)
                fix_res(os.path.join(out, 'res'))
                res_dirs.append(os.path.join(out, 'res'))
    return res_dirs, packages


def pin_drawables(res_dirs):
    """Writes target/generated-res/values/public.xml, giving each drawable that
    app/res2/DrawableIds.java names the number that file gives it."""
    table = [p for p in (os.path.join(BASE, d, 'app/res2/DrawableIds.java')
                         for d in ('src/main/java', 'src/pending/java')) if os.path.exists(p)]
    ids = dict(re.findall(r'\b(\w+)\s*=\s*(\d+)\s*;', read(table[0]))) if table else {}
    present = {os.path.splitext(os.path.basename(f))[0].split('.')[0]
               for d in res_dirs for f in glob.glob(os.path.join(d, 'drawable*', '*'))}
    lines = ['<public type="drawable" name="%s" id="0x%08x"/>' % (n, int(ids[n]))
             for n in sorted(present & set(ids))]
    out = os.path.join(T, 'generated-res')
    write(os.path.join(out, 'values', 'public.xml'),
          '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n    %s\n</resources>\n' % '\n    '.join(lines))
    return out


def aapt(res_dirs):
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', GEN, '-F', os.path.join(T, 'resources.ap_'), '--extra-packages', ':'.join(EXTRA)]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(T, 'merged-assets')):
        cmd += ['-A', os.path.join(T, 'merged-assets')]
    if subprocess.call(cmd) != 0:
        sys.exit('aapt failed: ' + ' '.join(cmd))


def java_class(fqcn, body):
    pkg, _, name = fqcn.rpartition('.')
    write(os.path.join(GEN, *pkg.split('.'), name + '.java'), 'package %s;\n\npublic %s\n' % (pkg, body % name))


def main():
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    aar_res, packages = explode_aars()
    app_res = os.path.join(BASE, 'src/main/res')
    aapt([app_res, pin_drawables([app_res] + aar_res)] + aar_res)
    for path in glob.glob(os.path.join(GEN, '**', 'R.java'), recursive=True):
        write(path, read(path).replace('public static final class', 'public static class'))
    r = os.path.join(GEN, *APP.split('.'), 'R.java')
    inner = re.findall(r'public static class (\w+)', read(r))
    for pkg in sorted(packages - set(EXTRA) - {APP}):
        java_class(pkg + '.R', 'final class %s {\n' + ''.join(
            '    public static final class %s extends %s.R.%s {}\n' % (c, APP, c) for c in inner) + '}')
    for kind, tables in TABLES.items():
        for fqcn in tables.split() if kind in inner else ():
            own = fqcn.replace('.', '/') + '.java'
            if not any(os.path.exists(os.path.join(BASE, d, own)) for d in ('src/main/java', 'stubs')):
                java_class(fqcn, 'class %%s extends %s.R.%s {}' % (APP, kind))


main()
