package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.collection.set.SetEdit;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.beedraz.semantics_II.expression.number.integer.long64.LongEdit;
import org.beedraz.semantics_II.expression.string.StringEdit;

/**
 * Static helpers for editing Experiment, Target and Sample properties. Most properties get a pair
 * of methods: an xxxEdit method that builds an edit with its goal set but not performed, so a
 * caller can hold or combine it, and a changeXxx method that builds that edit and performs it at
 * once.
 */
public class ModifyUtil {

	/**
	 * Removal of the old experiment and addition of the new one go into a single SetEdit and are
	 * performed together. If perform throws IllegalEditException, the method exits before either
	 * experiment's project link is touched.
	 */
	public static void replaceExperiment(Experiment oldExperiment, Experiment newExperiment, Project project)
			throws IllegalEditException {
		try {
			SetEdit<Experiment> experimentsEdit = new SetEdit<Experiment>(project.experiments);
			experimentsEdit.addElementToRemove(oldExperiment);
			experimentsEdit.addElementToAdd(newExperiment);
			experimentsEdit.perform();
			// The project links are updated only after the set edit has succeeded, so an
			// experiment is never linked to a project whose set rejected it.
			oldExperiment.setProject(null);
			newExperiment.setProject(project);
		} catch (EditStateException exc) {
			// A newly built edit is only configured and performed here, so EditStateException is
			// treated as impossible. With assertions disabled it is swallowed and the method
			// returns normally.
			assert false : "Should not happen";
		}
	}

	@CalculationControlled
	public static void changeCnrqScalingType(Experiment experiment, CNRQScalingType cnrqScalingType)
			throws IllegalEditException {
		try {
			cnrqScalingTypeEdit(experiment, cnrqScalingType).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	/**
	 * Returns the edit unperformed; IllegalEditException surfaces only when the caller performs
	 * it. The null checks run only with assertions enabled.
	 */
	public static EnumEdit<CNRQScalingType> cnrqScalingTypeEdit(Experiment experiment, CNRQScalingType cnrqScale) {
		assert experiment != null;
		assert cnrqScale != null;
		try {
			EnumEdit<CNRQScalingType> cnrqScaleEdit = new EnumEdit<CNRQScalingType>(experiment.cnrqScalingType);
			cnrqScaleEdit.setGoal(cnrqScale);
			return cnrqScaleEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			// Reached only when assertions are disabled; callers then receive null instead of an
			// edit.
			return null;
		}
	}

	/**
	 * Unlike its neighbours, this goes straight through the experiment's setter: no edit object is
	 * built and no IllegalEditException is declared.
	 */
	@CalculationControlled
	public static void changeCnrqScalingSample(Experiment experiment, Sample sample) {
		experiment.setCnrqScalingSample(sample);
	}

	@CalculationControlled
	public static void changeCnrqGroupScalingProperty(Experiment experiment, String property)
			throws IllegalEditException {
		try {
			scalingPropertyEdit(experiment, property).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit scalingPropertyEdit(Experiment experiment, String property) {
		assert experiment != null;
		try {
			StringEdit propertyEdit = new StringEdit(experiment.cnrqGroupScalingProperty);
			propertyEdit.setGoal(property);
			return propertyEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	@CalculationControlled
	public static void changeCnrqGroupScalingPropertyValue(Experiment experiment, String value)
			throws IllegalEditException {
		try {
			scalingPropertyValueEdit(experiment, value).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit scalingPropertyValueEdit(Experiment experiment, String value) {
		assert experiment != null;
		try {
			StringEdit propertyValueEdit = new StringEdit(experiment.cnrqGroupScalingPropertyValue);
			propertyValueEdit.setGoal(value);
			return propertyValueEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	/**
	 * The name is set through a performed edit after construction. If that edit is rejected, the
	 * exception propagates and the new target is never returned.
	 */
	public static Target createTarget(String name) throws IllegalEditException {
		Target target = new Target();
		ModifyUtil.changeName(target, name);
		return target;
	}

	public static void changeName(Target target, String name) throws IllegalEditException {
		try {
			nameEdit(target, name).perform();
		} catch (EditStateException exc) {
			assert false : "Should not happen";
		}
	}

	/**
	 * Overloaded with nameEdit(Sample, String); the static type of the first argument picks the
	 * property that is edited.
	 */
	public static StringEdit nameEdit(Target target, String name) {
		assert target != null;
		try {
			StringEdit nameEdit = new StringEdit(target.name);
			nameEdit.setGoal(name);
			return nameEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeAmplicon(Target target, String amplicon) throws IllegalEditException {
		try {
			ModifyUtil.ampliconEdit(target, amplicon).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit ampliconEdit(Target target, String amplicon) {
		assert target != null;
		try {
			StringEdit ampliconEdit = new StringEdit(target.amplicon);
			ampliconEdit.setGoal(amplicon);
			return ampliconEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeCompany(Target target, String company) throws IllegalEditException {
		try {
			ModifyUtil.companyEdit(target, company).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit companyEdit(Target target, String company) {
		assert target != null;
		try {
			StringEdit companyEdit = new StringEdit(target.company);
			companyEdit.setGoal(company);
			return companyEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeForwardPrimer(Target target, String forwardPrimer) throws IllegalEditException {
		try {
			ModifyUtil.forwardPrimerEdit(target, forwardPrimer).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit forwardPrimerEdit(Target target, String forwardPrimer) {
		assert target != null;
		try {
			StringEdit forwardPrimerEdit = new StringEdit(target.forwardPrimer);
			forwardPrimerEdit.setGoal(forwardPrimer);
			return forwardPrimerEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeOfficalGeneSymbol(Target target, String officalGeneSymbol) throws IllegalEditException {
		try {
			ModifyUtil.officalGeneSymbolEdit(target, officalGeneSymbol).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit officalGeneSymbolEdit(Target target, String officalGeneSymbol) {
		assert target != null;
		try {
			StringEdit officalGeneSymbolEdit = new StringEdit(target.officalGeneSymbol);
			officalGeneSymbolEdit.setGoal(officalGeneSymbol);
			return officalGeneSymbolEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeOrderNumber(Target target, String orderNumber) throws IllegalEditException {
		// This assertion repeats the one in orderNumberEdit, so a null target fails here before
		// the edit is built.
		assert target != null;
		try {
			ModifyUtil.orderNumberEdit(target, orderNumber).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit orderNumberEdit(Target target, String orderNumber) {
		assert target != null;
		try {
			StringEdit orderNumberEdit = new StringEdit(target.orderNumber);
			orderNumberEdit.setGoal(orderNumber);
			return orderNumberEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeProbe1(Target target, String probe1) throws IllegalEditException {
		assert target != null;
		try {
			ModifyUtil.probe1Edit(target, probe1).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit probe1Edit(Target target, String probe1) {
		assert target != null;
		try {
			StringEdit probe1Edit = new StringEdit(target.probe1);
			probe1Edit.setGoal(probe1);
			return probe1Edit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeProbe2(Target target, String probe2) throws IllegalEditException {
		try {
			ModifyUtil.probe2Edit(target, probe2).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit probe2Edit(Target target, String probe2) {
		assert target != null;
		try {
			StringEdit probe2Edit = new StringEdit(target.probe2);
			probe2Edit.setGoal(probe2);
			return probe2Edit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeReversePrimer(Target target, String reversePrimer) throws IllegalEditException {
		assert target != null;
		try {
			ModifyUtil.reversePrimerEdit(target, reversePrimer).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit reversePrimerEdit(Target target, String reversePrimer) {
		assert target != null;
		try {
			StringEdit reversePrimerEdit = new StringEdit(target.reversePrimer);
			reversePrimerEdit.setGoal(reversePrimer);
			return reversePrimerEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeEntrezGeneId(Target target, Long entrezGeneId) throws IllegalEditException {
		assert target != null;
		try {
			ModifyUtil.entrezGeneIdEdit(target, entrezGeneId).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	/**
	 * The goal is a boxed Long and is passed on unchanged.
	 */
	public static LongEdit entrezGeneIdEdit(Target target, Long entrezGeneId) {
		assert target != null;
		try {
			LongEdit entrezGeneIdEdit = new LongEdit(target.entrezGeneId);
			entrezGeneIdEdit.setGoal(entrezGeneId);
			return entrezGeneIdEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeRtPrimerDbId(Target target, Long rtPrimerDbId) throws IllegalEditException {
		try {
			ModifyUtil.rtPrimerDbIdEdit(target, rtPrimerDbId).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static LongEdit rtPrimerDbIdEdit(Target target, Long rtPrimerDbId) {
		assert target != null;
		try {
			LongEdit rtPrimerDbIdEdit = new LongEdit(target.rtPrimerDbId);
			rtPrimerDbIdEdit.setGoal(rtPrimerDbId);
			return rtPrimerDbIdEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	/**
	 * Sets only the name. It is private so that public callers always go through an overload that
	 * also sets a sample type.
	 */
	private static Sample createSample(String name) throws IllegalEditException {
		Sample sample = new Sample();
		ModifyUtil.changeName(sample, name);
		return sample;
	}

	/**
	 * Two separate edits are performed, name first, then type. If the type edit is rejected, the
	 * sample already carries its name but is not returned.
	 */
	public static Sample createSample(String name, SampleType sampleType) throws IllegalEditException {
		Sample sample = ModifyUtil.createSample(name);
		ModifyUtil.changeSampleType(sampleType, sample);
		return sample;
	}

	/**
	 * Order is name, sample type, then description, each performed as its own edit.
	 */
	public static Sample createSample(String name, String description, SampleType sampleType)
			throws IllegalEditException {
		Sample sample = ModifyUtil.createSample(name, sampleType);
		ModifyUtil.changeDescription(sample, description);
		return sample;
	}

	/**
	 * The convenience factories below differ only in the SampleType constant passed on. A standard
	 * sample additionally gets a quantity.
	 */
	public static Sample createUnknownSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.UNKNOWN);
	}

	public static Sample createStandardSample(String name, Double quantity) throws IllegalEditException {

		Sample sample = ModifyUtil.createSample(name, SampleType.STANDARD);
		// Here the quantity comes before the sample, matching the parameter order of
		// changeQuantity rather than that of the other change methods.
		ModifyUtil.changeQuantity(quantity, sample);
		return sample;
	}

	public static Sample createMinusRTSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.MINUS_RT);
	}

	public static Sample createNoAmplificationSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.NO_AMPLIFICATION);
	}

	public static Sample createNoTemplateSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.NO_TEMPLATE);
	}

	public static Sample createPositiveControlSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.POSITIVE_CONTROL);
	}

	public static void changeName(Sample sample, String name) throws IllegalEditException {
		try {
			ModifyUtil.nameEdit(sample, name).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit nameEdit(Sample sample, String name) {
		assert sample != null;
		try {
			StringEdit nameEdit = new StringEdit(sample.name);
			nameEdit.setGoal(name);
			return nameEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeDescription(Sample sample, String description) throws IllegalEditException {
		try {
			ModifyUtil.descriptionEdit(sample, description).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit descriptionEdit(Sample sample, String description) {
		assert sample != null;
		try {
			StringEdit descriptionEdit = new StringEdit(sample.description);
			descriptionEdit.setGoal(description);
			return descriptionEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	@CalculationControlled
	public static void changeSampleType(SampleType sampleType, Sample sample) throws IllegalEditException {
		try {
			ModifyUtil.sampleTypeEdit(sample, sampleType).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	public static EnumEdit<SampleType> sampleTypeEdit(Sample sample, SampleType sampleType) {
		assert sample != null;
		try {
			EnumEdit<SampleType> sampleTypeEdit = new EnumEdit<SampleType>(sample.sampleType);
			sampleTypeEdit.setGoal(sampleType);
			return sampleTypeEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	@CalculationControlled
	public static void changeSampleType(EditableEnumBeed<SampleType> sampleTypeBeed, SampleType sampleType)
			throws IllegalEditException {
		try {
			sampleTypeEdit(sampleTypeBeed, sampleType).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	/**
	 * Builds the same kind of edit as sampleTypeEdit(Sample, SampleType), but only the beed itself
	 * is checked for null.
	 */
	public static EnumEdit<SampleType> sampleTypeEdit(EditableEnumBeed<SampleType> sampleTypeBeed,
			SampleType sampleType) {
		assert sampleTypeBeed != null;
		try {
			EnumEdit<SampleType> sampleTypeEdit = new EnumEdit<SampleType>(sampleTypeBeed);
			sampleTypeEdit.setGoal(sampleType);
			return sampleTypeEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}
}
