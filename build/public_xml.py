#!/usr/bin/env python3
"""Pins the ids of src/main/java/cn/com/nd/wallpaper/R.java, which stays as written.

  public_xml.py write OUT_DIR   writes OUT_DIR/values/public.xml: each name of that R.java that has a
                                resource under src/main/res, or is an id that aapt makes from the
                                AARs, keeps the id it holds there; so does the drawable that the
                                adapters load as "drawable://2130839297".
  public_xml.py check R_JAVA    after aapt: every pinned name has its pinned id in the generated R.
Run from the project's folder.
"""
import glob, os, re, sys, xml.etree.ElementTree as ET

PINNED_R = "src/main/java/cn/com/nd/wallpaper/R.java"
RES = "src/main/res"
# aapt also makes ids from the unpacked AARs' res/: @+id, and each enum or flag name of an attr
AAR_RES = "target/aars/*/res"
# Loaded by id, not by name: "drawable://2130839297" in the wallpaper adapters.
EXTRA = {("drawable", "wallpaper_text_mask"): 0x7f020701}
VALUE_TAGS = {"string-array": "array", "integer-array": "array", "array": "array"}


def pinned_ids(path):
    """{(type, field): id} of an R.java, styleable arrays left out."""
    ids, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def resources():
    """{(type, field): resource name} of every resource under res/."""
    found = {}

    def add(kind, name):
        found[(kind, name.replace(".", "_"))] = name

    for path in glob.glob(os.path.join(RES, "*", "*")) + glob.glob(os.path.join(AAR_RES, "*", "*")):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
        for name in re.findall(r'@\+id/(\w+)', text) + re.findall(r'<(?:enum|flag) name="(\w+)"', text):
            add("id", name)
        if not path.startswith(RES + "/"):
            continue
        if folder != "values":
            add(folder, os.path.basename(path).split(".")[0])
            continue
        for el in ET.parse(path).getroot().iter():
            name = el.get("name")
            if not name or el.tag == "public" or name.startswith("android:"):
                continue
            if el.tag == "item" and el.get("type"):
                add(el.get("type"), name)
            elif el.tag not in ("item", "declare-styleable", "enum", "flag", "resources"):
                add(VALUE_TAGS.get(el.tag, el.tag), name)
    return found


def write(out_dir):
    pins = pinned_ids(PINNED_R)
    found = resources()
    rows = [(kind, found[(kind, field)], rid) for (kind, field), rid in sorted(pins.items()) if (kind, field) in found]
    rows += [(kind, name, rid) for (kind, name), rid in EXTRA.items() if (kind, name) in found]
    os.makedirs(os.path.join(out_dir, "values"), exist_ok=True)
    with open(os.path.join(out_dir, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name, rid in rows:
            if kind == "id":  # an id that only layouts make with @+id must be declared to be pinned
                f.write('    <item type="id" name="%s" />\n' % name)
            f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, rid))
        f.write("</resources>\n")


def check(generated):
    made = pinned_ids(generated)
    wrong = ["%s.%s: 0x%08x, not 0x%08x" % (k[0], k[1], made[k], v)
             for k, v in pinned_ids(PINNED_R).items() if k in made and made[k] != v]
    if wrong:
        sys.exit("ids that differ from cn.com.nd.wallpaper.R:\n" + "\n".join(wrong))


if __name__ == "__main__":
    {"write": write, "check": check}[sys.argv[1]](sys.argv[2])
