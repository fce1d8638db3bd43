#!/bin/bash
# The README's test command: starts the server stand-ins, builds and runs the tests, stops them.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/run.sh start >/dev/null
trap 'bash stubs/run.sh stop' EXIT
mvn -B test "$@"
