package be.altara.biogazelle.qbaseplus.semantics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.semantics.genorm.GeNormResult;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * D3: A and B rise together over three samples while C stays flat. The log2 ratios A/C and B/C
 * then run 0, -1, -2 (standard deviation 1) and A/B is constant (0), so M of C is (1 + 1) / 2 = 1
 * and M of A and of B is (0 + 1) / 2 = 0.5. The M list holds, from the least stable target on, the
 * mean M of the targets still in: 2/3, then 0.5. V2/3 is the standard deviation of
 * log2(NF2 / NF3) = (log A - log C) / 3, i.e. 1/3.
 */
class GeNormTest {

    @Test
    void mAndVOfThreeReferenceTargets() throws Exception {
        Experiment experiment = Model.experiment(new String[] {"*A", "*B", "*C"}, new String[] {"s1", "s2", "s3"},
            new double[][] {{20, 21, 22}, {22, 23, 24}, {25, 25, 25}});

        GeNormResult result = experiment.geNormResult;
        assertEquals("C", result.getOrderedTargets().get(0).name.get());
        List<Double> m = result.getmValues();
        assertEquals(2.0 / 3, m.get(0), 1e-9);
        assertEquals(0.5, m.get(1), 1e-9);
        assertEquals(1.0 / 3, result.getvValues().get(0), 1e-9);
    }
}
