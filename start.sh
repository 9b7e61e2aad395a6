#!/usr/bin/env bash
# Starts the app the way its host does: the stand-in servers of stubs/ on this machine, then the app under Robolectric
# from the manifest's launcher (PluginAPP, the splash screen), showing its first screen. Prints the screen's visible
# texts and writes its picture to target/start/first-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
bash build.sh -q -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true | grep -v '^\[' || true
test -s target/start/first-screen.png && echo "Picture: target/start/first-screen.png"
