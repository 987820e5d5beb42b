/*
 * Defines the columns of the tree viewer that shows multi-group unpaired mean comparison results.
 * Each column has its own label provider that checks the element's type. The Target, p, r2 and
 * Property columns show text only for a whole comparison entry, while every later column shows
 * text only for a single property-value entry. Any other element gets an empty cell. Numeric
 * fields go through QBasePlusDecimalFormat.autoFormat, except the integer datapoint count. The
 * columns are returned in the order they are created.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.multigroupunpaired;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonTreeViewer;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonMultiGroupUnpairedCalculator.MeanComparisonMultiGroupUnpairedEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonMultiGroupUnpairedCalculator.MultiGroupUnpairedPropertyValueEntry;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Viewer for the result of a mean comparison multi group.
 */
public class MeanComparisonMultiGroupUnpairedTreeViewer
        extends
        MeanComparisonTreeViewer {
    public MeanComparisonMultiGroupUnpairedTreeViewer(Composite theParent,
            MeanComparisonResultComposite theMeanComparisonResultComposite,
            StatisticsResult theStatisticsResult) {
        super(theParent, theMeanComparisonResultComposite, theStatisticsResult);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Collection<TreeViewerColumn> createColumns(
            TreeViewer theTreeViewer) {
        // The list keeps the columns in creation order, which matches the order they are added to
        // the tree.
        Collection<TreeViewerColumn> rVal =
                new ArrayList<TreeViewerColumn>();

        // Each TreeViewerColumn created on the viewer adds a column at the right end of the tree,
        // so moving one of these blocks moves that column on screen.
        TreeViewerColumn target = new TreeViewerColumn(theTreeViewer, SWT.NONE);
        target.getColumn().setText("Target");
        target.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // Only whole comparison entries carry a target, so property-value rows leave this
                // cell blank.
                if (element instanceof MeanComparisonMultiGroupUnpairedEntry) {
                    return ((MeanComparisonMultiGroupUnpairedEntry) element).target.name
                            .get();
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(target);

        // The p-value is read from the comparison entry as a whole and is shown only on that row.
        TreeViewerColumn p = new TreeViewerColumn(theTreeViewer, SWT.NONE);
        p.getColumn().setText("p");
        p.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MeanComparisonMultiGroupUnpairedEntry) {
                    return QBasePlusDecimalFormat
                            .autoFormat(((MeanComparisonMultiGroupUnpairedEntry) element).p);
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(p);

        // r2 also comes from the comparison entry and is formatted the same way as p.
        TreeViewerColumn r2 = new TreeViewerColumn(theTreeViewer, SWT.NONE);
        r2.getColumn().setText("r2");
        r2.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MeanComparisonMultiGroupUnpairedEntry) {
                    return QBasePlusDecimalFormat
                            .autoFormat(((MeanComparisonMultiGroupUnpairedEntry) element).r2);
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(r2);

        TreeViewerColumn property =
                new TreeViewerColumn(theTreeViewer, SWT.NONE);
        property.getColumn().setText("Property");
        property.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MeanComparisonMultiGroupUnpairedEntry) {
                    // The property string is returned exactly as stored, with no formatting.
                    return ((MeanComparisonMultiGroupUnpairedEntry) element).property;
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(property);

        TreeViewerColumn comparison =
                new TreeViewerColumn(theTreeViewer, SWT.NONE);
        comparison.getColumn().setText("Comparison");
        comparison.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // From this column on, the cells read the per-value entry, so comparison-level
                // rows stay empty here, just as value rows stay empty in the first four columns.
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return ((MultiGroupUnpairedPropertyValueEntry) element).comparison;
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(comparison);

        // Ratio is followed by two CI columns that read ciLow and ciHigh, which are separate from
        // the mean interval further right.
        TreeViewerColumn ratio = new TreeViewerColumn(theTreeViewer, SWT.NONE);
        ratio.getColumn().setText("Ratio");
        ratio.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return QBasePlusDecimalFormat
                            .autoFormat(((MultiGroupUnpairedPropertyValueEntry) element).ratio);
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(ratio);

        // This header is repeated on a later column; the two are told apart only by position, and
        // this one holds ciLow.
        TreeViewerColumn ciLow = new TreeViewerColumn(theTreeViewer, SWT.NONE);
        ciLow.getColumn().setText("95% CI low");
        ciLow.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return QBasePlusDecimalFormat
                            .autoFormat(((MultiGroupUnpairedPropertyValueEntry) element).ciLow);
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(ciLow);

        // The high bound works the same way: this column holds ciHigh, while the later one with
        // the same title holds meanCiHigh.
        TreeViewerColumn ciHigh =
                new TreeViewerColumn(theTreeViewer, SWT.NONE);
        ciHigh.getColumn().setText("95% CI high");
        ciHigh.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return QBasePlusDecimalFormat
                            .autoFormat(((MultiGroupUnpairedPropertyValueEntry) element).ciHigh);
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(ciHigh);

        // The significance text is shown exactly as the entry stores it.
        TreeViewerColumn significant =
                new TreeViewerColumn(theTreeViewer, SWT.NONE);
        significant.getColumn().setText("Significant");
        significant.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return ((MultiGroupUnpairedPropertyValueEntry) element).significant;
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(significant);

        // Value is the same label the chart builder uses as the column key for each plotted point.
        TreeViewerColumn value = new TreeViewerColumn(theTreeViewer, SWT.NONE);
        value.getColumn().setText("Value");
        value.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return ((MultiGroupUnpairedPropertyValueEntry) element).value;
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(value);

        // Mean and the next two columns show the same fields the chart builder turns into each
        // point and its lower and upper errors.
        TreeViewerColumn mean = new TreeViewerColumn(theTreeViewer, SWT.NONE);
        mean.getColumn().setText("Mean");
        mean.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return QBasePlusDecimalFormat
                            .autoFormat(((MultiGroupUnpairedPropertyValueEntry) element).mean);
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(mean);

        // This is the second column titled 95% CI low; it reads meanCiLow, not ciLow.
        TreeViewerColumn meanCiLow =
                new TreeViewerColumn(theTreeViewer, SWT.NONE);
        meanCiLow.getColumn().setText("95% CI low");
        meanCiLow.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return QBasePlusDecimalFormat
                            .autoFormat(((MultiGroupUnpairedPropertyValueEntry) element).meanCiLow);
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(meanCiLow);

        // Likewise, this column reads meanCiHigh rather than ciHigh.
        TreeViewerColumn meanCiHigh =
                new TreeViewerColumn(theTreeViewer, SWT.NONE);
        meanCiHigh.getColumn().setText("95% CI high");
        meanCiHigh.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    return QBasePlusDecimalFormat
                            .autoFormat(((MultiGroupUnpairedPropertyValueEntry) element).meanCiHigh);
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(meanCiHigh);

        // Datapoints is an Integer and is printed with Integer.toString instead of autoFormat.
        TreeViewerColumn datapoints =
                new TreeViewerColumn(theTreeViewer, SWT.NONE);
        datapoints.getColumn().setText("Datapoints");
        datapoints.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof MultiGroupUnpairedPropertyValueEntry) {
                    Integer datapoints =
                            ((MultiGroupUnpairedPropertyValueEntry) element).datapoints;
                    // A missing count gives an empty cell, so a null datapoint field is never
                    // unboxed through intValue.
                    if (datapoints != null) {
                        return Integer.toString(datapoints.intValue());
                    }
                    else
                        return "";
                }
                else {
                    return "";
                }
            }
        });
        rVal.add(datapoints);

        // The fourteen columns come back in the order Target, p, r2, Property, Comparison, Ratio,
        // 95% CI low, 95% CI high, Significant, Value, Mean, 95% CI low, 95% CI high, Datapoints.
        return rVal;
    }

}
