package cymenia.infrastructure.element.dto;

import java.util.ArrayList;
import java.util.List;

import cymenia.common.IdObject;
import cymenia.infrastructure.dto.Station;

/**
 * A piece of track in a station; its links run along it in both directions.
 */
public class InfrastructureElement extends IdObject {

	public InfrastructureElement(Station station) {
		this.station = station;
	}

	public Station getStation() {
		return station;
	}

	public List<Link> getLinks() {
		return links;
	}

	private Station station;
	private List<Link> links = new ArrayList<Link>();
}
