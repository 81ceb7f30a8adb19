#!/usr/bin/env bash
# Runs a command (the tests, the start) with the stand-in permit service and store page, StandInServer.java,
# up on 127.0.0.1:443, and stops it after. The stand-in serves a copy of stubs/data, which the command finds
# in $STAND_IN_DATA and may change; the keystore it serves with is made here with keytool, once.
set -eu
cd "$(dirname "$0")/.."
if [ ! -f stubs/keystore.p12 ]; then
  keytool -genkeypair -alias stand-in -keyalg RSA -validity 3650 -dname CN=rohtangpermits.nic.in \
    -ext SAN=dns:rohtangpermits.nic.in,dns:play.google.com -storetype PKCS12 \
    -keystore stubs/keystore.p12 -storepass stand-in -keypass stand-in
fi
export STAND_IN_DATA=$(mktemp -d)
cp stubs/data/* "$STAND_IN_DATA"
java stubs/StandInServer.java "$STAND_IN_DATA" &
server=$!
trap 'kill $server; rm -rf "$STAND_IN_DATA"' EXIT
for try in $(seq 150); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
  kill -0 $server
  sleep 0.2
done
"$@"
