/*
 * A position on a directed link, measured from the link's start.
 */
package cymenia.infrastructure.element.dto;

/**
 * A point at a distance from the start of a link.
 */
public class RelativePosition implements Comparable<RelativePosition> {

	public RelativePosition(Link link, double distance) {
		this.link = link;
		this.distance = distance;
	}

	public Link getLink() {
		return link;
	}

	public double getDistance() {
		return distance;
	}

	public RelativePosition getReverse() {
		// Mirrors onto the reverse link: distance 20 on a link of length 100 becomes 80.
		return new RelativePosition(link.getReverse(), link.getLength() - distance);
	}

	@Override
	public int compareTo(RelativePosition other) {
		// Compares distance only, not link, so positions on different links can compare as equal.
		return Double.compare(distance, other.distance);
	}

	private Link link;
	private double distance;
}
