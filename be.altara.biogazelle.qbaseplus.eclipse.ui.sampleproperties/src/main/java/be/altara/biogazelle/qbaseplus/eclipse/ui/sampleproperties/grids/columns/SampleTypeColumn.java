/*
 * Shows and edits a Sample's type as its description text. setValue maps the edited text back to a
 * SampleType by scanning each constant's description, then applies it through
 * SampleUtil.changeSampleType. A refused change goes to Utils.handleException, and text that
 * matches no type opens an error dialog.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.grid.Column;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class SampleTypeColumn implements Column {

    private static final String ERROR_WHILE_CHANGING_SAMPLE_TYPE = "Error while changing sample type.";

    private static final String COLUMN_HEADER = "Sample type";

    @Override
    public String getLabel() {
        return COLUMN_HEADER;
    }

    @Override
    public String getName() {
        return COLUMN_HEADER;
    }

    @Override
    public Object getValue(Object rowElement) {
        assert rowElement instanceof Sample;
        SampleType sampleType = ((Sample) rowElement).sampleType.get();
        // Requires the sample to have a type. The description shown here is the same text that
        // fromDescriptionToSampleType matches against.
        return sampleType.getDescription();
    }

    @Override
    public void setValue(Object rowElement, Object valueToEdit) {
        assert rowElement instanceof Sample;
        SampleType sampleType = fromDescriptionToSampleType((String) valueToEdit);
        if (sampleType != null) {
            try {
                SampleUtil.changeSampleType(sampleType, new Sample[] {(Sample) rowElement});
            } catch (IllegalEditException e) {
                Utils.handleException(e, ERROR_WHILE_CHANGING_SAMPLE_TYPE);
            }
        } else {
            // asyncExec queues the dialog to open on the UI thread after the current editing call
            // returns. The sample's type is left unchanged.
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    MessageDialog.openError(WorkbenchUtils.shell(), "Error", ERROR_WHILE_CHANGING_SAMPLE_TYPE);
                }
            });
        }
    }

    /**
     * Returns the first constant whose description equals the text exactly. Differences in case or
     * spacing give null, and so does a null description.
     */
    private static SampleType fromDescriptionToSampleType(String description) {
        if (description != null) {
            for (SampleType t : SampleType.values()) {
                if (description.equals(t.getDescription())) {
                    return t;
                }
            }
        }
        return null;
    }

}
