package cymenia.infrastructure.service;

import java.util.ArrayList;
import java.util.List;

import cymenia.infrastructure.dto.Network;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.path.dto.LinkEdge;
import cymenia.infrastructure.path.dto.Path;
import cymenia.infrastructure.path.dto.StationRoute;

/**
 * A network of the stations A, B and C, stored through a new ServiceUtility as a caller does.
 */
public abstract class NetworkFixture {

	/**
	 * Stores a new element of length 100 in the station and returns its link.
	 */
	protected Link link(Station station) {
		InfrastructureElement element = new InfrastructureElement(station);
		// The length of 100 bounds every distance the tests use. A position d on the reverse lies
		// at 100 - d along the link.
		Link link = new Link(element, 100);
		elements.storeElement(element);
		return link;
	}

	/**
	 * Stores a station route along the whole of each link.
	 */
	protected StationRoute route(Station station, String name, Link... links) {
		List<LinkEdge> edges = new ArrayList<LinkEdge>();
		for (Link link : links) {
			edges.add(LinkEdge.create(link));
		}
		return networks.storeStationRoute(new StationRoute(station, name, new Path(edges)));
	}

	/**
	 * Field initializers run in the order written. The services need utility, and the stations
	 * need network, so moving these lines can leave them null. JUnit builds a new fixture for each
	 * test, so no test sees another's data.
	 */
	protected ServiceUtility utility = new ServiceUtility();
	protected INetworkService networks = utility.getNetworkService();
	protected IInfrastructureElementService elements = utility.getInfrastructureElementService();
	protected ISignallingService signalling = utility.getSignallingService();
	protected Network network = networks.storeNetwork(new Network());
	protected Station a = networks.storeStation(new Station(network, "A"));
	protected Station b = networks.storeStation(new Station(network, "B"));
	protected Station c = networks.storeStation(new Station(network, "C"));
}
