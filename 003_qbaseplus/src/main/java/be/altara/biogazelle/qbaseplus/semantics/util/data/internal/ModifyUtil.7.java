package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledExperimentAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledRunAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledSampleAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledTargetAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.string.StringEdit;

/**
 * These are the bodies of the modification operations on experiments, samples, targets and wells.
 * Most of them build an edit and perform it right away. An EditStateException is treated as
 * impossible for a freshly built edit, so it only trips an assertion, and with assertions disabled
 * the change is silently skipped.
 */
public class ModifyUtil {

	static final void addSampleProperty_aroundBody8(final Experiment experiment,
			String samplePropertyName, JoinPoint point) {
		assert null != experiment;
		try {
			addSamplePropertyEdit(experiment, samplePropertyName).perform();
		} catch (EditStateException exception) {
			assert false : "Should not happen";
		}
	}

	static final void removeSampleProperty_aroundBody10(final Experiment experiment,
			String samplePropertyName, JoinPoint point) {
		assert null != experiment;
		try {
			// The samples are copied into an array so the removal walks a fixed set of samples.
			Collection<Sample> samples = experiment.samples.get();
			SampleUtil.removeSampleProperty(samplePropertyName, samples.toArray(new Sample[samples.size()]));
			// The name is stripped from every sample before it leaves the experiment, so no sample
			// keeps a property the experiment no longer lists.
			removeSamplePropertyEdit(experiment, samplePropertyName).perform();
		} catch (EditStateException exception) {
			assert false : "Should not happen";
		}
	}

	static final void renameSampleProperty_aroundBody12(final Experiment experiment,
			String oldSamplePropertyName, String newSamplePropertyName, JoinPoint point) throws IllegalEditException {
		assert null != experiment;
		// The new name is checked against the experiment's known names before anything changes, so
		// a clash leaves both the experiment and its samples untouched.
		if (experiment.allSamplePropertyNames.get().contains(newSamplePropertyName))
			throw new IllegalEditException(null, "Property name already exists!");
		// The steps run in this order for a reason. The new name is registered first, then values
		// move to it in every sample, and only then is the old name dropped. Removing the old name
		// also strips it from every sample, so doing that earlier would lose the values.
		addSampleProperty(experiment, newSamplePropertyName);
		Collection<Sample> samples = experiment.samples.get();
		SampleUtil.renameSampleProperty(oldSamplePropertyName, newSamplePropertyName,
				samples.toArray(new Sample[samples.size()]));
		removeSampleProperty(experiment, oldSamplePropertyName);
	}

	static final void addReferenceTargets_aroundBody14(Experiment experiment, final Target[] targets, JoinPoint point) {
		assert null != experiment;
		assert null != targets;
		try {
			// For each target the type is set before the target is attached to the experiment. An
			// empty array performs no edits.
			for (Target target : targets) {
				targetTypeEdit(target, TargetType.REFERENCE_TARGET).perform();
				targetEdit(target, experiment).perform();
			}
		} catch (EditStateException exception) {
			assert false : "Should not happen";
		}
	}

	// runs the body above under control of the target calculation aspect
	static final void addReferenceTargets_aroundBody16(Experiment experiment, final Target[] targets, JoinPoint point) {
		try {
			CalculationControlledTargetAspect aspect = CalculationControlledTargetAspect.aspectOf();
			Object[] os = new Object[] {experiment, targets, point};
			aspect.aroundTargetsMethod2(((AroundClosure) new ModifyUtil$AjcClosure15(os)).linkClosureAndJoinPoint(65536),
					targets);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void addTargetsOfInterest_aroundBody18(Experiment experiment, final Target[] targets, JoinPoint point) {
		assert null != experiment;
		assert null != targets;
		try {
			// As for reference targets, the type is set before attaching. Here the type is always
			// TARGET_OF_INTEREST.
			for (Target target : targets) {
				targetTypeEdit(target, TargetType.TARGET_OF_INTEREST).perform();
				targetEdit(target, experiment).perform();
			}
		} catch (EditStateException exception) {
			assert false : "Should not happen";
		}
	}

	// runs the body above under control of the target calculation aspect
	static final void addTargetsOfInterest_aroundBody20(Experiment experiment, final Target[] targets, JoinPoint point) {
		try {
			CalculationControlledTargetAspect aspect = CalculationControlledTargetAspect.aspectOf();
			Object[] os = new Object[] {experiment, targets, point};
			aspect.aroundTargetsMethod2(((AroundClosure) new ModifyUtil$AjcClosure19(os)).linkClosureAndJoinPoint(65536),
					targets);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void changeTargetType_aroundBody22(TargetType type, Target target, JoinPoint point) throws IllegalEditException {
		assert null != target;
		// The target must already belong to an experiment, because the type change is made through
		// that experiment.
		assert null != target.experiment.getOne();
		Experiment experiment = (Experiment) target.experiment.getOne();

		changeTargetType(experiment, target, type);
	}

	static final void copyOrUpdateTarget_aroundBody24(Target fromTarget, Experiment toBeUpdatedExperiment, JoinPoint point) throws IllegalEditException {
		// Targets are matched by name. When none matches, a new target is first added as a target
		// of interest, and the type is then overwritten by the copy of fromTarget's type below.
		Target toBeUpdatedTarget = findTarget((String) fromTarget.name.get(), toBeUpdatedExperiment);
		if (toBeUpdatedTarget == null) {
			toBeUpdatedTarget = new Target();
			addTargetsOfInterest(toBeUpdatedExperiment, toBeUpdatedTarget);
		}

		// The name is set even on a found target, where it already equals fromTarget's name.
		changeName(toBeUpdatedTarget, (String) fromTarget.name.get());
		changeTargetType((TargetType) fromTarget.targetType.get(), toBeUpdatedTarget);
		changeOfficalGeneSymbol(toBeUpdatedTarget, (String) fromTarget.officalGeneSymbol.get());
		changeEntrezGeneId(toBeUpdatedTarget, (Long) fromTarget.entrezGeneId.get());
		changeForwardPrimer(toBeUpdatedTarget, (String) fromTarget.forwardPrimer.get());
		changeReversePrimer(toBeUpdatedTarget, (String) fromTarget.reversePrimer.get());
		changeProbe1(toBeUpdatedTarget, (String) fromTarget.probe1.get());
		changeProbe2(toBeUpdatedTarget, (String) fromTarget.probe2.get());
		changeAmplicon(toBeUpdatedTarget, (String) fromTarget.amplicon.get());
		changeCompany(toBeUpdatedTarget, (String) fromTarget.company.get());
		changeOrderNumber(toBeUpdatedTarget, (String) fromTarget.orderNumber.get());
		changeRtPrimerDbId(toBeUpdatedTarget, (Long) fromTarget.rtPrimerDbId.get());
	}

	// runs the body above under control of the experiment calculation aspect
	static final void copyOrUpdateTarget_aroundBody26(Target fromTarget, Experiment toBeUpdatedExperiment, JoinPoint point) {
		try {
			CalculationControlledExperimentAspect aspect = CalculationControlledExperimentAspect.aspectOf();
			Object[] os = new Object[] {fromTarget, toBeUpdatedExperiment, point};
			aspect.aroundExperimentMethod2(((AroundClosure) new ModifyUtil$AjcClosure25(os)).linkClosureAndJoinPoint(65536),
					toBeUpdatedExperiment);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void addSamples_aroundBody28(Experiment experiment, final Sample[] samples, JoinPoint point) throws IllegalEditException {
		assert null != samples;
		// Each sample is moved one at a time through changeExperiment, so each one also registers
		// its property names on the experiment.
		for (Sample sample : samples)
			changeExperiment(sample, experiment);
	}

	// runs the body above under control of the sample calculation aspect
	static final void addSamples_aroundBody30(Experiment experiment, final Sample[] samples, JoinPoint point) {
		try {
			CalculationControlledSampleAspect aspect = CalculationControlledSampleAspect.aspectOf();
			Object[] os = new Object[] {experiment, samples, point};
			aspect.aroundSamplesMethod2(((AroundClosure) new ModifyUtil$AjcClosure29(os)).linkClosureAndJoinPoint(65536),
					samples);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void copyOrUpdateSample_aroundBody32(Sample fromSample, Experiment toBeUpdatedExperiment, JoinPoint point) throws IllegalEditException {
		// Samples are matched by name. A new sample gets its name before it joins the experiment,
		// so later lookups by name can find it.
		Sample toBeUpdatedSample = findSample((String) fromSample.name.get(), toBeUpdatedExperiment);
		if (toBeUpdatedSample == null) {
			toBeUpdatedSample = new Sample();
			changeName(toBeUpdatedSample, (String) fromSample.name.get());
			addSamples(toBeUpdatedExperiment, toBeUpdatedSample);
		}

		changeDescription(toBeUpdatedSample, (String) fromSample.description.get());
		changeSampleType((SampleType) fromSample.sampleType.get(), toBeUpdatedSample);
		changeShowSample(toBeUpdatedSample, (ShowSample) fromSample.showSample.get());
		changeQuantity((Double) fromSample.quantity.get(), toBeUpdatedSample);
		changeQuantityPositiveControl(toBeUpdatedSample, (Double) fromSample.quantityPositiveControl.get());
		changeCustomNormalizationFactor(toBeUpdatedSample, (Double) fromSample.customNormalizationFactor.get());

		// Only fromSample's properties are copied or overwritten. Properties that exist only on
		// the updated sample are kept.
		for (String name : fromSample.properties.keySet()) {
			String value = (String) fromSample.properties.get(name);
			setSampleProperty(toBeUpdatedSample, name, value);
		}
	}

	// runs the body above under control of the experiment calculation aspect
	static final void copyOrUpdateSample_aroundBody34(Sample fromSample, Experiment toBeUpdatedExperiment, JoinPoint point) {
		try {
			CalculationControlledExperimentAspect aspect = CalculationControlledExperimentAspect.aspectOf();
			Object[] os = new Object[] {fromSample, toBeUpdatedExperiment, point};
			aspect.aroundExperimentMethod2(((AroundClosure) new ModifyUtil$AjcClosure33(os)).linkClosureAndJoinPoint(65536),
					toBeUpdatedExperiment);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}


	static final void addRuns_aroundBody36(Experiment experiment, final Run[] runs, JoinPoint point) throws IllegalEditException {
		assert null != runs;
		// Each run is attached through changeExperiment. An empty array changes nothing.
		for (Run run : runs)
			changeExperiment(run, experiment);
	}

	// runs the body above under control of the run calculation aspect
	static final void addRuns_aroundBody38(Experiment experiment, final Run[] runs, JoinPoint point) {
		try {
			CalculationControlledRunAspect aspect = CalculationControlledRunAspect.aspectOf();
			Object[] os = new Object[] {experiment, runs, point};
			aspect.aroundRunsMethod2(((AroundClosure) new ModifyUtil$AjcClosure37(os)).linkClosureAndJoinPoint(65536),
					runs);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void addInterrunCalibrators_aroundBody40(Experiment experiment, final InterrunCalibrator[] icbs, JoinPoint point) throws IllegalEditException {
		assert null != icbs;
		// Each calibrator is attached through changeExperiment. An empty array changes nothing.
		for (InterrunCalibrator icb : icbs)
			changeExperiment(icb, experiment);
	}

	static final void addStatisticsResults_aroundBody42(Experiment experiment, final StatisticsResult[] stats, JoinPoint point) throws IllegalEditException {
		assert null != stats;
		// Each result is attached through changeExperiment. An empty array changes nothing.
		for (StatisticsResult stat : stats) {
			changeExperiment(stat, experiment);
		}
	}

	static final void changeCnrqScalingType_aroundBody44(Experiment experiment, CNRQScalingType cnrqScalingType, JoinPoint point) {
		try {
			cnrqScalingTypeEdit(experiment, cnrqScalingType).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeCnrqScalingSample_aroundBody46(Experiment experiment, Sample sample, JoinPoint point) {
		assert null != experiment;
		// The scaling sample is set directly, not through an edit. Sample may be null.
		experiment.cnrqScalingSample.set(sample);
	}

	// runs the body above under control of the sample calculation aspect
	static final void changeCnrqScalingSample_aroundBody48(Experiment experiment, Sample sample, JoinPoint point) {
		try {
			CalculationControlledSampleAspect aspect = CalculationControlledSampleAspect.aspectOf();
			Object[] os = new Object[] {experiment, sample, point};
			aspect.aroundSampleMethod2(((AroundClosure) new ModifyUtil$AjcClosure47(os)).linkClosureAndJoinPoint(65536),
					sample);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}



	static final void changeCnrqGroupScalingProperty_aroundBody50(Experiment experiment, String cnrqGroupScalingProperty, JoinPoint point) {
		try {
			scalingPropertyEdit(experiment, cnrqGroupScalingProperty).perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
			e.printStackTrace();
		}
	}

	static final void changeCnrqGroupScalingPropertyValue_aroundBody52(Experiment experiment, String cnrqGroupScalingPropertyValue, JoinPoint point) {
		try {
			scalingPropertyValueEdit(experiment, cnrqGroupScalingPropertyValue).perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
			e.printStackTrace();
		}
	}

	static final void changeSampleType_aroundBody54(SampleType sampletype, Sample sample, JoinPoint point) {
		try {
			sampleTypeEdit(sample, sampletype).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeShowSample_aroundBody56(Sample sample, ShowSample showSample, JoinPoint point) {
		try {
			showSampleEdit(sample, showSample).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeExcluded_aroundBody58(Sample sample, Boolean excluded, JoinPoint point) {
		try {
			excludedEdit(sample, excluded).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void setSampleProperty_aroundBody60(Sample sample, String name, String value, JoinPoint point) {
		try {
			// Any existing value is removed first, so a null value works as plain removal.
			if (sample.properties.get(name) != null) {
				removeSamplePropertyEdit(sample, name).perform();
			}
			if (value != null) {
				// The name is registered on the experiment before the sample gets the value,
				// keeping the experiment's names a superset of its samples' names. A sample
				// without an experiment only changes itself.
				Experiment experiment = (Experiment) sample.experiment.getOne();
				if (experiment != null)
					addSamplePropertyEdit(experiment, name).perform();
				addSamplePropertyEdit(sample, name, value).perform();
			}
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void removeSampleProperty_aroundBody62(Sample sample, String name, JoinPoint point) {
		try {
			removeSamplePropertyEdit(sample, name).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void renameSampleProperty_aroundBody64(Sample sample, String oldName, String newName, JoinPoint point) throws IllegalEditException {
		// When oldName has no value, the value passed on is null, so nothing is added under
		// newName and only the removal of oldName is performed.
		if (sample.properties.get(newName) == null) {
			String value = (String) sample.properties.get(oldName);
			setSampleProperty(sample, newName, value);
			removeSampleProperty(sample, oldName);
		}
		else
			throw new IllegalEditException(null, "Property name already exists!");
	}

	static final void changeExperiment_aroundBody66(Sample sample, Experiment experiment, JoinPoint point) {
		assert null != sample;
		try {
			// Every property name of the sample is registered on the new experiment before the
			// sample is attached. Moving to null only detaches and registers nothing.
			if (experiment != null)
				for (String propertyName : sample.properties.keySet())
					addSamplePropertyEdit(experiment, propertyName).perform();
			experimentEdit(sample, experiment).perform();
		} catch (EditStateException exception) {
			assert false : "Shouldn't happen";
		}
	}

	// runs the body above under control of the experiment calculation aspect
	static final void changeExperiment_aroundBody68(Sample sample, Experiment experiment, JoinPoint point) {
		try {
			CalculationControlledExperimentAspect aspect = CalculationControlledExperimentAspect.aspectOf();
			Object[] os = new Object[] {sample, experiment, point};
			aspect.aroundExperimentMethod2(((AroundClosure) new ModifyUtil$AjcClosure67(os)).linkClosureAndJoinPoint(65536),
					experiment);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void changeInterrunCalibrator_aroundBody70(Sample sample, InterrunCalibrator ic, JoinPoint point) {
		try {
			interrunCalibratorEdit(sample, ic).perform();
		} catch (EditStateException exception) {
			assert false : "Shouldn't happen";
		}
	}

	static final void removeInterrunCalibrator_aroundBody72(Sample sample, JoinPoint point) throws IllegalEditException {
		// Clearing is done by setting the calibrator to null.
		changeInterrunCalibrator(sample, null);
	}

	static final void changeExperiment_aroundBody74(InterrunCalibrator calibrator, Experiment experiment, JoinPoint point) {
		try {
			experimentEdit(calibrator, experiment).perform();
		} catch (EditStateException exception) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changePosition_aroundBody76(Well well, String newValue, JoinPoint point) {
		try {
			// A fresh edit is built on each call, so the goal always replaces the current
			// position.
			StringEdit edit = new StringEdit(well.position);
			edit.setGoal(newValue);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeCqValue_aroundBody78(Well well, Double newValue, JoinPoint point) {
		try {
			// A fresh edit is built on each call. The cq may be set to null through the Double
			// goal.
			DoubleEdit edit = new DoubleEdit(well.cq);
			edit.setGoal(newValue);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeQuantity_aroundBody80(Double quantity, Sample sample, JoinPoint point) {
		try {
			quantityEdit(sample, quantity).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeExcludedManually_aroundBody82(Well well, Boolean excluded, JoinPoint point) {
		try {
			// This edit changes only the manual exclusion flag of the well.
			BooleanEdit edit = new BooleanEdit(well.manualExcluded);
			edit.setGoal(excluded);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeSample_aroundBody84(Well well, Sample sample, JoinPoint point) throws IllegalEditException {
		// The sample changes while the well's current target is kept.
		changeTargetSample(well, well.getTarget(), sample);
	}

	// runs the body above under control of the sample calculation aspect
	static final void changeSample_aroundBody86(Well well, Sample sample, JoinPoint point) {
		try {
			CalculationControlledSampleAspect aspect = CalculationControlledSampleAspect.aspectOf();
			Object[] os = new Object[] {well, sample, point};
			aspect.aroundSampleMethod2(((AroundClosure) new ModifyUtil$AjcClosure85(os)).linkClosureAndJoinPoint(65536),
					sample);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void removeSample_aroundBody88(Well well, JoinPoint point) throws IllegalEditException {
		// Removal sets the sample to null, going through the same controlled path as any other
		// sample change.
		changeSample(well, null);
	}

	static final void changeTarget_aroundBody90(Well well, Target target, JoinPoint point) throws IllegalEditException {
		// The target changes while the well's current sample is kept.
		changeTargetSample(well, target, well.getSample());
	}

}
