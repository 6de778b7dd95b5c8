/*
 * Checks that line membership is kept from both sides: B added to two lines shows under each, a
 * station on no line gives an empty collection, and taking B off one line drops it from that line
 * and that line from B.
 */
package cymenia.infrastructure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import cymenia.infrastructure.dto.Line;

public class LineServiceTest extends NetworkFixture {

	@Test
	public void stationsAreAddedToAndRemovedFromLines() {
		ILineService lines = utility.getLineService();
		Line main = networks.storeLine(new Line(network));
		Line branch = networks.storeLine(new Line(network));
		lines.addStationToLine(main, a);
		lines.addStationToLine(main, b);
		lines.addStationToLine(branch, b);
		assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(lines.findStationsByLine(main)));
		assertEquals(new HashSet<>(Arrays.asList(main, branch)), new HashSet<>(lines.findLinesByStation(b)));
		assertTrue(lines.findLinesByStation(c).isEmpty());

		lines.removeStationFromLine(main, b);
		assertEquals(Arrays.asList(a), new ArrayList<>(lines.findStationsByLine(main)));
		assertEquals(Arrays.asList(branch), new ArrayList<>(lines.findLinesByStation(b)));
	}
}
