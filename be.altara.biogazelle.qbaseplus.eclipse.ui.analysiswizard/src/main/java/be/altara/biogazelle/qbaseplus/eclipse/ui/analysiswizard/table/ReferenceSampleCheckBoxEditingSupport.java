package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

/**
 * This {@link ReferenceSampleCheckBoxEditingSupport} allows the editing
 * of the checkbox of the table.
 */
public class ReferenceSampleCheckBoxEditingSupport extends EditingSupport {


    /**
     * The {@link TableViewer} of the reference sample table.
     */
    TableViewer viewer;

    /**
     * The style of the cell editor.
     */
    private final static int WIDTH_HINT_CELL_EDITOR = 40;

    /**
     * {@link ReferenceSampleCheckBoxEditingSupport} constructor.
     * This constructor will get the {@link TableViewer} passed
     * as parameter.
     *
     * @param viewer
     *      The {@link TableViewer} is going to be edited by this
     *      {@link ReferenceSampleCheckBoxEditingSupport}
     */
    public ReferenceSampleCheckBoxEditingSupport(TableViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected CellEditor getCellEditor(Object element) {
        // A new editor is built for every edit, with a null parent. The constant 40 is passed as
        // the style argument of CheckboxCellEditor.
        return new CheckboxCellEditor(null,WIDTH_HINT_CELL_EDITOR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canEdit(Object element) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object getValue(Object element) {
        // The checkbox editor receives this Boolean, toggles it and passes the new value back to
        // setValue.
        return ((ReferenceSampleTableDataElement) element).isSelected();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setValue(Object element, Object value) {
        ReferenceSampleTableDataElement sampleTableElement = (ReferenceSampleTableDataElement) element;
        // The value is unboxed in the if, so a null value throws NullPointerException.
        Boolean booleanValue = (Boolean) value;
        // Only checking a row changes the sample. Unchecking only clears the flag.
        if(booleanValue){
            Sample sample = sampleTableElement.getSample();
            SampleType sampleType = sampleTableElement.getSampleType();
            // When checked, a positive control becomes a standard. Any other type is applied again
            // as the type recorded when the row's sample was set, not the sample's current type.
            if(sampleType == SampleType.POSITIVE_CONTROL){
                try {
                    SampleUtil.changeSampleType(SampleType.STANDARD, new Sample[]{sample});
                } catch (IllegalEditException e) {
                    // TODO : Message to user.
                    return;
                }
            }else{
                try {
                    SampleUtil.changeSampleType(sampleType, new Sample[]{sample});
                } catch (IllegalEditException e) {
                    // TODO : Message to user.
                }
            }
        }

        // The flag is stored unless the positive-control change was rejected.
        sampleTableElement.setSelected(booleanValue);
        // Only the edited element of the table is refreshed.
        this.viewer.update(element,null);
    }

}
