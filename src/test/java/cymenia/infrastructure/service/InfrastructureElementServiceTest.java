/*
 * Tests the element service on the fixture's stations A, B and C: elements found by station and
 * removed together with the signalling on them, neighbour elements stored and loaded per network,
 * and objects on a link put in distance order. Each test begins with a new fixture, so counts
 * include only what that test stores.
 */
package cymenia.infrastructure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import cymenia.infrastructure.dto.Network;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.object.dto.InfrastructureObject;
import cymenia.infrastructure.object.dto.Stop;
import cymenia.infrastructure.signalling.dto.MainSignal;
import cymenia.infrastructure.signalling.dto.Route;
import cymenia.infrastructure.signalling.dto.RouteReleasingPoint;

public class InfrastructureElementServiceTest extends NetworkFixture {

	@Test
	public void elementsAreFoundByStationAndRemovedWithTheirSignals() {
		Link linkA = link(a), linkB = link(b);
		InfrastructureElement elementA = linkA.getInfrastructureElement();
		InfrastructureElement elementB = linkB.getInfrastructureElement();
		MainSignal signal = new MainSignal(new RelativePosition(linkB, 10), "S"), next = new MainSignal(new RelativePosition(linkA, 10), "T");
		signalling.storeSignal(signal);
		signalling.storeSignal(next);
		// The route runs from the signal on element B to the one on element A; the later check
		// that no routes remain shows that removing B also drops a route whose end lies on A.
		signalling.storeRoute(new Route(signal, next));
		signalling.storeRouteReleasingPoint(new RouteReleasingPoint(new RelativePosition(linkB, 20)));
		assertEquals(2, elements.findElements().size());
		assertEquals(Arrays.asList(elementB), new ArrayList<>(elements.findElementsByStation(b)));

		elements.removeElement(elementB);
		assertEquals(Arrays.asList(elementA), new ArrayList<>(elements.findElements()));
		assertTrue(signalling.findAbstractSignalsByElement(elementB).isEmpty());
		assertTrue(signalling.findAllRoutes().isEmpty());
		assertTrue(signalling.findRouteReleasingPointsByElement(elementB).isEmpty());
	}

	@Test
	public void neighboursAreStoredAndLoadedByNetwork() {
		Network other = networks.storeNetwork(new Network());
		InfrastructureElement elementB = link(b).getInfrastructureElement();
		InfrastructureElement elementA = new InfrastructureElement(a);
		InfrastructureElement elementD = new InfrastructureElement(networks.storeStation(new Station(other, "D")));
		// loadNeighbours of the fixture network must return both elementB, stored with
		// storeElement, and elementA, stored with storeNeighbours, while elementD appears only
		// under the other network.
		elements.storeNeighbours(Arrays.asList(elementA, elementD));

		Map<Integer, InfrastructureElement> expected = new HashMap<>();
		expected.put(elementA.getId(), elementA);
		expected.put(elementB.getId(), elementB);
		assertEquals(expected, elements.loadNeighbours(network));
		assertEquals(Collections.singletonMap(elementD.getId(), elementD), elements.loadNeighbours(other));
	}

	@Test
	public void objectsAreSortedAlongALinkWithUnidirecionalOnesFromItsReverse() {
		Link link = link(b);
		Stop far = new Stop(new RelativePosition(link, 60), "far");
		Stop near = new Stop(new RelativePosition(link, 10), "near");
		// Distances count from the start of the link they are given on, so on this link of length
		// 100 the signal at 70 on the reverse lies at 100 − 70 = 30 forward, between near at 10
		// and far at 60; the stop behind, also on the reverse, is expected to be left out.
		MainSignal facing = new MainSignal(new RelativePosition(link.getReverse(), 70), "facing");
		Stop behind = new Stop(new RelativePosition(link.getReverse(), 50), "behind");

		assertEquals(Arrays.asList(near, facing, far), new ArrayList<>(elements.sortObjectsByLink(
				Arrays.<InfrastructureObject>asList(far, near, facing, behind), link)));
	}
}
