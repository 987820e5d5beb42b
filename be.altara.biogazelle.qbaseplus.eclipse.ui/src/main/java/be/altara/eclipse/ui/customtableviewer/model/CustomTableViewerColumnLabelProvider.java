package be.altara.eclipse.ui.customtableviewer.model;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of a {@link CustomTableViewerColumn}: by default a {@link Row} shows its own
 * text, image and colours; columns override what they show differently.
 */
public class CustomTableViewerColumnLabelProvider extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof Row) {
			return ((Row) element).getText();
		}
		return super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof Row) {
			return ((Row) element).getImage();
		}
		return super.getImage(element);
	}

	@Override
	public Color getForeground(Object element) {
		if (element instanceof Row) {
			return ((Row) element).getForeground();
		}
		return super.getForeground(element);
	}

	@Override
	public Color getBackground(Object element) {
		if (element instanceof Row) {
			return ((Row) element).getBackground();
		}
		return super.getBackground(element);
	}
}
