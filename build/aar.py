"""Unpacks the classes.jar of each AAR in a folder into a class folder (Maven puts no AAR on a
class path). Usage: python3 build/aar.py AAR_DIR CLASSES_DIR"""
import io
import os
import sys
import zipfile

aar_dir, out = sys.argv[1], sys.argv[2]
for name in sorted(os.listdir(aar_dir)):
    if name.endswith(".aar"):
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            if "classes.jar" in aar.namelist():
                zipfile.ZipFile(io.BytesIO(aar.read("classes.jar"))).extractall(out)
