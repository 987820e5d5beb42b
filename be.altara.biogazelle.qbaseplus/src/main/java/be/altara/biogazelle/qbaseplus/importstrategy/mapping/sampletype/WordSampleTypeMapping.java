package be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownSampleTypeException;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the instrument mappings: each instrument lists the words it writes for each sample type.
 * Words are compared trimmed and ignoring case; a missing or empty type means UNKNOWN.
 */
abstract class WordSampleTypeMapping implements SampleTypeMapping {

    private final Map<String, SampleType> words = new HashMap<String, SampleType>();

    protected final void add(SampleType sampleType, String... sampleTypeWords) {
        for (String word : sampleTypeWords) {
            words.put(word.toLowerCase(), sampleType);
        }
    }

    /**
     * The part of the cell that names the type. By default the whole, trimmed cell.
     */
    protected String typeWord(String sampleType) {
        return sampleType.trim();
    }

    @Override
    public SampleType map(String sampleType) throws UnknownSampleTypeException {
        if (sampleType == null || sampleType.trim().isEmpty()) {
            return SampleType.UNKNOWN;
        }
        SampleType result = words.get(typeWord(sampleType).toLowerCase());
        if (result == null) {
            throw new UnknownSampleTypeException(sampleType, "unknown sample type", null);
        }
        return result;
    }
}
