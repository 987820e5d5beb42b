/*
 * Shows an experiment's amplification efficiency view: a fixed explanation label above a
 * StackLayout area that shows either a chart-and-table composite or a message, chosen from the
 * experiment's calculated amplification efficiency type. A listener on that type, added in the
 * constructor and removed in widgetDisposed, re-selects the visible page on the display thread.
 * Undo context, copy and print queries are delegated to the chart-and-table composite only while
 * it is the top control.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.SpecificAmplificationEfficiencyComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public final class AmplificationEfficiencyComposite
        extends AbstractExperimentProviderEditorComposite
{
    /**
     * Explains that the value used is the base of the exponential function: for 95% efficiency,
     * 0.95 + 1 gives E = 1.95.
     */
    private static final String EXPLANATION_TEXT = "qbase+ uses the base of exponential function as amplification efficiency value (E) for relative quantification.\n"
            + "The base number is the efficiency value + 1, e.g. 1.95 for 95% efficiency (efficiency value of 0.95).";
    private static final String AE_EXPLANATION = "Experiment amplification efficiency can be modified in Experiment Calculation parameters.";
    private StackLayout stackLayout;
    private SpecificAmplificationEfficiencyComposite specificAEComposite;
    private NoResultsComposite noResultsComposite;
    private Composite contentParent;
    /**
     * A change of the type can be reported outside the UI thread, so the page switch is queued
     * with asyncExec on the default display. The isDisposed check stops the queued runnable from
     * laying out a composite that was disposed after it was queued.
     */
    private Listener<Event> aeTypeListener = new Listener<Event>()
    {

		public void beedChanged(Event event) {
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                	if (!contentParent.isDisposed())
                		handleAeTypeChanged();
                }
            });

		}
    };
    
    public AmplificationEfficiencyComposite(final Composite parent, final BeedControlEditor editor, final Experiment experiment)
    {
        super(parent, editor, experiment);
        // The listener stays registered on the experiment's beed until widgetDisposed removes it.
        experiment.calculatedAmplificationEfficiencyType.addListener(this.aeTypeListener);
    }

    @Override
    public final void createControls()
    {
        getComposite().setLayout(new FillLayout());

        Composite wrapper = new Composite(getComposite(),  SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        wrapper.setLayout(layout);

        // explanation composite
        Composite explanationComposite = new Composite(wrapper, SWT.NONE);
        explanationComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
        GridLayout explanationLayout = new GridLayout();
        explanationLayout.marginHeight = 5;
        explanationComposite.setLayout(explanationLayout);

        Label explanationLabel = new Label(explanationComposite, SWT.CENTER);
        explanationLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        explanationLabel.setText(EXPLANATION_TEXT);

        // contentParent holds the two pages. Its StackLayout shows only the control in topControl,
        // and both pages are created as its children below.
        this.contentParent = new Composite(wrapper,  SWT.NONE);
        this.contentParent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        this.stackLayout = new StackLayout();
        this.contentParent.setLayout(this.stackLayout);

        // Label control.
        this.noResultsComposite = new NoResultsComposite(this.contentParent);
        this.noResultsComposite.setText(AE_EXPLANATION);

        // chart and table composite.
        this.specificAEComposite = new SpecificAmplificationEfficiencyComposite(this.contentParent, SWT.NONE, getExperiment(),getSite());

        showChartAndTableForm();
    }

    @Override
    public void widgetDisposed()
    {
        // Removing the listener keeps the experiment from queuing page switches for this disposed
        // view.
        getExperiment().calculatedAmplificationEfficiencyType.removeListener(this.aeTypeListener);
        super.widgetDisposed();
    }

    /**
     * A non-null type other than EXPERIMENT_SPECIFIC shows the chart-and-table composite. A null
     * type or EXPERIMENT_SPECIFIC shows the message. The layout() call is what makes the
     * StackLayout display the new top control.
     */
    private void showChartAndTableForm()
    {
        AmplificationEfficiencyType type = getExperiment().calculatedAmplificationEfficiencyType.get();
        if((type != null) && (type!=AmplificationEfficiencyType.EXPERIMENT_SPECIFIC))
            this.stackLayout.topControl = this.specificAEComposite;
        else
            this.stackLayout.topControl = this.noResultsComposite;

        this.contentParent.layout();
    }

    private void handleAeTypeChanged()
    {
    	showChartAndTableForm();
    }

    /**
     * Returns null while the message page is on top, so undo is offered only for the
     * chart-and-table page.
     */
    public IUndoContext getUndoContext()
    {
        if(this.stackLayout.topControl == this.specificAEComposite)
            return this.specificAEComposite.getUndoContext();
        else
            return null;
    }

    /**
     * Delegates whichever page is visible. canCopy reports false while the message page is on top.
     */
    public void copyContentsToClipboard()
    {
    	this.specificAEComposite.copyContentsToClipboard();
    }

    public void printContents()
    {
    	this.specificAEComposite.printContents();
    }

    /**
     * Reports false while the message page is shown, otherwise whatever the chart-and-table
     * composite answers.
     */
    public boolean canCopy()
    {
        if(this.stackLayout.topControl == this.specificAEComposite)
            return this.specificAEComposite.canCopy();
        else
            return false;
    }

    /**
     * Same rule as canCopy, applied to printing.
     */
    public boolean canPrint()
    {
        if(this.stackLayout.topControl == this.specificAEComposite)
            return this.specificAEComposite.canPrint();
        else
            return false;
    }
}
