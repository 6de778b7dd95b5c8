package cymenia.infrastructure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.signalling.dto.DistantSignal;
import cymenia.infrastructure.signalling.dto.IMainSignal;
import cymenia.infrastructure.signalling.dto.MainSignal;
import cymenia.infrastructure.signalling.dto.Route;

public class SignallingServiceTest extends NetworkFixture {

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

		assertEquals(2, signalling.findAbstractSignalsByElement(element).size());
		assertEquals(2, signalling.findSignalsByElement(element).size());
		assertEquals(Arrays.asList(main), new ArrayList<>(signalling.findMainSignalsByElement(element)));
		assertEquals(Arrays.asList(distant), new ArrayList<>(signalling.findDistantSignalsByElement(element)));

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
		assertTrue(signalling.findRoutesBySignalPair(first, third).isEmpty());
		assertEquals(Arrays.asList(secondToThird), new ArrayList<>(signalling.findRoutesByStartSignal(second)));
		assertEquals(Arrays.asList(firstToSecond), new ArrayList<>(signalling.findRoutesByEndSignal(second)));
		assertEquals(2, signalling.findAllRoutes().size());

		signalling.removeRoute(secondToThird);
		assertTrue(signalling.findRoutesByEndSignal(third).isEmpty());
		assertEquals(Arrays.asList(firstToSecond), new ArrayList<>(signalling.findAllRoutes()));

		signalling.removeSigal(first);
		assertTrue(signalling.findRoutesByStartSignal(first).isEmpty());
		assertTrue(signalling.findAllRoutes().isEmpty());

		signalling.storeRoute(new Route(second, third));
		signalling.clearAllRoutes();
		assertTrue(signalling.findAllRoutes().isEmpty());
		assertTrue(signalling.findRoutesByStartSignal(second).isEmpty());
	}
}
