/*
 * A named station in a network; without an equals override, StationRoute and
 * AggregatedStationRoute compare stations by identity.
 */
package cymenia.infrastructure.dto;

import cymenia.common.IdObject;

public class Station extends IdObject {

	public Station(Network network, String name) {
		this.network = network;
		this.name = name;
	}

	public Network getNetwork() {
		return network;
	}

	public String getName() {
		return name;
	}

	private Network network;
	private String name;
}
