/*
 * Lists annotation copy actions, each made of a source run, a run property and a target run, with
 * a checkbox on each row that marks the action for execution. Rows come from the
 * CopyAnnotationProvider singleton's set, copied into a fresh list whenever the base table asks
 * for input, so row order follows the iteration order of that set. The checkbox column reads and
 * writes the selected flag through CopyAnnotationEdittingSupport, and the second column joins the
 * three parts into one line of text. The table header is hidden, and a label spanning both layout
 * columns sits above the table.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.resources.Resources;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunProperty;

import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class CopyAnnotationActionTable extends AnalysisWizardTable {

	private static final int			HEIGHT_HINT_OF_TABLE			= 150;

	private static final int			WIDTH_HINT_TABLE				= 250;

	private static final String			COPY_ANNOTATION_HEADER_LABEL_TEXT	= "";


	/**
	 * @param parent
	 *        parent of the widgets in this table
	 * @param style
	 *        style of this table
	 */
	public CopyAnnotationActionTable(final Composite parent, final int style) {
		super(parent, style, HEIGHT_HINT_OF_TABLE);
	}

	@Override
	protected GridLayout getTableCompositeLayout() {
		GridLayout gridLayout = new GridLayout(2, false);
		// A negative top margin pulls the table five pixels up toward the label above it.
		gridLayout.marginTop = -5;
		return gridLayout;
	}

	@Override
	protected boolean setTableHeaderVisible() {
		return false;
	}

	@Override
	protected int getWidhtHintTable() {
		return WIDTH_HINT_TABLE;
	}

	@Override
	protected boolean createLabel() {
		return true;
	}

	@Override
	protected void createLabel(final Composite parent) {
		// The label spans both columns of the two-column layout from getTableCompositeLayout, so
		// it sits on its own row above the table.
		Label label = new Label(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		gridData.horizontalSpan = 2; // 2 columns
		label.setLayoutData(gridData);
		label.setText(COPY_ANNOTATION_HEADER_LABEL_TEXT);
	}

	@Override
	protected List<?> getTableInput() {
		CopyAnnotationProvider copyAnnotationProvider = CopyAnnotationProvider.getInstance();
		// The set is copied into a new list, so elements added to or removed from the provider
		// later do not change the list already handed to the viewer.
		return Lists.newArrayList(copyAnnotationProvider.getCopyTableDataElements());
	}

	@Override
	protected void createColumns() {

		// create the checkbox column

		TableViewerColumn column = createTableViewerColumn(30, COPY_ANNOTATION_HEADER_LABEL_TEXT);
		column.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				// Null text leaves only the checkbox image in this cell.
				return null;
			}

			@Override
			public Image getImage(Object element) {
				boolean selected = ((CopyAnnotationTableDataElement) element).isSelected();

				if (selected) {
					return Resources.getCheckboxImage(true);
				} else {
					return Resources.getCheckboxImage(false);
				}
			}


		});

		column.setEditingSupport(new CopyAnnotationEdittingSupport(getTableViewer()));

		// create column that displays the source / target of the annotation copy operation

		column = createWeightColumn(20, COPY_ANNOTATION_HEADER_LABEL_TEXT);
		column.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				CopyAnnotationTableDataElement copyAnnotationTableDataElement = (CopyAnnotationTableDataElement) element;
				return buildTextForDataElement(copyAnnotationTableDataElement).toString();
			}

			/**
			 * @param copyAnnotationTableDataElement
			 *            the data element to build the text for
			 * @return a text that indicates the source / run property / target relationship
			 */
			private StringBuilder buildTextForDataElement(final CopyAnnotationTableDataElement copyAnnotationTableDataElement) {
				Run sourceRun = copyAnnotationTableDataElement.getSourceRun();
				Run targetRun = copyAnnotationTableDataElement.getTargetRun();
				RunProperty runProperty = copyAnnotationTableDataElement.getRunProperty();
				String runPropName = runProperty.getDescription();
				StringBuilder stringBuilder = new StringBuilder();
				// Parts are joined by single spaces: a source run named Run1, a property described
				// as Sample and a target run named Run2 give "Run1 Sample Run2". A null run
				// property, source run or target run throws a NullPointerException here.
				stringBuilder.append(sourceRun.name.get()).append(" ").append(runPropName).append(" ").append(targetRun.name.get());
				return stringBuilder;
			}

		});

	}

	@Override
	public void setEnabled(final boolean enabled) {
		// The table control is disabled before the inherited setEnabled runs, so the checkboxes
		// take no input while the rest of the widget is disabled.
		setEnabledOfCopyAnnotationTable(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Set the enabled state of the control of the table viewer of this table.
	 * 
	 * @param enabled
	 *        <code>true</code> if the table has to become enabled,
	 *        <code>false</code> otherwise.
	 */
	private void setEnabledOfCopyAnnotationTable(final boolean enabled) {
		getTableViewer().getControl().setEnabled(enabled);
	}

	@Override
	protected GridData getGridDataForTableComposite() {
		// The composite fills its cell in both directions but grabs only extra vertical space, so
		// it does not widen with the parent.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		return gridData;
	}

}
