/*
 * Hosts a multi-page analysis wizard inside an Eclipse view and steers it page by page over one
 * experiment held in the single instance of AnalysisWizardProvider. createPartControl builds a
 * scrollable container, creates the inner AnalysisWizard and hands it to an AnalysisWizardDialog.
 * getNextPage then picks the following page from the current page and the action chosen on it, and
 * on the way it changes the model or opens editors. The aim page splits the flow into four
 * analysis branches (gene expression, copy number, assay validation, reference gene selection)
 * plus an option that switches to the classic perspective, and performFinish opens the editor or
 * wizard that matches the page the user finishes on. A perspective listener resets dialog and
 * wizard whenever the wizard perspective is activated, and a part listener is attached before
 * wizard-opened editors; removeListeners detaches both when the view is disposed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardEditorsUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardExperimentLoaderUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardInputUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.CopyAnnotationUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardAimComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardEditRunAnnotationComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardStartScreenComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AnalysisComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AnalysisWizardAmplificatonEfficiencyComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.NormalizationMethodComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.SelectionOfReferenceGenesSelectCandidateComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.AnalysisWizardAimPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.AnalysisWizardEditRunAnnotationPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.AnalysisWizardImportRunPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.AnalysisWizardImportSampleTargetListPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.AnalysisWizardStartPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.AnalysisPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.AnalysisTechnicalQualityControlPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.AnalysisWizardAmplificatonEfficiencyPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.AssayValidationStandardCurveSetupPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.AssayValidationTechnicalControlPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.CopyNumberAnalysisAmplificationEfficienciesPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.CopyNumberAnalysisReferenceSamplesPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.CopyNumberAnalysisReferenceTargetsPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.CopyNumberAnalysisTechnicalQualityControlPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.GeneExpressionAnalysisAmplificationEfficienciesPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.GeneExpressionAnalysisTechnicalQualityControlPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.NormalizationMethodPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.ScalingPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.SelectionOfReferenceGenesAmplificationEfficienciesPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.SelectionOfReferenceGenesSelectCandidatePage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim.SelectionOfReferenceGenesTechnicalQualityControlPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.OpenExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.listeners.AnalysisWizardPartListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sourceprovider.CanContinueSourceProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.NewStatisticsWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ChangeCnrqScalingTypeUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.CnrqScalingParameters;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.NormalizationUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.TargetUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import com.google.common.collect.Lists;

import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.services.ISourceProviderService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Eclipse view which shows the analysis wizard. The wizard is reset whenever the analysis wizard
 * perspective is activated.
 * </p>
 * <p>
 * Disposing of this view removes the part and perspective listeners it registered in the workbench.
 * </p>
 */

public final class AnalysisWizardView extends ViewPart {

    /**
     * Logger.
     */
    private static final Logger log = LoggerFactory.getLogger(AnalysisWizardView.class);

    /**
     * Eclipse job task for changing normalization type.
     */
    public static final String CHANGING_NORMALIZATION_TYPE = "Changing Normalization Type";

    /**
     * Eclipse job task for changing normalization type Changing data.
     */
    public static final String CHANGING_NORMALIZATION_DATA = "Changing data";

    /**
     * This views Id. Add in Eclipse extension point by id.
     */
    public static final String WIZARD_VIEW_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardView";

    /**
     * Id for the analyze wizard perspective. Used to reset the wizard when this perspective is activated.
     */
    private static final String ANALYSE_WIZARD_PERSPECTIVE_ID =
            "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective";

    /**
     * Classic qbase perspective id.
     */
    private static final String CLASSIC_QBASE_PERSPECTIVE_ID =
            "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective";

    /**
     * Part listener registered on the workbench page when the wizard opens editors.
     */
    private IPartListener2 iPartListener;

    /**
     * The wizard that decides the page order; created in createPartControl and reset by
     * perspectiveListener together with the dialog.
     */
    private GeneralWizard analysisWizard;

    /**
     * Dialog that renders analysisWizard inside the scrolled composite. Both this field and
     * analysisWizard stay null until createPartControl has run, and perspectiveListener
     * dereferences both, so they must be set before it sees a wizard-perspective activation.
     */
    private AnalysisWizardDialog analysisWizardDialog;

    /**
     * Listener that is used to listen for the analysis wizard perspective. When the perspective is activated
     * the wizard has to be reset.
     */
    IPerspectiveListener perspectiveListener = new IPerspectiveListener() {
        // Perspective changes other than activation need no handling here.
        @Override
        public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective,
                String changeId) {
        }

        @Override
        public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
            // Only activation of the wizard perspective matters; activating any other perspective,
            // the classic one included, leaves the wizard as it is.
            if (ANALYSE_WIZARD_PERSPECTIVE_ID.equals(perspective.getId())) {
                // The dialog is reset before the wizard. The wizard's own reset gives the start
                // page the current experiment and maximizes this view.
                analysisWizardDialog.reset();
                analysisWizard.reset();
            }
        }

    };

    /**
     * Custom wizard for the analysis wizard. This class handles the analysis wizard pages behavior.
     *
     */
    private class AnalysisWizard
        extends GeneralWizardImpl {

        // ERROR MESSAGE
        private static final String NEW_EXPERIMENT_ERROR = "Error while creating new experiment.";

        // PAGES OF THE ANALYSIS WIZARD
        private AnalysisWizardStartPage analysisWizardStartPage;
        /**
         * Every page field is assigned once by addWizardPages in the constructor and then compared
         * by reference (==) in getNextPage, canFinish and performFinish, so each page object must
         * remain the same instance for the wizard's lifetime.
         */
        private AnalysisWizardImportRunPage analysisWizardImportRunPage;
        private AnalysisWizardImportSampleTargetListPage analysisWizardImportSampleTargetListPage;
        private AnalysisWizardEditRunAnnotationPage analysisWizardEditRunAnnotationPage;
        private AnalysisWizardAimPage analysisWizardAimPage;
        private GeneExpressionAnalysisTechnicalQualityControlPage aimTechnicalQualityControlPage;
        private GeneExpressionAnalysisAmplificationEfficienciesPage aimAmplificationEfficienciesPage;
        private NormalizationMethodPage aimNormalizationPage;
        private ScalingPage aimScalingPage;
        private AnalysisPage aimAnalysisPage;
        /**
         * These copy number, assay validation and reference gene page fields have package access,
         * unlike the private ones above, but they are used the same way.
         */
        CopyNumberAnalysisTechnicalQualityControlPage aimCopyNumberAnalysisTechnicalQualityControlPage;
        CopyNumberAnalysisAmplificationEfficienciesPage aimCopyNumberAnalysisAmplificationEfficienciesPage;
        CopyNumberAnalysisReferenceTargetsPage aimCopyNumberAnalysisReferenceTargetsPage;
        CopyNumberAnalysisReferenceSamplesPage aimCopyNumberAnalysisReferenceSamplesPage;
        AssayValidationTechnicalControlPage aimAssayValidationTechnicalControlPage;
        AssayValidationStandardCurveSetupPage aimAssayValidationStandardCurveSetupPage;
        SelectionOfReferenceGenesSelectCandidatePage aimSelectionOfReferenceGenesSelectCandidatePage;
        SelectionOfReferenceGenesTechnicalQualityControlPage
        aimSelectionOfReferenceGenesTechnicalQualityControlPage;
        SelectionOfReferenceGenesAmplificationEfficienciesPage
        aimSelectionOfReferenceGenesAmplificationEfficienciesPage;

        /**
         * Construct a new analysis wizard and add its pages.
         */

        public AnalysisWizard() {
            // Pages are created and registered once per wizard instance; the sequence followed at
            // run time comes from getNextPage, not from this registration order.
            addWizardPages();
        }

        /**
         * Called by perspectiveListener on each activation of the wizard perspective. The start
         * page gets the experiment that AnalysisWizardProvider currently holds, then this view is
         * looked up by WIZARD_VIEW_ID on the active page and maximized.
         */
        @Override
        public void reset() {
            analysisWizardStartPage.setSelectedExperiment(getSelectedExperiment());
            // The active window and page are read at call time rather than taken from this view's
            // site.
            IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            IViewReference viewReference = activePage.findViewReference(WIZARD_VIEW_ID);
            activePage.setPartState(viewReference, IWorkbenchPage.STATE_MAXIMIZED);

            // hide editor area
            activePage.setEditorAreaVisible(false);
        }

        /**
         * Chooses the next page from the current one by reference. Returning null means there is
         * no next page; this happens at the end of each branch and also on the start page when no
         * experiment could be selected or created. Model side effects happen inside this method:
         * loading or creating an experiment, applying control settings, changing normalization or
         * scaling, and opening editors.
         */
        @Override
        public GeneralWizardPage getNextPage(GeneralWizardPage currentWizardPage) {

            // ================= WIZARD START PAGE ===================== //
            if (currentWizardPage == analysisWizardStartPage) {
                // The start page offers analysing an existing experiment (ANALYSE_NEW_EXPERIMENT,
                // handled by handleExisitingExperiment) or creating one (CREATE_NEW_EXPERIMENT);
                // any other case goes straight to the import run page.
                AnalysisWizardStartScreenComposite.StartPageActions selectedAction =
                        analysisWizardStartPage.getSelectedAction();

                // handle action

                if (selectedAction == AnalysisWizardStartScreenComposite.StartPageActions.ANALYSE_NEW_EXPERIMENT) {

                    // handle Experiment import action
                    handleExisitingExperiment();
                    // If no experiment ends up selected, the start page yields no next page.
                    if (getSelectedExperiment() == null) {
                        return null;
                    }
                    // Marks the experiment in use as one that was not created by this wizard.
                    analysisWizardStartPage.setNewExperimentCreated(false);

                }
                else
                if (selectedAction == AnalysisWizardStartScreenComposite.StartPageActions.CREATE_NEW_EXPERIMENT
                && analysisWizardStartPage.isNewExperimentDirty()) {
                    // An experiment is created only when the new-experiment form is dirty. If the
                    // user created one, came back and left the form unchanged, the flag is false
                    // and the wizard moves on with the experiment created earlier.
                    handleCreateNewExperiment();
                    // createNewExperiment returns null when creation fails, and
                    // handleCreateNewExperiment stores that null as the selected experiment, so
                    // this check ends the step with no next page.
                    if (getSelectedExperiment() == null) {
                        return null;
                    }
                    analysisWizardStartPage.setNewExperimentCreated(true);
                    // Clearing the dirty flag stops a later pass through this page from creating
                    // the same experiment again.
                    analysisWizardStartPage.setNewExperimentDirty(false);
                }

                // show next
                return analysisWizardImportRunPage;
            }
            // ================= IMPORT RUN PAGE ===================== //
            if (currentWizardPage == analysisWizardImportRunPage) {

                // Pushes the shared experiment back onto the start page and refreshes its tree
                // before moving on to the sample/target list import.
                analysisWizardStartPage.setSelectedExperiment(getSelectedExperiment());

                // Goto SampleList
                analysisWizardStartPage.refreshTree();
                return analysisWizardImportSampleTargetListPage;
            }
            // ================= IMPORT SampleTargetList PAGE ===================== //
            if (currentWizardPage == analysisWizardImportSampleTargetListPage) {

                // The run annotation page receives the current shared experiment before it is
                // shown.
                analysisWizardEditRunAnnotationPage.setSelectedExperiment(getSelectedExperiment());
                return analysisWizardEditRunAnnotationPage;
            }
            // ================= EDIT RUN ANNOTATION PAGE ===================== //
            if (currentWizardPage == analysisWizardEditRunAnnotationPage) {

                // show open run editor action
                if (analysisWizardEditRunAnnotationPage.isSelectedActionManual()) {
                    // A manual choice opens run editors: for MANUALLY_ALL_RUNS one editor per run
                    // of the selected experiment, otherwise only the run chosen on the page.
                    if (analysisWizardEditRunAnnotationPage.getSelectedAction() ==
                            AnalysisWizardEditRunAnnotationComposite.AnnotatedRunActions.MANUALLY_ALL_RUNS) {
                        // The runs are read through AnalysisWizardProvider directly, the same
                        // source getSelectedExperiment uses.
                        for (Run run : AnalysisWizardProvider.getInstance().getSelectedExperiment().runs.get()) {
                            showRunEditor(run);
                        }
                    }
                    else {
                        showRunEditor(analysisWizardEditRunAnnotationPage.getSelectedRun());
                    }
                }
                // copy annotation action
                if (analysisWizardEditRunAnnotationPage.getSelectedAction() ==
                        AnalysisWizardEditRunAnnotationComposite.AnnotatedRunActions.COPY_RUN_ANNOTATIONS) {
                    // This check is independent of the manual branch above, so it runs whenever
                    // COPY_RUN_ANNOTATIONS is the selected action.
                    handleCopyRunAnnotations();
                }

                // Last Run page
                return analysisWizardAimPage;
            }
            // ================= AIM PAGE ===================== //

            if (currentWizardPage == analysisWizardAimPage) {
                // gene expression analysis
                if (analysisWizardAimPage.getSelectedAction() ==
                        AnalysisWizardAimComposite.AimActions.GENE_EXPRESSION_ANALYSIS) {
                    // Gene expression continues with quality control, amplification efficiencies,
                    // normalization and scaling, and ends on the analysis page.
                    return aimTechnicalQualityControlPage;
                }
                // copy number analysis
                if (analysisWizardAimPage.getSelectedAction() ==
                        AnalysisWizardAimComposite.AimActions.COPY_NUMBER_ANALYSIS) {
                    // Copy number goes through quality control, amplification efficiencies,
                    // reference targets and reference samples.
                    return aimCopyNumberAnalysisTechnicalQualityControlPage;
                }

                // assay validation analysis
                if (analysisWizardAimPage.getSelectedAction() ==
                        AnalysisWizardAimComposite.AimActions.ASSAY_VALIDATION) {
                    // Assay validation has two pages: technical control, then standard curve
                    // setup.
                    return aimAssayValidationTechnicalControlPage;
                }
                // selection of candidates reference genes (genorm)
                if (analysisWizardAimPage.getSelectedAction() ==
                        AnalysisWizardAimComposite.AimActions.SELECTION_REFERENCE_GENES_GENORM) {
                    // Reference gene selection goes through quality control, amplification
                    // efficiencies and candidate selection.
                    return aimSelectionOfReferenceGenesTechnicalQualityControlPage;
                }
                // action other closing wizard
                if (analysisWizardAimPage.getSelectedAction() ==
                        AnalysisWizardAimComposite.AimActions.OTHER_CLOSE_WIZARD) {
                    // There is no return after the perspective switch. None of the later checks
                    // match the aim page, so the method reaches the final return null; the same
                    // happens when no aim action matches.
                    switchToClassicPerspective();
                }
            }

            // ================= GENE EXPRESSION AIM PAGES ===================== //
            if (currentWizardPage == aimTechnicalQualityControlPage) {
                // Each quality control page handles its editor requests and pending control edits
                // before the wizard leaves it; see handleTechnicalQualityControlPage for when
                // edits are applied.
                handleTechnicalQualityControlPage(aimTechnicalQualityControlPage);
                return aimAmplificationEfficienciesPage;
            }

            if (currentWizardPage == aimAmplificationEfficienciesPage) {
                // Pending efficiency edits are handled only for the ALL_ASSAYS_HAVE_SAME_AE
                // choice; see handleAnalysisWizardAmplificatonEfficiencyPage.
                handleAnalysisWizardAmplificatonEfficiencyPage(aimAmplificationEfficienciesPage);
                return aimNormalizationPage;
            }

            // The normalization type change is scheduled as a background job, so it may still be
            // running when the scaling page appears.
            if (currentWizardPage == aimNormalizationPage) {
                // handle normalization part
                handleAimNormalizationPageUserSelection();

                if (aimNormalizationPage.getSelectedAction() ==
                        NormalizationMethodComposite.NormalizationMethodAction.CUSTOM_VALUE_MANUALLY_ENTER_QUANTITIES) {
                    // open sample quantity editor
                    showSamplePropertiesEditor();
                }

                return aimScalingPage;
            }

            // Scaling is changed only for scaling types that ChangeCnrqScalingTypeUtil accepts;
            // otherwise the wizard moves on without touching the experiment's scaling.
            if (currentWizardPage == aimScalingPage) {
                if (isScalingAllowedForScalingType()) {
                    changeCnrqScaling();
                }
                // The analysis page is the last page of the gene expression branch; its chosen
                // action runs in performFinish.
                return aimAnalysisPage;
            }

            // ================= COPY NUMBER AIM PAGES ===================== //
            if (currentWizardPage == aimCopyNumberAnalysisTechnicalQualityControlPage) {
                // The copy number branch reuses the same quality control handling as gene
                // expression.
                handleTechnicalQualityControlPage(aimCopyNumberAnalysisTechnicalQualityControlPage);
                return aimCopyNumberAnalysisAmplificationEfficienciesPage;
            }

            if (currentWizardPage == aimCopyNumberAnalysisAmplificationEfficienciesPage) {
                // Same efficiency handling as the gene expression branch, applied to the copy
                // number page.
                handleAnalysisWizardAmplificatonEfficiencyPage(aimCopyNumberAnalysisAmplificationEfficienciesPage);
                return aimCopyNumberAnalysisReferenceTargetsPage;
            }

            // Moving on from the reference targets page needs no extra work in this method.
            if (currentWizardPage == aimCopyNumberAnalysisReferenceTargetsPage) {
                return aimCopyNumberAnalysisReferenceSamplesPage;
            }

            // ================= ASSAY VALIDATION AIM PAGES ===================== //
            if (currentWizardPage == aimAssayValidationTechnicalControlPage) {
                // The assay validation control page reuses the shared quality control handling.
                handleTechnicalQualityControlPage(aimAssayValidationTechnicalControlPage);
                return aimAssayValidationStandardCurveSetupPage;
            }
            // ================= SELECTION OF REFERENCE GENES PAGES ===================== //
            if (currentWizardPage == aimSelectionOfReferenceGenesTechnicalQualityControlPage) {
                handleTechnicalQualityControlPage(aimSelectionOfReferenceGenesTechnicalQualityControlPage);
                return aimSelectionOfReferenceGenesAmplificationEfficienciesPage;
            }
            if (currentWizardPage == aimSelectionOfReferenceGenesAmplificationEfficienciesPage) {
                // The efficiency page of the reference gene branch is handled like the other two
                // efficiency pages.
                handleAnalysisWizardAmplificatonEfficiencyPage(
                        aimSelectionOfReferenceGenesAmplificationEfficienciesPage);
                // Candidate selection is the last page of this branch; its work runs in
                // performFinish.
                return aimSelectionOfReferenceGenesSelectCandidatePage;
            }

            // Reached from the last page of every branch (analysis, reference samples, standard
            // curve setup, candidate selection), from the aim page when it does not pick a branch,
            // and from any page not listed above.
            return null;
        }

        /**
         * Switch to classic qbase perspective.
         */
        private void switchToClassicPerspective() {
            // The classic perspective is shown in the active window of the workbench.
            try {
                PlatformUI.getWorkbench().showPerspective(CLASSIC_QBASE_PERSPECTIVE_ID,
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow());
            }
            catch (WorkbenchException e) {
                // A failed switch is only logged with the exception message, and getNextPage still
                // returns null.
                log.error("Error when switching to classic perspective: " + e.getMessage());
            }

        }

        /**
         * Handle user selection of normalization type in Experiment/Analysis wizard.
         */
        private void handleAimNormalizationPageUserSelection() {
            // handle normalization type change.
            handleNormalizationChange(getNormalizationTypeForNormalizationUserAction());

            // For manual quantity entry the sample properties editor opens right after the
            // normalization change is scheduled, so the editor may open before the background job
            // has finished.
            if (aimNormalizationPage.getSelectedAction() ==
                    NormalizationMethodComposite.NormalizationMethodAction.CUSTOM_VALUE_MANUALLY_ENTER_QUANTITIES) {
                // open sample quantity editor
                showSamplePropertiesEditor();
            }

        }

        /**
         * @return the normalization type for what the user has selected in the normalization page of the analysis
         *         wizard.
         */
        private NormalizationType getNormalizationTypeForNormalizationUserAction() {
            // Maps the page action onto a NormalizationType through separate checks, with
            // REFERENCE_TARGETS as the fallback; an action not covered below, or null, yields
            // REFERENCE_TARGETS. Example: GLOBAL_MEAN gives GLOBAL_MEAN,
            // CUSTOM_VALUE_IMPORT_SAMPLE gives CUSTOM and NONE gives NONE.
            NormalizationMethodComposite.NormalizationMethodAction selectedAction =
                    aimNormalizationPage.getSelectedAction();

            // set defaults
            NormalizationType normalizationType = NormalizationType.REFERENCE_TARGETS;

            if (selectedAction == NormalizationMethodComposite.NormalizationMethodAction.REFERENCE_GENES) {
                normalizationType = NormalizationType.REFERENCE_TARGETS;
            }
            if (selectedAction == NormalizationMethodComposite.NormalizationMethodAction.GLOBAL_MEAN) {
                normalizationType = NormalizationType.GLOBAL_MEAN;
            }
            // All three custom-value actions map to the single CUSTOM type. In this class they
            // differ only in that manual entry also opens the sample properties editor.
            if (isNormalizationUserActionCustomValue(selectedAction)) {
                normalizationType = NormalizationType.CUSTOM;
            }
            if (selectedAction == NormalizationMethodComposite.NormalizationMethodAction.NONE) {
                normalizationType = NormalizationType.NONE;
            }
            return normalizationType;
        }

        /**
         * @param selectedAction
         *            the normalization composite action
         * @return action equals custom value
         */
        private boolean isNormalizationUserActionCustomValue(
                NormalizationMethodComposite.NormalizationMethodAction selectedAction) {
            // True for exactly the three CUSTOM_VALUE actions; false for null or any other action.
            return selectedAction == NormalizationMethodComposite.NormalizationMethodAction.CUSTOM_VALUE_IMPORT_SAMPLE ||
                    selectedAction ==
                    NormalizationMethodComposite.NormalizationMethodAction.CUSTOM_VALUE_MANUALLY_ENTER_QUANTITIES ||
                    selectedAction ==
                    NormalizationMethodComposite.NormalizationMethodAction.
                    CUSTOM_VALUE_SAMPLE_QUANTITIES_ALREADY_PROVIDED;
        }

        /**
         * Handles change in normalization type. Is used in the AnalysisWizard.
         *
         * @param normalizationType
         *            The normalization type.
         */
        private void handleNormalizationChange(NormalizationType normalizationType) {
            // Three guards must hold before anything changes: an experiment is selected, the
            // requested type differs from the experiment's current calcSettings type, and
            // Constraints allows the type. If any guard fails, the call does nothing and reports
            // nothing.
            if (getSelectedExperiment() != null) {
                if (normalizationType != getSelectedExperiment().calcSettings.normalizationType.get()) {
                    if (Constraints.setNormalizationTypeAllowed(normalizationType)) {
                        // Final copies are captured by the anonymous job. The experiment is taken
                        // now, so a later change of the shared selection does not redirect the
                        // scheduled job.
                        final NormalizationType nType = normalizationType;

                        final Experiment experiment = getSelectedExperiment();
                        final SingleTaskJob task =
                                new SingleTaskJob(CHANGING_NORMALIZATION_TYPE, CHANGING_NORMALIZATION_DATA) {
                                    @Override
                                    protected IStatus runTask(IProgressMonitor monitor) {
                                        // Runs on the job's thread, not the UI thread, and returns
                                        // OK_STATUS whenever setNormalizationType returns
                                        // normally.
                                        NormalizationUtils.setNormalizationType(experiment, nType);
                                        return Status.OK_STATUS;
                                    }
                                };
                        // schedule returns at once, so the caller continues before the
                        // normalization type has actually changed.
                        task.schedule();

                    }
                }
            }
        }

        /**
         * Convert all this experiments type of targets of interest to reference targets.
         */
        private void convertTypeOfTargetsOfInterestToReferenceTarget() {
            // iterate over a copy of the targets of interest
            for (Target target : Lists.newArrayList(getSelectedExperiment().targetsOfInterest.get())) {
                // Looping over a snapshot list keeps the loop independent of whatever
                // setTargetType does to the experiment's targetsOfInterest collection. Targets
                // that are already REFERENCE_TARGET are skipped, so a second call changes nothing.
                if (target.targetType.get() != TargetType.REFERENCE_TARGET) {
                    TargetUtils.setTargetType(TargetType.REFERENCE_TARGET, target);

                }
            }
        }

        /**
         * Handle User events on technical quality control page.
         *
         * @param analysisTechnicalQualityControlPage
         *            The technical quality control page in the wizard.
         */
        private void handleTechnicalQualityControlPage(
                AnalysisTechnicalQualityControlPage analysisTechnicalQualityControlPage) {
            // Both flags are read up front so one call can open the replicate editor, the
            // plus-minus editor, or both together.
            boolean openReplicate = analysisTechnicalQualityControlPage.isUserRequestingToOpenReplicateEditor();
            boolean openPlusMinus = analysisTechnicalQualityControlPage.isUserRequestingToOpenPlusMinusEditor();

            if (openReplicate || openPlusMinus) {
                // The editors open before the control edits below are applied.
                handleShowTechnicalQualityControlPageEditors(openReplicate, openPlusMinus);
            }

            // handle dirty beed control systems do this if requirements are met.
            if (!analysisTechnicalQualityControlPage.hasInvalidBeedControls()) {
                // Dirty control settings are applied only when none of them is invalid. With any
                // invalid control nothing is applied, yet getNextPage still moves on to the next
                // page.
                analysisTechnicalQualityControlPage.applyDirtyBeedControls();
            }
        }

        /**
         * Handle the ae page in the wizard. Interact with the different control systems if they are dirty.
         *
         * @param analysisWizardAmplificatonEfficiencyPage
         *            the ae page that should be handled.
         */
        private void handleAnalysisWizardAmplificatonEfficiencyPage(
                AnalysisWizardAmplificatonEfficiencyPage analysisWizardAmplificatonEfficiencyPage) {

            AnalysisWizardAmplificatonEfficiencyComposite.GeneExpressionUserAction selectedAction =
                    analysisWizardAmplificatonEfficiencyPage.getSelectedAction();
            // Only ALL_ASSAYS_HAVE_SAME_AE applies pending control edits; with any other selection
            // they are left unapplied.
            if (selectedAction ==
                    AnalysisWizardAmplificatonEfficiencyComposite.GeneExpressionUserAction.
                    ALL_ASSAYS_HAVE_SAME_AE) {
                // handle dirty beed control systems do this if requirements are met.
                if (!analysisWizardAmplificatonEfficiencyPage.hasInvalidBeedControls()) {
                    // As on the quality control pages, one invalid control blocks applying all of
                    // them.
                    analysisWizardAmplificatonEfficiencyPage.applyDirtyBeedControls();
                }
            }
        }

        /**
         * @return true if scaling is allowed for the selected scaling type.
         */
        private boolean isScalingAllowedForScalingType() {
            // Asks ChangeCnrqScalingTypeUtil whether the scaling type selected on the page may be
            // applied.
            return ChangeCnrqScalingTypeUtil.scalingTypeAllowed(aimScalingPage.getSelectedAction());
        }

        /**
         * Updates the cnrq scaling to the sample and properties selected in the scaling page.
         */
        private void changeCnrqScaling() {
            // Collects the experiment, scaling sample, property, property value and destination
            // scaling type from the scaling page into one parameter object.
            CnrqScalingParameters parameters = new CnrqScalingParameters();
            parameters.setExperiment(getSelectedExperiment());
            parameters.setScalingSample(aimScalingPage.getSelectedSample());
            parameters.setScalingProperty(aimScalingPage.getSelectedProperty());
            parameters.setScalingPropertyValue(aimScalingPage.getSelectedPropertyValue());
            parameters.setDestinationScalingtype(aimScalingPage.getSelectedAction());

            ChangeCnrqScalingTypeUtil changeCnrqScalingTypeUtil =
                    new ChangeCnrqScalingTypeUtil(parameters);

            // Runs synchronously on the calling thread, unlike the normalization change, which
            // runs as a job.
            changeCnrqScalingTypeUtil.handleCnrqScalingTypeChanged();
        }

        /**
         * Handle copying the run annotations selected in the edit run annotation page.
         */
        private void handleCopyRunAnnotations() {
            // The annotations chosen on the page are passed to CopyAnnotationUtil as one batch.
            CopyAnnotationUtil.handleRunAnnotations(analysisWizardEditRunAnnotationPage.getRunAnnotations());
        }

        /**
         * Create a new experiment.
         */
        private void handleCreateNewExperiment() {
            // Uses the project, name and description entered on the start page. If creation fails,
            // the result is null and that null becomes the selected experiment.
            Experiment experiment = createNewExperiment(
                    analysisWizardStartPage.getSelectedProjectForCreatingNewExperiment(),
                    analysisWizardStartPage.getSelectedExperimentName(),
                    analysisWizardStartPage.getSelectedExperimentDescription());

            // set new experiment
            setSelectedExperiment(experiment);
            // set experiment to update values in table
            analysisWizardStartPage.setSelectedExperiment(experiment);
            analysisWizardImportRunPage.setSelectedExperiment(experiment);
            // set experiment for al pages
            analysisWizardImportRunPage.setSelectedExperiment(getSelectedExperiment());
            // The later setup pages get the experiment now held by the provider, so every
            // following page works on the same selection.
            analysisWizardImportSampleTargetListPage.setSelectedExperiment(getSelectedExperiment());
            analysisWizardEditRunAnnotationPage.setSelectedExperiment(getSelectedExperiment());
        }

        /**
         * Handle the selection of an existing experiment instead of creating a new Experiment. The experiment is
         * loaded when it is not loaded yet.
         */
        private void handleExisitingExperiment() {
            // Requires a selection on the start page, because existingExp is dereferenced without
            // a null check.
            Experiment existingExp = analysisWizardStartPage.getSelectedExperiment();

            // The experiment is loaded only if its loaded flag is false. Whatever instance the
            // loader returns, not necessarily the one picked, becomes the shared selection and is
            // pushed back to the import run and start pages.
            if (!existingExp.loaded.get()) {
                Experiment loadedEitherEditableOrReadOnlyExperiment =
                        AnalysisWizardExperimentLoaderUtil.loadExperiment(existingExp);
                analysisWizardImportRunPage.setSelectedExperiment(loadedEitherEditableOrReadOnlyExperiment);

                setSelectedExperiment(loadedEitherEditableOrReadOnlyExperiment);

                analysisWizardStartPage.setSelectedExperiment(getSelectedExperiment());
            }
            else {

                // le expriment is loaded already, either editable or readonly...
                // the load experiment is the current one

                setSelectedExperiment(existingExp);

                // An already loaded experiment is used as picked, with no reload.
                analysisWizardImportRunPage.setSelectedExperiment(getSelectedExperiment());

                analysisWizardStartPage.setSelectedExperiment(getSelectedExperiment());

            }
        }

        /**
         * Open the sample properties editor for the selected experiment and present it to the user.
         */
        private void showSamplePropertiesEditor() {
            // The input is built from the experiment held by the sample/target list page. The part
            // listener is attached before the editor opens, so it is registered by the time the
            // editor appears.
            AnalysisWizardInputUtil.SamplePropertiesInput iEditorInput =
                    AnalysisWizardInputUtil.getSamplePropertiesInput(
                            analysisWizardImportSampleTargetListPage.getSelectedExperiment());
            addAnalysisWizardPartListener(getActiveWorkBenchPage());
            AnalysisWizardEditorsUtil.openEditor(iEditorInput,
                    "be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.samplePropertiesEditor");
        }

        /**
         * Show the run editor to let the user modify the run.
         *
         * @param run
         *            The run to modify.
         */
        private void showRunEditor(final Run run) {
            // show
            AnalysisWizardInputUtil.RunEditorInput iEditorInput =
                    AnalysisWizardInputUtil.getRunEditorInput(run);
            // Same pattern as for the sample properties editor: replace the part listener first,
            // then open by editor id. With MANUALLY_ALL_RUNS this runs once per run, and each call
            // replaces the listener.
            addAnalysisWizardPartListener(getActiveWorkBenchPage());
            AnalysisWizardEditorsUtil.openEditor(iEditorInput,
                    "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.runEditor");
        }

        /**
         * Show the replicate/PlusMinusControl editors to let the user modify the controlsystems.
         *
         * @param openReplicate
         *            true if replicate editor should be opened.
         * @param openPlusMinus
         *            true if plusminus editor should be opened.
         */

        private void handleShowTechnicalQualityControlPageEditors(boolean openReplicate, boolean openPlusMinus) {

            // two editors to show
            List<EditorInput<Experiment>> inputs = Lists.newArrayList();
            // inputs and secondaryIds are parallel lists: entry i of one belongs to entry i of the
            // other, replicate always first and plus-minus second. Example: both flags true gives
            // two entries in each list; only openPlusMinus gives one entry each, with the
            // plus-minus pair at index 0.
            List<String> secondaryIds = Lists.newArrayList();

            if (openReplicate) {

                // Show replicate editor
                inputs.add(AnalysisWizardInputUtil.getReplicateEditor(getSelectedExperiment()));
                secondaryIds.add("be.altara.biogazelle.qbaseplus.eclipse.ui.editors.replicatesControlEditor");
            }

            if (openPlusMinus) {
                inputs.add(AnalysisWizardInputUtil
                        .getPlusMinusEditor(getSelectedExperiment()));
                secondaryIds.add("be.altara.biogazelle.qbaseplus.eclipse.ui.editors.plusMinusControlEditor");
            }

            // Convert list to array and open them in the wizard
            EditorInput<Experiment>[] editorInputs = convertEditorInputListToEditorInputArray(inputs);
            // Both arrays keep the list order, so each id stays paired with its input.
            String[] secindaryIds = convertStringListToStringArray(secondaryIds);

            // The only caller gets here only when at least one flag is true, so each array holds
            // one or two elements.
            addAnalysisWizardPartListener(getActiveWorkBenchPage());
            AnalysisWizardEditorsUtil.openEditors(secindaryIds, editorInputs);
        }

        /**
         * @return active workbench page.
         */
        private IWorkbenchPage getActiveWorkBenchPage() {
            // Reads the active page of the active window at call time; this page need not be this
            // view's site page.
            return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        }

        /**
         * @param workbenchPage
         *            to add to the listener.
         */
        private void addAnalysisWizardPartListener(IWorkbenchPage workbenchPage) {
            // Only one listener is tracked in iPartListener. The previous one is removed from the
            // page passed in before a fresh AnalysisWizardPartListener is added, so repeated
            // editor openings on the same page do not stack listeners.
            if (iPartListener != null) {
                workbenchPage.removePartListener(iPartListener);
            }
            iPartListener = new AnalysisWizardPartListener();
            workbenchPage.addPartListener(iPartListener);
        }

        @Override
        public boolean performFinish() {
            // Dispatches the finish work by comparing the current page by reference, then always
            // resets the perspective, disables the continue command and returns true. On a page
            // with no handler, such as the aim page, finishing only does those closing steps.
            GeneralWizardPage currentPage = getContainer().getCurrentPage();

            if (currentPage == aimAnalysisPage) {
                handleAimAnalysisPageHasFinished();
            }

            // On the copy number reference samples page two handlers run in order: this one
            // applies pending control edits when none is invalid, and the one below then opens the
            // copy number bar chart editor.
            if (currentPage == aimCopyNumberAnalysisReferenceSamplesPage) {
                handleAimFinishCopyNumberAnalysisReferenceSamplesPage();
            }

            if (currentPage == aimSelectionOfReferenceGenesSelectCandidatePage) {
                handleAimFinishSelectionOfReferenceGenesSelectCandidatePage();
            }

            // Second handler for the same page; it runs after the control edits have been applied.
            if (currentPage == aimCopyNumberAnalysisReferenceSamplesPage) {
                handleAimCopyNumberAnalysisReferenceSamplesPage();
            }

            if (currentPage == aimAssayValidationStandardCurveSetupPage) {
                handleAimAssayValidationStandardCurveSetupPage();
            }

            // reset the perspective back to original
            resetPerspective();

            // disable continue wizard button
            disableContinueWizardButton();

            // Requires the UI thread, since Display.getCurrent() is null elsewhere. update()
            // processes pending paint requests before the wizard reports completion.
            Display.getCurrent().update();
            return true;
        }

        /**
         * Reset the active perspective.
         */
        private void resetPerspective() {
            // Returns the active page's perspective to its defined layout, discarding changes such
            // as the maximized view and the hidden editor area made by reset.
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().resetPerspective();
        }

        /**
         * Aim selection reference genes select candidate page has finished.
         */
        private void handleAimFinishSelectionOfReferenceGenesSelectCandidatePage() {
            // With USE_ALL_TARGETS_AS_CANDITDATE_REFERENCE_GENES every target of interest becomes
            // a reference target first. The geNorm editor opens for any action.
            if (aimSelectionOfReferenceGenesSelectCandidatePage
                    .getSelectedAction() ==
                    SelectionOfReferenceGenesSelectCandidateComposite.SelectCandidateUserAction.
                    USE_ALL_TARGETS_AS_CANDITDATE_REFERENCE_GENES) {
                convertTypeOfTargetsOfInterestToReferenceTarget();
            }
            openGenormEditor();

        }

        /**
         * Open the geNorm editor in the experiment.
         */
        private void openGenormEditor() {
            // Opened through openEditor, unlike the analysis page editors, which use
            // openEditorWithoutMinimizingWizard.
            AnalysisWizardEditorsUtil.openEditor(
                    AnalysisWizardInputUtil.
                    getGenormEditorInput(getSelectedExperiment()),
                    "be.altara.biogazelle.qbaseplus.eclipse.genorm.ui.editors.geNormEditor");

        }

        /**
         * Handle aim analysis page is finished.
         */
        private void handleAimAnalysisPageHasFinished() {
            // Each action triggers at most one handler. An action not listed opens nothing, and
            // performFinish still resets the perspective.
            AnalysisComposite.AnalysisActions selectedAction = aimAnalysisPage.getSelectedAction();

            if (selectedAction ==
                    AnalysisComposite.
                    AnalysisActions.OPEN_EDITORS_FOR_INDIVIDUAL_TARGETS) {
                handleOpenEditorsForIndividiualTargets();
            }

            if (selectedAction ==
                    AnalysisComposite.
                    AnalysisActions.OPEN_MULTI_TARGET_EDITOR) {
                handleOpenMultiTargetEditor();
            }

            if (selectedAction ==
                    AnalysisComposite.
                    AnalysisActions.OPEN_STAT_WIZARD) {
                handleOpenStaticsWizard();
            }
            if (selectedAction ==
                    AnalysisComposite.
                    AnalysisActions.OPEN_EXPORT_WIZARD) {
                handleOpenExportWizard();
            }
        }

        /**
         * Finish the CopyNumber Analysis reference sample page.
         */
        private void handleAimFinishCopyNumberAnalysisReferenceSamplesPage() {
            // Control edits on the reference samples page are applied only when none of them is
            // invalid.
            if (!aimCopyNumberAnalysisReferenceSamplesPage.hasInvalidBeedControls()) {
                aimCopyNumberAnalysisReferenceSamplesPage.applyDirtyBeedControls();
            }
        }

        /**
         * open the export wizard.
         */
        private void handleOpenExportWizard() {
            // The export wizard is initialised before its dialog opens, and the dialog's return
            // code is ignored.
            OpenExportWizard wizard = new OpenExportWizard();
            wizard.init();
            new WizardDialog(WorkbenchUtils.shell(), wizard).open();

        }

        /**
         * Open the statistics wizard for the selected experiment and store its result.
         */
        private void handleOpenStaticsWizard() {
            // open new statics wizard
            final StructuredSelection selection = StructuredSelection.EMPTY;
            // The statistics wizard gets the workbench, an empty selection and the shared
            // experiment. open returns only once the dialog closes.
            final NewStatisticsWizard wizard = new NewStatisticsWizard();
            wizard.init(WorkbenchUtils.activeWindow().getWorkbench(), selection, getSelectedExperiment());
            final WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), wizard);

            // Only an OK close stores a result in the provider; on cancel any previously stored
            // statistics result remains.
            if (dialog.open() == org.eclipse.jface.dialogs.Dialog.OK) {

                // Result can only be gotten after wizard has finished.
                StatisticsResult result = wizard.getStatisticResult();
                AnalysisWizardProvider.getInstance().setStatisticsResult(result);

            }
        }

        /**
         * Handle and open the target bar chart editor. Pass the experiment as input.
         */
        private void handleOpenEditorsForIndividiualTargets() {
            // The target bar chart editor gets the shared experiment and opens through
            // openEditorWithoutMinimizingWizard.
            AnalysisWizardInputUtil.TargetBarChartEditor input =
                    AnalysisWizardInputUtil.getTargetBarChartEditor(
                            getSelectedExperiment());
            AnalysisWizardEditorsUtil.openEditorWithoutMinimizingWizard(
                    input,
                    "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.targetBarChartEditor");

        }

        /**
         * Handle the end for aim copy number finish analysis reference samples page.
         */
        private void handleAimCopyNumberAnalysisReferenceSamplesPage() {
            // Opens the copy number bar chart for the shared experiment; performFinish calls this
            // after the reference sample control edits.
            AnalysisWizardInputUtil.CopyNumberBarChartEditorInput iEditorInput =
                    AnalysisWizardInputUtil.getCopyNumberBarChartEditorInput(getSelectedExperiment());
            AnalysisWizardEditorsUtil.openEditor(iEditorInput,
                    "be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.editors.copyNumberBarChartEditor");
        }

        /**
         * Handle the end for aim the assay validation standard curve page.
         */
        private void handleAimAssayValidationStandardCurveSetupPage() {
            // Assay validation finishes by opening the amplification efficiency editor on the
            // shared experiment.
            AnalysisWizardInputUtil.AmplificationEfficiencyEditorInput ampEfficiencyInput =
                    AnalysisWizardInputUtil.getAmplificationEfficiencyEditorInput(
                            getSelectedExperiment());
            AnalysisWizardEditorsUtil.openEditor(ampEfficiencyInput,
                    "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.amplificationEfficiencyEditor");
        }

        /**
         * Handle and open multi target editor. Pass the experiment as input.
         */
        private void handleOpenMultiTargetEditor() {
            // Opened through openEditorWithoutMinimizingWizard, like the single-target bar chart.
            AnalysisWizardInputUtil.MultiTargetBarChartEditorInput input =
                    AnalysisWizardInputUtil.getMultiTargetBarChartEditorInput(
                            getSelectedExperiment());

            AnalysisWizardEditorsUtil.openEditorWithoutMinimizingWizard(
                    input,
                    "be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.editors.multiTargetBarChartEditor");

        }

        /**
         * Convert the given string list to an String array.
         *
         * @param secondaryIdsAsList
         *            the list to convert.
         *
         * @return the converted list.
         */
        private String[] convertStringListToStringArray(List<String> secondaryIdsAsList) {
            // The array is sized to the list, so toArray fills and returns that same array; an
            // empty list gives an empty array.
            return secondaryIdsAsList.toArray(new String[secondaryIdsAsList.size()]);
        }

        /**
         * Convert the given editor input list to an EditorInput array.
         *
         * @param editorInputsAsList
         *            the list of editor inputs
         * @param <T>
         *            the Experiment model
         * @return the converted list.
         */
        private <T extends DataModel> EditorInput<T>[] convertEditorInputListToEditorInputArray(
                List<EditorInput<T>> editorInputsAsList) {
            // A raw EditorInput array is created because Java does not allow creating generic
            // arrays. The conversion to EditorInput<T>[] is unchecked, but the list holds only
            // EditorInput<T> elements.
            return editorInputsAsList.toArray(new EditorInput[editorInputsAsList.size()]);
        }

        /**
         * Creates the experiment in the project, sets its description and opens it in the project
         * explorer.
         */
        private Experiment createNewExperiment(Project project, String name, String description) {
            Experiment result = null;
            try {
                result = CreateUtil.createNewExperiment(project, name);
                ModifyUtil.changeDescription(result, description);
                ProjectExplorerUtils.openExperiment(result, true);
            }
            catch (IllegalEditException exception) {
                // The error is reported through Utils.handleException and result keeps whatever
                // was assigned before the throw: null if creation itself failed, otherwise the
                // created experiment.
                Utils.handleException(exception, NEW_EXPERIMENT_ERROR);
            }
            return result;
        }

        @Override
        public boolean canFinish() {
            // Finish is disabled on the four setup pages and enabled on every other page,
            // including the aim page and the middle pages of each branch.
            GeneralWizardPage currentPage = getContainer().getCurrentPage();

            if (currentPage == analysisWizardStartPage ||
                    currentPage == analysisWizardImportRunPage ||
                    currentPage == analysisWizardImportSampleTargetListPage ||
                    currentPage == analysisWizardEditRunAnnotationPage) {
                return false;
            }
            return true;
        }

        /**
         * Disable the continue wizard button.
         */
        private void disableContinueWizardButton() {
            // Turns off the continue state held by the source provider. That state lives in the
            // workbench service, outside this view.
            CanContinueSourceProvider provider = getContinueWizardSourceProvider();
            provider.toggleCanContinueWizard(false);

        }

        /**
         * @return the can continue wizard source provider from Eclipse.
         */
        private CanContinueSourceProvider getContinueWizardSourceProvider() {
            // The provider is looked up by name and cast to CanContinueSourceProvider, so this
            // string must stay equal to the provider's registered name.
            ISourceProviderService isps =
                    (ISourceProviderService) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                            .getService(ISourceProviderService.class);
            CanContinueSourceProvider provider =
                    (CanContinueSourceProvider) isps
                            .getSourceProvider("be.altara.biogazelle.qbaseplus.eclipse.ui.ide"
                                    + ".AnalysisWizardSourceProvider.continue");
            return provider;
        }

        /**
         * Adds the pages to the wizard dialog.
         */
        private void addWizardPages() {
            // page 1
            analysisWizardStartPage = new AnalysisWizardStartPage();
            addPage(analysisWizardStartPage);

            // page 2
            analysisWizardImportRunPage = new AnalysisWizardImportRunPage();
            addPage(analysisWizardImportRunPage);

            // page 3
            analysisWizardImportSampleTargetListPage = new AnalysisWizardImportSampleTargetListPage();
            addPage(analysisWizardImportSampleTargetListPage);

            // page 4
            analysisWizardEditRunAnnotationPage = new AnalysisWizardEditRunAnnotationPage();
            addPage(analysisWizardEditRunAnnotationPage);

            // page 5
            analysisWizardAimPage = new AnalysisWizardAimPage();
            addPage(analysisWizardAimPage);

            // page 6
            aimTechnicalQualityControlPage = new GeneExpressionAnalysisTechnicalQualityControlPage();
            // Pages 6 to 10 form the gene expression branch, 11 to 14 copy number, 15 and 16 assay
            // validation and 17 to 19 reference gene selection, matching the chains in
            // getNextPage.
            addPage(aimTechnicalQualityControlPage);

            // page7
            aimAmplificationEfficienciesPage = new GeneExpressionAnalysisAmplificationEfficienciesPage();
            addPage(aimAmplificationEfficienciesPage);

            // page8
            aimNormalizationPage = new NormalizationMethodPage();
            addPage(aimNormalizationPage);

            // page9
            aimScalingPage = new ScalingPage();
            addPage(aimScalingPage);

            // page10
            aimAnalysisPage = new AnalysisPage();
            addPage(aimAnalysisPage);

            // page11
            aimCopyNumberAnalysisTechnicalQualityControlPage = new CopyNumberAnalysisTechnicalQualityControlPage();
            addPage(aimCopyNumberAnalysisTechnicalQualityControlPage);

            // page12
            aimCopyNumberAnalysisAmplificationEfficienciesPage = new CopyNumberAnalysisAmplificationEfficienciesPage();
            addPage(aimCopyNumberAnalysisAmplificationEfficienciesPage);

            // page13
            aimCopyNumberAnalysisReferenceTargetsPage = new CopyNumberAnalysisReferenceTargetsPage();
            addPage(aimCopyNumberAnalysisReferenceTargetsPage);

            // page14
            aimCopyNumberAnalysisReferenceSamplesPage = new CopyNumberAnalysisReferenceSamplesPage();
            addPage(aimCopyNumberAnalysisReferenceSamplesPage);

            // page15
            aimAssayValidationTechnicalControlPage = new AssayValidationTechnicalControlPage();
            addPage(aimAssayValidationTechnicalControlPage);

            // page16
            aimAssayValidationStandardCurveSetupPage = new AssayValidationStandardCurveSetupPage();
            addPage(aimAssayValidationStandardCurveSetupPage);

            // page17
            aimSelectionOfReferenceGenesTechnicalQualityControlPage =
                    new SelectionOfReferenceGenesTechnicalQualityControlPage();
            addPage(aimSelectionOfReferenceGenesTechnicalQualityControlPage);

            // page18
            aimSelectionOfReferenceGenesAmplificationEfficienciesPage =
                    new SelectionOfReferenceGenesAmplificationEfficienciesPage();
            addPage(aimSelectionOfReferenceGenesAmplificationEfficienciesPage);

            // page19
            aimSelectionOfReferenceGenesSelectCandidatePage =
                    new SelectionOfReferenceGenesSelectCandidatePage();

            addPage(aimSelectionOfReferenceGenesSelectCandidatePage);

        }

        /**
         * Get the selectedExperiment in the wizard.
         *
         * @return the selected experiment.
         */

        private Experiment getSelectedExperiment() {
            // All steps share the selection through the single instance of AnalysisWizardProvider;
            // this wizard keeps no experiment field of its own.
            return AnalysisWizardProvider.getInstance().getSelectedExperiment();
        }

        /**
         * Set the selected experiment in the wizard.
         *
         * @param experiment
         *            the selected experiment to set.
         */
        private void setSelectedExperiment(Experiment experiment) {
            // After this call, every getSelectedExperiment in the wizard returns the new
            // experiment, including null after a failed creation.
            AnalysisWizardProvider.getInstance().setSelectedExperiment(experiment);
        }

    }

    /**
     * Constructor, registers a dispose listener that removes the workbench listeners of this view.
     *
     *
     */
    public AnalysisWizardView() {
        // A dispose listener is registered through the listener list inherited by the view;
        // dispose() below also calls removeListeners directly.
        addListenerObject(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent arg0) {
                // When AnalysisWizardView is closed all listeners added to the workbench
                // should be removed.
                removeListeners();

            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createPartControl(Composite parent) {

        // listen for activation of the analysis wizard perspective
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(perspectiveListener);
        
        // Layout chain: parent, then wizardComposite, then the ScrolledComposite, then
        // scrolledControlComposite, which becomes the dialog's parent. FillLayout on the outer
        // composites lets the scroller take all the space of the view.
        Composite wizardComposite = new Composite(parent, SWT.NONE);
        wizardComposite.setLayout(new FillLayout());
        parent.setLayout(new FillLayout());
        parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        // setup scrolled composite
        final ScrolledComposite scrolledComposite = new ScrolledComposite(wizardComposite, 
                SWT.H_SCROLL | SWT.V_SCROLL);
        // Expanding in both directions stretches the content to at least the visible area;
        // setMinSize in the resize listener decides when scrollbars appear.
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);
        scrolledComposite.setLayout(new FillLayout());

        // setup scrolled control composite
        final Composite scrolledControlComposite = new Composite(scrolledComposite, SWT.NONE);
        scrolledControlComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        final GridLayout scrolledControlLayout = new GridLayout(1, false);
        scrolledControlLayout.marginHeight = 0;
        // Negative left and right margins of 10 pixels let the wizard content reach 10 pixels past
        // each side edge of the content composite.
        scrolledControlLayout.marginLeft = -10;
        scrolledControlLayout.marginRight = -10;
        scrolledControlLayout.marginBottom = 0;
        scrolledControlLayout.marginTop = 0;
        scrolledControlComposite.setLayout(scrolledControlLayout);
        // The content composite must be set as the scroller's content for scrolling and the
        // minimum-size calculation to apply to it.
        scrolledComposite.setContent(scrolledControlComposite);

        scrolledComposite.addControlListener(new ControlAdapter() {

            @Override
            public void controlResized(ControlEvent e) {
                // Set minimum size
                final Rectangle cr = scrolledComposite.getClientArea();
                // Recomputed on every resize because the needed height depends on the width hint.
                // Example: a client area of 800 by 600 and content needing 1200 pixels of height
                // at width 800 gives a minimum size of 800 by 1200, so a vertical scrollbar covers
                // the extra 600 pixels while the width follows the view.
                scrolledComposite.setMinSize(scrolledControlComposite.computeSize(cr.width, SWT.DEFAULT));
            }

        });


        // The wizard must exist before the dialog that receives it; its constructor creates all
        // nineteen pages.
        analysisWizard = new AnalysisWizard();
        analysisWizardDialog = new AnalysisWizardDialog(scrolledControlComposite, analysisWizard, true);
    }

    /**
     * Focus requests are not forwarded to any wizard control.
     */
    @Override
    public void setFocus() {
    }

    @Override
    public void dispose() {
        // Listeners are removed before super.dispose, while the site is still reachable through
        // getSite().
        removeListeners();
        super.dispose();
    }

    /**
     * Removes all listeners that were registered in the Workbench.
     */
    private void removeListeners() {
        // if analysis wizard pages remove partListener
        IWorkbenchPage activeWf = getSite().getPage();
        // Only a part listener that was actually added is removed; iPartListener stays null until
        // the wizard has opened an editor.
        if (iPartListener != null) {
            activeWf.removePartListener(iPartListener);
        }

        // The perspective listener is removed from the site's window; createPartControl added it
        // to the window that was active at that time.
        getSite().getWorkbenchWindow().removePerspectiveListener(perspectiveListener);

    }
}
