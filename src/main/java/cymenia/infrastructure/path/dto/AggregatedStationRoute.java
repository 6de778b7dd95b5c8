/*
 * Groups a station's routes by the triple of station, from-station and to-station. create copies
 * that triple from one route and holds the route as the first member. equals and hashCode use only
 * the triple, so two groups with the same stations are equal whatever routes they hold.
 */
package cymenia.infrastructure.path.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import cymenia.common.IdObject;
import cymenia.infrastructure.dto.Station;

/**
 * The station routes of a station that come from and go to the same stations.
 */
public class AggregatedStationRoute extends IdObject {

	public static AggregatedStationRoute create(StationRoute route) {
		AggregatedStationRoute aggregated = new AggregatedStationRoute(route.getStation(),
				route.findFromStation(), route.findToStation());
		aggregated.stationRoutes.add(route);
		return aggregated;
	}

	private AggregatedStationRoute(Station station, Station fromStation, Station toStation) {
		this.station = station;
		this.fromStation = fromStation;
		this.toStation = toStation;
	}

	public Collection<StationRoute> getStationRoutes() {
		return stationRoutes;
	}

	public Station getStation() {
		return station;
	}

	public Station findFromStation() {
		return fromStation;
	}

	public Station findToStation() {
		return toStation;
	}

	/**
	 * @return whether next lies in this route's to-station and comes from this route's station
	 */
	public boolean isConnectTo(AggregatedStationRoute next) {
		// Example: B1's group (station B, from A, to C) connects to C1's group (station C, from B,
		// to null), because C equals C and B equals B.
		return next.station.equals(toStation) && station.equals(next.fromStation);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so groups that are equal also hash
		// alike.
		return Objects.hash(station, fromStation, toStation);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AggregatedStationRoute)) {
			return false;
		}
		AggregatedStationRoute other = (AggregatedStationRoute) obj;
		return Objects.equals(station, other.station) && Objects.equals(fromStation, other.fromStation)
				&& Objects.equals(toStation, other.toStation);
	}

	private Station station;
	private Station fromStation;
	private Station toStation;
	private Collection<StationRoute> stationRoutes = new ArrayList<StationRoute>();
}
