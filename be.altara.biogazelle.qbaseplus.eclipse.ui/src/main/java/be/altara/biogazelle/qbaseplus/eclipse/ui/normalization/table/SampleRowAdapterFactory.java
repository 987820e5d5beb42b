/*
 * Adapter factory that turns a SampleRow into an ExperimentProvider, the only adapter type it
 * lists or answers; any other type gives null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.table;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.eclipse.core.runtime.IAdapterFactory;

public class SampleRowAdapterFactory implements IAdapterFactory {
	@SuppressWarnings("unchecked")
	private Object getExperimentProviderAdapter(final Object adaptableObject) {
		return new ExperimentProvider() {
			/**
			 * @see ExperimentProvider#getExperiment()
			 */
            public Experiment getExperiment() {
            	// The experiment is looked up on every call rather than once, so if the row's
            	// sample is gone, as after the row is disposed, the provider returns null instead
            	// of an old experiment.
            	SampleRow sampleRow = (SampleRow) adaptableObject;
            	if (sampleRow != null) {
            		Sample sample = sampleRow.getSample();
            		if (sample != null) {
            			return sample.experiment.getOne();
            		}
            	}
            	return null;
            }
        };
	}
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		assert(adaptableObject instanceof SampleRow);
		if (adapterType == ExperimentProvider.class) {
			return getExperimentProviderAdapter(adaptableObject);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
		return new Class[]{ExperimentProvider.class};
	}
}
