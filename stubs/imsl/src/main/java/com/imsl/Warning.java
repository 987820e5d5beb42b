// Stand-in for com.imsl.Warning, written from the project's callers.
package com.imsl;

import java.io.PrintStream;

/**
 * Where the statistics classes report warnings (for example ties in a rank test). Standard error by
 * default; {@code setOut(null)} silences them.
 */
public final class Warning {

  private static PrintStream out = System.err;

  private Warning() {
  }

  /** Sends later warnings to {@code stream}; null drops them. */
  public static synchronized void setOut(PrintStream stream) {
    out = stream;
  }

  /** Reports {@code message} from {@code source}, unless warnings are silenced. */
  public static synchronized void print(Object source, String message) {
    if (out != null) {
      out.println(source.getClass().getSimpleName() + ": " + message);
    }
  }

}
