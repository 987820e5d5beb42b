/*
 * Provides an editor page for a project's default experiment quality control settings, built on
 * the project-container editor base. createControls builds a private inner settings composite
 * inside the base's composite and binds each of its inherited widgets to a field of the project's
 * defaultExperimentQcSettings. widgetDisposed tears this down in reverse: the inner composite is
 * disposed against the shared editor, its bindings are cleared, then the base cleans up.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractProjectContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import org.beedraz.semantics_II.Beed;
import org.eclipse.swt.widgets.Composite;

/**
 * This composite provides a scrolled composite in which one can edit a default
 * ExperimentQualityControlSettings.
 */
public class DefaultExperimentQualityControlSettingsComposite extends AbstractProjectContainerEditorComposite {

	/**
	 * Holds the inner settings composite. It is assigned in createControls and read again in
	 * widgetDisposed.
	 */
	InternalDefaultExperimentQualityControlSettingsComposite $mainControl;

	public DefaultExperimentQualityControlSettingsComposite(Composite parent, BeedControlEditor beedControlEditor,
			Project project) {
		super(parent, beedControlEditor, project);
	}

	@Override
	public final void createControls() {
		// The inner composite is parented to the base's content composite and shares the same
		// editor, so its widgets belong to this editor page.
		$mainControl = new InternalDefaultExperimentQualityControlSettingsComposite(getComposite(),
				getBeedControlEditor());
		$mainControl.setProject(getProject());

		// Runs after the inner composite is built and bound, so the scrolled area is sized for the
		// finished content.
		updateScrolledCompositeSize();
	}

	@Override
	public final void widgetDisposed() {
		// The inner composite is released against the editor before its widgets are unbound. The
		// base's own disposal comes last.
		$mainControl.widgetDisposed(getBeedControlEditor());
		$mainControl.setProject(null);
		super.widgetDisposed();
	}

	private class InternalDefaultExperimentQualityControlSettingsComposite
			extends AbstractExperimentQualityControlSettingsComposite {

		public InternalDefaultExperimentQualityControlSettingsComposite(Composite parent,
				BeedControlEditor beedControlEditor) {
			super(parent, beedControlEditor);
		}

		/**
		 * The project whose default QC settings are currently bound. It is null once disposal has
		 * run.
		 */
		private Project $project;

		/**
		 * Passing null unbinds every widget by giving each a null beed. A non-null project binds
		 * each widget to the matching field of its defaultExperimentQcSettings.
		 */
		public final void setProject(Project project) {
			$project = project;

			// The replicate variability field is bound to the technicalReproducability setting.
			$replicateVariabilityText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.technicalReproducability : null);
			$negativeControlThresholdText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.negativeControlThreshold : null);
			$targetStabilityMeasureText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.targetStabilityMeasure : null);
			$coefficientOfVariationText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.coefficientOfVariation : null);

			// Each check box and text pair binds an enabled flag and its threshold value as two
			// separate beeds.
			wellMaximumCqCheckBox.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.wellMaximumCqEnabled : null);
			wellMaximumCqText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.wellMaximumCq : null);
			wellMinimumCqCheckBox.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.wellMinimumCqEnabled : null);
			wellMinimumCqText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.wellMinimumCq : null);
			$targetSampleCombinationAverageCqCheckBox.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.targetSampleCombinationAverageCqEnabled : null);
			$targetSampleCombinationAverageCqText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.targetSampleCombinationAverageCq : null);

			$differenceNegativeControlCheckBox.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.differenceNegativeControlEnabled : null);
			$differenceNegativeControlText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.differenceNegativeControl : null);

			$lowerBoundaryNormalCopyText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.lowerBoundaryNormalCopy : null);
			$upperBoundaryNormalCopyText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.upperBoundaryNormalCopy : null);

			// The maximum and minimum Cq fields for positive controls are bound to the max and min
			// criteria settings.
			maxCqForPositiveControlText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.maxCriteriaForPositiveControl : null);
			minCqForPositiveControlText.setBeed($project != null ? (Beed) $project.defaultExperimentQcSettings.minCriteriaForPositiveControl : null);

		}

	}

}
