/*
 * Tests the network service on the fixture's stations: cascading removal, station borders, edges
 * cut at borders, station route lookup, aggregated routes and the step to the next station, and
 * route nodes. Every fixture link has length 100, which the edge bounds below depend on.
 */
package cymenia.infrastructure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import cymenia.infrastructure.dto.Line;
import cymenia.infrastructure.dto.Network;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.mesoscopic.RouteNode;
import cymenia.infrastructure.object.dto.StationBorder;
import cymenia.infrastructure.path.dto.AggregatedStationRoute;
import cymenia.infrastructure.path.dto.LinkEdge;
import cymenia.infrastructure.path.dto.StationRoute;

public class NetworkServiceTest extends NetworkFixture {

	@Test
	public void networksStationsAndLinesAreFoundAndRemovedWithCascade() {
		Network other = networks.storeNetwork(new Network());
		Station d = networks.storeStation(new Station(other, "D"));
		Line line = networks.storeLine(new Line(network));
		Line branch = networks.storeLine(new Line(network));
		utility.getLineService().addStationToLine(line, a);
		utility.getLineService().addStationToLine(line, b);
		utility.getLineService().addStationToLine(branch, c);
		link(a);
		link(b);
		assertEquals(2, networks.allNetworks().size());
		assertEquals(4, networks.allStations().size());
		assertEquals(Arrays.asList(d), new ArrayList<>(networks.findStationsByNetwork(other)));
		assertSame(b, networks.findStationByName("B"));
		assertEquals(2, networks.findLinesByNetwork(network).size());

		// Removing a line also clears the membership of its stations, so C is then on no line.
		networks.removeLine(branch);
		assertEquals(Arrays.asList(line), new ArrayList<>(networks.allLines()));
		assertTrue(utility.getLineService().findLinesByStation(c).isEmpty());

		// Removing a station takes it off its lines and removes its elements, while A and C stay
		// in the network.
		networks.removeStation(b);
		assertNull(networks.findStationByName("B"));
		assertEquals(2, networks.findStationsByNetwork(network).size());
		assertEquals(Arrays.asList(a), new ArrayList<>(utility.getLineService().findStationsByLine(line)));
		assertTrue(elements.findElementsByStation(b).isEmpty());

		// Removing the network cascades to its stations, lines, memberships and elements, leaving
		// only the other network and D.
		networks.removeNetwork(network);
		assertEquals(Arrays.asList(other), new ArrayList<>(networks.allNetworks()));
		assertEquals(Arrays.asList(d), new ArrayList<>(networks.allStations()));
		assertNull(networks.findStationByName("A"));
		assertTrue(networks.allLines().isEmpty());
		assertTrue(utility.getLineService().findLinesByStation(a).isEmpty());
		assertTrue(elements.findElements().isEmpty());
	}

	@Test
	public void stationBordersAreFoundByStationAndRemoved() {
		StationBorder border = networks.storeStationBorder(new StationBorder(new RelativePosition(link(b), 80)));
		assertEquals(Arrays.asList(border), new ArrayList<>(networks.findStationBordersByStation(b)));
		assertTrue(networks.findStationBordersByStation(a).isEmpty());

		networks.removeStationBorder(border);
		assertTrue(networks.findStationBordersByStation(b).isEmpty());
	}

	@Test
	public void edgesOfAStationAreCutAtItsBorders() {
		// A border at distance d ends the edge in its own direction at d and starts the opposite
		// edge at 100 − d: on ending, 60 gives 0..60 forward and 40..100 reverse; on both, 80
		// forward and 70 reverse give 30..80 and 20..70.
		Link whole = link(b), ending = link(b), both = link(b);
		networks.storeStationBorder(new StationBorder(new RelativePosition(ending, 60)));
		networks.storeStationBorder(new StationBorder(new RelativePosition(both, 80)));
		networks.storeStationBorder(new StationBorder(new RelativePosition(both.getReverse(), 70)));

		List<LinkEdge> edges = networks.findEdgesByStation(b, elements.findElementsByStation(b));
		assertEquals(6, edges.size());
		assertEdge(edges, whole, 0, 100);
		assertEdge(edges, whole.getReverse(), 0, 100);
		assertEdge(edges, ending, 0, 60);
		assertEdge(edges, ending.getReverse(), 40, 100);
		assertEdge(edges, both, 30, 80);
		assertEdge(edges, both.getReverse(), 20, 70);
	}

	/**
	 * Finds the first edge whose link is this very object, compared by identity so forward and
	 * reverse stay apart, and requires exact bounds.
	 */
	private void assertEdge(List<LinkEdge> edges, Link link, double from, double to) {
		for (LinkEdge edge : edges) {
			if (edge.getLink() == link) {
				assertEquals(from, edge.getFrom(), 0);
				assertEquals(to, edge.getTo(), 0);
				return;
			}
		}
		fail("no edge on the link");
	}

	@Test
	public void stationRoutesAreFoundByNameAndByFromAndToStation() {
		Link linkA = link(a), linkB = link(b), linkC = link(c);
		// Link A lies in station A and link C in C, so this route runs from A to C, while route A
		// ends on B's own link and so has no to station.
		StationRoute through = route(b, "AC", linkA, linkB, linkC);
		route(b, "A", linkA, linkB);

		assertSame(through, networks.findStationRouteByName(b, "AC"));
		assertNull(networks.findStationRouteByName(a, "AC"));
		// A null from or to station matches any, so both routes come from A, only the through
		// route goes to C and none comes from C.
		assertEquals(2, networks.findStationRoutesByStations(b, a, null).size());
		assertEquals(Arrays.asList(through), networks.findStationRoutesByStations(b, null, c));
		assertTrue(networks.findStationRoutesByStations(b, c, null).isEmpty());
	}

	@Test
	public void aggregatedStationRoutesMergeAndAreFollowedInTheNextStation() {
		Link linkA = link(a), linkB = link(b), linkC = link(c);
		// Routes 1 and 2 take different links through B but share from A and to C, so they merge
		// into one aggregate; route 3, ending in B, forms the second. List order is not relied on,
		// hence the pick by to station.
		route(b, "1", linkA, linkB, linkC);
		route(b, "2", linkA, link(b), linkC);
		route(b, "3", linkA, linkB);
		// Of C's routes only 1 begins on B's link, so only it follows the aggregate to C; route 2
		// comes from A.
		route(c, "1", linkB, linkC);
		route(c, "2", linkA, linkC);

		List<AggregatedStationRoute> routes = networks.findAggregatedStationRoutes(b);
		assertEquals(2, routes.size());
		AggregatedStationRoute toC = routes.get(0).findToStation() == c ? routes.get(0) : routes.get(1);
		AggregatedStationRoute ending = routes.get(0) == toC ? routes.get(1) : routes.get(0);
		assertEquals(2, toC.getStationRoutes().size());

		List<AggregatedStationRoute> next = networks.findNextAggregatedStationRoutes(toC);
		assertEquals(1, next.size());
		assertSame(c, next.get(0).getStation());
		assertSame(b, next.get(0).findFromStation());
		assertTrue(networks.findNextAggregatedStationRoutes(ending).isEmpty());
	}

	@Test
	public void routeNodesAreCreatedOneForEachElement() {
		link(a);
		link(b);
		Set<InfrastructureElement> covered = new HashSet<>();
		Set<Integer> ids = new HashSet<>();
		for (RouteNode node : networks.createRouteNodes(elements.findElements())) {
			assertEquals(1, node.getElements().size());
			covered.addAll(node.getElements());
			ids.add(node.getId());
		}
		assertEquals(new HashSet<>(elements.findElements()), covered);
		assertEquals(2, ids.size());
	}
}
