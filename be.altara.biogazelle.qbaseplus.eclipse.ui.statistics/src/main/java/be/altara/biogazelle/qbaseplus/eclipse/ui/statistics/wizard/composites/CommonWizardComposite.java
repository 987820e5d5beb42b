/*
 * Builds the shared layout of a statistics wizard page and keeps it in step with a
 * StatisticsSettings object. createContents lays out a two-column area, with the subclass's choice
 * widgets on the left and an "Available tests" list on the right, and puts a full-width info label
 * underneath. It then runs refreshContents once and only after that subscribes to the settings.
 * From then on every change event from the settings calls refreshContents again, where subclasses
 * redraw through showTests and setInfoText or setWarningText. createContents must run before any
 * refresh, and dispose must be called afterwards to drop the settings subscription.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites;

import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * {@link CommonWizardComposite} is a superclass for wizard composites. It contains a part 
 * that allows the user to make certain settings, and a part that shows which tests are still available given the 
 * user's settings, and lastly a part displaying information.
 * 
 */
public abstract class CommonWizardComposite {

    /**
     * Called once at the end of createContents and again on every settings event. It only ever
     * runs after the widgets made by createChoice exist, so implementations can use them without
     * null checks.
     */
    protected abstract void refreshContents();

    /**
     * The model that subclass controls write to, and also the source of the change events that
     * drive refreshContents.
     */
    private StatisticsSettings $statisticsSettings;
    
    public CommonWizardComposite(StatisticsSettings statisticsSettings) {
        $statisticsSettings = statisticsSettings;
    }

    public StatisticsSettings getStatisticsSettings() {
        return $statisticsSettings;
    }

    // --------------------------------------------------
    // General layout
    // --------------------------------------------------

    public void createContents(Composite parent) {

        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 10;
        gridLayout.numColumns = 1;
        parent.setLayout(gridLayout);

        Composite mainComposite = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.grabExcessVerticalSpace = true;
        mainComposite.setLayoutData(gridData);

        // Two columns: the choice part is created first and lands on the left, the tests part
        // second and lands on the right, so swapping the two create calls swaps the columns.
        gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 10;
        gridLayout.numColumns = 2;
        mainComposite.setLayout(gridLayout);

        // Create all different parts
        createChoiceInt(mainComposite);
        createTestsInt(mainComposite);
        // The info label goes into parent, not mainComposite, so it sits below both columns at
        // full width.
        createInfoInt(parent);

        // Perform initial refresh, add listeners
        refreshContents();
        // Listening starts only after the first refresh, when every widget already exists, so
        // settings events always find built controls.
        addListener();
    }

    // --------------------------------------------------
    // Test part
    // --------------------------------------------------

    private Composite $testsInt;
    private Label $availableTestsLabel;

    private void createTestsInt(Composite container) {

        $testsInt = new Composite(container, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.verticalAlignment = SWT.TOP;
        gridData.grabExcessVerticalSpace = true;
        // The tests column is right-aligned with a width hint of 200, and the choice column takes
        // the rest of the width.
        gridData.widthHint = 200;
        $testsInt.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 10;
        gridLayout.numColumns = 1;
        $testsInt.setLayout(gridLayout);

        Group group = new Group($testsInt, SWT.NONE);
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        group.setLayout(new GridLayout());
        group.setText("Available tests");

        $availableTestsLabel = new Label(group, SWT.NONE);
        $availableTestsLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    /**
     * Keeps only the given tests that StatisticsUtil.supportedTest accepts and shows one name per
     * line. For example, {A, B, C} with B unsupported shows A and C on two lines. With no
     * arguments the label is emptied.
     */
    protected void showTests(StatisticsSettings.StatisticsTest... tests) {

        StatisticsSettings.StatisticsTest[] filteredTests = filterTests(tests);
        String text = formatTests(filteredTests);
        $availableTestsLabel.setText(text);
    }

    private StatisticsSettings.StatisticsTest[] filterTests(StatisticsSettings.StatisticsTest[] tests) {

        List<StatisticsSettings.StatisticsTest> filteredTests = new ArrayList<StatisticsSettings.StatisticsTest>();
        for (StatisticsSettings.StatisticsTest test : tests) {
            if (StatisticsUtil.supportedTest(test)) {
                filteredTests.add(test);
            }
        }
        // The array is sized exactly to the kept tests, so when nothing is supported the result is
        // an empty array and an empty label, not null.
        return filteredTests.toArray(new StatisticsSettings.StatisticsTest[filteredTests.size()]);
    }

    private String formatTests(StatisticsSettings.StatisticsTest[] tests) {
        StringBuilder b = new StringBuilder();
        if (tests != null) {
            for (StatisticsSettings.StatisticsTest t : tests) {
                // Each name gets a trailing newline, including the last, so any non-empty list
                // ends with a line break.
                b.append(t.getName());
                b.append("\n");
            }
        }
        return b.toString();
    }

    // --------------------------------------------------
    // Choice part
    // --------------------------------------------------

    private Composite $choiceInt;

    protected abstract void createChoice(Composite container);

    private void createChoiceInt(Composite container) {
        $choiceInt = new Composite(container, SWT.NONE);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
        $choiceInt.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 10;
        gridLayout.numColumns = 1;
        $choiceInt.setLayout(gridLayout);
        // The subclass hook receives this one-column composite, so each control it adds takes its
        // own row.
        createChoice($choiceInt);
    }

    // --------------------------------------------------
    // Info part
    // --------------------------------------------------

    private CLabel $infoLabel;

    private void createInfoInt(Composite container) {

        $infoLabel = new CLabel(container, SWT.NONE);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // Reserves a fixed 50-pixel-high strip for the message whatever its length.
        gridData.heightHint = 50;
        $infoLabel.setLayoutData(gridData);
    }

    /**
     * These are set during construction, before the constructor body runs, so an instance must be
     * created on a thread that owns a Display. They are system images owned by the Display, and
     * dispose does not release them.
     */
    private final Image IMAGE_INFO = getSWTImage(SWT.ICON_INFORMATION);
    private final Image IMAGE_WARNING = getSWTImage(SWT.ICON_WARNING);

    protected void setInfoText(String text) {
        $infoLabel.setText(text);
        $infoLabel.setImage(IMAGE_INFO);
    }

    protected void setWarningText(String text) {
        $infoLabel.setText(text);
        $infoLabel.setImage(IMAGE_WARNING);
    }

    protected void clearText() {
        $infoLabel.setText(null);
        $infoLabel.setImage(null);
    }

    // --------------------------------------------------
    // Listener to statistics settings
    // --------------------------------------------------

    private Listener<Event> $statisticsSettingsListener = new Listener<Event>() {
        @Override
        public void beedChanged(Event beed) {
            // Any event from the settings object, whichever of its values changed, triggers a full
            // refresh of the page.
            refreshContents();
        }
    };

    private void addListener() {
        $statisticsSettings.addListener($statisticsSettingsListener);
    }

    /**
     * Pairs with addListener in createContents. Without it the settings object keeps this listener
     * and keeps calling refreshContents.
     */
    public void dispose() {
        $statisticsSettings.removeListener($statisticsSettingsListener);
    }

    // --------------------------------------------------
    // Utility
    // --------------------------------------------------

    private Image getSWTImage(final int imageID) {

        // getCurrent returns the display of the calling thread. syncExec runs the lookup on that
        // display's thread, and the one-element array carries the image out of the Runnable.
        final Display display = Display.getCurrent();
        final Image[] image = new Image[1];
        display.syncExec(new Runnable() {

            public void run() {
                image[0] = display.getSystemImage(imageID);
            }
        });
        return image[0];
    }

}
