#!/bin/sh
# Starts the qPCR product with the Equinox launcher jar. The configuration area ($QPCR_CONFIGURATION, default
# ~/.qpcr/configuration) keeps the startup choices and qbasedev.ini; it gets this folder's config.ini and a clean
# OSGi cache at each start (a stale cache hides plugin.xml changes). The workspace is $QPCR_DATA when it is set,
# else the one chosen at startup (default ~/.qpcr/workspace). More JVM options: $QPCR_VMARGS. Exit code 23 (restart
# after File > Switch Workspace) starts the program again, in the workspace chosen there. Arguments that end in .rdml
# open the Import RDML chooser once the window is up.
HERE=$(cd "$(dirname "$0")" && pwd)
JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java
CFG=${QPCR_CONFIGURATION:-$HOME/.qpcr/configuration}
mkdir -p "$CFG"
while :; do
  cp "$HERE/configuration/config.ini" "$CFG/"
  "$JAVA" $QPCR_VMARGS -jar "$HERE"/plugins/org.eclipse.equinox.launcher_*.jar -consoleLog -clean \
    -configuration "$CFG" ${QPCR_DATA:+-data "$QPCR_DATA"} "$@"
  RC=$?
  [ $RC -eq 23 ] || exit $RC
  QPCR_DATA= # after File > Switch Workspace the workspace chosen there (kept in the configuration area) wins
done
