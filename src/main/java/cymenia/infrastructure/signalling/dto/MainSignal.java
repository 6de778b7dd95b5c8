package cymenia.infrastructure.signalling.dto;

import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.object.dto.IOperationalPoint;

/**
 * A unidirecional signal that is also an operational point through its track id, so it can be
 * stored as both.
 */
public class MainSignal extends AbstractSignal implements IMainSignal, IOperationalPoint {

	public MainSignal(RelativePosition position, String trackId) {
		super(position);
		this.trackId = trackId;
	}

	@Override
	public String getTrackId() {
		return trackId;
	}

	private String trackId;
}
