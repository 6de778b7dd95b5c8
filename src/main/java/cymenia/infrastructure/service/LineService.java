/*
 * Keeps the many-to-many relation between lines and stations in memory as two mirrored maps: line
 * id to its stations, and station id to its lines. addStationToLine writes both sides, and
 * removeStationFromLine and the cascadeDelete methods clear both sides, so each map stays the
 * inverse of the other. Lookups return a read-only view, or an empty list when the id is unknown.
 */
package cymenia.infrastructure.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cymenia.infrastructure.dto.Line;
import cymenia.infrastructure.dto.Station;

/**
 * In-memory implementation of {@link ILineService}.
 */
public class LineService implements ILineService {

	/**
	 * Line id to that line's stations, keyed by station id.
	 */
	private Map<Integer, Map<Integer, Station>> lineToStations = new HashMap<Integer, Map<Integer, Station>>();
	/**
	 * Station id to the lines through it, keyed by line id; it mirrors lineToStations.
	 */
	private Map<Integer, Map<Integer, Line>> stationToLines = new HashMap<Integer, Map<Integer,Line>>();

	
	@Override
	public Collection<Station> findStationsByLine(Line line) {
		Map<Integer, Station> stations = lineToStations.get(line.getId());
		if(stations != null){
			return Collections.unmodifiableCollection(stations.values());
		}else{
			return new ArrayList<Station>();
		}
	}

	@Override
	public Collection<Line> findLinesByStation(Station station) {
		Map<Integer, Line> lines = stationToLines.get(station.getId());
		if (lines != null) {
			return Collections.unmodifiableCollection(lines.values());
		} else {
			return new ArrayList<Line>();
		}
	}

	@Override
	public void addStationToLine(Line line, Station station) {
		Map<Integer, Station> stations = lineToStations.get(line.getId());
		if(stations == null){
			stations = new HashMap<Integer, Station>();
			lineToStations.put(line.getId(), stations);
		}
		// Because stations are keyed by id, adding the same station twice leaves a single entry.
		stations.put(station.getId(), station);
		
		Map<Integer, Line> lines = stationToLines.get(station.getId());
		if(lines == null){
			lines = new HashMap<Integer, Line>();
			stationToLines.put(station.getId(), lines);
		}
		lines.put(line.getId(), line);

	}

	@Override
	public void removeStationFromLine(Line line, Station station) {
		Map<Integer, Line> lines = stationToLines.get(station.getId());
		// Removing a pair that was never added changes neither map.
		if(lines != null && lines.containsKey(line.getId())){
				lines.remove(line.getId());
		}
		Map<Integer, Station> stations = lineToStations.get(line.getId());
		if(stations != null && stations.containsKey(station.getId())){
			stations.remove(station.getId());
        }
	}

	/**
	 * Drops the station from every line it was on, then drops its own entry; the lines' inner maps
	 * stay, even if they become empty.
	 */
	void cascadeDelete(Station station) {
		Map<Integer, Line> lines = stationToLines.get(station.getId());
		if (lines != null) {
			for (Integer lineId : lines.keySet()) {
				Map<Integer, Station> stations = lineToStations.get(lineId);
				if(stations != null){
					stations.remove(station.getId());
				}
			}
			stationToLines.remove(station.getId());
		}
	}

	/**
	 * Mirror of the station case: removes the line from each of its stations' line maps, then
	 * removes the line's own entry.
	 */
	void cascadeDelete(Line line) {
		Map<Integer, Station> stations = lineToStations.get(line.getId());
		if(stations != null){
			for (Integer stationId : stations.keySet()) {
				Map<Integer, Line> lines = stationToLines.get(stationId);
				if (lines != null) {
					lines.remove(line.getId());
				}
			}
			lineToStations.remove(line.getId());
		}
	}
}
