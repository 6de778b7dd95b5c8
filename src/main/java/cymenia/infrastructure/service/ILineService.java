/*
 * Keeps which stations belong to which lines, looked up from either side, with a station added to
 * or removed from one line at a time.
 */
package cymenia.infrastructure.service;

import java.util.Collection;

import cymenia.infrastructure.dto.Line;
import cymenia.infrastructure.dto.Station;

/**
 * Which stations lie on which lines.
 */
public interface ILineService {

	Collection<Station> findStationsByLine(Line line);

	Collection<Line> findLinesByStation(Station station);

	void addStationToLine(Line line, Station station);

	void removeStationFromLine(Line line, Station station);
}
