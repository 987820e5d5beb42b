/*
 * Lets a SampleRow be adapted to ExperimentProvider, so rows in the result table can yield their
 * experiment. getAdapterList advertises that single type, and getAdapter returns null for any
 * other type.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.resulttable;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.eclipse.core.runtime.IAdapterFactory;

public class SampleRowAdapterFactory implements IAdapterFactory
{
    private Object getExperimentProviderAdapter(final Object adaptableObject)
    {
        // The provider looks up the experiment on each call rather than once, so after
        // SampleRow.dispose has cleared the sample it returns null.
        return new ExperimentProvider() {
            public Experiment getExperiment(){
                SampleRow sampleRow = (SampleRow) adaptableObject;
                Experiment experiment = null;
                if (sampleRow != null)
                {
                    Sample sample = sampleRow.getSample();
                    if (sample != null)
                    {
                        experiment = sample.experiment.getOne();
                    }
                }
                return experiment;
            }
        };
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        assert adaptableObject instanceof SampleRow;
        Object result = null;
        // The types are compared by identity, so only ExperimentProvider.class itself matches.
        if (adapterType == ExperimentProvider.class)
        {
            result = getExperimentProviderAdapter(adaptableObject);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
     */
    public Class[] getAdapterList()
    {
        return new Class[] {ExperimentProvider.class};
    }

}
