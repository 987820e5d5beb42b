package be.altara.eclipse.debug;

/**
 * Debug trace on the console (standard output). A message is written when its level is not more
 * detailed than the threshold, which the system property
 * {@code be.altara.eclipse.debug.ConsoleLogger.level} sets to a {@link LogLevel} name (default
 * {@link LogLevel#BASIC}).
 */
public final class ConsoleLogger {

  /**
   * How detailed a message is, from least to most.
   */
  public enum LogLevel {
    /** Life cycle events, e.g. plug-ins created, started and stopped. */
    BASIC,
    /** Single user actions and model events. */
    DETAIL,
    /** Steps inside loops, e.g. each comparison of a sort. */
    LOOPS
  }

  private static final LogLevel THRESHOLD =
      LogLevel.valueOf(System.getProperty(ConsoleLogger.class.getName() + ".level", LogLevel.BASIC.name()));

  private ConsoleLogger() {
  }

  /** Writes {@code message}. */
  public static void log(LogLevel level, String message) {
    write(level, "", message);
  }

  /** Writes that the step described by {@code message} starts. */
  public static void logStart(LogLevel level, String message) {
    write(level, "> ", message);
  }

  /** Writes that the step described by {@code message} ends. */
  public static void logEnd(LogLevel level, String message) {
    write(level, "< ", message);
  }

  private static void write(LogLevel level, String prefix, String message) {
    if (level.compareTo(THRESHOLD) <= 0) {
      System.out.println("[" + level + "] " + prefix + message);
    }
  }

}
