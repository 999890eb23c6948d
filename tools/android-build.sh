#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars onto the class path
# (<target>/classes), then has aapt make R for the app and each library, and the resource
# package that Robolectric reads (<target>/resources.ap_).
set -euo pipefail
target="$1"; framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
rm -rf "$target/generated-sources/r" "$target/generated-sources/r-libs"
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/generated-sources/r-libs"
res_args=(); packages=(com.lanvevan.papago_face_detector)
for aar in "$target"/aars/*.aar; do
    name="$(basename "$aar" .aar)"; dir="$target/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
        done
        touch "$dir"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# The served flipview AAR is compiled for Java 21 (class version 65), past this JDK 17: its few
# classes use nothing newer, so their version is set to 61.
python3 - "$target/classes" <<'PY'
import os, sys
for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        if name.endswith('.class'):
            path = os.path.join(root, name)
            with open(path, 'r+b') as f:
                head = f.read(8)
                if head[:4] == b'\xca\xfe\xba\xbe' and int.from_bytes(head[6:8], 'big') > 61:
                    f.seek(6); f.write((61).to_bytes(2, 'big'))
PY
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
    --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"
# The libraries' R classes go to a root of their own that only javac reads: Kotlin, given them
# among its sources, stops resolving the nested classes of those libraries' packages.
for dir in "$target"/generated-sources/r/*/; do
    [ "$(basename "$dir")" = com ] || mv "$dir" "$target/generated-sources/r-libs/"
done
for dir in "$target"/generated-sources/r/com/*/; do
    [ "$(basename "$dir")" = lanvevan ] || { mkdir -p "$target/generated-sources/r-libs/com"; mv "$dir" "$target/generated-sources/r-libs/com/"; }
done
