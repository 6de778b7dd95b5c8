package cymenia.infrastructure.signalling.dto;

import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.object.dto.InfrastructureObject;

/**
 * A unidirecional track object with no data of its own, stored and removed through the signalling
 * service.
 */
public class SignalReleasingPoint extends InfrastructureObject {

	public SignalReleasingPoint(RelativePosition position) {
		super(position, true);
	}
}
