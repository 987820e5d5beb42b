/*
 * Builds a wizard page that edits a target's name, official gene symbol, Entrez gene id and target
 * type through beeds supplied from outside. setTargetProperties must run before createControl,
 * which binds those beeds to the properties composite and the type group composite. Edits reported
 * by the properties composite's controls recompute page completeness. applyDirtyBeedControls
 * writes back only what those controls hold, and it, like hasInvalidBeedControls, needs the
 * composites that createControl creates.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.target.TargetPropertiesComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.target.TargetTypeGroupComposite;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import org.beedraz.eclipse.ui.jface.BeedControl;
import org.beedraz.eclipse.ui.jface.BeedControlEvent;
import org.beedraz.eclipse.ui.jface.BeedControlListener;
import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class EditTargetPropertiesWizardPage extends WizardPage {

	/*
	 * Beeds edited on this page.
	 */
	private EditableStringBeed $targetName; /* Used by the Target Properties Group. */
	private EditableStringBeed $officalGeneSymbol; /* Used by the Target Properties Group. */
	private EditableLongBeed $entrezGeneId; /* Used by the Target Properties Group. */
	private EditableEnumBeed<TargetType> $targetType; /* Used by the Target Type Group. */

	public EditTargetPropertiesWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		Composite pageComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		pageComposite.setLayout(gridLayout);
		pageComposite.setSize(new Point(450, 400));

		// The three text-like beeds go to the properties composite, and the enum beed goes to the
		// type group below it in the single-column grid.
		$targetPropertiesComposite = new TargetPropertiesComposite(pageComposite, SWT.NONE);
		$targetPropertiesComposite.setTargetName($targetName);
		$targetPropertiesComposite.setOfficialGeneSymbolText($officalGeneSymbol);
		$targetPropertiesComposite.setEntrezGeneId($entrezGeneId);

		$targetTypeGroupComposite = new TargetTypeGroupComposite(pageComposite, SWT.NONE);
		$targetTypeGroupComposite.setTargetType($targetType);

		// Only the properties composite's controls get the listener, so only their changes update
		// page completeness.
		for (EditableBeedControl bedControl : $targetPropertiesComposite.getBeedControls()) {
			bedControl.addListener($beedControlListener);
		}

		setControl(pageComposite);
	}

	private TargetPropertiesComposite $targetPropertiesComposite; /* Target Properties Group */
	private TargetTypeGroupComposite $targetTypeGroupComposite;

	public void setTargetProperties(EditableStringBeed targetName, EditableStringBeed officialGeneSymbol, EditableLongBeed entrezGeneId,
			EditableEnumBeed<TargetType> targetType) {
		$targetName = targetName;
		$officalGeneSymbol = officialGeneSymbol;
		$entrezGeneId = entrezGeneId;
		$targetType = targetType;
	}

	/**
	 * Only the properties composite's controls are examined here. Controls of the type group
	 * composite are not applied by this method.
	 */
	public final void applyDirtyBeedControls() {
		/*
		 * Apply only dirty BeedControls.
		 */
		for (EditableBeedControl bedControl : $targetPropertiesComposite.getBeedControls()) {
			if (bedControl.getState().isDirty()) {
				bedControl.apply();
			}
		}
	}

	private BeedControlListener $beedControlListener = new BeedControlListener() {
		public void beedControlChanged(BeedControlEvent event) {
			// The page is complete only while no properties control is INVALID, so one invalid
			// gene id, for instance, disables Next and Finish.
			setPageComplete(!hasInvalidBeedControls());
			// TODO : Do we need this setErrorMessage(...) ?
		}
	};

	/**
	 * Returns true at the first INVALID control in the properties composite, and false otherwise,
	 * including for an empty list. The type group composite's controls are not checked.
	 */
	public final boolean hasInvalidBeedControls() {
		for (EditableBeedControl bedControl : $targetPropertiesComposite.getBeedControls()) {
			if (bedControl.getState() == BeedControl.State.INVALID) {
				return true;
			}
		}
		return false;
	}

}
