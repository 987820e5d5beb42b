/*
 * Guava filter and transform helpers over the model's wells, samples, targets and target-sample
 * combinations. Each returns a lazy view whose predicate or function reads the current beed values
 * on every iteration, so the result follows later edits of the model. The filters can be chained
 * and finished with getCqValues or getQuantities to feed the double statistics in MathUtil.
 * Several filterNon... methods keep the named kind of sample rather than removing it, so each
 * predicate is the reliable guide to what survives.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.util;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

public final class ModelUtil {

   private ModelUtil() {

   }

   /**
    * Drops wells whose excluded flag is set, keeping those where getBoolean returns false.
    */
   public static final Iterable<Well> filterExcludedWells(Iterable<Well> wells) {
      return Iterables.filter(wells, new Predicate<Well>() {
         @Override
         public boolean apply(Well well) {
            return !well.excluded.getBoolean();
         }
      });
   }

   /**
    * returns a view of the given <code>wells</code> which includes only
    * {@link Well}s with a {@link Sample} with {@link SampleType}
    * {@link SampleType#STANDARD}
    */
   public static final Iterable<Well> filterNonStandardSamples(Iterable<Well> wells) {
      // Wells without a sample are dropped here, as in the other sample-type filters below.
      return Iterables.filter(wells, new Predicate<Well>() {
         @Override
         public boolean apply(Well well) {
            if (well.getSample() != null && well.getSample().sampleType.get() == SampleType.STANDARD) {
               return true;
            }
            return false;
         }
      });
   }

   /**
    * returns the iterable including only wells with (non null) cq values
    */
   public static final Iterable<Well> filterNullCq(Iterable<Well> wells) {
      // Only the cq is checked, so wells without a sample can still pass.
      return Iterables.filter(wells, new Predicate<Well>() {
         @Override
         public boolean apply(Well well) {
            if (well.cq.get() != null) {
               return true;
            }
            return false;
         }
      });
   }

   /**
    * returns a view of the given <code>wells</code> which includes only
    * {@link Well}s with a {@link Sample} which has a quantity which is not null
    */
   public static final Iterable<Well> filterNullQuantity(Iterable<Well> wells) {
      // Both a missing sample and a sample with a null quantity drop the well.
      return Iterables.filter(wells, new Predicate<Well>() {
         @Override
         public boolean apply(Well well) {
            if (well.getSample() != null) {
               if (well.getSample().quantity.get() != null) {
                  return true;
               }
               else {
                  return false;
               }
            }
            else {
               return false;
            }
         }
      });
   }

   /**
    * Keeps only negative-control wells; the test goes through isNegativeControl, so it covers
    * every sample type for which that returns true, not one constant.
    */
   public static final Iterable<Well> filterNonNegativeControlSamples(Iterable<Well> wells) {
      return Iterables.filter(wells, new Predicate<Well>() {

         @Override
         public boolean apply(Well in) {
            if (in.getSample() != null && in.getSample().sampleType.get().isNegativeControl()) {
               return true;
            }
            return false;
         }
      });

   }

   /**
    * Keeps only positive-control wells, despite the name.
    */
   public static final Iterable<Well> filterNonPositiveControlSamples(Iterable<Well> wells) {
      return Iterables.filter(wells, new Predicate<Well>() {

         @Override
         public boolean apply(Well in) {
            if (in.getSample() != null && in.getSample().sampleType.get() == SampleType.POSITIVE_CONTROL) {
               return true;
            }
            return false;
         }
      });

   }

   /**
    * Keeps wells whose sample is either UNKNOWN or STANDARD; every other type, and wells without a
    * sample, fall out.
    */
   public static final Iterable<Well> filterNonUnknownOrStandardSamples(Iterable<Well> wells) {
      return Iterables.filter(wells, new Predicate<Well>() {

         @Override
         public boolean apply(Well in) {
            if (in.getSample() != null && (in.getSample().sampleType.get() == SampleType.UNKNOWN || in.getSample().sampleType
                  .get() == SampleType.STANDARD)) {
               return true;
            }
            return false;
         }
      });

   }

   public static final Iterable<Double> getCqValues(Iterable<Well> wells) {
      return Iterables.transform(wells, new Function<Well, Double>() {
         @Override
         public Double apply(Well well) {
            // May yield null for wells without a cq; run filterNullCq first, since MathUtil
            // statistics such as computeMean return NaN on any null.
            return well.cq.get();
         }
      });
   }

   public static final Iterable<Double> getQuantities(Iterable<Well> wells) {
      return Iterables.transform(wells, new Function<Well, Double>() {
         @Override
         public Double apply(Well well) {
            // Wells without a sample map to null instead of being skipped, so the view keeps one
            // entry per input well; filterNullQuantity removes both kinds of null beforehand.
            if (well.getSample() != null) {
               return well.getSample().quantity.get();
            }
            else {
               return null;
            }
         }
      });
   }

   public static final Iterable<Target> getReferenceTargets(Iterable<Target> targets) {
      /*
       * and the used target should be a reference gene
       */
      return Iterables.filter(targets, new Predicate<Target>() {

         @Override
         public boolean apply(Target target) {
            if (target.targetType.get() == (TargetType.REFERENCE_TARGET)) {
               return true;
            }
            else {
               return false;
            }
         }
      });
   }

   /**
    * Keeps only samples of type UNKNOWN, so standards and controls are excluded.
    */
   public static final Iterable<Sample> getUnknownSamples(Iterable<Sample> samples) {
      return Iterables.filter(samples, new Predicate<Sample>() {
         @Override
         public boolean apply(Sample sample) {
            if (sample.sampleType.get() == SampleType.UNKNOWN) {
               return true;
            }
            else {
               return false;
            }
         }
      });
   }

   public static final Iterable<Sample> getPositiveControlSamples(Iterable<Sample> samples) {
      return Iterables.filter(samples, new Predicate<Sample>() {
         @Override
         public boolean apply(Sample sample) {
            if (sample.sampleType.get() == SampleType.POSITIVE_CONTROL) {
               return true;
            }
            else {
               return false;
            }
         }
      });
   }

   public static final Iterable<Sample> filterNegativeControls(Iterable<Sample> samples) {
      return Iterables.filter(samples, new Predicate<Sample>() {
         @Override
         public boolean apply(Sample sample) {
            // Inverted test: negative controls are removed here and every other sample is kept.
            if (sample.sampleType.get().isNegativeControl()) {
               return false;
            }
            else {
               return true;
            }
         }
      });
   }

   public static final Iterable<Target> filterTargetsWithoutNonExcludedWell(Iterable<Target> targetsToFilter) {
      return Iterables.filter(targetsToFilter, new Predicate<Target>() {

         @Override
         public boolean apply(Target target) {
            // Counts the target's wells that are not excluded, reusing filterExcludedWells; a
            // target with no wells or only excluded wells is dropped.
            if (Iterables.size(ModelUtil.filterExcludedWells(target.wells)) > 0) {
               return true;
            }
            else {
               return false;
            }
         }
      });
   }

   public static final Iterable<TargetSampleCombination> filterTargetSampleCombinationDiffCqNaN(
         Iterable<TargetSampleCombination> input) {
      return Iterables.filter(input, new Predicate<TargetSampleCombination>() {

         @Override
         public boolean apply(TargetSampleCombination tsc) {
            // The diffCq value is cast to Double before the NaN test; combinations with a NaN
            // difference are removed and all others kept.
            if (Double.isNaN(((Double) tsc.diffCq.get()))) {
               return false;
            }
            else {
               return true;
            }
         }
      });
   }

   public static final Iterable<TargetSampleCombination> keepTargetSampleCombinationReferenceTarget(Iterable<TargetSampleCombination> input) {
      return Iterables.filter(input, new Predicate<TargetSampleCombination>() {

         @Override
         public boolean apply(TargetSampleCombination tsc) {
            // The null check comes first so combinations without a target are dropped instead of
            // failing on targetType.
            if ((tsc.getTarget() != null) && (tsc.getTarget().targetType.get() == TargetType.REFERENCE_TARGET)) {
               return true;
            }
            else {
               return false;
            }
         }
      });
   }

}
