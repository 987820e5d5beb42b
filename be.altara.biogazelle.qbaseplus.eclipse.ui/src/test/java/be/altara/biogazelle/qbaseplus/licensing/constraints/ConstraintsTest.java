/*
 * Checks the rules Constraints applies. Every LicensedAction is refused. REFERENCE_TARGETS is the
 * only normalization type allowed, and null is refused. Adding runs is allowed for a single file
 * only, whatever the third argument.
 */
package be.altara.biogazelle.qbaseplus.licensing.constraints;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;

import org.junit.jupiter.api.Test;

/**
 * The program runs unlicensed: what a licence unlocks is refused, what is free stays allowed.
 */
class ConstraintsTest {

	@Test
	void everyLicensedActionIsRefused() {
		// Looping over values() covers every constant of the enum, and the constant's name labels
		// a failure.
		for (LicensedAction action : LicensedAction.values()) {
			assertFalse(Constraints.actionAllowed(action), action.name());
		}
	}

	@Test
	void onlyTheDefaultNormalizationTypeIsFree() {
		assertTrue(Constraints.setNormalizationTypeAllowed(NormalizationType.REFERENCE_TARGETS));
		for (NormalizationType type : NormalizationType.values()) {
			if (type != NormalizationType.REFERENCE_TARGETS) {
				// Each type other than REFERENCE_TARGETS must be refused, with its name as the
				// failure message.
				assertFalse(Constraints.setNormalizationTypeAllowed(type), type.name());
			}
		}
		assertFalse(Constraints.setNormalizationTypeAllowed(null));
	}

	@Test
	void runsAreAddedOneFileAtATime() {
		Constraints constraints = new Constraints();
		// With a null first argument, a second argument of 1 is allowed and 2 is refused.
		assertTrue(constraints.addMultipleRunsAllowed(null, 1, 0));
		assertFalse(constraints.addMultipleRunsAllowed(null, 2, 0));
		// what was imported before changes nothing
		assertFalse(constraints.addMultipleRunsAllowed(null, 2, -1000));
	}
}
