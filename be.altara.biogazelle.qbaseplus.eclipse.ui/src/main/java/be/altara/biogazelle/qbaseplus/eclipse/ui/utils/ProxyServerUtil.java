package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import com.google.common.base.CharMatcher;
import com.google.common.collect.Range;
import com.google.common.collect.Ranges;

/**
 * contains method regarding the proxyserver
 */
public class ProxyServerUtil {

	private static final int MIN_PORT_NUMBER = 1;

	private static final int MAX_PORT_NUMBER = 65535;

	/**
	 * validates if the given string represents a valid port number
	 * 
	 * @param portNumber
	 * @return true if the number represents a valid port number, false if the
	 *         number is invalid
	 */
	public static boolean isPortNumberValid(String portNumber) {
		// The empty check is required because matchesAllOf is true for an empty string. The digit
		// check must come before Integer.valueOf so that signs or letters return false instead of
		// throwing NumberFormatException.
		if (!CharMatcher.DIGIT.matchesAllOf(portNumber) || portNumber.isEmpty())
			return false;
		// The range is inclusive at both ends: "0" is rejected, while "1", "8080" and "65535" are
		// accepted.
		Range<Integer> rangePort = Ranges.closed(MIN_PORT_NUMBER, MAX_PORT_NUMBER);
		try {
			return rangePort.contains(Integer.valueOf(portNumber));
		} catch (NumberFormatException e) {
			// too many digits for an int, so far above MAX_PORT_NUMBER
			return false;
		}
	}

}
