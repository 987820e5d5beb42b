package be.altara.biogazelle.qbaseplus.semantics.util;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;

/**
 * MemoryUtil
 */
public class MemoryUtil {

    // ***********************************************************************************************
    // Constructors
    // ***********************************************************************************************

    /**
     * Default Constructor
     */
    private MemoryUtil() {
        // Utility class
    }

    // ***********************************************************************************************
    // Methods
    // ***********************************************************************************************

    /**
     * @param status
     *            status
     */
    public static void printMemory(String status) {

        System.out.println("STATUS: " + status);
        System.out.println("TIME: " + System.currentTimeMillis());

        // Only heap usage is read here. Non-heap memory is not included in any of the figures
        // printed.
        MemoryUsage u = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();

        System.out.println();
        long used = u.getUsed();
        // The units are decimal, so 1 kB is 1000 bytes. For example, 2,500,000 bytes prints as
        // 2500.0kB and 2.5MB.
        System.out.println("used:      " + format(used) + ", " + used / 1000D + "kB, " + used / 1000000D
            + "MB");
        System.out.println("init:      " + format(u.getInit()));
        // MemoryUsage reports -1 when the maximum is undefined, and that value is printed as is.
        System.out.println("max:       " + format(u.getMax()));
        System.out.println("committed: " + format(u.getCommitted()));
    }

    private static String format(long i) {

        StringBuffer r = new StringBuffer(Long.toString(i));
        StringBuffer s = new StringBuffer();
        // right-align the value in a field of 20 characters
        for (int j = 0; j < 20 - r.length(); j++) {
            s.append(" ");
        }
        s.append(r);
        s.append("B");

        return s.toString();
    }

    /**
     * @return the memory of the current heap used by the JVM at this moment in bytes
     */
    public static long memoryUsed() {
        MemoryUsage u = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
        return u.getUsed();
    }

    /**
     * @return the memory of the current heap used by the JVM at this moment in kilobytes
     */
    public static double memoryUsedkB() {
        // This uses the same decimal kilobyte as printMemory, 1000 bytes and not 1024.
        return (double) memoryUsed() / 1000D;
    }

    /**
     * @return the memory of the current heap used by the JVM at this moment in megabytes
     */
    public static double memoryUsedMB() {
        return (double) memoryUsed() / 1000000D;
    }
}
