/*
 * Stateless mapping for formats that have no sample type column: every input, including null or an
 * unlisted word, gives UNKNOWN and never throws.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Default SampleTypeMapping: will always map to SampleType.UNKNOWN .
 */
public class DefaultSampleTypeMapping implements SampleTypeMapping {

    /**
     * A single shared instance is enough, since the mapping holds no state.
     */
    public static final DefaultSampleTypeMapping instance = new DefaultSampleTypeMapping();

    private DefaultSampleTypeMapping() {
    }

    /**
     * Returns SampleType.UNKNOWN, ignoring <code>sampleType</code>.
     */
    @Override
    public SampleType map(String sampleType) {
        return SampleType.UNKNOWN;
    }
}
