/*
 * Orders target-sample combinations by target name and then by sample name, putting a single space
 * in place of a missing target or sample.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import java.io.Serializable;
import java.util.Comparator;

public class TargetSampleCombinationComparator implements Comparator<TargetSampleCombination>, Serializable {
private static final long serialVersionUID = 1L;

@Override
public int compare(TargetSampleCombination tsc1, TargetSampleCombination tsc2) {
	assert tsc1 != null : "tsc1 is null";
	assert tsc2 != null : "tsc2 is null";

	Target target1 = tsc1.getTarget();
	Target target2 = tsc2.getTarget();

	Sample sample1 = tsc1.getSample();
	Sample sample2 = tsc2.getSample();

	// names or spaces when necessary
	StringBuilder tscName1 = new StringBuilder();
	// A missing target contributes only a space, so a combination without a target sorts before
	// targets whose names start with a letter or digit.
	tscName1.append(target1 != null ? target1.name.get() : SPACE);
	tscName1.append(sample1 != null ? sample1.name.get() : SPACE);

	StringBuilder tscName2 = new StringBuilder();
	tscName2.append(target2 != null ? target2.name.get() : SPACE);
	tscName2.append(sample2 != null ? sample2.name.get() : SPACE);

	// The comparison is case-sensitive String ordering, so uppercase names sort before lowercase
	// ones.
	int byTarget = String.valueOf(target1 != null ? target1.name.get() : SPACE)
			.compareTo(String.valueOf(target2 != null ? target2.name.get() : SPACE));
	// Differing target names decide the order on their own.
	if (byTarget != 0) {
		return byTarget;
	}
	// The target names are equal here, so the shared prefix cancels and the sample names decide:
	// for example, "Ax" against "Ay" gives a negative result.
	return tscName1.toString().compareTo(tscName2.toString());
}

/**
 * Placeholder for an absent target or sample name in both comparisons.
 */
private static final String SPACE = " ";
}
