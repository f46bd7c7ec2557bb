#!/usr/bin/env bash
# The app's start: builds, then runs start.Start (API server stand-in + the app in Robolectric from
# its launcher), reading remote keys from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" start.Start
