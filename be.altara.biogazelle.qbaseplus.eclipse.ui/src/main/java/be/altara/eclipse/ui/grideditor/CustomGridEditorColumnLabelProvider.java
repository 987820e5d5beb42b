package be.altara.eclipse.ui.grideditor;

import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;

/**
 * Label provider of a {@link CustomGridEditorColumn}; columns override what they show.
 */
public class CustomGridEditorColumnLabelProvider extends GridColumnLabelProvider {
}
