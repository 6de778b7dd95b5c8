/*
 * Base of all signals: always unidirecional, so a signal is seen only in the direction of its
 * position's link.
 */
package cymenia.infrastructure.signalling.dto;

import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.object.dto.InfrastructureObject;

public abstract class AbstractSignal extends InfrastructureObject {

	public AbstractSignal(RelativePosition position) {
		super(position, true);
	}
}
