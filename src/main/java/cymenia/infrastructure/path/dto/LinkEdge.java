/*
 * A stretch of a directed link between two distances from its start; create(link) covers the whole
 * link.
 */
package cymenia.infrastructure.path.dto;

import cymenia.infrastructure.element.dto.Link;

/**
 * The part of a link between two distances from its start.
 */
public class LinkEdge {

	public static LinkEdge create(Link link) {
		return create(link, 0, link.getLength());
	}

	public static LinkEdge createToEnd(Link link, double to) {
		// Runs from the link's start, distance 0, up to the given distance.
		return create(link, 0, to);
	}

	public static LinkEdge create(Link link, double from, double to) {
		return new LinkEdge(link, from, to);
	}

	private LinkEdge(Link link, double from, double to) {
		this.link = link;
		this.from = from;
		this.to = to;
	}

	public LinkEdge getReverse() {
		// Mirrors both ends onto the reverse link and swaps them: 0 to 30 on a link of length 100
		// becomes 70 to 100.
		return create(link.getReverse(), link.getLength() - to, link.getLength() - from);
	}

	public Link getLink() {
		return link;
	}

	public double getFrom() {
		return from;
	}

	public double getTo() {
		return to;
	}

	private Link link;
	private double from;
	private double to;
}
