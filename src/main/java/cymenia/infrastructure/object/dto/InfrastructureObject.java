/*
 * Base of the track objects: each starts with the one position given to its constructor and a flag
 * for one-way visibility. getPositions returns the live list, and getPosition searches whatever
 * that list holds.
 */
package cymenia.infrastructure.object.dto;

import java.util.ArrayList;
import java.util.List;

import cymenia.common.IdObject;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.element.dto.RelativePosition;

/**
 * An object placed on the track; a unidirecional one is seen in the direction of its link only.
 */
public class InfrastructureObject extends IdObject {

	public InfrastructureObject(RelativePosition position, boolean unidirecional) {
		this.positions.add(position);
		this.unidirecional = unidirecional;
	}

	public List<RelativePosition> getPositions() {
		return positions;
	}

	public RelativePosition getPosition(Link link) {
		for (RelativePosition position : positions) {
			// Link does not override equals, so only the same link object matches; asking with the
			// reverse link returns null unless a position on it was added.
			if (position.getLink().equals(link)) {
				return position;
			}
		}
		return null;
	}

	public boolean isUnidirecional() {
		return unidirecional;
	}

	public InfrastructureElement getElement() {
		// Reads the first position, the one the constructor added; an emptied list makes this
		// throw.
		return positions.get(0).getLink().getInfrastructureElement();
	}

	public Station getStation() {
		return getElement().getStation();
	}

	private List<RelativePosition> positions = new ArrayList<RelativePosition>();
	private boolean unidirecional;
}
