/*
 * A two-way marker at which a station's link edges are cut.
 */
package cymenia.infrastructure.object.dto;

import cymenia.infrastructure.element.dto.RelativePosition;

public class StationBorder extends InfrastructureObject {

	public StationBorder(RelativePosition position) {
		super(position, false);
	}
}
