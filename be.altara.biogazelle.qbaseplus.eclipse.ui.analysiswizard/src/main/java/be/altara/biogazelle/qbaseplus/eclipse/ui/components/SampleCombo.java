/*
 * Wraps a read-only SWT drop-down in its own composite, lists samples by name, and reports the
 * chosen Sample to the listener given at construction. fillSampleCombo replaces the items and
 * records each sample in a bimap against its list index, which is also its item position in the
 * combo. When the user picks an item, its selection index is looked up in the inverse map and the
 * Sample found there is passed to the listener.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.components;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public final class SampleCombo extends Composite {

    private Combo sampleCombo;
    private SampleComboChangeListener changeListener;
    /**
     * One map per SampleCombo; each fillSampleCombo call clears and refills this combo's map only.
     */
    private final BiMap<Sample, Integer> sampleBimap = HashBiMap
        .<Sample, Integer> create();

    public interface SampleComboChangeListener {
        void selectionChanged(Sample sample);
    }

    public SampleCombo(Composite parent, int style,
                       SampleComboChangeListener changeListener) {
        super(parent, style);
        GridLayout compositeGridLayout = new GridLayout(1, false);
        setLayout(compositeGridLayout);
        this.changeListener = changeListener;
        createControls();
    }

    private void createControls() {
        Composite comboComposite = new Composite(this, SWT.NONE);
        comboComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        comboComposite.setLayout(new GridLayout(1, false));
        sampleCombo = new Combo(comboComposite, SWT.READ_ONLY | SWT.DROP_DOWN);
        GridData comboGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        comboGridData.minimumWidth = 100;
        sampleCombo.setLayoutData(comboGridData);
        String[] items = new String[0];
        sampleCombo.setItems(items);
        sampleCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleStandardSampleComboChanged();
            }
        });
    }

    public void fillSampleCombo(List<Sample> samples) {
        sampleBimap.clear();
        List<String> sampleNames = Lists.newArrayList();
        for (Sample sample : samples) {
            // indexOf returns the position of the first equal element, so in a list without
            // repeats the stored value matches the combo item index; for example, the third sample
            // maps to 2.
            sampleBimap.put(sample, samples.indexOf(sample));
            sampleNames.add(sample.name.get());
        }
        sampleCombo.setItems(getStringArrayFromStringList(sampleNames));
        // An empty list leaves the combo with no items and nothing selected.
        if (!sampleNames.isEmpty()) {
            handlePostFillingOfStandardSampleCombo();
        }
    }

    private Sample getSampleSelectionFromSampleCombo() {
        // Returns -1 when no item is selected; the inverse map has no -1 key, so the listener then
        // receives null.
        Integer selectionIndex = sampleCombo.getSelectionIndex();
        return sampleBimap.inverse().get(selectionIndex);
    }

    private void handleStandardSampleComboChanged() {
        changeListener.selectionChanged(getSampleSelectionFromSampleCombo());
    }

    private void handlePostFillingOfStandardSampleCombo() {
        // SWT sends no selection event for a programmatic select, so the listener is not told
        // about this preselection of the first sample.
        sampleCombo.select(0);
    }

    private String[] getStringArrayFromStringList(List<String> stringList) {
        return stringList.toArray(new String[stringList.size()]);
    }

}
