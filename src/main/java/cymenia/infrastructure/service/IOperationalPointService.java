package cymenia.infrastructure.service;

import java.util.Collection;
import java.util.List;

import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.object.dto.IOperationalPoint;
import cymenia.infrastructure.object.dto.MeasurementPoint;
import cymenia.infrastructure.object.dto.Stop;
import cymenia.infrastructure.signalling.dto.AbstractSignal;

/**
 * Stops, measurement points and the signals that are operational points.
 */
public interface IOperationalPointService {

	/**
	 * @return the station's operational point with that track id, else its measurement point with that name
	 */
	IOperationalPoint findOperationalPointByName(Station station, String OPName);

	Collection<IOperationalPoint> findOperationalPointsByLink(Link link);

	List<IOperationalPoint> findOperationalPointsByStationRoute(String stationName, String stationRouteName);

	AbstractSignal storeOperationalPointSignal(AbstractSignal signal);

	Collection<IOperationalPoint> findOperationalPointsByStation(Station station);

	Stop storeStop(Stop stop);

	MeasurementPoint storeMeasurementPoint(MeasurementPoint measurementPoint);
}
