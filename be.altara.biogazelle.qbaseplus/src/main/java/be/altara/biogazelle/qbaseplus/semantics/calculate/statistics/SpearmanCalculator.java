package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import com.imsl.stat.Cdf;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math.util.MathUtils;

/** Calculation for the Spearman test.
 */
public class SpearmanCalculator {

    /** Parameter in the algorithm. */
    private static final int NMAX = 6;

    /** Probability for the spearman test.
     * @param r the spearman r.
     * @param n the number of samples.
     * @return the probability of the Spearman test.
     */
    public static double pSpearman(double r, int n) {

      // Input:  r - Spearman rs 

      // Returns the probability of a Spearman rho for a bi-variate sample.

      // Variables
      double IS;
      int JS, m;
      double b, x, y, u, prho;
      int ifr, ise;
      List<Integer> L;
      long nf;

      // S = (n^3 - n) * (1 - rs) / 6
      IS = (Math.pow(n, 3) - n) * (1 - r) / 6;
      // Stays 1 unless one of the branches below replaces it.
      prho = 1;


      // if S = 0 then Prob = 0
      if (IS <= 0) {
        // S is zero or less only when r is 1 or more.
        prho = 0;
      }

      // j = Ceiling(S)
      JS = (int)Math.ceil(IS);

      // Up to 6 samples, all n! rank permutations are enumerated, e.g. 720 for n = 6.
      if (n <= NMAX) {
        // n = 2 to 6

        // find factorial of n
        // NF = factorial of n
        nf = MathUtils.factorial(n);

        // Generate numbers 1 to n
        L = createList(1, NMAX);

        // all normalized ranks
        prho = 1.0 / nf;

        // n(n²-1)/3 is the largest S, reached at r = -1. Only that permutation reaches it, so p
        // stays 1/n!.
        if (JS != (n * (n * n - 1) / 3)) {

          ifr = 0;

          for (m = 1; m <= nf; m++) {

            ise = 0;

            for (int i = 1; i <= n; i++) {
              // Sum of squared rank differences for the current permutation. Only the first n
              // slots are used, although the list holds 1 to NMAX.
              ise += (int)Math.pow(i - L.get(i), 2);
            }

            // Counts permutations with S at least JS, giving the upper-tail probability.
            if (JS <= ise) {
              ifr++;
            }

            // Moves L to the next permutation of its first n slots.
            L = temp(L, n, m, nf);
          }

          prho = 1.0 * ifr / nf;
        }
      }

      if (n > NMAX) {
        // n = 7 and greater... Use an approximation
        b = 1.0 / n;
        x = ((6 * (JS - 1) * b / (1 / Math.pow(b, 2) - 1)) - 1) * Math.sqrt(1 / b - 1);
        y = Math.pow(x, 2);
        u = x * b * (0.2274 + b * (0.2531 + 0.1745 * b) + y * (-0.0758 + b * (0.1033 + 0.3932 * b) - y * b * (0.0879 + 0.0151 * b - y * (0.0072 - 0.0831 * b + y * b * (0.0131 - 0.00046 * y)))));
        prho = u / Math.exp(y / 2) + (1 - Cdf.normal(x));

        // The series can drift outside [0, 1], so it is clamped.
        if (prho < 0) {
          prho = 0;
        }
        if (prho > 1) {
          prho = 1;
        }
      }

      // Returns the smaller tail, so the result never exceeds 0.5.
      return Math.min(prho, 1 - prho);
    }

    /**
     * Rotates slots 1..n left by one, e.g. [_,1,2,3] becomes [_,2,3,1]. When n lands back in slot
     * n and n > 2, it recurses on the first n-1 slots, except at the last permutation. Mutates and
     * returns the same list.
     */
    private static List<Integer> temp(List<Integer> L, int n, int m, long nf) {
        int mt = L.get(1);
        int nn = n - 1;
        for (int i = 1; i <= nn; i++) {
          L.set(i, L.get(i + 1));
        }

        L.set(n, mt);
        if (L.get(n) == n && n != 2) {
          n -= 1;
          if (m != nf) {
            L = temp(L, n, m, nf);
          }
        }
        return L;
    }   

    /** Create a modifiable list of integers.
     * @param min the minimum value of the list (inclusive).
     * @param max the maximum value of the list (inclusive).
     * @return the modifiable list of integers
     */
    private static List<Integer> createList(int min, int max) {
        List<Integer> result = new ArrayList<Integer>(max - min + 1);
        // First add a null element.  This is very important for the algorithm, since the algorithm
        // indexes the list starting from index 1.  This is important
        // since the algorithm uses the array subscripts directly in the math.
        result.add(null);
        for (int i = min; i <= max; i++) {
            result.add(i);
        }
        return result;
    }

}
