/*
 * Defines the columns of the tree that lists paired mean comparison results. Each column has its
 * own label provider, which reads one field of a MeanComparisonPairedEntry and formats numbers
 * with QBasePlusDecimalFormat.autoFormat. The columns are created one after another on the same
 * tree, and each new TreeViewerColumn is appended at the end. Their creation order is therefore
 * their left-to-right order, and it is also the order of the returned collection.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.paired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonTreeViewer;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonPairedCalculator.MeanComparisonPairedEntry;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class MeanComparisonPairedTreeViewer extends MeanComparisonTreeViewer {

	public MeanComparisonPairedTreeViewer(Composite parent, MeanComparisonResultComposite resultComposite, StatisticsResult result) {
		super(parent, resultComposite, result);
	}

	@Override
	protected Collection<TreeViewerColumn> createColumns(TreeViewer treeViewer) {
		// An ArrayList keeps insertion order, so the returned collection lists the columns in the
		// same order as the tree shows them.
		Collection<TreeViewerColumn> columns = new ArrayList<>();

		//	TARGET
		TreeViewerColumn targetViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		targetViewerColumn.getColumn().setText("Target");
		targetViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Any element that is not a paired entry, null included, gets an empty cell rather
				// than a cast failure. Every label provider below follows the same pattern.
				if (element instanceof MeanComparisonPairedEntry) {
					return ((MeanComparisonPairedEntry) element).target.name.get();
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
				if (element instanceof MeanComparisonPairedEntry) {
					// Numeric fields go through autoFormat rather than Double.toString, so p, the
					// ratio and both bounds are all shown through the same formatter.
					return QBasePlusDecimalFormat.autoFormat(((MeanComparisonPairedEntry) element).p);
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
				if (element instanceof MeanComparisonPairedEntry) {
					// Property and comparison are strings and are returned as they are, without
					// formatting.
					return ((MeanComparisonPairedEntry) element).property;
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
				if (element instanceof MeanComparisonPairedEntry) {
					return ((MeanComparisonPairedEntry) element).comparison;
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
				if (element instanceof MeanComparisonPairedEntry) {
					return QBasePlusDecimalFormat.autoFormat(((MeanComparisonPairedEntry) element).ratio);
				}
				return "";
			}
		});
		columns.add(ratioViewerColumn);

		//	CI LOW
		TreeViewerColumn ciLowViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		// These are the same ciLow and ciHigh fields that the paired chart builder turns into
		// offsets around the ratio, so the table and the chart show one interval.
		ciLowViewerColumn.getColumn().setText("95% CI low");
		ciLowViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof MeanComparisonPairedEntry) {
					return QBasePlusDecimalFormat.autoFormat(((MeanComparisonPairedEntry) element).ciLow);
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
				if (element instanceof MeanComparisonPairedEntry) {
					return QBasePlusDecimalFormat.autoFormat(((MeanComparisonPairedEntry) element).ciHigh);
				}
				return "";
			}
		});
		columns.add(ciHighViewerColumn);

		//	PAIRS
		TreeViewerColumn pairsViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		pairsViewerColumn.getColumn().setText("Pairs");
		pairsViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof MeanComparisonPairedEntry) {
					// The pair count is an int and is printed whole with Integer.toString, not
					// through the decimal formatter.
					return Integer.toString(((MeanComparisonPairedEntry) element).pairs);
				}
				return "";
			}
		});
		columns.add(pairsViewerColumn);
		
		// Eight columns are returned, in the order they were created.
		return columns;
	}
	
}
