/*
 * Wraps each intercepted call in CalculationController.increment and decrement for the experiments
 * passed in, so the two calls are paired around the join point's execution. The pointcut selects
 * execution of any method annotated CalculationControlled.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.aop;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Pointcut;

/**
 * AbstractCalculationControlledAspect
 */
public abstract class AbstractCalculationControlledAspect {

  /**
   * @param thisJoinPoint data
   * @param experiments experiments
   * @return ignore
   * @throws Throwable ignore
   */
  protected final Object aroundMethod(ProceedingJoinPoint thisJoinPoint, Experiment... experiments)
      throws Throwable {

    CalculationController.increment(experiments);
    try {
      return thisJoinPoint.proceed();
    }
    finally {
      // finally runs decrement even when proceed throws, so an exception never leaves an increment
      // unmatched.
      CalculationController.decrement(experiments);
    }
  }
  
  
  // ***********************************************************************************************
  // Pointcut
  // ***********************************************************************************************

  /**
   * calculationControlledMethod
   */
  @Pointcut("execution(@be.altara.biogazelle.qbaseplus.CalculationControlled * *(..))")
  public void calculationControlledMethod() {
    /* Pointcut */
  }

}
