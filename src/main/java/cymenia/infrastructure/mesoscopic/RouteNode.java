/*
 * Groups a list of infrastructure elements under one id; the list is held as passed, with no copy
 * made.
 */
package cymenia.infrastructure.mesoscopic;

import java.util.List;

import cymenia.common.IdObject;
import cymenia.infrastructure.element.dto.InfrastructureElement;

public class RouteNode extends IdObject {

	public RouteNode(List<InfrastructureElement> elements) {
		this.elements = elements;
	}

	public List<InfrastructureElement> getElements() {
		return elements;
	}

	private List<InfrastructureElement> elements;
}
