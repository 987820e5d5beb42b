/*
 * Holds the wells of one plate row in column order, along with the row's header text. It renders
 * each well as multi-line cell text and picks a colour for it. The properties listed come from the
 * owning RunMatrixEditor's bitmask, which is read afresh on every call, and the default of 62 is
 * used when no editor is attached. A well's list position is its column index, so the order of
 * addWell calls fixes which column shows which well.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SWTColors;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.eclipse.ui.grideditor.CustomGridEditorRow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Row in the RunMatrix.
 */
public final class RunMatrixEditorRow extends CustomGridEditorRow {

	// ---------------------------------------------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------------------------------------------

	private static final String NEW_LINE = "\n";

	/**
	 * Prepended to each property line of a cell.
	 */
	private static final String BULLET = " ";

	// ---------------------------------------------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------------------------------------------

	/**
	 * Wells.
	 */
	List<Well> $wells = new ArrayList<Well>();

	/**
	 * Row header or rotor position.
	 */
	private String $rowHeader;

	// ---------------------------------------------------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------------------------------------------------

	public RunMatrixEditorRow(String rowHeader) {
		super();
		// Checked only when assertions are enabled. A null header is otherwise stored as is.
		assert rowHeader != null;
		$rowHeader = rowHeader;
	}

	// ---------------------------------------------------------------------------------------------------------
	// Implementation
	// ---------------------------------------------------------------------------------------------------------

	public Image getColumnImage(int columnIndex) {
		// No cell in the run matrix shows an image.
		return null;
	}

	public String getColumnText(int columnIndex) {
		String text = wellAsString(columnIndex);
		return text;
	}

	public Color getForeground(int columnIndex) {
		Well well = getColumnWell(columnIndex);
		if (well != null) {
			// Manual exclusion is checked first, so a well excluded both manually and
			// automatically shows dark grey.
			if (well.manualExcluded.getboolean())
				return SWTColors.COLOR_DARK_GRAY;

			if (well.autoExcluded.getboolean())
				return SWTColors.COLOR_GRAY;
		}

		return super.getForeground(columnIndex);
	}

	public void clear() {
		// Empties the wells and detaches the editor, after which property selection falls back to
		// 62.
		getWells().clear();
		setGridEditor(null);
	}

	public Well getColumnWell(int columnIndex) {
		// Out-of-range indices, including negative ones, give null instead of throwing.
		return columnIndex >= 0 && columnIndex < getWells().size() ? getWells().get(columnIndex) : null;
	}

	private String wellAsString(int columnIndex) {
		assert columnIndex < getWells().size();
		// Read on every call, so a new selection in the editor shows on the next redraw without
		// rebuilding rows.
		int selection = getPropertySelection();
		StringBuilder result = null;

		// This guard still applies when assertions are off, and any index at or past the end gives
		// an empty string.
		if (columnIndex < getWells().size()) {
			Well well = getWells().get(columnIndex);
			if (well != null) {
				result = new StringBuilder();

				// property flags: 2 = sample, 4 = target, 8 = quantity, 16 = Cq, 32 = sample type
				if (WellUtils.containsProperty(selection, 2)) {
					result.append(BULLET);
					result.append(well.getSample() != null ? (String) well.getSample().name.get() : "");
					result.append(NEW_LINE);
				}
				if (WellUtils.containsProperty(selection, 4)) {
					result.append(BULLET);
					result.append(well.getTarget() != null ? (String) well.getTarget().name.get() : "");
					result.append(NEW_LINE);
				}
				if (WellUtils.containsProperty(selection, 8)) {
					result.append(BULLET);
					result.append(WellUtils.getQuantityAsString(well));
					result.append(NEW_LINE);
				}
				if (WellUtils.containsProperty(selection, 16)) {
					result.append(BULLET);
					result.append(WellUtils.getCqAsString(well));
					result.append(NEW_LINE);
				}
				// The sample-type line gets no trailing newline, unlike the other four.
				if (WellUtils.containsProperty(selection, 32)) {
					result.append(BULLET);
					result.append(well.getSample() != null ? SampleUtils.getSampleTypeAsString(well
							.getSample()) : "");
				}
				// Only a non-null well reaches here. A null well falls through to the empty string
				// below.
				return result.toString();
			}
		}
		return "";
	}

	private int getPropertySelection() {
		// The cast assumes the attached editor is a RunMatrixEditor.
		RunMatrixEditor editor = (RunMatrixEditor) getGridEditor();
		if (editor != null)
			return editor.getPropertySelection();
		else
			return 62;
	}

	/**
	 * Add a new well.
	 */
	public boolean addWell(Well well) {
		// Appends at the end, so the well's column is its call order.
		return $wells.add(well);
	}

	/**
	 * Remove a well.
	 */
	public boolean removeWell(Well well) {
		// Removes the first equal well. Later wells move one column to the left.
		return $wells.remove(well);
	}

	// ---------------------------------------------------------------------------------------------------------
	// References
	// ---------------------------------------------------------------------------------------------------------

	private List<Well> getWells() {
		return $wells;
	}

	public final String getRowHeader() {
		return $rowHeader;
	}
}
