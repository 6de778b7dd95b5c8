/*
 * Tests the signalling service on links in B and C: signals found by kind on their element and
 * removed, routes found by start, end or signal pair and removed singly, with their signal or all
 * at once, distant and main signals looked up from each other by id, and releasing points of both
 * kinds.
 */
package cymenia.infrastructure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.signalling.dto.DistantSignal;
import cymenia.infrastructure.signalling.dto.IMainSignal;
import cymenia.infrastructure.signalling.dto.MainSignal;
import cymenia.infrastructure.signalling.dto.Route;
import cymenia.infrastructure.signalling.dto.RouteReleasingPoint;
import cymenia.infrastructure.signalling.dto.SignalReleasingPoint;

public class SignallingServiceTest extends NetworkFixture {

	/**
	 * Stores a main signal named from its distance, so 10 gives the name S10.0 because a double is
	 * concatenated.
	 */
	private MainSignal mainSignal(Link link, double distance) {
		MainSignal signal = new MainSignal(new RelativePosition(link, distance), "S" + distance);
		signalling.storeSignal(signal);
		return signal;
	}

	@Test
	public void signalsAreFoundByKindOnTheirElementAndRemoved() {
		Link link = link(b);
		InfrastructureElement element = link.getInfrastructureElement();
		MainSignal main = mainSignal(link, 50);
		DistantSignal distant = new DistantSignal(new RelativePosition(link, 10), Arrays.<IMainSignal>asList(main));
		signalling.storeSignal(distant);

		// Both signals count as abstract signals and as signals, while the main and distant
		// lookups split them by kind.
		assertEquals(2, signalling.findAbstractSignalsByElement(element).size());
		assertEquals(2, signalling.findSignalsByElement(element).size());
		assertEquals(Arrays.asList(main), new ArrayList<>(signalling.findMainSignalsByElement(element)));
		assertEquals(Arrays.asList(distant), new ArrayList<>(signalling.findDistantSignalsByElement(element)));

		// Removing the main signal leaves the distant signal that announces it on the element.
		signalling.removeSigal(main);
		assertEquals(Arrays.asList(distant), new ArrayList<>(signalling.findSignalsByElement(element)));
		assertTrue(signalling.findMainSignalsByElement(element).isEmpty());
	}

	@Test
	public void routesBetweenSignalsAreFoundRemovedAndCleared() {
		Link link = link(b);
		MainSignal first = mainSignal(link, 10), second = mainSignal(link, 50), third = mainSignal(link, 90);
		Route firstToSecond = signalling.storeRoute(new Route(first, second));
		Route secondToThird = signalling.storeRoute(new Route(second, third));

		assertEquals(Arrays.asList(firstToSecond), new ArrayList<>(signalling.findRoutesBySignalPair(first, second)));
		// A pair lookup matches only a route with exactly those ends; first to second to third
		// does not chain into a first to third route.
		assertTrue(signalling.findRoutesBySignalPair(first, third).isEmpty());
		assertEquals(Arrays.asList(secondToThird), new ArrayList<>(signalling.findRoutesByStartSignal(second)));
		assertEquals(Arrays.asList(firstToSecond), new ArrayList<>(signalling.findRoutesByEndSignal(second)));
		assertEquals(2, signalling.findAllRoutes().size());

		// A second route with the same pair is removed on its own, leaving the first route of that
		// pair in place.
		Route alternative = signalling.storeRoute(new Route(first, second));
		signalling.removeRoute(alternative);
		assertEquals(Arrays.asList(firstToSecond), new ArrayList<>(signalling.findRoutesBySignalPair(first, second)));
		signalling.removeRoute(secondToThird);
		assertTrue(signalling.findRoutesByEndSignal(third).isEmpty());
		assertEquals(Arrays.asList(firstToSecond), new ArrayList<>(signalling.findAllRoutes()));

		// Removing a signal removes the routes that start at it, so second no longer ends any
		// route and none remain.
		signalling.removeSigal(first);
		assertTrue(signalling.findRoutesByStartSignal(first).isEmpty());
		assertTrue(signalling.findRoutesByEndSignal(second).isEmpty());
		assertTrue(signalling.findAllRoutes().isEmpty());

		// A route stored again after the removals is dropped by clearing, and the start signal
		// lookup no longer finds it either.
		signalling.storeRoute(new Route(second, third));
		signalling.clearAllRoutes();
		assertTrue(signalling.findAllRoutes().isEmpty());
		assertTrue(signalling.findRoutesByStartSignal(second).isEmpty());
	}

	@Test
	public void distantAndMainSignalsAreFoundFromEachOther() {
		Link link = link(b);
		MainSignal first = mainSignal(link, 50), second = mainSignal(link, 90);
		DistantSignal announcingBoth = new DistantSignal(new RelativePosition(link, 10),
				Arrays.<IMainSignal>asList(first, second));
		// This distant signal is on a link in C yet is found from the main signal second, so the
		// lookup is not limited to the main signal's element.
		DistantSignal announcingSecond = new DistantSignal(new RelativePosition(link(c), 10),
				Arrays.<IMainSignal>asList(second));
		signalling.storeSignal(announcingBoth);
		signalling.storeSignal(announcingSecond);

		assertEquals(Arrays.asList(announcingBoth), new ArrayList<>(signalling.findDistantSignalsByMainSignal(first.getId())));
		assertEquals(new HashSet<>(Arrays.asList(announcingBoth, announcingSecond)),
				new HashSet<>(signalling.findDistantSignalsByMainSignal(second.getId())));
		// The main signals come back in the order the distant signal lists them; asking with a
		// main signal's own id yields none.
		assertEquals(Arrays.asList(first, second),
				new ArrayList<>(signalling.findMainSignalsByDistantSignal(announcingBoth.getId())));
		assertEquals(Arrays.asList(second), new ArrayList<>(signalling.findMainSignalsByDistantSignal(announcingSecond.getId())));
		assertTrue(signalling.findMainSignalsByDistantSignal(first.getId()).isEmpty());
	}

	@Test
	public void releasingPointsAreStoredFoundAndRemoved() {
		Link link = link(b);
		InfrastructureElement element = link.getInfrastructureElement();
		RouteReleasingPoint first = signalling.storeRouteReleasingPoint(new RouteReleasingPoint(new RelativePosition(link, 20)));
		RouteReleasingPoint second = signalling.storeRouteReleasingPoint(new RouteReleasingPoint(new RelativePosition(link, 80)));
		SignalReleasingPoint signalPoint = signalling.storeSignalReleasingPoint(
				new SignalReleasingPoint(new RelativePosition(link, 40)));
		// Storing a signal releasing point gives it an id, yet it is kept apart from the route
		// releasing points found by element.
		assertNotNull(signalPoint.getId());
		assertEquals(new HashSet<>(Arrays.asList(first, second)),
				new HashSet<>(signalling.findRouteReleasingPointsByElement(element)));

		// Removing one route releasing point leaves the other found on the element.
		signalling.removeRouteReleasingPoint(first);
		signalling.removeSignalReleasingPoint(signalPoint);
		assertEquals(Arrays.asList(second), new ArrayList<>(signalling.findRouteReleasingPointsByElement(element)));
	}
}
