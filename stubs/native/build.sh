#!/usr/bin/env bash
# Builds the stand-in of the RTC engine's native library (maple_rtc_jni.c) with gcc for this machine's own
# arch into target/native/libmaple-rtc-sdk-jni.so, the name System.loadLibrary("maple-rtc-sdk-jni") loads.
# jni.h comes from $JAVA_HOME, else from the JDK that javac belongs to.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out="$here/../../target/native"
jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
    jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
os=$(uname -s | tr '[:upper:]' '[:lower:]')
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/$os" \
    -o "$out/libmaple-rtc-sdk-jni.so" "$here/maple_rtc_jni.c"
