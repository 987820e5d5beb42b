package be.altara.grid;

/**
 * Thrown when the text given for a numeric cell of a {@link PGrid} is not a number.
 */
public class PgridNumberFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public PgridNumberFormatException() {
		super();
	}
}
