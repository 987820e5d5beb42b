package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunProperty;

import com.google.common.base.Objects;

/**
 * <p>
 * Adapter class for the {@link AnalysisWizardTableDataElement} This adapter
 * holds a source {@link Run}, a target {@link Run} and a {@link RunProperty}.
 * This means that this adapter indicate which {@link RunProperty} should be
 * copied from the source to the target {@link Run} instance. The adapter class
 * will be used to keep track of {@link RunProperty} check-boxes added to the
 * {@link CopyAnnotationActionTable}, so that in the end the copy action can be
 * executed on every {@link CopyAnnotationTableDataElement} instance that is part
 * of the selected copy annotation element set.
 * </p>
 */
public final class CopyAnnotationTableDataElement extends AnalysisWizardTableDataElement {

	/**
	 * The name of the field of this data element that indicates whether or not
	 * the copy of this data element will be executed or not. This field can be
	 * set to <code>true</code> through a checkbox/editing support in the table
	 * {@link CopyAnnotationActionTable}.
	 */
	public static final String	ANNOTATION_RUN_SELECTED	= "annotationRunSelected";

	/**
	 * Source {@link Run} of the annotation copy action
	 */
	private Run									sourceRun;

	/**
	 * Target {@link Run} of the annotation copy action
	 */
	private Run									targetRun;

	/**
	 * The {@link RunProperty} of the source {@link Run} that has to be copied
	 * to the target {@link Run}
	 */
	private RunProperty							runProperty;

	/**
	 * Indicates whether the annotation that is represented by this
	 * {@link CopyAnnotationTableDataElement} should be copied or not.
	 */
	private boolean								selected				= false;

	/**
	 * @return the source {@link Run} of this {@link CopyAnnotationTableDataElement}
	 */
	public Run getSourceRun() {
		return sourceRun;
	}

	/**
	 * @param sourceRun
	 *        the source {@link Run} of this
	 *        {@link CopyAnnotationTableDataElement}
	 */
	public void setSourceRun(final Run sourceRun) {
		// The old value is read before the assignment inside the argument list, so the event gets
		// the old and new run in that order.
		this.propertyChangeSupport.firePropertyChange("sourceRun", this.sourceRun, this.sourceRun = sourceRun);
	}

	/**
	 * @return the target {@link Run} of this {@link CopyAnnotationTableDataElement}
	 */
	public Run getTargetRun() {
		return targetRun;
	}

	/**
	 * @param targetRun
	 *        the target {@link Run} of this {@link CopyAnnotationTableDataElement}
	 */
	public void setTargetRun(final Run targetRun) {
		this.propertyChangeSupport.firePropertyChange("targetRun", this.targetRun, this.targetRun = targetRun);
	}

	/**
	 * @return the {@link RunProperty} of this {@link CopyAnnotationTableDataElement} that
	 *         indicates which property has to be copied from the source {@link Run} to the
	 *         target {@link Run}
	 */
	public RunProperty getRunProperty() {
		return runProperty;
	}

	/**
	 * @param runProperty
	 *        the {@link RunProperty} of this
	 *        {@link CopyAnnotationTableDataElement} that indicates which
	 *        property has to be copied from the source {@link Run} to the
	 *        target {@link Run}
	 */
	public void setRunProperty(final RunProperty runProperty) {
		this.propertyChangeSupport.firePropertyChange("runProperty", this.runProperty, this.runProperty = runProperty);
	}

	/**
	 * @return  <code>true</code> if the copy action that is represented by this {@link CopyAnnotationTableDataElement} has to be executed <code>false</code> otherwise
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * @param selected
	 *        sets the field {@link #selected} of this {@link CopyAnnotationTableDataElement}
	 */
	public void setSelected(final boolean selected) {
		// Listeners react to the ANNOTATION_RUN_SELECTED property name fired here.
		this.propertyChangeSupport.firePropertyChange(ANNOTATION_RUN_SELECTED, this.selected, this.selected = selected);
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		// Requires the exact same class; subclasses never compare equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final CopyAnnotationTableDataElement other = (CopyAnnotationTableDataElement) obj;
		// Equality uses the source and target run names plus the identity of the run property, and
		// ignores the selected flag. Both runs must be non-null on both sides, or a
		// NullPointerException is thrown.
		if (Objects.equal(sourceRun.name.get(), other.sourceRun.name.get()) && Objects.equal(targetRun.name.get(), other.targetRun.name.get()) && runProperty == other.runProperty) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The hash combines the source run, target run and run property; the selected flag is left
		// out, as in equals.
		return Objects.hashCode(sourceRun, targetRun, runProperty);
	}


}
