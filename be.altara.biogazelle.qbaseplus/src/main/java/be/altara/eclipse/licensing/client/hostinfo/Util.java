package be.altara.eclipse.licensing.client.hostinfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Information on the host the program runs on.
 */
public final class Util {

  /**
   * Operating system families.
   */
  public enum OsType {
    WINDOWS("Windows"), MAC_OS_X("Mac OS X"), LINUX("Linux");

    private final String name;

    OsType(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Word size of the operating system (not of the Java VM, which may be 32 bit on a 64 bit system).
   */
  public enum Bitness {
    BIT_32("32"), BIT_64("64");

    private final String name;

    Bitness(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  private Util() {
  }

  /**
   * @return the family of the running operating system, from the system property os.name
   * @throws IOException when os.name names none of the families
   */
  public static OsType getOsType() throws IOException {
    String osName = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
    if (osName.startsWith("windows")) {
      return OsType.WINDOWS;
    } else if (osName.startsWith("mac")) {
      return OsType.MAC_OS_X;
    } else if (osName.startsWith("linux")) {
      return OsType.LINUX;
    }
    throw new IOException("unknown operating system: " + osName);
  }

  /**
   * @return the word size of the operating system: on Windows from the processor architecture the
   *         system reports, elsewhere from {@code uname -m}
   * @throws IOException when the operating system is unknown or uname cannot be run
   */
  public static Bitness getBitness() throws IOException {
    String architecture;
    if (getOsType() == OsType.WINDOWS) {
      // A 32 bit process on 64 bit Windows sees x86 in PROCESSOR_ARCHITECTURE, but has the
      // PROCESSOR_ARCHITEW6432 variable.
      architecture = System.getenv("PROCESSOR_ARCHITEW6432") != null ? System.getenv("PROCESSOR_ARCHITEW6432")
          : String.valueOf(System.getenv("PROCESSOR_ARCHITECTURE"));
    } else {
      Process process = new ProcessBuilder("uname", "-m").redirectErrorStream(true).start();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        architecture = String.valueOf(reader.readLine());
      }
    }
    return architecture.contains("64") ? Bitness.BIT_64 : Bitness.BIT_32;
  }

}
