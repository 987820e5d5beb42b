package be.altara.eclipse.ui;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Message and file dialogs on the shell of the active workbench window. The message dialogs
 * may be opened from any thread: they run on the UI thread and the caller waits for the answer.
 */
public final class DialogUtils {

	private static final String WARNING_TITLE = "Warning";

	private static final String[] EXPERIMENT_EXTENSIONS = { "*.xml;*.rdml", "*.*" };
	private static final String[] EXPERIMENT_NAMES = { "Experiment files (*.xml, *.rdml)", "All files (*.*)" };

	private static final String[] RDML_EXTENSIONS = { "*.rdml", "*.*" };
	private static final String[] RDML_NAMES = { "RDML files (*.rdml)", "All files (*.*)" };

	private static final String[] ALL_EXTENSIONS = { "*.*" };
	private static final String[] ALL_NAMES = { "All files (*.*)" };

	private DialogUtils() {
	}

	public static void openError(final String title, final String message) {
		syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(WorkbenchUtils.shell(), title, message);
			}
		});
	}

	public static void openWarning(String message) {
		openWarning(WARNING_TITLE, message);
	}

	public static void openWarning(final String title, final String message) {
		syncExec(new Runnable() {
			public void run() {
				MessageDialog.openWarning(WorkbenchUtils.shell(), title, message);
			}
		});
	}

	/**
	 * @return true if the user answered Yes
	 */
	public static boolean openQuestion(final String title, final String message) {
		final boolean[] answer = new boolean[1];
		syncExec(new Runnable() {
			public void run() {
				answer[0] = MessageDialog.openQuestion(WorkbenchUtils.shell(), title, message);
			}
		});
		return answer[0];
	}

	/**
	 * Lets the user pick files to import.
	 *
	 * @param style SWT.SINGLE or SWT.MULTI
	 * @return the chosen files, or null if the dialog was cancelled
	 */
	public static File[] openImportFiles(int style) {
		FileDialog dialog = new FileDialog(WorkbenchUtils.shell(), SWT.OPEN | style);
		dialog.setFilterExtensions(ALL_EXTENSIONS);
		dialog.setFilterNames(ALL_NAMES);
		if (dialog.open() == null) {
			return null;
		}
		String[] names = dialog.getFileNames();
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(dialog.getFilterPath(), names[i]);
		}
		return files;
	}

	/**
	 * @return the path of the experiment file to import, or null if cancelled
	 */
	public static String openExperimentImportFile() {
		return openFile(SWT.OPEN, EXPERIMENT_EXTENSIONS, EXPERIMENT_NAMES, null);
	}

	/**
	 * @return the path of the RDML file to import, or null if cancelled
	 */
	public static String openProjectRDMLFile() {
		return openFile(SWT.OPEN, RDML_EXTENSIONS, RDML_NAMES, null);
	}

	/**
	 * @param defaultFileName the name proposed to the user
	 * @return the path of the RDML file to write, or null if cancelled
	 */
	public static String saveProjectRDMLFile(String defaultFileName) {
		return openFile(SWT.SAVE, RDML_EXTENSIONS, RDML_NAMES, defaultFileName);
	}

	private static String openFile(int style, String[] extensions, String[] names, String fileName) {
		FileDialog dialog = new FileDialog(WorkbenchUtils.shell(), style | SWT.APPLICATION_MODAL);
		dialog.setFilterExtensions(extensions);
		dialog.setFilterNames(names);
		if (fileName != null) {
			dialog.setFileName(fileName);
		}
		return dialog.open();
	}

	private static void syncExec(Runnable runnable) {
		Display display = Display.getDefault();
		if (display.getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			display.syncExec(runnable);
		}
	}
}
