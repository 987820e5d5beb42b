/*
 * Builds the columns of a sample-properties grid. Each request for a PgridColumnType creates a
 * column model, registers it with the shared Content, pairs it with editing support bound to the
 * PGrid, the viewer and that column, and then adds a GridViewerColumn whose header comes from the
 * column's label. The three collaborators are held for the factory's lifetime, so every column it
 * makes feeds the same content and viewer. Columns are added in the order they are requested,
 * which matters for the sample-name column's selection setting.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.pgridcolumnfactory;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns.CustomNormalizationFactorColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns.PositiveControlQuantityColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns.QuantityColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns.SampleNameColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns.SamplePropertyColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns.SampleTypeColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.editingsupport.PgridEditingSupport;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.editingsupport.SampleNameEditingSupport;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.editingsupport.SamplePropertyEditingSupport;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.editingsupport.SampleTypeEditingSupport;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider.SampleNameColumnLabelProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider.SampleNormalizationColumnLabelProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider.SamplePositiveQuantityColumnLabelProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider.SamplePropertyColumnLabelProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider.SampleQuantityColumnLabelProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider.SampleTypeColumnLabelProvider;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.grid.Column;
import be.altara.grid.Content;
import be.altara.grid.PGrid;

import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.swt.SWT;

public class PgridColumnFactory {
	/**
	 * The model that holds the grid's columns; every created Column is added here before its
	 * viewer column is built.
	 */
	private Content content;
	private PGrid pgrid;
	private GridTableViewer gridTableViewer;

	public PgridColumnFactory(Content content, PGrid pgrid, GridTableViewer gridTableViewer) {
		this.content = content;
		this.pgrid = pgrid;
		this.gridTableViewer = gridTableViewer;
	}

	/**
	 * This overload handles the five types that need no extra data. SAMPLE_PROPERTY_COLUMN or null
	 * matches no branch and adds nothing, so property columns must go through the three-argument
	 * overload.
	 */
	public void createAndAddPgridColumn(PgridColumnType type) {
		if (type == PgridColumnType.SAMPLE_NAME_COLUMN) {
			createAndAddSampleNameColumn();
		} else if (type == PgridColumnType.CUSTOM_NORMALIZATION_FACTOR_COLUMN) {
			createAndAddCustomNormalizationColumn();
		} else if (type == PgridColumnType.QUANTITY_COLUMN) {
			createAndAddQuantityColumn();
		} else if (type == PgridColumnType.POSITIVE_CONTROL_COLUMN) {
			createAndAddPositiveControColumn();
		} else if (type == PgridColumnType.SAMPLE_TYPE_COLUMN) {
			createAndAddSampleTypeColumn();
		}
	}

	/**
	 * Only SAMPLE_PROPERTY_COLUMN is acted on here, and any other type is ignored. propertyName
	 * becomes both the column's key and the label provider's lookup key.
	 */
	public void createAndAddPgridColumn(PgridColumnType type, String propertyName, Experiment experiment) {
		if (type == PgridColumnType.SAMPLE_PROPERTY_COLUMN) {
			createAndAddSamplePropertyColumn(propertyName, experiment);
		}
	}

	private void createAndAddSampleTypeColumn() {
		// Every creator follows the same order: register the column with the content, build its
		// editing support, then add the viewer column.
		SampleTypeColumn col = new SampleTypeColumn();
		getContent().addColumn(col);
		// Sample type gets its own editing-support subclass, while the quantity and normalization
		// columns share the plain PgridEditingSupport.
		SampleTypeEditingSupport editingSupport = new SampleTypeEditingSupport(getPgrid(), getGridTableViewer(), col);
		addSamplePropertiesGridColumn(col, new SampleTypeColumnLabelProvider(), editingSupport);
	}

	private void createAndAddPositiveControColumn() {
		PositiveControlQuantityColumn col = new PositiveControlQuantityColumn();
		getContent().addColumn(col);
		PgridEditingSupport editingSupport = new PgridEditingSupport(getPgrid(), getGridTableViewer(), col);
		addSamplePropertiesGridColumn(col, new SamplePositiveQuantityColumnLabelProvider(), editingSupport);
	}

	private void createAndAddQuantityColumn() {
		QuantityColumn col = new QuantityColumn();
		getContent().addColumn(col);
		PgridEditingSupport editingSupport = new PgridEditingSupport(getPgrid(), getGridTableViewer(), col);
		addSamplePropertiesGridColumn(col, new SampleQuantityColumnLabelProvider(), editingSupport);
	}

	private void createAndAddCustomNormalizationColumn() {
		CustomNormalizationFactorColumn col = new CustomNormalizationFactorColumn();
		getContent().addColumn(col);
		PgridEditingSupport editingSupport = new PgridEditingSupport(getPgrid(), getGridTableViewer(), col);
		addSamplePropertiesGridColumn(col, new SampleNormalizationColumnLabelProvider(), editingSupport);
	}

	private void createAndAddSamplePropertyColumn(String propertyName, Experiment experiment) {
		SamplePropertyColumn col = new SamplePropertyColumn(propertyName);
		getContent().addColumn(col);
		SamplePropertyEditingSupport editingSupport = new SamplePropertyEditingSupport(getPgrid(), getGridTableViewer(), col,
				experiment);
		addSamplePropertiesGridColumn(col, new SamplePropertyColumnLabelProvider(propertyName), editingSupport);
	}

	private void createAndAddSampleNameColumn() {
		SampleNameColumn col = new SampleNameColumn();
		getContent().addColumn(col);
		SampleNameEditingSupport editingSupport = new SampleNameEditingSupport(getPgrid(), getGridTableViewer(), col);
		addSamplePropertiesGridColumn(col, new SampleNameColumnLabelProvider(), editingSupport);
		// This turns off cell selection for grid column 0, not for the column just added, so it
		// affects the name column only when that column was the first one created.
		getPgrid().getGridControl().getColumn(0).setCellSelectionEnabled(false);
	}

	private void addSamplePropertiesGridColumn(Column column, GridColumnLabelProvider labelProvider,
			PgridEditingSupport editingSupport) {
		// Creating a GridViewerColumn on the viewer adds a new grid column after the existing
		// ones, so viewer column order follows call order.
		GridViewerColumn columnViewer = new GridViewerColumn(getGridTableViewer(), SWT.NONE);
		// The header text comes from the column model, not from the label provider.
		columnViewer.getColumn().setText(column.getLabel());
		columnViewer.setLabelProvider(labelProvider);
		// The editor is built around the same Column instance as the content entry, so reads and
		// edits for this grid column go through one model object.
		columnViewer.setEditingSupport(editingSupport);
	}

	private Content getContent() {
		return content;
	}

	private PGrid getPgrid() {
		return pgrid;
	}

	private GridTableViewer getGridTableViewer() {
		return gridTableViewer;
	}
}
