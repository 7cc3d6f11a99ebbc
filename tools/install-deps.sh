#!/usr/bin/env bash
# Installs what the build needs beyond JDK 17, Maven and python3: Debian's aapt (v1). Run as root.
set -euo pipefail
if ! command -v aapt >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt
fi
aapt version
