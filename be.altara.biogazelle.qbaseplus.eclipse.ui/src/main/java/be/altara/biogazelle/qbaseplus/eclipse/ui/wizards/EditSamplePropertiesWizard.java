/*
 * Gathers the name, type, quantity and positive-control quantity for a new sample, without
 * creating the sample itself. The values live in beeds owned by a private aggregate, and these
 * beeds are handed to the single page, which edits them. The type and quantity beeds consult each
 * other's current value through overridden hooks. The name beed checks uniqueness against the
 * experiment, so setExperiment must be called before the name is validated; it also seeds the name
 * with a free one. After Finish, callers read the results through the getters.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages.EditSamplePropertiesWizardPage;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.properties.SampleNameBeed;
import be.altara.biogazelle.qbaseplus.semantics.properties.SampleQuantityBeed;
import be.altara.biogazelle.qbaseplus.semantics.properties.SampleTypeBeed;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.expression.string.StringEdit;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizards to specify properties for a new sample.
 */
public class EditSamplePropertiesWizard extends Wizard implements INewWizard {

    /**
     * An empty aggregate that exists only to own the beeds below.
     */
    private final AggregateBeed owner = new AbstractAggregateBeed() {
	/* empty */
    };

    private final EditableStringBeed name =
        new SampleNameBeed(this.owner) {

            @Override
            final protected boolean checkDuplicateNames(final String sampleName) {
                // Dereferences experiment, so a name check made before setExperiment has run would
                // fail.
                return EditSamplePropertiesWizard.this.experiment
                    .uniqueSampleName(sampleName, null);
            }
    };

    private final EditableEnumBeed<SampleType> sampleType =
        new SampleTypeBeed(this.owner) {

            @Override
            protected Double getQuantity() {
                // Lets the type beed see the quantity that is being edited alongside it.
                return EditSamplePropertiesWizard.this.quantity.get();
            }
        };

    private final EditableDoubleBeed quantity =
        new SampleQuantityBeed(this.owner) {

            @Override
            protected SampleType getSampleType() {
                // The reverse link, so the quantity beed can see the chosen sample type.
                return EditSamplePropertiesWizard.this.sampleType.get();
            }
    };

    {
	// Runs after the three beeds above because instance initializers follow textual order; it sets
	// the default type to UNKNOWN.
	try {
	    SampleUtil.changeSampleType(
                    this.sampleType, SampleType.UNKNOWN);
	} catch (IllegalEditException e) {
	    assert false : "Should not happen";
	}
    }

    /**
     * Unlike the other beeds it has no overridden checks, so it is a plain editable double.
     */
    private final EditableDoubleBeed positiveControlQuantity =
        new EditableDoubleBeed(this.owner);

    /** The wizard page */
    private EditSamplePropertiesWizardPage editSamplePropertiesWizardPage = null;
    
    /** The experiment the samples are being added to */
    private Experiment experiment;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean performFinish() {
    	// Invalid input blocks Finish, and returning false keeps the dialog open; otherwise the
    	// edited values are pushed into the beeds before the dialog closes.
    	if (! editSamplePropertiesWizardPage.hasInvalidBeedControls()) {
            // apply the edited values to the wizard's beeds
            editSamplePropertiesWizardPage.applyDirtyBeedControls();
            return true;
    	}
    	return false;
    }

    /** {@inheritDoc} */
    @Override
    public void init(
                IWorkbench    workbench,
                IStructuredSelection selection) {

        setWindowTitle("New Sample");
    }

    /** {@inheritDoc} */
    @Override
    public void addPages() {
        super.addPages();
        
        editSamplePropertiesWizardPage = new EditSamplePropertiesWizardPage("New Sample");
        editSamplePropertiesWizardPage.setTitle("New Sample");
        editSamplePropertiesWizardPage.setDescription("Set properties for the new sample.");
        editSamplePropertiesWizardPage.setSampleProperties(name, sampleType, positiveControlQuantity, quantity);
        addPage(editSamplePropertiesWizardPage);
    }

    /**
     * Must be called before the dialog is shown, both for the duplicate-name check and to preset
     * the name.
     */
    public void setExperiment(final Experiment experiment) {
        this.experiment = experiment;
        try {
            // The name is set through an edit, so the beed holds a name from findUniqueSampleName
            // when the page first appears.
            StringEdit nameEdit = new StringEdit(this.name);
            nameEdit.setGoal(ExperimentUtil.findUniqueSampleName(experiment));
            nameEdit.perform();
        } catch (EditStateException e) {
            assert false: "Should not happen";
        } catch (IllegalEditException e) {
            assert false: "Should not happen";
        }
    }

    /**
     * Read after Finish; each getter returns the beed's current value, which is only the edited
     * one if performFinish applied it.
     */
    public String getName() {
        return this.name.get();
    }
    
    public SampleType getSampleType() {
        return this.sampleType.get();
    }

    public Double getPositiveControlQuantity() {
        return this.positiveControlQuantity.get();
    }

    public Double getQuantity() {
        return this.quantity.get();
    }
}
