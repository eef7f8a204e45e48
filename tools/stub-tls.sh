#!/usr/bin/env bash
# Makes the stub backend's TLS key (also the tests' trust store) for every name in stubs/backend/hosts.
set -euo pipefail
ks=target/stub-tls.p12
[ -f "$ks" ] && exit 0
mkdir -p target
san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/backend/hosts)
keytool -genkeypair -noprompt -keystore "$ks" -storetype PKCS12 -storepass changeit -alias local \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example -ext "SAN=$san,ip:127.0.0.1"
