/*
 * Models one well of a qPCR run: its position, Cq value, manual exclusion flag and a bidirectional
 * link to a target-sample combination, from which the target, sample and quantity are read. The
 * constructor sets manual exclusion to false and creates the auto-exclusion, combined exclusion
 * and control beeds under a private aggregate. It also wires excluded as the OR of manual and
 * automatic exclusion, then adds the well to its run's wells. The three calculate methods
 * recompute autoExcluded, negativeControl and positiveControl from the well's data and the
 * experiment's QC settings, and write the results through BeedUtil.updateBeedValue.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.EditableBidirToOneBeed;
import org.beedraz.semantics_II.expression.bool.BooleanORBeed;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.path.Paths;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

public final class Well
    extends AbstractBeanBeed {

  /**
   * Aggregate that owns the exclusion and control beeds.
   */
  private final AggregateBeed owner = new AbstractAggregateBeed() {};

  public final EditableStringBeed position = new EditableStringBeed(this) {

    @Override
    public boolean isAcceptable(String position) {
      return position != null;
    }
  };

  /**
   * Target, sample and quantity are read through this link, and each getter returns null while it
   * is unset.
   */
  public final EditableBidirToOneBeed<TargetSampleCombination, Well> targetSampleCombination = new EditableBidirToOneBeed<TargetSampleCombination, Well>(
      this);

  public Target getTarget() {
    if (targetSampleCombination.getOne() != null) {
      return targetSampleCombination.getOne().getTarget();
    }
    return null;
  }

  /**
   * Assigned once in the constructor; the well has no setter to move it to another run.
   */
  private Run $run;

  public Run getRun() {
    return $run;
  }

  public Sample getSample() {
    if (targetSampleCombination.getOne() != null) {
      return targetSampleCombination.getOne().getSample();
    }
    return null;
  }

  public final Double getQuantity() {
    if (getSample() != null) {
      return getSample().quantity.get();
    } else {
      return null;
    }
  }

  /**
   * A null Cq makes calculateExcluded exclude the well automatically.
   */
  public final EditableDoubleBeed cq = new EditableDoubleBeed(this) {
    /** Accepts null or a strictly positive value. */
    @Override
    public boolean isAcceptable(Double cq) {
      return ((cq != null) ? (cq > 0) : true);
    }
  };

  public final EditableBooleanBeed manualExcluded = new EditableBooleanBeed(this) {

    @Override
    public boolean isAcceptable(Boolean excl) {
      return excl != null;
    }
  };

  /**
   * Starts as FALSE and is overwritten only by calculateExcluded.
   */
  public final EditableBooleanBeed autoExcluded;

  /**
   * True when either the manual or the automatic flag is true.
   */
  public final BooleanORBeed excluded;

  public final EditableBooleanBeed positiveControl;

  public final EditableBooleanBeed negativeControl;

  public Well(
      Run run) {
    super();
    // Runs after the field initializers, so manualExcluded already exists, but before autoExcluded
    // and excluded are assigned; false is an acceptable value, hence the assertion.
    try {
      ModifyUtil.changeExcludedManually(this, false);
    }
    catch (IllegalEditException e) {
      assert false : "Should not happen";
    }
    this.autoExcluded = new EditableBooleanBeed(owner);
    BeedUtil.updateBeedValue(this.autoExcluded,
        Boolean.FALSE);
    this.excluded = new BooleanORBeed(owner);
    this.excluded.setLeftOperandPath(Paths.<Boolean> path(manualExcluded));
    this.excluded.setRightOperandPath(Paths.<Boolean> path(autoExcluded));
    this.positiveControl = new EditableBooleanBeed(owner);
    this.negativeControl = new EditableBooleanBeed(owner);
    this.$run = run;
    // Registration comes last, so the run only ever receives a fully built well.
    run.wells.add(this);
  }

  /* derived properties */
  // <editor-fold defaultstate="collapsed" desc="Derived properties">
  public final void calculateExcluded(Experiment experiment) {
    // A missing Cq, target or sample excludes the well outright; otherwise the sample's own
    // exclusion decides, so an excluded sample excludes all its wells.
    Boolean autoExcluded = false;
    if (this.cq.get() == null) {
      autoExcluded = true;
    } else if (this.getTarget() == null) {
      autoExcluded = true;
    } else if (this.getSample() == null) {
      autoExcluded = true;
    } else {
      autoExcluded = this.getSample().excluded.get();
    }

    // Each later rule runs only while the well is still included, so the first failing rule wins;
    // reaching them also guarantees Cq, target and sample are non-null. For example, with the
    // maximum enabled at 35, a Cq of 36.2 excludes the well.
    if (!autoExcluded && experiment.qcSettings.wellMaximumCqEnabled.getboolean()) {
      autoExcluded = (this.cq.get() > experiment.qcSettings.wellMaximumCq.get());
    }

    if (!autoExcluded && experiment.qcSettings.wellMinimumCqEnabled.getboolean()) {
      autoExcluded = (this.cq.get() < experiment.qcSettings.wellMinimumCq.get());
    }

    // The negative-control difference rule applies only to UNKNOWN and STANDARD samples.
    if (!autoExcluded
        && experiment.qcSettings.differenceNegativeControlEnabled.getboolean()) {
      if ((this.getSample().sampleType.get() == SampleType.UNKNOWN)
          || (this.getSample().sampleType.get() == SampleType.STANDARD)) {
        Double lowestNegativeControlCq = null;
        Iterable<Well> negativeControlWells = ModelUtil
            .filterNonNegativeControlSamples(this.getTarget().wells);
        // Finds the lowest Cq among the wells ModelUtil returns for this target. While no value is
        // held, each well's Cq is taken as is, so null Cqs are skipped and the result stays null
        // only if there are no wells or every Cq is null.
        for (Well well : negativeControlWells) {
          if (lowestNegativeControlCq == null) {
            lowestNegativeControlCq = well.cq.get();
          } else {
            if (well.cq.get() != null) {
              if (well.cq.get() < lowestNegativeControlCq) {
                lowestNegativeControlCq = well.cq.get();
              }
            }
          }
        }
        if (lowestNegativeControlCq != null) {
          // The well stays included only if its Cq is strictly below the lowest Cq minus the
          // configured difference: with 34 and 3.3 the limit is 30.7, so 30 passes and 31 is
          // excluded.
          autoExcluded = !(this.cq.get() < (lowestNegativeControlCq - experiment.qcSettings.differenceNegativeControl
              .get()));
        }

      }
    } 

    // Updating autoExcluded also changes the derived excluded OR.
    BeedUtil.updateBeedValue(this.autoExcluded,
        autoExcluded);
  }

  /**
   * Flags only wells whose sample type is a negative control. A null Cq flags the well. Otherwise
   * the well is flagged only when its Cq lies above the target's highest non-excluded unknown or
   * standard Cq by more than the threshold: with a maximum of 30 and a threshold of 5, a Cq of 36
   * is flagged and 34 is not. It stays false without a target or that maximum.
   */
  public final void calculateNegativeControl(Experiment experiment) {
    Boolean negativeControl = false;

    if (this.getSample() != null 
          && this.getSample().sampleType.get() != null
          && this.getSample().sampleType.get().isNegativeControl()) {
      if (this.cq.get() == null) {
        negativeControl = true;
      }else{
        double negativeControlTreshold = experiment.qcSettings.negativeControlThreshold
            .getdouble();
        Target target = this.getTarget();
        if (target != null) {
          Double targetMaxUnknownOrStandardSampleWellCq = target.maxCqNotExcludedUnknownOrStandardSampleWells
              .get();
          if (targetMaxUnknownOrStandardSampleWellCq != null) {
            boolean smallCq = (Math.abs(targetMaxUnknownOrStandardSampleWellCq
                - this.cq.get()) > negativeControlTreshold) && targetMaxUnknownOrStandardSampleWellCq < this.cq.get();
            if (smallCq) {
              negativeControl = true;
            }
          }

        }
      }

    }

    BeedUtil.updateBeedValue(this.negativeControl,
        negativeControl);
  }

  /**
   * True only for a POSITIVE_CONTROL sample whose Cq lies within the inclusive min and max
   * criteria: with 15 and 30, a Cq of 30 gives true, while 31 or null give false.
   */
  public final void calculatePositiveControl(Experiment experiment) {
    Boolean positiveControl = false;
    if (this.getSample() != null) {
      if (this.getSample().sampleType.get() == SampleType.POSITIVE_CONTROL) {
        if (this.cq.get() == null) {
          positiveControl = false;
        } else if (this.cq.get() > experiment.qcSettings.maxCriteriaForPositiveControl
            .getdouble()) {
          positiveControl = false;
        } else if (this.cq.get() < experiment.qcSettings.minCriteriaForPositiveControl
            .getdouble()) {
          positiveControl = false;
        } else {
          positiveControl = true;
        }
      }
    }

    BeedUtil.updateBeedValue(this.positiveControl,
        positiveControl);
  }

  // </editor-fold>

  /* toString */
  // <editor-fold defaultstate="collapsed" desc="toString">
  @Override
  public void toString(
      StringBuffer sb,
      int level) {
    // Appends one indented line per property below the superclass output, with null for a missing
    // sample or target name.
    super.toString(sb, level);

    sb.append(MultiLineToStringUtil.indent(level + 1) + "position: " + this.position.get()
        + "\n");
    sb.append(MultiLineToStringUtil.indent(level + 1) + "Cq: " + this.cq.get() + "\n");
    sb.append(MultiLineToStringUtil.indent(level + 1) + "quantity: "
        + this.getQuantity()
        + "\n");
    sb.append(MultiLineToStringUtil.indent(level + 1) + "excludedManually: "
        + this.manualExcluded.get()
        + "\n");
    sb.append(MultiLineToStringUtil.indent(level + 1) + "sample: "
        + ((this.getSample() != null) ? this.getSample().name.get() : null)
        + "\n");
    sb.append(MultiLineToStringUtil.indent(level + 1) + "target: "
        + ((this.getTarget() != null) ? this.getTarget().name.get() : null)
        + "\n");

  }

  /**
   * Single-line form that, unlike the multi-line one, also reports autoExcluded.
   */
  protected String otherToStringInformation() {
    StringBuffer sb = new StringBuffer();
    sb.append("position = ");
    sb.append(this.position.get());
    sb.append(", ");
    sb.append("cq = ");
    sb.append(this.cq.get());
    sb.append(", ");
    sb.append("excludedManually = ");
    sb.append(this.manualExcluded.get());
    sb.append(", ");
    sb.append("autoExcluded = ");
    sb.append(this.autoExcluded.get());
    sb.append(", ");
    sb.append("sample = ");
    sb.append((this.getSample() != null) ? this.getSample().name.get() : null);
    sb.append(", ");
    sb.append("target = ");
    sb.append((this.getTarget() != null) ? this.getTarget().name.get() : null);
    return sb.toString();
  }

  // </editor-fold>
}
