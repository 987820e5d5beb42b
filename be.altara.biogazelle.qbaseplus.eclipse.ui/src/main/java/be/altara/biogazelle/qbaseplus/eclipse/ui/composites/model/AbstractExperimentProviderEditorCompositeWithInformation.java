/*
 * Shows either the subclass's content or an information message in the same main composite,
 * switching between them with a StackLayout. createControls builds both children, starts listening
 * to the experiment's calculationFinishedCounter and picks the visible child. Each change of that
 * counter queues a new choice on the UI thread. The choice depends on getInformationMessage: a
 * non-null message is shown instead of the content. canCopy and canPrint return true only while
 * the content is the visible child.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractExperimentProviderEditorCompositeWithInformation
    extends AbstractExperimentProviderEditorComposite {

    protected AbstractExperimentProviderEditorCompositeWithInformation(Composite compositeedController, BeedControlEditor controller, Experiment experiment) {
        super(compositeedController, controller, experiment);
    }

    private StackLayout stackLayout;
    private NoResultsComposite informationComposite;
    private Composite contentComposite;

    /**
     * Final, so subclasses build their widgets in createContent instead. The content composite
     * must exist before showContents, which compares with it and lays it out.
     */
    public final void createControls() {
        stackLayout = new StackLayout();
        getComposite().setLayout(stackLayout);
        contentComposite = new Composite(getComposite(), SWT.NONE);
        createContent(contentComposite);
        informationComposite = new NoResultsComposite(getComposite());
        // Content is visible by default; showContents right after may replace it with the message.
        stackLayout.topControl = contentComposite;
        addListeners();
        showContents();
    }

    protected abstract void createContent(Composite contentComposite);

    private Listener<Event> experimentListener = new Listener<Event>() {
        public void beedChanged(Event event) {
            // asyncExec moves the work onto the UI thread, because the counter event need not come
            // from it.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    // The queued task can run after the view has been disposed; touching the
                    // widgets then would fail, so it stops here.
                    if (contentComposite.isDisposed()) {
                        return;
                    }
                    showContents();
                }
            });
        }
    };

    @Override
    public void widgetDisposed() {
        // Runs before super, because the experiment base class sets the experiment to null and
        // getExperiment could no longer reach the counter.
        removeListeners();
        super.widgetDisposed();
    }

    private void addListeners() {
        getExperiment().calculationFinishedCounter.addListener(experimentListener);
    }

    private void removeListeners() {
        getExperiment().calculationFinishedCounter.removeListener(experimentListener);
    }

    private void showContents() {
        String informationMessage = getInformationMessage();
        if (informationMessage != null) {
            informationComposite.setText(informationMessage);
            stackLayout.topControl = informationComposite;
        }
        else {
            stackLayout.topControl = contentComposite;
        }
        // A change of topControl takes effect only when the composite is laid out again.
        getComposite().layout();
    }

    /**
     * Null by default, so the content stays visible; a subclass returns text whenever the content
     * cannot be shown.
     */
    protected String getInformationMessage() {
        return null;
    }

    public boolean canCopy() {
        if (stackLayout.topControl == contentComposite) {
            return true;
        }
        return false;
    }

    public boolean canPrint() {
        if (stackLayout.topControl == contentComposite) {
            return true;
        }
        return false;
    }
}
