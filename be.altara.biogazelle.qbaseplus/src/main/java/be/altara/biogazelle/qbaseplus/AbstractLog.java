/*
 * Collects log messages in a list that subclasses inherit and summarizes duplicates. getUniqueLogs
 * maps each distinct message to its count, e.g. a, b, a gives {a=2, b=1}. getConcatenatedLogs
 * writes one line per message, such as "a  (2x)", in HashMap order rather than insertion order.
 */
package be.altara.biogazelle.qbaseplus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractLog {

	public final List<String> getLogs() {
		return logs;
	}

	public final void addLog(String log) {
		this.logs.add(log);
	}

	public final void resetLogs() {
		// Swaps in a new list instead of clearing, so a list already returned by getLogs keeps its
		// old entries.
		this.logs = new ArrayList<String>();
	}

	public final HashMap<String, Integer> getUniqueLogs() {
		HashMap<String, Integer> result  = new HashMap<String, Integer>();
		for (String log : this.logs) {
			if (result.containsKey(log)) {
				int cnt = result.get(log);
				result.put(log, ++cnt);
			}
			else
				result.put(log, 1);
		}
		return result;
	}

	public final String getConcatenatedLogs() {
		final HashMap<String, Integer>logs = this.getUniqueLogs();
		final StringBuffer sb = new StringBuffer();
		for (final Map.Entry<String, Integer> entry : logs.entrySet()) {
			sb.append(entry.getKey());
			if (entry.getValue() > 1) {
				sb.append("  (");
				sb.append(entry.getValue());
				sb.append("x)");
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	private List<String> logs = new ArrayList<String>();

}
