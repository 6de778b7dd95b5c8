/*
 * A two-way stopping point known by its track id and stored through the operational point service.
 */
package cymenia.infrastructure.object.dto;

import cymenia.infrastructure.element.dto.RelativePosition;

public class Stop extends InfrastructureObject implements IOperationalPoint {

	public Stop(RelativePosition position, String trackId) {
		super(position, false);
		this.trackId = trackId;
	}

	@Override
	public String getTrackId() {
		return trackId;
	}

	private String trackId;
}
