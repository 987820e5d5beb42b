/*
 * Numeric helpers over Iterable<Double>: filters and element-wise transforms return lazy Guava
 * views, while the statistics fold the values into Commons Math accumulators. Mean, median,
 * standard deviation and standard error first check for null or NaN and answer NaN if any is
 * found, so one missing value makes the whole statistic NaN rather than being skipped. Callers
 * that want those values skipped can apply filterNull and filterNaN first.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Iterator;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.math.stat.descriptive.moment.GeometricMean;
import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;
import org.apache.commons.math.stat.descriptive.rank.Median;

public class MathUtil {

   private MathUtil() {

   }

   /**
    * returns a view of the given <code>input</code>
    * without null.
    *
    * @return the subset of <code>input</code> not containing null
    */
   public static final <T> Iterable<T> filterNull(Iterable<T> input) {
      // Lazy view: the predicate runs on each iteration, so later changes in the input show up in
      // the result.
      return Iterables.filter(input, new Predicate<T>() {
         @Override
         public boolean apply(T t) {
            if (t != null) {
               return true;
            }
            else {
               return false;
            }
         }
      });
   }

   public static final Iterable<Double> filterNaN(Iterable<Double> input) {
      return Iterables.filter(input, new Predicate<Double>() {

         @Override
         public boolean apply(Double t) {
            // Unboxes t, so the input must already be free of null, for example via filterNull.
            return !Double.isNaN(t);
         }
      });
   }

   /**
    * Stops at the first null or NaN; an empty input gives false.
    */
   public static final boolean containsNullOrNaN(Iterable<Double> input) {
      boolean result = false;

      for (Double d : input) {
         if (d == null || Double.isNaN(d)) {
            result = true;
            break;
         }
      }

      return result;
   }

   /**
    * computes the average of the input values.
    */
   public static Double computeMean(final Iterable<Double> input) {
      if (containsNullOrNaN(input)) {
         return Double.NaN;
      }
      else {
         Mean mean = new Mean();
         for (double val : input) {
            mean.increment(val);
         }
         return mean.getResult();
      }
   }

   /**
    * computes the median of the input values.
    */
   public static Double computeMedian(final Iterable<Double> input) {
      if (containsNullOrNaN(input)) {
         return Double.NaN;
      }
      else {
         // Median needs a primitive array, so the boxed values are copied; e.g. 1, 3, 5, 7 gives
         // 4.0, the average of the two middle values.
         final double[] values = ArrayUtils.toPrimitive(Iterables.toArray(input, Double.class));
         Median median = new Median();
         return median.evaluate(values);
      }
   }

   /**
    * computes the standard deviation of the input values.
    */
   public static Double computeStandardDeviation(final Iterable<Double> input) {
      if (containsNullOrNaN(input)) {
         return Double.NaN;
      }
      else {
         // true selects the bias-corrected sample deviation with n - 1 in the divisor; e.g. 2 and
         // 4 have mean 3 and variance (1 + 1) / 1 = 2, so a deviation of about 1.414.
         StandardDeviation se = new StandardDeviation(true);
         for (double val : input) {
            se.increment(val);
         }
         return se.getResult();
      }
   }

   /**
    * computes the standard error of the input values.
    */
   public static Double computeStandardError(final Iterable<Double> input) {
      if (containsNullOrNaN(input)) {
         return Double.NaN;
      }
      else {
         StandardDeviation se = new StandardDeviation(true);
         for (double val : input) {
            se.increment(val);
         }
         // Divides the deviation by the square root of the count: for 2 and 4 that gives 1.414 /
         // sqrt(2) = 1.0.
         return se.getResult() / Math.sqrt(se.getN());
      }
   }

   /**
    * geometric mean
    */
   public static Double computeGeometricMean(final Iterable<Double> input) {
      // Unlike the statistics above there is no null or NaN check here, and a null element throws
      // NullPointerException on unboxing. E.g. 2 and 8 give sqrt(16) = 4.
      GeometricMean geometricMean = new GeometricMean();
      for (double val : input) {
         geometricMean.increment(val);
      }
      return geometricMean.getResult();
   }

   /**
    * computes the sum of the input values.
    */
   public static Double computeSum(final Iterable<Double> input) {
      // Empty input sums to 0.0; null elements throw on unboxing.
      double result = 0.0;
      for (double val : input) {
         result += val;
      }
      return result;
   }

   public static Double computeMax(final Iterable<Double> input) {
      // Empty input gives NaN rather than the start value below.
      if (Iterables.isEmpty(input)) {
         return Double.NaN;
      }
      // Starts at the lowest finite double so any finite element replaces it; e.g. -3, 7, 2 ends
      // at 7.
      double result = -Double.MAX_VALUE;
      for (double val : input) {
         if (val > result) {
            result = val;
         }
      }
      return result;
   }

   public static Double computeMin(final Iterable<Double> input) {
      if (Iterables.isEmpty(input)) {
         return Double.NaN;
      }
      double result = Double.MAX_VALUE;
      for (double val : input) {
         if (val < result) {
            result = val;
         }
      }
      return result;
   }

   public static Iterable<Double> computeLog10(final Iterable<Double> input) {
      return Iterables.transform(input, new Function<Double, Double>() {
         @Override
         public Double apply(Double d) {
            // Math.log10 gives -Infinity for 0 and NaN for negative input, which makes computeMean
            // return NaN for the transformed values.
            return Math.log10(d);
         }
      });
   }

   public static Iterable<Double> computeSquare(final Iterable<Double> input) {
      return Iterables.transform(input, new Function<Double, Double>() {
         @Override
         public Double apply(Double d) {
            return d * d;
         }
      });
   }

   /**
    * returns the element-wise difference between the two iterables
    */
   public static Iterable<Double> computeDifference(Iterable<Double> x , final Iterable<Double> y) {
      // y's iterator is taken once here, so the view is meant to be traversed a single time,
      // pairing x and y element by element, and y needs at least as many elements as x.
      final Iterator<Double> it = y.iterator();
      return Iterables.transform(x, new Function<Double, Double>() {
         @Override
         public Double apply(Double d) {
            return d - it.next();
         }
      });
   }

   /**
    * returns the element wise difference with the given value
    */
   public static Iterable<Double> computeDifference(Iterable<Double> input, final Double value) {
      return Iterables.transform(input, new Function<Double, Double>() {
         @Override
         public Double apply(Double d) {
            // Subtracts each element from value, not value from the element: value 10 and element
            // 3 give 7.
            return value - d;
         }
      });
   }

   /**
    * computes  the sum of each element in input with value
    */
   public static Iterable<Double> computeSum(final Iterable<Double> input, final Double value) {
      return Iterables.transform(input, new Function<Double, Double>() {
         @Override
         public Double apply(Double d) {
            return value + d;
         }
      });
   }

   /**
    * returns the product of each element in x with each element in y
    */
   public static Iterable<Double> computeProduct(Iterable<Double> x, final Iterable<Double> y) {
      // Shares one iterator of y just as computeDifference does, with the same single-pass and
      // length rules.
      final Iterator<Double> it = y.iterator();
      return Iterables.transform(x, new Function<Double, Double>() {
         @Override
         public Double apply(Double d) {
            return d * it.next();
         }
      });
   }

   /**
    * Treats null and the empty string as equal; e.g. (null, "") and ("", null) are true, while
    * (null, "a") is false.
    */
   public static boolean equalsWithNull(String a, String b) {

      if (a == null && b == null) {
         return true;
      }
      if (a == null && "".equals(b)) {
         return true;
      }
      if ("".equals(a) && b == null) {
         return true;
      }

      return a != null && a.equals(b);
   }

}
