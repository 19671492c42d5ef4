/*
 * Pairs a searched text with its translation; both values are set once in the constructor and only
 * read afterwards.
 */
package pl.solsario.model;

/**
 * One result row: the text searched for and its translation.
 */
public class Translation {
	private String from;
	private String to;

	public Translation(String from, String to) {
		this.from = from;
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}
}
