/*
 * Lists the sort orders offered for the average-Cq chart, and each constant carries the Sample
 * comparator that applies it: SampleComparator, or SampleTSCAverageCqComparator with the flag true
 * or false.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.SampleTSCAverageCqComparator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;

import java.util.Comparator;

public enum AverageOfAverageCqOrder {
	ALPHABETIC(new SampleComparator()),
	SMALLEST_FIRST(new SampleTSCAverageCqComparator(true)),
	BIGGEST_FIRST(new SampleTSCAverageCqComparator(false));

	private AverageOfAverageCqOrder(Comparator<Sample> comparator) {
		this.comparator = comparator;
	}

	private final Comparator<Sample> comparator;


	public final Comparator<Sample> getComparator() {
		return this.comparator;
	}
}
