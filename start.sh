#!/usr/bin/env bash
# Starts KOM in MicroEmulator's window, building the MIDlet suite first where it is missing or old.
set -e
cd "$(dirname "$0")"
if [ ! -f target/kom-1.0.jar ] || [ -n "$(find src stubs pom.xml -newer target/kom-1.0.jar)" ]; then
    mvn -q package -DskipTests
fi
# no sound card: ALSA's null device gives the MIDI synthesizer a silent line
[ -e /dev/snd ] || export ALSA_CONFIG_PATH="/usr/share/alsa/alsa.conf:$PWD/stubs/asound.conf"
exec java -cp "target/kom-1.0-handset.jar:$(cat target/classpath.txt)" org.microemu.app.Main \
    --impl org.microemu.cldc.file.FileSystem target/kom-1.0.jar
