#!/usr/bin/env bash
# Starts the backend stand-in (stubs/Backend.java), then the app under Robolectric with its base
# URLs pointed at it. PORT and VERSION (the version the stand-in serves) may be set.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8081}
java stubs/Backend.java "$port" "${VERSION:-2002}" &
backend=$!
trap 'kill $backend' EXIT
for _ in $(seq 100); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
mvn -q test -Dtest=StartApp \
  -DBASE_URL_PBN="http://127.0.0.1:$port/" \
  -DBASE_URL_VERSION_CHECK="http://127.0.0.1:$port/mobile-app/"
