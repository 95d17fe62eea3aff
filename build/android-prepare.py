#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar go onto the
   class path (target/classes, or target/test-classes for test AARs).
2. Copies each AAR's res, rewritten where Debian's aapt (v1, API 29) rejects it.
3. Runs aapt on src/main/AndroidManifest.xml, src/main/res and the AARs' res: R classes for the
   app's packages and the AARs' packages, and the resource apk that Robolectric loads.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "pads.loops.dj.make.music.beat"
# Packages whose code reads R: each gets a copy of R.
APP_R_PACKAGES = """
app app.boardingpass app.common app.gdpr.ui app.recordings app.unlocker bx com.sdk.promos common consent2 notifier offerwall
ov packslist resources rq academy.pads.binding com.dradario.custompromos.promos.activities exitdialog
pads.loops.dj.make.music.beat.common pads.loops.dj.make.music.beat.feature.academy pads.loops.dj.make.music.beat.feature.loops
pads.loops.dj.make.music.beat.feature.onboarding pads.loops.dj.make.music.beat.feature.pads padsgroup
""".split()


MISSING = set()  # android: attrs that API 29 lacks, declared once as local attrs


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for j in jars:
            with z.open(j) as f, zipfile.ZipFile(f) as cz:
                for n in cz.namelist():
                    if n.endswith("/") or (n.startswith("META-INF/") and not n.endswith(".kotlin_module")):
                        continue
                    out = os.path.join(dest, n)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, "wb") as o:
                        o.write(cz.read(n))


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/([A-Za-z0-9_]+)", out))


def rewrite_res(src, dest, fw):
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value.strip()
    for d in sorted(os.listdir(src)):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for fn in os.listdir(os.path.join(src, d)):
            p = os.path.join(src, d, fn)
            q = os.path.join(dest, d, fn)
            if not fn.endswith(".xml"):
                shutil.copyfile(p, q)
                continue
            s = open(p, encoding="utf-8").read()
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
            s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
            s = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            # An android: attr that API 29 lacks becomes a local one, so its styleable index keeps its name.
            s = re.sub(r'(<attr [^>]*)name="android:([A-Za-z0-9_]+)"', lambda m: m.group(0) if m.group(2) in fw else (MISSING.add(m.group(2)) or f'{m.group(1)}name="android_{m.group(2)}"'), s)
            s = re.sub(r'<item name="android:([A-Za-z0-9_]+)">[^<]*</item>', lambda m: m.group(0) if m.group(1) in fw else "", s)
            s = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"', lambda m: m.group(0) if m.group(1) in fw or m.group(1) in ("id",) else "", s)
            if not d.startswith("values"):
                s = re.sub(r'"@id/', '"@+id/', s)
            open(q, "w", encoding="utf-8").write(s)


def read_symbols(path):
    """R.txt rows: (class, name) -> the whole row."""
    rows = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            rows[(parts[1], parts[2])] = line.rstrip("\n")
    return rows


def r_source(package, rows):
    by_class = {}
    for (cls, name), row in sorted(rows.items()):
        typ, _, _, value = row.split(" ", 3)
        java_type = "int[]" if typ == "int[]" else "int"
        by_class.setdefault(cls, []).append(f"    public static final {java_type} {name} = {value};")
    body = "".join(f"  public static final class {c} {{\n" + "\n".join(v) + "\n  }\n" for c, v in by_class.items())
    return f"package {package};\n\npublic final class R {{\n{body}}}\n"


def own_names(merged):
    """The (class, name) keys that src/main/res declares."""
    names, styleables = set(), set()
    for d in os.listdir("src/main/res"):
        kind = d.split("-")[0]
        for fn in os.listdir(os.path.join("src/main/res", d)):
            text = open(os.path.join("src/main/res", d, fn), encoding="utf-8", errors="replace").read() if fn.endswith(".xml") else ""
            names.update(("id", n) for n in re.findall(r"@\+id/([A-Za-z0-9_]+)", text))
            if kind != "values":
                names.add((kind, fn.split(".")[0]))
                continue
            for tag, typ, n in re.findall(r'<(\w[\w-]*)(?: type="(\w+)")?[^>]*? name="([^"]+)"', text):
                kind_of = {"string-array": "array", "integer-array": "array", "item": typ}.get(tag, tag)
                if kind_of == "declare-styleable":
                    styleables.add(n)
                elif kind_of:
                    names.add((kind_of, n.replace(".", "_")))
    return {k for k in merged if k in names or (k[0] == "styleable" and k[1].split("_")[0] in styleables)}


def write_r_classes(gen, res_dirs):
    """R for the app's packages (the app's own resources) and for each AAR's package (the names in
    its R.txt), with the ids that aapt gave them. The R classes are compiled onto the class path."""
    merged = read_symbols(os.path.join(gen, "R.txt"))
    library_names = set()
    packages = {}
    for d in res_dirs:
        name = os.path.basename(d)
        unpacked = os.path.join(T, "aar", name)
        if not os.path.exists(os.path.join(unpacked, "R.txt")):
            continue
        keys = set(read_symbols(os.path.join(unpacked, "R.txt")))
        library_names |= keys
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(unpacked, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        packages.setdefault(pkg, set()).update(keys)
    own = own_names(merged)
    for pkg in [APP_PACKAGE] + APP_R_PACKAGES:
        packages[pkg] = own
    sources = []
    for pkg, keys in packages.items():
        rows = {k: merged[k] for k in keys if k in merged}
        out = os.path.join(gen, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, "w", encoding="utf-8").write(r_source(pkg, rows))
        sources.append(out)
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", os.path.join(T, "classes")] + sources)
    if r.returncode:
        sys.exit(r.returncode)


def main():
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    os.makedirs(os.path.join(T, "test-classes"), exist_ok=True)
    fw = None
    res_dirs, aar_packages = [], []
    for kind, dest in (("main", "classes"), ("test", "test-classes")):
        marker = os.path.join(T, dest, ".aar-classes")
        fresh = not os.path.exists(marker)
        for aar in sorted(glob.glob(os.path.join(T, "aars", kind, "*.aar"))):
            name = os.path.basename(aar)[:-4]
            stamp = os.path.join(T, "aar", name + ".stamp")
            unpacked = os.path.join(T, "aar", name)
            if fresh or not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
                shutil.rmtree(unpacked, ignore_errors=True)
                with zipfile.ZipFile(aar) as z:
                    z.extractall(unpacked)
                unpack_classes(aar, os.path.join(T, dest))
                if kind == "main" and os.path.isdir(os.path.join(unpacked, "res")):
                    fw = fw or framework_attrs()
                    rewrite_res(os.path.join(unpacked, "res"), os.path.join(T, "aar-res", name), fw)
                open(stamp, "w").close()
            if kind != "main":
                continue
            rtxt = os.path.join(unpacked, "R.txt")
            if os.path.isdir(os.path.join(T, "aar-res", name)) and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                res_dirs.append(os.path.join(T, "aar-res", name))
                manifest = open(os.path.join(unpacked, "AndroidManifest.xml"), encoding="utf-8").read()
                aar_packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        open(marker, "w").close()

    if MISSING:
        attrs = os.path.join(T, "aar-res", "_missing_android_attrs", "values")
        os.makedirs(attrs, exist_ok=True)
        with open(os.path.join(attrs, "attrs.xml"), "w") as f:
            f.write("<resources>\n" + "".join(f'  <attr name="android_{a}" format="float"/>\n' for a in sorted(MISSING)) + "</resources>\n")
    if os.path.isdir(os.path.join(T, "aar-res", "_missing_android_attrs")):
        res_dirs.append(os.path.join(T, "aar-res", "_missing_android_attrs"))
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", FRAMEWORK, "-S", "src/main/res"]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-m", "-J", gen, "--output-text-symbols", gen, "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit(r.returncode)
    write_r_classes(gen, res_dirs)
    props = os.path.join(T, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n")
        f.write(f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
