package cymenia.infrastructure.path.dto;

import java.util.List;

import cymenia.common.IdObject;
import cymenia.infrastructure.dto.Station;

/**
 * A named way through a station; its path may begin or end in a neighbouring station.
 */
public class StationRoute extends IdObject {

	public StationRoute(Station station, String name, Path path) {
		this.station = station;
		this.name = name;
		this.path = path;
	}

	public Station getStation() {
		return station;
	}

	public String getName() {
		return name;
	}

	public Path getPath() {
		return path;
	}

	/**
	 * @return the other station that the path begins in, else null
	 */
	public Station findFromStation() {
		return findOtherStation(path.getEdges().get(0));
	}

	/**
	 * @return the other station that the path ends in, else null
	 */
	public Station findToStation() {
		List<LinkEdge> edges = path.getEdges();
		return findOtherStation(edges.get(edges.size() - 1));
	}

	private Station findOtherStation(LinkEdge edge) {
		Station other = edge.getLink().getInfrastructureElement().getStation();
		return other.equals(station) ? null : other;
	}

	private Station station;
	private String name;
	private Path path;
}
