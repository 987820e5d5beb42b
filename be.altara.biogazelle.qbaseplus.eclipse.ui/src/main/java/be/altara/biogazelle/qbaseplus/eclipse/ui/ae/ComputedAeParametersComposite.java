/*
 * Shows a computed amplification efficiency as four grouped read-only labels: E, r^2, slope and
 * Y-intercept. E, slope and intercept each show their error after a plus-minus sign. setComputedAe
 * swaps the observed object, moving one shared listener from the old object's seven values to the
 * new object's and filling the labels at once. Change notifications are passed to the UI thread
 * with asyncExec before the labels are rewritten, and disposal detaches the listener from the
 * current object.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae;

import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.eclipse.ui.swt.DisposedListenerComposite;

import java.text.DecimalFormat;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

public final class ComputedAeParametersComposite extends DisposedListenerComposite {

    /**
     * Separator between a value and its error, as in "0.95 ± 0.02".
     */
    private static final String PLUS_MIN = " \u00b1 ";
    
    /**
     * Uses the default locale's pattern, so 1234.56789 prints as "1,234.568" in an English locale.
     */
    private final DecimalFormat decimalFormatter = new DecimalFormat();

    /**
     * The object currently observed; while it is null no listeners are registered and the labels
     * keep their last text.
     */
    private AmplificationEfficiency computedAe;

    private CLabel eText;
    private CLabel r2Text;
    private CLabel slopeText;
    private CLabel yInterceptText;

    // Refreshes the labels on the UI thread whenever a computed value changes.
    private Listener<Event> aeListener = new Listener<Event>() {

        public void beedChanged(Event event) {
            // asyncExec queues the refresh on the UI thread without blocking the notifier; the
            // checks guard against the widget being disposed or the object being cleared before
            // the runnable runs.
            Display.getDefault().asyncExec(new Runnable() {

                public void run() {
                    if (!isDisposed() && computedAe != null) {
                        refreshContents();
                    }
                }
            });

        }
    };

    /**
     * Builds the widgets at once; the value labels stay empty until setComputedAe receives a
     * non-null object.
     */
    public ComputedAeParametersComposite(Composite parent) {
        super(parent, SWT.NONE);
        createControls();
    }

    private void createControls() {
        // FillLayout stretches the single outer group; its four-column grid places the four
        // sub-groups side by side in one row.
        setLayout(new FillLayout());
        Group parentGroup = new Group(this, SWT.NONE);
        parentGroup.setText("Computed Amplification Efficiency");
        parentGroup.setLayout(new GridLayout(4, false));
        // Each control gets a fresh GridData, because SWT layout data must not be shared between
        // controls.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Group e = new Group(parentGroup, SWT.NONE);
        e.setLayout(new GridLayout(2, false));
        e.setLayoutData(gridData);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Group r2 = new Group(parentGroup, SWT.NONE);
        r2.setLayout(new GridLayout(2, false));
        r2.setLayoutData(gridData);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Group slope = new Group(parentGroup, SWT.NONE);
        slope.setLayout(new GridLayout(2, false));
        slope.setLayoutData(gridData);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Group yIntercept = new Group(parentGroup, SWT.NONE);
        yIntercept.setLayout(new GridLayout(2, false));
        yIntercept.setLayoutData(gridData);

        // Each sub-group is a two-column grid: a caption that keeps its own width, and a
        // right-aligned value label that takes the remaining width.
        GridData labelData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        GridData textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        CLabel eLabel = new CLabel(e, SWT.NONE);
        eLabel.setText("E :");
        eLabel.setLayoutData(labelData);
        eText = new CLabel(e, SWT.NONE);
        eText.setAlignment(SWT.RIGHT);
        eText.setLayoutData(textData);

        labelData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        CLabel r2Label = new CLabel(r2, SWT.NONE);
        r2Label.setText("r^2 :");
        r2Label.setLayoutData(labelData);
        r2Text = new CLabel(r2, SWT.NONE);
        r2Text.setAlignment(SWT.RIGHT);
        r2Text.setLayoutData(textData);

        labelData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        CLabel slopeLabel = new CLabel(slope, SWT.NONE);
        slopeLabel.setText("slope :");
        slopeLabel.setLayoutData(labelData);
        slopeText = new CLabel(slope, SWT.NONE);
        slopeText.setAlignment(SWT.RIGHT);
        slopeText.setLayoutData(textData);

        labelData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        CLabel yInterceptLabel = new CLabel(yIntercept, SWT.NONE);
        yInterceptLabel.setText("Y-Intercept :");
        yInterceptLabel.setLayoutData(labelData);
        yInterceptText = new CLabel(yIntercept, SWT.NONE);
        yInterceptText.setAlignment(SWT.RIGHT);
        yInterceptText.setLayoutData(textData);

        
    }

    /**
     * Detaches only when an object is set, because removeListeners dereferences computedAe.
     */
    public void widgetDisposed(DisposeEvent e) {
        if (this.computedAe != null) {
            this.removeListeners();
        }

    }

    public final void setComputedAe(AmplificationEfficiency computedAe) {
        // Identity comparison: passing the current object again does nothing, not even a refresh.
        if (this.computedAe != computedAe) {
            // The listener must come off the old object before the field is replaced, since
            // removeListeners reads computedAe.
            if (this.computedAe != null) {
                this.removeListeners();
            }

            this.computedAe = computedAe;

            // Passing null only detaches; the labels keep showing the old values.
            if (this.computedAe != null) {
                this.addListeners();
                this.refreshContents();
            }
        }
    }

    /**
     * Requires a non-null computedAe; every label shows a value and its error except r^2, which
     * shows a value only.
     */
    private final void refreshContents() {
        this.eText.setText(formatValue(this.computedAe.getActual().getDouble()) + PLUS_MIN
                + formatValue(this.computedAe.getError().getDouble()));
        this.r2Text.setText(formatValue(this.computedAe.getRSquared().getDouble()));
        this.slopeText.setText(formatValue(this.computedAe.getSlope().getDouble()) + PLUS_MIN
                + formatValue(this.computedAe.getSlopeError().getDouble()));
        this.yInterceptText.setText(formatValue(this.computedAe.getYIntercept().getDouble()) + PLUS_MIN
                + formatValue(this.computedAe.getYInterceptError().getDouble()));
        
    }

    /**
     * null yields an empty string and NaN yields "NaN"; other values go through the locale
     * formatter, so 0.123456 becomes "0.123".
     */
    private final String formatValue(Double value) {
        if (value == null) {
            return "";
        } else if (value.isNaN()) {
            return value.toString();
        } else {
            return decimalFormatter.format(value.doubleValue());
        }
    }
    
    /**
     * The same listener goes on all seven displayed values, so a change in any of them triggers
     * one full refresh; this list must match removeListeners.
     */
    private void addListeners() {
        this.computedAe.getActual().addListener(aeListener);
        this.computedAe.getError().addListener(aeListener);
        this.computedAe.getRSquared().addListener(aeListener);
        this.computedAe.getSlope().addListener(aeListener);
        this.computedAe.getSlopeError().addListener(aeListener);
        this.computedAe.getYIntercept().addListener(aeListener);
        this.computedAe.getYInterceptError().addListener(aeListener);
    }

    /**
     * Must cover the same seven values as addListeners, or a replaced object would keep notifying
     * this composite.
     */
    private void removeListeners() {
        this.computedAe.getActual().removeListener(aeListener);
        this.computedAe.getError().removeListener(aeListener);
        this.computedAe.getRSquared().removeListener(aeListener);
        this.computedAe.getSlope().removeListener(aeListener);
        this.computedAe.getSlopeError().removeListener(aeListener);
        this.computedAe.getYIntercept().removeListener(aeListener);
        this.computedAe.getYInterceptError().removeListener(aeListener);
    }

}
