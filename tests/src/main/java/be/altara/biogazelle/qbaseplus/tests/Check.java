package be.altara.biogazelle.qbaseplus.tests;

import java.util.Objects;

/** The assertions of the checks: each failure is an AssertionError, which the *IT test reports. */
final class Check {

    private Check() {
    }

    static void equal(Object expected, Object actual, String what) {
        if (!Objects.equals(expected, actual)) {
            throw new AssertionError(what + ": expected <" + expected + "> but was <" + actual + ">");
        }
    }

    static void that(boolean condition, String what) {
        if (!condition) {
            throw new AssertionError(what);
        }
    }
}
