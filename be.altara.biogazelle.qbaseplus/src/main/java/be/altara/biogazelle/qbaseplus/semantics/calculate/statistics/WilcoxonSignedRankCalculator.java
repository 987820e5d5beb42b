package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

public class WilcoxonSignedRankCalculator {

    /**
     * Prints exact values for the Wilcoxon Signed Rank test.
     */
    public static void main(String[] args) {
        for (int n = 1; n < 51; n++) {
            for (int s = 0; s < calculateMaxS(n) + 1; s++) {
                System.out.println("s: " + s + " n: " + n + " " + calculateP(s, n));
            }
        }

    }

    /**
     * Exact cumulative probability of a signed rank sum of at most s for n
     * pairs. The distribution is symmetrical around its mean.
     */
    public static double calculateP(int s, int n) {
        // Valid for n from 1 to 50 and s from 0 to n(n+1)/2. Other values fall outside the table.
        // For n=2 and s=1: 2/4 = 0.5.
        double p = sheet2[n - 1][s] / Math.pow(2, n);

        return p;

    }

    /**
     * Built once when the class is loaded.
     */
    private static long[][] sheet2 = calcSheet2(calcSheet1());

    private static long[][] calcSheet2(long[][] sheet1) {
        long[][] result = new long[sheet1.length][];

        for (int col = 0; col < sheet1.length; col++) {
            result[col] = new long[sheet1[col].length];
            // A sum of 0 has exactly one subset, the empty set.
            result[col][0] = 1;
            for (int i = 1; i < sheet1[col].length; i++)
                result[col][i] = result[col][i - 1] + sheet1[col][i];
        }

        return result;
    }

    /**
     * Column represents n, row represents s.
     */
    private static long[][] calcSheet1() {
        int maxN = 50;
        long[][] values = new long[maxN][];

        values[0] = new long[2];
        values[0][0] = 1;
        values[0][1] = 1;
        /*
         * starting with n=2, as row is very straightforward
         */
        int s = 1;

        /*
         * iterate over the various n's and set the various s values
         */
        for (int n = 2; n <= maxN; n++) {
            // s tracks n(n+1)/2. The previous row has s - n + 1 entries, which bounds the middle
            // branch.
            s += n;
            values[n - 1] = new long[calculateMaxS(n) + 1];
            for (int i = 0; i <= s; i++) {
                if (i < n) {
                    // Entry i counts subsets of 1..n with sum i. Rank n cannot be in a subset with
                    // sum i below n.
                    values[n - 1][i] = values[n - 2][i];
                } else if (i < s - n + 1) {
                    // The subset either leaves out n or includes it. For n=3 the row is
                    // [1,1,1,2,1,1,1], which sums to 2^3.
                    values[n - 1][i] = values[n - 2][i] + values[n - 2][i - n];
                } else {
                    values[n - 1][i] = values[n - 2][i - n];
                }
            }
        }

        return values;
    }

    /**
     * Maximum s = n * (n + 1) / 2
     */
    private static int calculateMaxS(int n) {
        int result = n * (n + 1) / 2;
        return result;
    }

}
