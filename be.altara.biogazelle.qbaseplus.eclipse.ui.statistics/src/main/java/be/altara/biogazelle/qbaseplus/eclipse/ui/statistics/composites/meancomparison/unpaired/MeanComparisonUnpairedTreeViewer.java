/*
 * Defines the columns of the tree that shows unpaired mean comparison results, whose label
 * providers handle two kinds of element. The first seven columns read only
 * MeanComparisonUnpairedEntry, for a whole comparison, and the last five read only
 * UnpairedPropertyValueEntry, for one value of the property. Each row therefore fills its own set
 * of cells and leaves the rest blank. Numbers are formatted with
 * QBasePlusDecimalFormat.autoFormat, and the columns are appended to the tree in creation order,
 * which is also the order of the returned collection.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.unpaired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonTreeViewer;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator.MeanComparisonUnpairedEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class MeanComparisonUnpairedTreeViewer extends MeanComparisonTreeViewer {

	public MeanComparisonUnpairedTreeViewer(Composite parent, MeanComparisonResultComposite resultComposite, StatisticsResult result) {
		super(parent, resultComposite, result);
	}

	@Override
	protected Collection<TreeViewerColumn> createColumns(TreeViewer treeViewer) {
		// An ArrayList keeps insertion order, so the returned columns match their left-to-right
		// order in the tree.
		Collection<TreeViewerColumn> columns = new ArrayList<>();

		//	TARGET
		TreeViewerColumn targetViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		targetViewerColumn.getColumn().setText("Target");
		targetViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Elements of any other type, null included, get an empty string. The value
				// columns further down apply the same rule with the other type, and that rule is
				// what divides the cells between the two kinds of element.
				if (element instanceof MeanComparisonUnpairedEntry) {
					return ((MeanComparisonUnpairedEntry) element).target.name.get();
				}
				return "";
			}
		});
		columns.add(targetViewerColumn);

		//	P
		TreeViewerColumn pViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		pViewerColumn.getColumn().setText("p");
		pViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof MeanComparisonUnpairedEntry) {
					// The p value, ratio and both ratio bounds go through autoFormat, so they are
					// all shown through the same formatter.
					return QBasePlusDecimalFormat.autoFormat(((MeanComparisonUnpairedEntry) element).p);
				}
				return "";
			}
		});
		columns.add(pViewerColumn);

		//	PROPERTY
		TreeViewerColumn propertyViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		propertyViewerColumn.getColumn().setText("Property");
		propertyViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof MeanComparisonUnpairedEntry) {
					// Property and comparison are plain strings and are returned unformatted.
					return ((MeanComparisonUnpairedEntry) element).property;
				}
				return "";
			}
		});
		columns.add(propertyViewerColumn);

		//	COMPARISON
		TreeViewerColumn comparisonViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		comparisonViewerColumn.getColumn().setText("Comparison");
		comparisonViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof MeanComparisonUnpairedEntry) {
					return ((MeanComparisonUnpairedEntry) element).comparison;
				}
				return "";
			}
		});
		columns.add(comparisonViewerColumn);

		//	RATIO
		TreeViewerColumn ratioViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		ratioViewerColumn.getColumn().setText("Ratio");
		ratioViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof MeanComparisonUnpairedEntry) {
					return QBasePlusDecimalFormat.autoFormat(((MeanComparisonUnpairedEntry) element).ratio);
				}
				return "";
			}
		});
		columns.add(ratioViewerColumn);

		//	CI LOW
		TreeViewerColumn ciLowViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		// This first pair of 95% CI columns shows the bounds of the comparison's ratio, read from
		// the comparison entry.
		ciLowViewerColumn.getColumn().setText("95% CI low");
		ciLowViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof MeanComparisonUnpairedEntry) {
					return QBasePlusDecimalFormat.autoFormat(((MeanComparisonUnpairedEntry) element).ciLow);
				}
				return "";
			}
		});
		columns.add(ciLowViewerColumn);

		//	CI HIGH
		TreeViewerColumn ciHighViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		ciHighViewerColumn.getColumn().setText("95% CI high");
		ciHighViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof MeanComparisonUnpairedEntry) {
					return QBasePlusDecimalFormat.autoFormat(((MeanComparisonUnpairedEntry) element).ciHigh);
				}
				return "";
			}
		});
		columns.add(ciHighViewerColumn);

		//	VALUE
		TreeViewerColumn valueViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		// From here on, cells are filled only for UnpairedPropertyValueEntry elements. Comparison
		// rows stay blank in these five columns, and value rows stay blank in the seven above.
		valueViewerColumn.getColumn().setText("Value");
		valueViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof UnpairedPropertyValueEntry) {
					// This is the same value string that the unpaired chart builder uses as the
					// category key, so a table row and a chart category can be matched by it.
					return ((UnpairedPropertyValueEntry) element).value;
				}
				return "";
			}
		});
		columns.add(valueViewerColumn);

		//	MEAN
		TreeViewerColumn meanViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		meanViewerColumn.getColumn().setText("Mean");
		meanViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof UnpairedPropertyValueEntry) {
					// The mean is the same number the chart builder adds as the centre of that
					// value's category.
					return QBasePlusDecimalFormat.autoFormat(((UnpairedPropertyValueEntry) element).mean);
				}
				return "";
			}
		});
		columns.add(meanViewerColumn);

		//	CI LOW
		TreeViewerColumn ciLowMeanViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		// This pair reuses the titles 95% CI low and 95% CI high, but it reads the value entry's
		// ciLow and ciHigh around its mean. Only the element type tells the two pairs of columns
		// apart.
		ciLowMeanViewerColumn.getColumn().setText("95% CI low");
		ciLowMeanViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof UnpairedPropertyValueEntry) {
					return QBasePlusDecimalFormat.autoFormat(((UnpairedPropertyValueEntry) element).ciLow);
				}
				return "";
			}
		});
		columns.add(ciLowMeanViewerColumn);

		//	CI HIGH
		TreeViewerColumn ciHighMeanViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		ciHighMeanViewerColumn.getColumn().setText("95% CI high");
		ciHighMeanViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof UnpairedPropertyValueEntry) {
					return QBasePlusDecimalFormat.autoFormat(((UnpairedPropertyValueEntry) element).ciHigh);
				}
				return "";
			}
		});
		columns.add(ciHighMeanViewerColumn);

		//	DATAPOINTS
		TreeViewerColumn datapointsViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		datapointsViewerColumn.getColumn().setText("Datapoints");
		datapointsViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof UnpairedPropertyValueEntry) {
					// The datapoint count is an int and is printed whole with Integer.toString,
					// not through autoFormat.
					return Integer.toString(((UnpairedPropertyValueEntry) element).datapoints);
				}
				return "";
			}
		});
		columns.add(datapointsViewerColumn);
		
		// Twelve columns are returned: seven for comparison entries followed by five for value
		// entries.
		return columns;
	}
	
}
