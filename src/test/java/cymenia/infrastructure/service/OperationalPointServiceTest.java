/*
 * Tests the operational point service on station B: stops, measurement points and an operational
 * point signal, found by station, by name, by link direction and along a station route.
 */
package cymenia.infrastructure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.object.dto.MeasurementPoint;
import cymenia.infrastructure.object.dto.Stop;
import cymenia.infrastructure.signalling.dto.MainSignal;

public class OperationalPointServiceTest extends NetworkFixture {

	@Test
	public void operationalPointsAreFoundByStationNameLinkAndStationRoute() {
		IOperationalPointService points = utility.getOperationalPointService();
		Link linkA = link(a), linkB = link(b);
		Stop stop = points.storeStop(new Stop(new RelativePosition(linkB, 50), "B1"));
		Stop backwards = points.storeStop(new Stop(new RelativePosition(linkB.getReverse(), 20), "B2"));
		MeasurementPoint measurementPoint = points.storeMeasurementPoint(
				new MeasurementPoint(new RelativePosition(linkB, 30), "MP1", "T2"));
		MainSignal signal = new MainSignal(new RelativePosition(linkB, 70), "S1");
		points.storeOperationalPointSignal(signal);
		// This measurement point sits on a second link of the same element, so it counts for
		// station B but is absent from both link lookups.
		points.storeMeasurementPoint(new MeasurementPoint(new RelativePosition(new Link(linkB.getInfrastructureElement(), 50), 10), "MP3", "T3"));

		assertEquals(5, points.findOperationalPointsByStation(b).size());
		assertSame(signal, points.findOperationalPointByName(b, "S1"));
		assertNull(points.findOperationalPointByName(a, "S1"));
		assertSame(measurementPoint, points.findOperationalPointByName(b, "MP1"));
		assertNull(points.findOperationalPointByName(b, "MP2"));
		// The measurement point is listed for both directions, each stop and the signal only for
		// the link they were placed on; the expected order is stop, measurement point, signal.
		assertEquals(Arrays.asList(stop, measurementPoint, signal),
				new ArrayList<>(points.findOperationalPointsByLink(linkB)));
		assertEquals(Arrays.asList(backwards, measurementPoint),
				new ArrayList<>(points.findOperationalPointsByLink(linkB.getReverse())));

		// Link A carries no points, so route R over A and B yields the same list as link B.
		route(b, "R", linkA, linkB);
		assertEquals(Arrays.asList(stop, measurementPoint, signal), points.findOperationalPointsByStationRoute("B", "R"));
	}
}
