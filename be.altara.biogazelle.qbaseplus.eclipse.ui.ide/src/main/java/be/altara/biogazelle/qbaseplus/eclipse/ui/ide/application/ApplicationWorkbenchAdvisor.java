package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.adapter.AnalysisWizardPerspectiveAdapter;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.logging.LogConfiguration;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.logging.LogUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective.Perspective;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Workbench advisor that creates the customized window advisor, processes
 * pending open-document requests and keeps the workspace location that is
 * shown in the window title.
 * </p>
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {
    private static final Logger log = LoggerFactory.getLogger(ApplicationWorkbenchAdvisor.class);
    /**
     * Must equal the id of a registered perspective, because it is the one opened in a new window.
     */
    private static final String ANALYSE_WIZARD_PERSPECTIVE_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective";

    // injected
    private OpenDocumentEventProcessor openDocProcessor;
    /**
     * Null means no -showlocation argument was given, and the window title then shows no location.
     */
    private String workspaceLocation = null;

    /**
     * @param openDocProcessor
     *            {@code OpenDocumentEventProcessor}
     */
    public ApplicationWorkbenchAdvisor(
            OpenDocumentEventProcessor openDocProcessor) {
        this.openDocProcessor = openDocProcessor;
    }

    /**
     * Queued open-document requests are handled only when the UI is idle, so the workbench window
     * exists before a wizard opens.
     */
    @Override
    public void eventLoopIdle(Display display) {
        openDocProcessor.openFiles();
        super.eventLoopIdle(display);
    }

    @Override
    public void initialize(IWorkbenchConfigurer configurer) {
        super.initialize(configurer);
        // Makes the workbench store window state on exit and restore it at the next start.
        configurer.setSaveAndRestore(true);

        // "-showlocation [path]": show the given path, or else the platform
        // location, in the window title
        String[] args = Platform.getCommandLineArgs();
        for (int i = 0; i < args.length; i++) {
            if ("-showlocation".equalsIgnoreCase(args[i])) {
                String path = null;
                if (args.length > i + 1) {
                    path = args[i + 1];
                }
                // A next argument that starts with "-" counts as another option, so the
                // platform location is shown in that case.
                if (path != null && !path.startsWith("-")) {
                    workspaceLocation = path;
                } else {
                    IPath root = Platform.getLocation();
                    workspaceLocation = root.toOSString();
                }
                // Only the first -showlocation is honoured.
                break;
            }
        }
    }

    @Override
    public void preStartup() {
        // Logging is configured before anything is logged and before the workbench starts up.
        LogConfiguration.activateLoggingConfiguration();
        LogUtil.logVersionInfo();
        LogUtil.logConfigurationDirectory();

        super.preStartup();
    }

    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
            IWorkbenchWindowConfigurer configurer) {
        return new ApplicationWorkbenchWindowAdvisor(this, configurer);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
     */
    @Override
    public String getInitialWindowPerspectiveId() {
        return ANALYSE_WIZARD_PERSPECTIVE_ID;
    }

    public String getWorkspaceLocation() { return workspaceLocation; }

    /**
     * The listener is added only to the window that is active at startup; windows opened later
     * never get it. The window then shows the perspective the startup preference names ("Use
     * analysis wizard on startup"), not the one the last session ended in.
     */
    public void postStartup() {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        new AnalysisWizardPerspectiveAdapter().install(window);
        String perspectiveId = PreferenceUtils.useAnalysisWizard() ? ANALYSE_WIZARD_PERSPECTIVE_ID : Perspective.ID_PERSPECTIVE;
        try {
            window.getWorkbench().showPerspective(perspectiveId, window);
        } catch (WorkbenchException e) {
            log.warn("Can not open the start perspective " + perspectiveId, e);
        }
    }
}
