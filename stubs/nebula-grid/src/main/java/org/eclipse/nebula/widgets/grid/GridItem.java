// Stand-in for Nebula's GridItem, written from the project's callers.
package org.eclipse.nebula.widgets.grid;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;

/**
 * A row of a {@link Grid}: a text, image, colours and font per column, and a row header text.
 */
public class GridItem extends Item {

	private final Grid parent;
	private final Map<GridColumn, String> texts = new HashMap<GridColumn, String>();
	private final Map<GridColumn, Image> images = new HashMap<GridColumn, Image>();
	private final Map<GridColumn, Color> foregrounds = new HashMap<GridColumn, Color>();
	private final Map<GridColumn, Color> backgrounds = new HashMap<GridColumn, Color>();
	private final Map<GridColumn, Font> fonts = new HashMap<GridColumn, Font>();
	private String headerText;

	public GridItem(Grid parent, int style) {
		this(parent, style, -1);
	}

	/**
	 * @param index the place among the grid's rows, or -1 for the end
	 */
	public GridItem(Grid parent, int style, int index) {
		super(parent, style);
		this.parent = parent;
		parent.addItem(this, index);
	}

	public Grid getParent() {
		return parent;
	}

	@Override
	public void dispose() {
		if (!isDisposed()) {
			parent.removeItem(this);
		}
		super.dispose();
	}

	/** Forgets what the item holds for a column that goes away. */
	void forget(GridColumn column) {
		texts.remove(column);
		images.remove(column);
		foregrounds.remove(column);
		backgrounds.remove(column);
		fonts.remove(column);
	}

	private <T> T get(Map<GridColumn, T> values, int column) {
		GridColumn key = parent.getColumnOrNull(column);
		return key == null ? null : values.get(key);
	}

	private <T> void set(Map<GridColumn, T> values, int column, T value) {
		checkWidget();
		GridColumn key = parent.getColumnOrNull(column);
		if (key != null) {
			values.put(key, value);
			parent.redraw();
		}
	}

	@Override
	public String getText() {
		return getText(0);
	}

	@Override
	public void setText(String text) {
		setText(0, text);
	}

	/** @return the text in the column, "" when none */
	public String getText(int column) {
		String text = get(texts, column);
		return text == null ? "" : text;
	}

	public void setText(int column, String text) {
		set(texts, column, text);
	}

	public Image getImage(int column) {
		return get(images, column);
	}

	public void setImage(int column, Image image) {
		set(images, column, image);
	}

	/** @return the text colour in the column, null for the grid's */
	public Color getForeground(int column) {
		return get(foregrounds, column);
	}

	public void setForeground(int column, Color color) {
		set(foregrounds, column, color);
	}

	/** @return the background colour in the column, null for the grid's */
	public Color getBackground(int column) {
		return get(backgrounds, column);
	}

	public void setBackground(int column, Color color) {
		set(backgrounds, column, color);
	}

	/** @return the font in the column, null for the grid's */
	public Font getFont(int column) {
		return get(fonts, column);
	}

	public void setFont(int column, Font font) {
		set(fonts, column, font);
	}

	/** @return the row header text, null for the row number */
	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String text) {
		checkWidget();
		headerText = text;
		parent.redraw();
	}
}
