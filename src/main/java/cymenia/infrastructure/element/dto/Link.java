/*
 * A directed link along an element, always made in pairs: the public constructor builds the
 * reverse through the private one, and both join the element's link list.
 */
package cymenia.infrastructure.element.dto;

/**
 * One direction along an element; its reverse runs the other way.
 */
public class Link {

	public Link(InfrastructureElement element, double length) {
		this.element = element;
		this.length = length;
		this.reverse = new Link(this);
		element.getLinks().add(this);
		element.getLinks().add(reverse);
	}

	private Link(Link reverse) {
		this.element = reverse.element;
		this.length = reverse.length;
		// Pointing back to the original makes getReverse().getReverse() return that same object.
		this.reverse = reverse;
	}

	public InfrastructureElement getInfrastructureElement() {
		return element;
	}

	public double getLength() {
		return length;
	}

	public Link getReverse() {
		return reverse;
	}

	private InfrastructureElement element;
	private double length;
	private Link reverse;
}
