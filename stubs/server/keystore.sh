#!/usr/bin/env bash
# Stand-in server (stubs/server): makes its https key once a build, for every host in stubs/server/hosts.
# The same file is the tests' trust store (-Djavax.net.ssl.trustStore in the pom). $1: the key store to write.
set -euo pipefail
[ -f "$1" ] && exit 0
mkdir -p "$(dirname "$1")"
san=$(grep -v '^#' "$(dirname "$0")/hosts" | tr -s ' ' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
  -ext "SAN=$san" -keystore "$1" -storetype JKS -storepass changeit -keypass changeit -noprompt 2>/dev/null
