/*
 * Computes Wilcoxon rank-sum p-values for two samples. The IMSL WilcoxonRankSum class supplies the
 * rank sum W, and the exact p comes from a counting recurrence over rank assignments, which is
 * turned into point and cumulative probabilities. Counts are memoized in a shared map keyed by "w
 * n1 n2", so repeated sample sizes reuse earlier work.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import com.imsl.Warning;
import com.imsl.stat.WilcoxonRankSum;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math.util.MathUtils;

public class WilcoxonRankCalculator {

    /**
     * Concurrent callers may compute the same key twice, but they store the same count.
     */
    private static final Map<String, Long> cache = Collections.synchronizedMap(new HashMap<String, Long>());

    private static final String getKey(int w, int n1, int n2) {
        return w + " " + n1 + " " + n2;
    }

    /**
     * Counts the ways to choose n1 of the ranks 1..n1+n2 so that they sum to w. The largest rank
     * either belongs to the first sample (taken off w and n1) or does not (n2 drops by one). A w
     * outside [n1(n1+1)/2, that + n1*n2] gives 0. Example n1=n2=1, w=2: f(0,0,1)=1 plus f(2,1,0)=0
     * gives 1.
     */
    private static long calculateFw(int w, int n1, int n2) {
        Long result = cache.get(getKey(w, n1, n2));
        if (result != null)
            return result;
        if (Math.max(n1, n2) >= 0 && w >= n1 * (n1 + 1) / 2 && w <= n1 * n2 + n1 * (n1 + 1) / 2)
            if (Math.min(n1, n2) >= 0 && w == n1 * (n1 + 1) / 2)
                result = 1L;
            else
                result = calculateFw(w - n1 - n2, n1 - 1, n2) + calculateFw(w, n1, n2 - 1);
        else
            result = 0L;
        cache.put(getKey(w, n1, n2), result);
        return result;
    }

    /**
     * The count divided by C(n1+n2, n1); callers pass the smaller sample first.
     */
    private static double calculatePw(int w, int n1, int n2) {
        assert n1 <= n2;
        return (double) calculateFw(w, n1, n2) * MathUtils.factorialDouble(n1) * MathUtils.factorialDouble(n2)
            / MathUtils.factorialDouble(n1 + n2);
    }

    private static double calculatePl(int w, int n1, int n2) {
        double result = 0;
        for (int q = n1 * (n1 + 1) / 2; q <= w; q++) {
            result += calculatePw(q, n1, n2);
        }
        return result;
    }

    /**
     * Calculates the rank sum statistic W. Returns NaN if one of the arrays is
     * empty or if the computation fails. The Warning output is suppressed.
     */
    private static double calculateW(double[] x, double[] y) {
        if (x.length == 0 || y.length == 0) {
            return Double.NaN;
        } else {
            Warning.setOut(null);
            try {
                WilcoxonRankSum wilcoxonRankSum = new WilcoxonRankSum(x, y);
                wilcoxonRankSum.compute();
                return wilcoxonRankSum.getStatistics()[0];
            } catch (IllegalArgumentException e) {
                return Double.NaN;
            } catch (ArrayIndexOutOfBoundsException e) {
                /*
                 * The imsl computation can throw ArrayIndexOutOfBounds
                 * exceptions; the result is NaN in that case.
                 */
                return Double.NaN;
            }
        }
    }

    public static double calculateExactP(double[] x, double[] y, boolean twosided) {
        double calculatedW = calculateW(x, y);
        if (!Double.isNaN(calculatedW)) {
            int n1 = x.length;
            int n2 = y.length;
            int n = n1 + n2;
            // The cast drops any fractional part of W. The value w2 is the other sample's rank
            // sum, since all ranks add up to n(n+1)/2; the smaller sample's sum is used so that
            // calculatePw's assertion holds.
            int w1 = ((int) calculatedW);
            int w2 = n * (n + 1) / 2 - w1;
            double pl, pg;
            if (n1 > n2) {
                pl = calculatePl(w2, n2, n1);
                // P(W >= w) adds back P(W = w), because the lower tail already includes w; for
                // n1=n2=1 and w=1, pl=0.5 and pg=1.
                pg = 1 - pl + calculatePw(w2, n2, n1);
            } else {
                pl = calculatePl(w1, n1, n2);
                pg = 1 - pl + calculatePw(w1, n1, n2);
            }
            if (twosided) {
                return Math.min(Math.min(pg, pl) * 2, 1.0);
            } else {
                return Math.min(pl, pg);
            }
        } else {
            return Double.NaN;
        }
    }

    public static double calculateApproximatedP(double[] x, double[] y) {
        Warning.setOut(null);
        try {
            WilcoxonRankSum wilcoxonRankSum = new WilcoxonRankSum(x, y);
            wilcoxonRankSum.compute();
            return wilcoxonRankSum.getStatistics()[9];
        } catch (IllegalArgumentException e) {
            return Double.NaN;
        } catch (ArrayIndexOutOfBoundsException e) {
            return Double.NaN;
        }
    }
}
