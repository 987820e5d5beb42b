// Stand-in for com.imsl.stat.ProportionalHazards, written from the project's callers.
package com.imsl.stat;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.ArrayRealVector;
import org.apache.commons.math.linear.InvalidMatrixException;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.RealVector;

import java.util.ArrayList;
import java.util.List;

/**
 * Cox proportional hazards regression, fitted by Newton-Raphson on the partial likelihood with
 * Breslow's handling of tied event times.
 * <p>
 * Each row of the data is one subject. Column 0 holds the time; the censor column, when set, holds
 * 0 for an observed event and 1 for a censored time (without one every time is an event). Each
 * effect is one covariate: the product of the columns that make it up. A row with NaN in the time,
 * the censor column or a column of an effect is missing and takes no part.
 */
public class ProportionalHazards {

  private static final int MAX_ITERATIONS = 50;

  private static final double TOLERANCE = 1e-10;

  private final double[][] x;

  private final int[] nVarEffects;

  private final int[] indEffects;

  private int censorColumn = -1;

  private double[][] parameterStatistics;

  private int rowsMissing;

  /**
   * @param x the data, one row per subject
   * @param nVarEffects per effect, the number of columns that make it up
   * @param indEffects the columns of the effects, effect after effect
   */
  public ProportionalHazards(double[][] x, int[] nVarEffects, int[] indEffects) {
    this.x = x;
    this.nVarEffects = nVarEffects.clone();
    this.indEffects = indEffects.clone();
  }

  public void setCensorColumn(int censorColumn) {
    this.censorColumn = censorColumn;
    parameterStatistics = null;
  }

  /**
   * Fits the model if not done yet and gives one row per effect: {estimate, standard error, z =
   * estimate / standard error, two-sided p value of z}.
   *
   * @throws IllegalArgumentException when the data allow no fit: no events, a covariate that does
   *           not vary over the risk sets, or an estimate that runs off to infinity
   */
  public double[][] getParameterStatistics() {
    if (parameterStatistics == null) {
      fit();
    }
    double[][] result = new double[parameterStatistics.length][];
    for (int i = 0; i < result.length; i++) {
      result[i] = parameterStatistics[i].clone();
    }
    return result;
  }

  /** The number of rows left out as missing in the last fit. */
  public int getNumberRowsMissing() {
    return rowsMissing;
  }

  private void fit() {
    int p = nVarEffects.length;
    // the rows without missing values, sorted on time
    List<double[]> rows = new ArrayList<double[]>(); // {time, event (1/0), covariates...}
    int missing = 0;
    for (double[] row : x) {
      double[] subject = new double[2 + p];
      subject[0] = row[0];
      subject[1] = censorColumn < 0 ? 1 : 1 - row[censorColumn];
      for (int k = 0, column = 0; k < p; k++) {
        subject[2 + k] = 1;
        for (int v = 0; v < nVarEffects[k]; v++) {
          subject[2 + k] *= row[indEffects[column++]];
        }
      }
      boolean isMissing = false;
      for (double value : subject) {
        isMissing |= Double.isNaN(value);
      }
      if (isMissing) {
        missing++;
      } else {
        rows.add(subject);
      }
    }
    rowsMissing = missing;
    rows.sort((a, b) -> Double.compare(a[0], b[0]));
    double[][] data = rows.toArray(new double[rows.size()][]);

    double[] beta = new double[p];
    boolean converged = false;
    for (int iteration = 0; iteration < MAX_ITERATIONS && !converged; iteration++) {
      double[] score = new double[p];
      RealMatrix information = accumulate(data, beta, score);
      double[] step;
      try {
        step = new LUDecompositionImpl(information).getSolver().solve(score);
      } catch (InvalidMatrixException e) {
        throw new IllegalArgumentException("the partial likelihood has no maximum", e);
      }
      converged = true;
      for (int k = 0; k < p; k++) {
        beta[k] += step[k];
        converged &= Math.abs(step[k]) <= TOLERANCE * Math.max(1, Math.abs(beta[k]));
      }
    }
    if (!converged) {
      throw new IllegalArgumentException("no convergence within " + MAX_ITERATIONS + " iterations");
    }
    RealMatrix covariance = new LUDecompositionImpl(accumulate(data, beta, new double[p])).getSolver().getInverse();
    parameterStatistics = new double[p][];
    for (int k = 0; k < p; k++) {
      double standardError = Math.sqrt(covariance.getEntry(k, k));
      double z = beta[k] / standardError;
      parameterStatistics[k] = new double[] { beta[k], standardError, z, 2 * Cdf.normal(-Math.abs(z)) };
    }
  }

  /**
   * Adds the score (first derivative of the log partial likelihood) at {@code beta} for the rows of
   * {@code data}, sorted on time, to {@code score} and gives the information (minus the second
   * derivative). At each time
   * with d events and risk set R (the rows whose time is not earlier): score += sum of the event
   * covariates - d S1 / S0, information += d (S2 / S0 - S1 S1' / S0^2), where S0, S1 and S2 sum
   * exp(beta'z), z exp(beta'z) and z z' exp(beta'z) over R.
   */
  private static RealMatrix accumulate(double[][] data, double[] beta, double[] score) {
    int p = beta.length;
    RealMatrix information = new Array2DRowRealMatrix(p, p);
    double s0 = 0;
    RealVector s1 = new ArrayRealVector(p);
    RealMatrix s2 = new Array2DRowRealMatrix(p, p);
    // Walking back in time, the risk set grows by each group of equal times.
    for (int end = data.length; end > 0;) {
      int start = end - 1;
      while (start > 0 && data[start - 1][0] == data[end - 1][0]) {
        start--;
      }
      int events = 0;
      for (int i = start; i < end; i++) {
        RealVector z = new ArrayRealVector(data[i], 2, p);
        double risk = Math.exp(z.dotProduct(beta));
        s0 += risk;
        s1 = s1.add(z.mapMultiply(risk));
        s2 = s2.add(z.outerProduct(z).scalarMultiply(risk));
        if (data[i][1] == 1) {
          events++;
          for (int k = 0; k < p; k++) {
            score[k] += z.getEntry(k);
          }
        }
      }
      if (events > 0) {
        RealVector mean = s1.mapDivide(s0);
        for (int k = 0; k < p; k++) {
          score[k] -= events * mean.getEntry(k);
        }
        information = information.add(s2.scalarMultiply(events / s0)
          .subtract(mean.outerProduct(mean).scalarMultiply(events)));
      }
      end = start;
    }
    return information;
  }

  /**
   * Too many levels of a classification variable. This stand-in takes no classification variables,
   * so it never throws this.
   */
  public static class ClassificationVariableLimitException extends RuntimeException {

    private static final long serialVersionUID = 1L;

  }

}
