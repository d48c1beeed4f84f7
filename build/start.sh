#!/usr/bin/env bash
# The start: builds the app, then runs it under Robolectric as a device does and plays the game's part:
# the game's JSON commands come from standard input, one a line; the app's messages to Unity are printed
# and a picture of the screen after each command is saved under target/screens. The arguments are the SDK
# backend stand-in's options (stubs/sdkserver/SdkServer.java).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp -q test-compile dependency:build-classpath \
  -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test
s=target/sdkserver
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -Djdk.net.hosts.file=$s/hosts \
  -Djavax.net.ssl.keyStore=$s/server.p12 -Djavax.net.ssl.keyStorePassword=sdkserver \
  -Djavax.net.ssl.trustStore=$s/server.p12 -Djavax.net.ssl.trustStorePassword=sdkserver \
  -Dsdkserver.options="$*" \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
  org.junit.runner.JUnitCore com.dravonia.StartApp
