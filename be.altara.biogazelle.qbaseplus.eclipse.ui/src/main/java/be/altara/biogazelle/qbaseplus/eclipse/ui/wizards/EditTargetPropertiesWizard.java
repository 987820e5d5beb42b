/*
 * Gathers the name, official gene symbol, Entrez Gene id and type for a new target, without
 * creating the target itself. The values are held in public beeds owned by a private aggregate,
 * and one page edits them. The name beed checks uniqueness against the experiment, so
 * setExperiment must come before validation; it also seeds a free name. The type starts as target
 * of interest, and Finish succeeds only when the page reports no invalid controls.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages.EditTargetPropertiesWizardPage;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.properties.EntrezGeneIdBeed;
import be.altara.biogazelle.qbaseplus.semantics.properties.TargetNameBeed;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.expression.string.StringEdit;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class EditTargetPropertiesWizard extends Wizard implements INewWizard {

    /**
     * An empty aggregate whose only role is to own the beeds below.
     */
    private final AggregateBeed owner = new AbstractAggregateBeed() {
	/* empty */
    };
    
    public final EditableStringBeed name =
	    new TargetNameBeed(this.owner) {

		@Override
		protected boolean checkDuplicateNames(final String targetName) {
		    // Uses experiment, so this check depends on setExperiment having been called first.
		    return EditTargetPropertiesWizard.this.experiment.uniqueTargetName(targetName, null);
		}
    };
    public final EditableStringBeed officalGeneSymbol =
	    new EditableStringBeed(this.owner);
    public final EditableLongBeed entrezGeneId =
            new EntrezGeneIdBeed(this.owner);
    public final EditableEnumBeed<TargetType> targetType =
            new EditableEnumBeed<TargetType>(this.owner);

    {
        // Placed after the targetType field so that the beed exists when its default is set.
        try {
	    TargetUtil.changeTargetType(
 		this.targetType, TargetType.TARGET_OF_INTEREST);
        } catch (IllegalEditException e) {
            assert false : "Should not happen";
        }
    }
    
    /** The wizard page */
    private EditTargetPropertiesWizardPage editTargetPropertiesWizardPage = null;
    
    private Experiment experiment;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean performFinish() {
    	// Returning false while any control is invalid keeps the dialog open with the user's input
    	// intact.
    	if (! editTargetPropertiesWizardPage.hasInvalidBeedControls()) {
            // apply the edited values to the wizard's beeds
            editTargetPropertiesWizardPage.applyDirtyBeedControls();
            return true;
    	}
    	return false;
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {

        setWindowTitle("New Target");
    }

    /** {@inheritDoc} */
    @Override
    public void addPages() {
        super.addPages();
        
        editTargetPropertiesWizardPage = new EditTargetPropertiesWizardPage("New Target");
        editTargetPropertiesWizardPage.setTitle("New Target");
        editTargetPropertiesWizardPage.setDescription("Set properties for the new target.");
        editTargetPropertiesWizardPage.setTargetProperties(name, officalGeneSymbol, entrezGeneId, targetType);
        addPage(editTargetPropertiesWizardPage);
    }

    /**
     * Sets the experiment before the name edit, because the edit may trigger the duplicate check
     * that reads it.
     */
    public void setExperiment(final Experiment experiment) {
	this.experiment = experiment;
        try {
            StringEdit nameEdit = new StringEdit(name);
	    // The generated name comes from findUniqueTargetName on the same experiment, so the preset
	    // name can be expected to pass the uniqueness check.
	    nameEdit.setGoal(ExperimentUtil.findUniqueTargetName(experiment));
	    nameEdit.perform();            
	} catch (EditStateException e) {
            assert false: "Should not happen";
        } catch (IllegalEditException e) {
            assert false: "Should not happen";
        }
    }

    public String getName() {
        return this.name.get();
    }

    public String getOfficialGeneSymbol() {
        return this.officalGeneSymbol.get();
    }

    public Long getEntrezGeneId() {
        return this.entrezGeneId.get();
    }

    /**
     * Returns TARGET_OF_INTEREST unless the page applied a different type.
     */
    public TargetType getTargetType() {
        return this.targetType.get();
    }
    
}
