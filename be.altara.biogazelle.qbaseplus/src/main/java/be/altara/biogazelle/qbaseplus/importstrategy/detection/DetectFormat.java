/*
 * Guesses which predefined input formats can read a file by importing it with each one and scoring
 * the result. detectFormat accepts an rdml extension at once. Otherwise it tries every
 * non-blacklisted format against a fresh experiment, scores each successful import with classify,
 * and keeps all formats tied at the best score under isBetter. selectBest applies the same scoring
 * to experiments that are already imported and returns a single format. A score is the run count,
 * followed by each run's count of non-null cq entries in run-name order.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.detection;

import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategyFactory;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImporterStore;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class DetectFormat {

    /**
     * Formats whose description is listed here are never tried during detection.
     */
    private static final Set<String> BLACK_LIST = ImmutableSet.of("simple");

    /**
     * Detect format for given url.
     */
    @SuppressWarnings({"BroadCatchBlock", "TooBroadCatch"})
    public static List<InputFormat> detectFormat(String url, IProgressMonitor monitor) {
        IProgressMonitor progressMonitor = (monitor == null) ? new NullProgressMonitor() : monitor;

        if (isRDML(url)) {
            return Collections.singletonList(ImporterStore.RDML);
        }

        // The empty starting score loses to any real score, because classify always returns at
        // least the run count, so the first importable format always becomes the current best.
        List<Integer> bestScore = Lists.newArrayList();
        List<InputFormat> matchedInputFormats = Lists.newArrayList();

        for (InputFormat inputFormat : getInputFormats()) {
            // Cancelling yields null rather than an empty list; an empty list means no format
            // imported any run.
            if (progressMonitor.isCanceled()) { return null; }
            try {
                // Each format gets its own experiment, so runs from earlier attempts cannot add to
                // its score.
                Experiment experiment = ModifyUtil.createExperiment("test");
                if (canImportFile(url, experiment, inputFormat, progressMonitor)) {
                    List<Integer> newScore = classify(experiment);
                    // Equal scores collect ties. A score that is neither equal nor better, for
                    // instance one that wins some entries and loses others, leaves the current
                    // matches unchanged.
                    if (newScore.equals(bestScore)) {
                        matchedInputFormats.add(inputFormat);
                    } else if (isBetter(newScore, bestScore)) {
                        bestScore = newScore;
                        matchedInputFormats = Lists.newArrayList(inputFormat);
                    }
                }
            } catch (IllegalEditException ex) {
                // Wraps the checked edit exception as unchecked; failures inside the trial import
                // never reach here because canImportFile swallows them.
                throw new RuntimeException(ex);
            }
        }

        return matchedInputFormats;
    }

    private static boolean isRDML(String url) {
        File file = new File(url);
        String fileName = file.getName();
        // For "run.RDML" the last dot-separated piece is "RDML", which matches case-insensitively.
        String extension = Iterables.getLast(Splitter.on('.').split(fileName));
        // RDML is recognised by its file extension only
        if ("rdml".equalsIgnoreCase(extension)) {
            return true;
        }
        return false;
    }

    private static boolean canImportFile(String url,
                                         Experiment exp,
                                         InputFormat inputFormat,
                                         IProgressMonitor progressMonitor) {
        try {
            importFile(url, exp, inputFormat, progressMonitor);
        } catch (Throwable e) {
            return false;
        }

        // An import that finishes without error but adds no run still counts as not importable.
        if (exp.runs.get().size() > 0) { return true; } else { return false; }
    }

    private static void importFile(String url,
                                   Experiment exp,
                                   InputFormat inputFormat,
                                   IProgressMonitor progressMonitor) throws Exception {

        ImportRunStrategyFactory importRunStrategyFactory = new ImportRunStrategyFactory();
        ImportRunStrategy importStrategy = importRunStrategyFactory.createImportStrategy(url, null, inputFormat, -1L, null, null);
        importStrategy.importStream(new FileInputStream(new File(url)), extractRunName(url), exp, progressMonitor);
    }

    /**
     * Extract run name from url.
     */
    private static String extractRunName(String url) {
        int lastIndexSep = url.lastIndexOf("/");
        int lastIndexDot = url.lastIndexOf(".");
        // For "/data/plate1.txt" the last slash is at 5 and the last dot at 12, giving "plate1"; a
        // url without a dot makes substring throw, which canImportFile reports as false.
        return url.substring(lastIndexSep + 1, lastIndexDot);
    }

    private static List<InputFormat> getInputFormats() {
        List<InputFormat> allPredefinedFormats = ImporterStore.getAllPredefinedFormats();
        List<InputFormat> ret = Lists.newArrayList();

        for (InputFormat inputFormat : allPredefinedFormats) {
            // Formats keep the order given by ImporterStore, and that order decides which of two
            // incomparable scores wins in detectFormat.
            if (!BLACK_LIST.contains(inputFormat.getDescription())) {
                ret.add(inputFormat);
            }
        }

        return ret;
    }

    public static InputFormat selectBest(Map<InputFormat, Experiment> exprs) {
        List<Integer> bestScore = Lists.newArrayList();
        InputFormat bestFormat = null;

        for (Map.Entry<InputFormat, Experiment> e : exprs.entrySet()) {
            List<Integer> newScore = classify(e.getValue());
            // isBetter returns true for equal lists, so a later entry with the same score replaces
            // an earlier one and the last tied entry in map iteration order is returned; an empty
            // map gives null.
            if (isBetter(newScore, bestScore)) {
                bestScore = newScore;
                bestFormat = e.getKey();
            }
        }

        return bestFormat;
    }

    /**
     * A longer score list wins; for equal lengths, l wins unless one of its
     * entries is lower than the matching entry of r.
     */
    private static boolean isBetter(List<Integer> l,
                                    List<Integer> r) {
        if (l.size() > r.size()) { return true; }
        if (l.size() < r.size()) { return false; }

        // Example: [2, 8, 6] against [2, 10, 5] fails at index 1, and the reverse fails at index
        // 2, so neither list is better than the other.
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i) < r.get(i)) { return false; }
        }

        return true;
    }

    public static List<Integer> classify(Experiment experiment) {
        List<Integer> ret = Lists.newArrayList();

        // get sorted map of run name to run instance 
        SortedMap<String, Run> runs = Maps.newTreeMap();
        for (Run r : experiment.runs.get()) {
            // Runs are keyed by name, so runs that share a name collapse to the last one and are
            // counted once.
            runs.put(r.name.get(), r);
        }

        // add run count as first score
        ret.add(runs.size());

        // add score for each run (in alphabetical order)
        for (Run r : runs.values()) {
            // Example: run "b" scoring 3 and run "a" scoring 5 give [2, 5, 3].
            ret.add(runScore(r));
        }

        return ret;

    }

    /**
     * Counts the wells of the run that have a cq value.
     */
    public static int runScore(Run run) {
        int runScore = 0;

        for (Well well : run.wells) {
            // Every non-null entry of the well's cq value counts, so a well with several entries
            // adds more than one.
            ArrayList<? extends Object> content = Lists.newArrayList(well.cq.get());
            for (Object object : content) {
                if (object != null) { runScore++; }
            }
        }

        return runScore;
    }

}
