/*
 * Edits a project's default experiment calculation settings through an inner composite holding
 * amplification efficiency, normalization and average calculation controls. setProject loads the
 * project's stored defaults into the controls and attaches the normalization and average
 * listeners. Each listener writes a changed selection back to the project through
 * NormalizationUtils or AverageCalculationUtils. Normalization changes pass a license constraint
 * check first and revert to the default type when refused. createControls binds the current
 * project, and widgetDisposed unbinds it by passing null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractProjectContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.AverageCalculationUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.NormalizationUtils;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * @opt assoc InternalDefaultExperimentCalculationParametersComposite {* - 1} InternalDefaultExperimentCalculationParametersComposite
 */
public class DefaultExperimentCalculationParametersComposite extends AbstractProjectContainerEditorComposite {
	/**
	 * @param parent
	 *            parent of this composite
	 * @param controllingEditor
	 *            the controlling editor
	 * @param project
	 *            the project that backs the contents
	 */
	public DefaultExperimentCalculationParametersComposite(Composite parent, BeedControlEditor controllingEditor, Project project) {
		super(parent, controllingEditor, project);
	}

	private class InternalDefaultExperimentCalculationParametersComposite extends AbstractExperimentCalculationParametersComposite {
		/**
		 * @param parent parent
		 * @see AbstractExperimentCalculationParametersComposite#AbstractExperimentCalculationParametersComposite(Composite)
		 */
		public InternalDefaultExperimentCalculationParametersComposite(Composite parent) {
			super(parent);
		}

		/**
		 * Project being edited; null before the first setProject and after disposal.
		 */
		private Project $project;
		public final void setProject(Project project) {
			// Reassigning the same project does nothing, so the controls are not reloaded.
			if ($project != project) {
				// The old project's listeners are removed before the controls are loaded with new
				// values.
				if ($project != null) {
					aeTypeControl.removeListeners();
					$normalizationTypeControl
						.removeSelectionListener($normalizationGroupListener);
					$averageCalculationTypeControl.removeSelectionListener($averageCalculationGroupListener);

				}
				
				$project = project;
				// A null project passes null to each control's setValue; the AE control then
				// clears its radios.
				aeTypeControl
					.setValue($project != null ? $project.defaultExperimentCalcSettings.amplificationEfficiencyType
						.get() : null);
				$normalizationTypeControl
					.setValue($project != null ? $project.defaultExperimentCalcSettings.normalizationType.get()
						: null);
				$averageCalculationTypeControl.setValue($project != null ? $project.defaultExperimentCalcSettings.averageCalculationType.get() : null);
				// Listeners are attached only for a non-null project, so after setProject(null)
				// selections write nothing.
				if ($project != null) {
					$normalizationTypeControl
					.addSelectionListener($normalizationGroupListener);
					$averageCalculationTypeControl.addSelectionListener($averageCalculationGroupListener);
				}
			}
		}

		/**
		 * The normalizationGroup listener
		 */
		private final SelectionListener $normalizationGroupListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleNormalizationChanged();
			}
		};

		/**
		 * normalization type changed
		 */
		private void handleNormalizationChanged() {
			NormalizationType normalizationType = $normalizationTypeControl
					.getValue();
			// Writes only when the selection differs from the stored default, so a selection equal
			// to the project's type does nothing. A disallowed type puts the control back to
			// ExperimentCalculationSettings.DEFAULT_NORMALIZATION_TYPE without touching the
			// project.
			if (getProject() != null && normalizationType != getProject().defaultExperimentCalcSettings. normalizationType.get()) {
				if (Constraints.setNormalizationTypeAllowed(normalizationType)) {
					NormalizationUtils
						.setNormalizationType(getProject(), $normalizationTypeControl
							.getValue());
				} else {
					$normalizationTypeControl
						.setValue(ExperimentCalculationSettings.DEFAULT_NORMALIZATION_TYPE);
				}
			}
		}
		
		/**
		 * The averageCalculationGroup listener
		 */
		private final SelectionListener $averageCalculationGroupListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleAverageCalculationChanged();
			}
		};

		/**
		 * average calculation type changed
		 */
		private void handleAverageCalculationChanged() {
			AverageCalculationType type = $averageCalculationTypeControl
					.getValue();
			// Uses the same compare-then-write as normalization, but applies no license check.
			if (getProject() != null && type != getProject().defaultExperimentCalcSettings. averageCalculationType.get()) {
					AverageCalculationUtils
						.setAverageCalculationType(getProject(), $averageCalculationTypeControl
							.getValue());
			}
		}
	}


	private InternalDefaultExperimentCalculationParametersComposite $mainControl;

	@Override
	public final void createControls() {
		// The inner composite is built on the editor's composite and loaded with the project; the
		// scrolled area is then resized to fit the new content.
		$mainControl = new InternalDefaultExperimentCalculationParametersComposite(getComposite());
		$mainControl.setProject(getProject());
		updateScrolledCompositeSize();
	}

	@Override
	public final void widgetDisposed() {
		// Passing null detaches the listeners before the base class handles disposal.
		$mainControl.setProject(null);
		super.widgetDisposed();
	}
}
