#!/usr/bin/env bash
# Makes what the SDK backend's stand-in (stubs/sdkserver) needs under <build dir>/sdkserver: a PKCS12 key and
# self-signed certificate naming the backend's hosts (server.p12: the server's key store and the tests' trust store)
# and a hosts file mapping those names to 127.0.0.1 (for -Djdk.net.hosts.file).
set -euo pipefail
d=${1:-target}/sdkserver
hosts="service.gamehost.example gateway.example api.example api.sdk.example sdk.example api.gamesdk.example h5.gamesdk.example"
mkdir -p "$d"
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$d/hosts"
[ -f "$d/server.p12" ] && exit 0
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
keytool -genkeypair -alias sdkserver -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sdk.example \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$d/server.p12" -storepass sdkserver -keypass sdkserver
