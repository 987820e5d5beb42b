#!/bin/sh
# Starts the qPCR product with the Equinox launcher jar. The application comes from configuration/config.ini or from
# an "-application ID" / "-product ID" argument. Each start gets a fresh configuration area (a stale one hides
# plugin.xml changes); the workspace is $QPCR_DATA (default ~/.qpcr/workspace). More JVM options: $QPCR_VMARGS.
HERE=$(cd "$(dirname "$0")" && pwd)
JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java
CFG=$(mktemp -d "${TMPDIR:-/tmp}/qpcr-configuration.XXXXXX")
cp "$HERE/configuration/config.ini" "$CFG/"
"$JAVA" $QPCR_VMARGS -jar "$HERE"/plugins/org.eclipse.equinox.launcher_*.jar -consoleLog \
  -configuration "$CFG" -data "${QPCR_DATA:-$HOME/.qpcr/workspace}" "$@"
RC=$?
rm -rf "$CFG"
exit $RC
