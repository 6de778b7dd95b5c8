/*
 * Builds a small network of three stations A, B and C, each on one element of length 100, then
 * adds borders, station routes, a stop, two main signals and an interlocking route between them.
 * It then prints what the network, operational point and signalling services report for B. All
 * services come from one ServiceUtility, so each service sees the objects the others stored.
 */
import java.util.Arrays;

import cymenia.infrastructure.dto.Line;
import cymenia.infrastructure.dto.Network;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.object.dto.IOperationalPoint;
import cymenia.infrastructure.object.dto.StationBorder;
import cymenia.infrastructure.object.dto.Stop;
import cymenia.infrastructure.path.dto.AggregatedStationRoute;
import cymenia.infrastructure.path.dto.LinkEdge;
import cymenia.infrastructure.path.dto.Path;
import cymenia.infrastructure.path.dto.StationRoute;
import cymenia.infrastructure.service.IInfrastructureElementService;
import cymenia.infrastructure.service.INetworkService;
import cymenia.infrastructure.service.ISignallingService;
import cymenia.infrastructure.service.ServiceUtility;
import cymenia.infrastructure.signalling.dto.MainSignal;
import cymenia.infrastructure.signalling.dto.Route;

/**
 * Builds three stations on a line and prints what the services find in them.
 */
public class NetworkExample {

	public static void main(String[] args) {
		ServiceUtility utility = new ServiceUtility();
		INetworkService networks = utility.getNetworkService();
		IInfrastructureElementService elements = utility.getInfrastructureElementService();
		ISignallingService signalling = utility.getSignallingService();

		Network network = networks.storeNetwork(new Network());
		Station a = networks.storeStation(new Station(network, "A"));
		Station b = networks.storeStation(new Station(network, "B"));
		Station c = networks.storeStation(new Station(network, "C"));
		Line line = networks.storeLine(new Line(network));
		for (Station station : Arrays.asList(a, b, c)) {
			utility.getLineService().addStationToLine(line, station);
		}
		// Each call makes one element in the given station with a link pair of length 100, so
		// distances 0 to 100 are valid on linkA, linkB and linkC.
		Link linkA = link(elements, a), linkB = link(elements, b), linkC = link(elements, c);

		// the middle station reaches from 20 to 80 along its element
		networks.storeStationBorder(new StationBorder(new RelativePosition(linkB.getReverse(), 80)));
		// Position 80 on linkB's reverse is 20 on linkB, because a reverse position is length
		// minus distance.
		networks.storeStationBorder(new StationBorder(new RelativePosition(linkB, 80)));
		// B1 starts on A's element and ends on C's, so it reports from-station A and to-station C;
		// C1 starts in B and ends in its own station, so it reports from B and to null.
		networks.storeStationRoute(new StationRoute(b, "B1", new Path(Arrays.asList(
				LinkEdge.create(linkA), LinkEdge.create(linkB), LinkEdge.create(linkC)))));
		networks.storeStationRoute(new StationRoute(c, "C1", new Path(Arrays.asList(
				LinkEdge.create(linkB), LinkEdge.create(linkC)))));

		utility.getOperationalPointService().storeStop(new Stop(new RelativePosition(linkB, 50), "B-stop"));
		MainSignal start = new MainSignal(new RelativePosition(linkB, 70), "B-exit");
		MainSignal end = new MainSignal(new RelativePosition(linkC, 40), "C-entry");
		for (MainSignal signal : Arrays.asList(start, end)) {
			signalling.storeSignal(signal);
			// MainSignal is both a signal and an operational point, so each one is registered with
			// both services.
			utility.getOperationalPointService().storeOperationalPointSignal(signal);
		}
		signalling.storeRoute(new Route(start, end));

		System.out.println("Edges of station B:");
		// B's elements are looked up first and passed in; the service cuts their links at B's
		// borders.
		for (LinkEdge edge : networks.findEdgesByStation(b, elements.findElementsByStation(b))) {
			// Compares by reference, so every edge that is not on linkB itself is labelled as its
			// reverse.
			System.out.println("  link " + (edge.getLink() == linkB ? "B" : "B reversed") + ": "
					+ edge.getFrom() + " to " + edge.getTo());
		}
		System.out.println("Aggregated station routes of B:");
		for (AggregatedStationRoute route : networks.findAggregatedStationRoutes(b)) {
			System.out.println("  " + name(route.findFromStation()) + " -> " + name(route.getStation()) + " -> "
					+ name(route.findToStation()) + ", " + route.getStationRoutes().size() + " station route(s)");
			for (AggregatedStationRoute next : networks.findNextAggregatedStationRoutes(route)) {
				System.out.println("    followed in " + name(next.getStation()) + " by the route from "
						+ name(next.findFromStation()) + " to " + name(next.findToStation()));
			}
		}
		System.out.println("Operational points along station route B1:");
		// Finds the route by the names "B" and "B1" given to the station and the route above.
		for (IOperationalPoint point : utility.getOperationalPointService().findOperationalPointsByStationRoute("B", "B1")) {
			System.out.println("  " + point.getTrackId());
		}
		System.out.println("Routes from signal B-exit:");
		for (Route route : signalling.findRoutesByStartSignal(start)) {
			// The cast holds because the only stored route ends at C-entry, a MainSignal; an end
			// signal of another type would throw ClassCastException.
			System.out.println("  route " + route.getId() + " to "
					+ ((MainSignal) route.getEndSignal()).getTrackId());
		}
	}

	/**
	 * The Link constructor adds the link and its reverse to the element's list, so the element
	 * carries both links before it is stored.
	 */
	private static Link link(IInfrastructureElementService elements, Station station) {
		InfrastructureElement element = new InfrastructureElement(station);
		Link link = new Link(element, 100);
		elements.storeElement(element);
		return link;
	}

	/**
	 * A route's from-station or to-station is null when its path starts or ends in the route's own
	 * station; such a null prints as "-".
	 */
	private static String name(Station station) {
		return station == null ? "-" : station.getName();
	}
}
