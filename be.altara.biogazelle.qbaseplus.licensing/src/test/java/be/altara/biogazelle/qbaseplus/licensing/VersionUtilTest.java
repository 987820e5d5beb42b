/*
 * Checks that the build stamp reported at runtime matches the "buildStamp" system property.
 */
package be.altara.biogazelle.qbaseplus.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VersionUtilTest {

    @Test
    void buildStampIsTheOneThisBuildWrote() {
        assertEquals(System.getProperty("buildStamp"), VersionUtil.getBuildStamp());
    }
}
