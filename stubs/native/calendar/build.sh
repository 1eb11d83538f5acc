#!/bin/bash
# Builds libCppCalendar30.so (the stand-in for the native lunar-calendar library, see calendar.c)
# into the folder given as $1, with gcc for the machine it runs on (x86_64, aarch64, ...).
# Usage: build.sh OUTPUT_DIR
set -e
out=${1:?usage: build.sh OUTPUT_DIR}
here=$(cd "$(dirname "$0")" && pwd)
# JNI headers: $JAVA_HOME if it has them, else the JDK that javac belongs to.
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -Wno-unused-parameter \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libCppCalendar30.so" "$here/calendar.c"
