package cymenia.infrastructure.signalling.dto;

import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.object.dto.InfrastructureObject;

/**
 * A unidirecional track object with no data of its own, handled and found by element through the
 * signalling service.
 */
public class RouteReleasingPoint extends InfrastructureObject {

	public RouteReleasingPoint(RelativePosition position) {
		super(position, true);
	}
}
