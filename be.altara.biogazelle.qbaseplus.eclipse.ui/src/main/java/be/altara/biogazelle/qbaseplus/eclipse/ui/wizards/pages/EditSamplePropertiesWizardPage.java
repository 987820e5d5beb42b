/*
 * Builds a wizard page that edits a sample's name, sample type, positive control quantity and
 * quantity through beeds supplied from outside. The caller must pass the beeds with
 * setSampleProperties before the page control is created, because createControl reads those fields
 * when it hands them to the name and type group composites. While the page is shown, changes
 * reported by the name composite's controls recompute page completeness from
 * hasInvalidBeedControls. The wizard later calls applyDirtyBeedControls to write edited values
 * back.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample.SampleNameComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample.SampleTypeGroupComposite;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import org.beedraz.eclipse.ui.jface.BeedControl;
import org.beedraz.eclipse.ui.jface.BeedControlEvent;
import org.beedraz.eclipse.ui.jface.BeedControlListener;
import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class EditSamplePropertiesWizardPage extends WizardPage {

	/*
	 * Beeds edited on this page.
	 */
	private EditableStringBeed $name; /* Used by the Sample Name Group. */
	private EditableEnumBeed<SampleType> $sampleType; /* Used by the Sample Type Group. */
	private EditableDoubleBeed $positiveControlQuantity;
	private EditableDoubleBeed $quantity;

	public EditSamplePropertiesWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		// A single-column grid stacks the composites in creation order, so the name composite sits
		// above the type group composite.
		Composite pageComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		pageComposite.setLayout(gridLayout);
		pageComposite.setSize(new Point(450, 400));

		$sampleNameComposite = new SampleNameComposite(pageComposite, SWT.NONE);
		$sampleNameComposite.setSampleName($name);

		$sampleTypeGroupComposite = new SampleTypeGroupComposite(pageComposite, SWT.NONE);
		$sampleTypeGroupComposite.setSampleType($sampleType);
		$sampleTypeGroupComposite.setPositiveControlQuantity($positiveControlQuantity);
		$sampleTypeGroupComposite.setQuantity($quantity);

		// Only the controls returned by the name composite get the listener, so only edits there
		// trigger a recompute of page completeness from this page.
		for (EditableBeedControl bedControl : $sampleNameComposite.getBeedControls()) {
			bedControl.addListener($beedControlListener);
		}

		setControl(pageComposite);
	}

	private SampleNameComposite $sampleNameComposite;

	private SampleTypeGroupComposite $sampleTypeGroupComposite;

	public void setSampleProperties(EditableStringBeed name, EditableEnumBeed<SampleType> sampleType, EditableDoubleBeed positiveControlQuantity,
			EditableDoubleBeed quantity) {
		$name = name;
		$sampleType = sampleType;
		$positiveControlQuantity = positiveControlQuantity;
		$quantity = quantity;
	}

	/**
	 * This method and hasInvalidBeedControls read the composites built in createControl, so they
	 * must run after it. Name controls are applied before type group controls.
	 */
	public final void applyDirtyBeedControls() {
		/*
		 * Apply only dirty BeedControls.
		 */
		for (EditableBeedControl bedControl : $sampleNameComposite.getBeedControls()) {
			if (bedControl.getState().isDirty()) {
				bedControl.apply();
			}
		}
		for (EditableBeedControl bedControl : $sampleTypeGroupComposite.getBeedControls()) {
			if (bedControl.getState().isDirty()) {
				bedControl.apply();
			}
		}
	}

	private BeedControlListener $beedControlListener = new BeedControlListener() {
		public void beedControlChanged(BeedControlEvent event) {
			// The page is complete exactly when no control in either composite is INVALID. For
			// example, one invalid name control makes this false, and the wizard then keeps its
			// Next and Finish buttons disabled.
			setPageComplete(!hasInvalidBeedControls());
			// TODO : Do we need this setErrorMessage(...) ?
		}
	};

	/**
	 * Scans the name composite first, then the type group, and returns true at the first INVALID
	 * control. It returns false when neither composite has one, including when both lists are
	 * empty.
	 */
	public final boolean hasInvalidBeedControls() {
		for (EditableBeedControl bedControl : $sampleNameComposite.getBeedControls()) {
			if (bedControl.getState() == BeedControl.State.INVALID) {
				return true;
			}
		}
		for (EditableBeedControl bedControl : $sampleTypeGroupComposite.getBeedControls()) {
			if (bedControl.getState() == BeedControl.State.INVALID) {
				return true;
			}
		}
		return false;
	}

}
