"""Writes src/main/res/values/public.xml: each resource that res/ defines keeps the id that the first
commit's R files (src/main/java/com/bravirel/creditmanager/R*.java) give it, and the resources that
the code names by raw number keep those numbers. Run it after adding resources:
python3 build/public_ids.py"""
import glob
import os
import re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
RES = os.path.join(ROOT, "src/main/res")
# Resources the code names only by number (no name in the first commit's R files).
RAW = {("string", "app_name"): 0x7f080000, ("string", "annual_fee_message"): 0x7f080031,
       ("style", "DialogTheme"): 0x7f0a0002}
RAW.update((("string", name), 0x7f080034 + i) for i, name in enumerate(
    ["evaluate_grade_e", "evaluate_grade_d", "evaluate_grade_c", "evaluate_grade_b", "evaluate_grade_a",
     "evaluate_weak_frequency", "evaluate_weak_repay_ratio", "evaluate_weak_category", "evaluate_dial"]))
TYPES = {"R$id": "id", "R$layout": "layout", "R$drawable": "drawable"}


def first_commit_ids():
    ids = dict(RAW)
    for path in glob.glob(os.path.join(ROOT, "src/main/java/com/bravirel/creditmanager/R*.java")):
        kind = TYPES.get(os.path.basename(path)[:-5])
        for line in open(path, encoding="utf-8"):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                kind = m.group(1)
            m = re.search(r"int (\w+) = (0x7f[0-9a-fA-F]{6});", line)
            if m:
                ids.setdefault((kind, m.group(1)), int(m.group(2), 16))
    return ids


def defined():
    """The resources res/ defines, and the ids its layouts declare with @+id (aapt pins only ids
    declared as values, so public.xml declares those itself)."""
    found, layout_ids = set(), set()
    for path in glob.glob(os.path.join(RES, "*/*")):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        name = os.path.basename(path).split(".")[0]
        if folder != "values":
            found.add((folder, name))
            layout_ids.update(re.findall(r'"@\+id/(\w+)"', open(path, encoding="latin-1").read()))
        elif not path.endswith("public.xml"):
            text = open(path, encoding="utf-8").read()
            for tag, attrs in re.findall(r"<(\w[\w-]*)\s([^>]*?)/?>", text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                kind = re.search(r'\btype="([^"]+)"', attrs)
                if not name or tag in ("resources", "enum", "flag", "declare-styleable", "public"):
                    continue
                if tag == "item" and not kind:
                    continue
                tag = {"item": kind.group(1) if kind else None, "string-array": "array",
                       "integer-array": "array"}.get(tag, tag)
                found.add((tag, name.group(1)))
    return found, {("id", i) for i in layout_ids} - found


ids = first_commit_ids()
values, declared = defined()
with open(os.path.join(RES, "values/public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted((values | declared) & set(ids), key=lambda k: ids[k]):
        if (kind, name) in declared:
            out.write('    <item type="id" name="%s" />\n' % name)
        out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, ids[(kind, name)]))
    out.write("</resources>\n")
