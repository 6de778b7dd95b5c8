/*
 * A two-way track object with a name and a track id; the operational point lookup by name falls
 * back to this name when no track id matches.
 */
package cymenia.infrastructure.object.dto;

import cymenia.infrastructure.element.dto.RelativePosition;

public class MeasurementPoint extends InfrastructureObject implements IOperationalPoint {

	public MeasurementPoint(RelativePosition position, String name, String trackId) {
		super(position, false);
		this.name = name;
		this.trackId = trackId;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getTrackId() {
		return trackId;
	}

	private String name;
	private String trackId;
}
