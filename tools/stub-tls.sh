#!/usr/bin/env bash
# Makes the stub backend's TLS key (also the tests' trust store) for every name in stubs/backend/hosts
# and the update server's address; again when this script or the names change.
set -euo pipefail
ks=target/stub-tls.p12
[ "$ks" -nt "$0" ] && [ "$ks" -nt stubs/backend/hosts ] && exit 0
rm -f "$ks"
mkdir -p target
san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/backend/hosts)
keytool -genkeypair -noprompt -keystore "$ks" -storetype PKCS12 -storepass changeit -alias local \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example -ext "SAN=$san,ip:127.0.0.1,ip:203.0.113.24"
