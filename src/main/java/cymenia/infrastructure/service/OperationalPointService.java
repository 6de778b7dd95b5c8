/*
 * Keeps in-memory indexes of stops, measurement points and operational-point signals, each grouped
 * by infrastructure element id and then by object id, plus one list per station id of the
 * operational points filed there. The store methods give an object an id from the shared
 * ServiceUtility when it has none, file it in its element index and, where it counts as an
 * operational point, append it to its station's list. The find methods only read these maps. Link
 * lookups filter an element's objects by position, and station-route lookups join the link results
 * along the route's path.
 */
package cymenia.infrastructure.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.object.dto.IOperationalPoint;
import cymenia.infrastructure.object.dto.MeasurementPoint;
import cymenia.infrastructure.object.dto.Stop;
import cymenia.infrastructure.path.dto.LinkEdge;
import cymenia.infrastructure.path.dto.StationRoute;
import cymenia.infrastructure.signalling.dto.AbstractSignal;

public class OperationalPointService implements IOperationalPointService {

	OperationalPointService(ServiceUtility serviceUtility) {
		this.serviceUtility = serviceUtility;
	}
	
	/**
	 * Looks first in the station's list, matching the name against getTrackId(). If nothing
	 * matches, it falls back to the measurement points of every element of the station, matching
	 * getName(). Returns null when neither pass finds a match, so callers must check the result.
	 */
	public IOperationalPoint findOperationalPointByName(Station station, String OPName) {
		List<IOperationalPoint> opList = stationOperationalPointsMap.get(station.getId());
		if (opList != null) {
			for (IOperationalPoint op : opList) {
				if (op.getTrackId().equals(OPName)) return op;
			}
		}
		// The element list comes from the element service reached through ServiceUtility, so this
		// pass depends on that service already knowing the station's elements.
		for (InfrastructureElement element : serviceUtility.getInfrastructureElementService().findElementsByStation(station)) {
			for (MeasurementPoint mp : findMeasurementPointsByElement(element)) {
				if (mp.getName().equals(OPName)) return mp;
			}
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see cymenia.infrastructure.service.IOperationalPointService#findOperationalPointsByLink(cymenia.infrastructure.element.dto.Link)
	 */
	@Override
	public Collection<IOperationalPoint> findOperationalPointsByLink(Link link) {
		List<IOperationalPoint> points = new ArrayList<>();
		// Stops and signals are matched only on the link of their first position, so a stop whose
		// first position lies on another link is left out. Measurement points match if they have a
		// position on the link or on its reverse. The result lists stops, then measurement points,
		// then signals, and cannot be modified.
		for (Stop stop : findStopsByElement(link.getInfrastructureElement())) {
			if (stop.getPositions().get(0).getLink().equals(link)) points.add(stop);
		}
		for (MeasurementPoint mp : findMeasurementPointsByElement(link.getInfrastructureElement())) {
			if (mp.getPosition(link) != null || mp.getPosition(link.getReverse()) != null) points.add(mp);
		}
		for (AbstractSignal signal : findOperationalPointSignalsByElement(link.getInfrastructureElement())) {
			if (signal.getPositions().get(0).getLink().equals(link)) points.add((IOperationalPoint) signal);
		}				
		return Collections.unmodifiableList(points);
	}
	
	/**
	 * Resolves the station by name and then the route by name through the network service. If no
	 * route is found the result is an empty list; otherwise it gathers the link results for each
	 * path edge in path order, using the operational point service held by ServiceUtility. The
	 * returned list can be modified.
	 */
	public List<IOperationalPoint> findOperationalPointsByStationRoute(String stationName, String stationRouteName) {
		List<IOperationalPoint> points = new ArrayList<>();
		StationRoute stationRoute = serviceUtility.getNetworkService().findStationRouteByName(serviceUtility.getNetworkService().findStationByName(stationName), stationRouteName);
		if (stationRoute != null) {
			for (LinkEdge edge : stationRoute.getPath().getEdges()) {
				points.addAll(serviceUtility.getOperationalPointService().findOperationalPointsByLink(edge.getLink()));
			}
		}
		return points;
	}
	
	/**
	 * Returns a read-only view of the element's stops, which still changes with later stores, or a
	 * new empty list when the element has none. The next two helpers follow the same pattern for
	 * their own maps.
	 */
	private Collection<Stop> findStopsByElement(InfrastructureElement element) {
		Map<Integer, Stop> stops = elementStopMap.get(element.getId());
		if (stops != null) {
			return Collections.unmodifiableCollection(stops.values());
		}
		return new ArrayList<>();
	}
	
	private Collection<MeasurementPoint> findMeasurementPointsByElement(InfrastructureElement element) {
		Map<Integer, MeasurementPoint> measurementPoints = elementMeasurementPointMap.get(element.getId());
		if (measurementPoints != null) {
			return Collections.unmodifiableCollection(measurementPoints.values());
		}
		return new ArrayList<>();
	}
	
	private Collection<AbstractSignal> findOperationalPointSignalsByElement(InfrastructureElement element) {
		Map<Integer, AbstractSignal> opSignals = opSignalMap.get(element.getId());
		if (opSignals != null) {
			return Collections.unmodifiableCollection(opSignals.values());
		}
		return new ArrayList<>();
	}
	
	/**
	 * Every signal is filed under its element, but only signals that implement IOperationalPoint
	 * are also added to the station list. So findOperationalPointByName and
	 * findOperationalPointsByStation see just those. The element must have a station, because its
	 * id is read without a check.
	 */
	public AbstractSignal storeOperationalPointSignal(AbstractSignal signal) {
		if (signal.getId() == null) {
			signal.setPersistedId(serviceUtility.generateId());
		}
		InfrastructureElement element = signal.getElement();
		Map<Integer, AbstractSignal> signals = opSignalMap.get(element.getId());
		if (signals == null) {
			signals = new HashMap<>();
			opSignalMap.put(element.getId(), signals);
		}
		signals.put(signal.getId(), signal);
		if (signal instanceof IOperationalPoint) {
			Station station = element.getStation();
			List<IOperationalPoint> opList = stationOperationalPointsMap.get(station.getId());
			if (opList == null) {
				opList = new ArrayList<>();
				stationOperationalPointsMap.put(station.getId(), opList);
			}
			opList.add((IOperationalPoint)signal);
		}
		return signal;
	}
	
	/* (non-Javadoc)
	 * @see cymenia.infrastructure.service.IOperationalPointService#findOperationalPointsByStation(cymenia.infrastructure.dto.Station)
	 */
	public Collection<IOperationalPoint> findOperationalPointsByStation(Station station) {
		List<IOperationalPoint> ops = stationOperationalPointsMap.get(station.getId());
		if (ops != null) {
			return Collections.unmodifiableCollection(ops);
		}
		return new ArrayList<>();
	}
	
	/* (non-Javadoc)
	 * @see cymenia.infrastructure.service.IOperationalPointService#storeStop(cymenia.infrastructure.object.dto.Stop)
	 */
	public Stop storeStop(Stop stop) {
		// Only objects without an id draw a new one, so an object stored again keeps its id and
		// replaces itself in the element map.
		if (stop.getId() == null) {
			stop.setPersistedId(serviceUtility.generateId());
		}
		InfrastructureElement element = stop.getElement();
		Map<Integer, Stop> stops = elementStopMap.get(element.getId());
		if (stops == null) {
			stops = new HashMap<>();
			elementStopMap.put(element.getId(), stops);
		}
		stops.put(stop.getId(), stop);
		// Every stored stop is added to its station's list, alongside measurement points and
		// qualifying signals, so station lookups return all three kinds together.
		Station station = element.getStation();
		List<IOperationalPoint> opList = stationOperationalPointsMap.get(station.getId());
		if (opList == null) {
			opList = new ArrayList<>();
			stationOperationalPointsMap.put(station.getId(), opList);
		}
		opList.add(stop);
		return stop;
	}
	
	/* (non-Javadoc)
	 * @see cymenia.infrastructure.service.IOperationalPointService#storeMeasurementPoint(cymenia.infrastructure.object.dto.MeasurementPoint)
	 */
	public MeasurementPoint storeMeasurementPoint(MeasurementPoint measurementPoint) {
		if (measurementPoint.getId() == null) {
			measurementPoint.setPersistedId(serviceUtility.generateId());
		}		
		InfrastructureElement element = measurementPoint.getElement();
		Map<Integer, MeasurementPoint> measurementPoints = elementMeasurementPointMap.get(element.getId());
		if (measurementPoints == null) {
			measurementPoints = new HashMap<>();
			elementMeasurementPointMap.put(element.getId(), measurementPoints);
		}
		measurementPoints.put(measurementPoint.getId(), measurementPoint);
		Station station = element.getStation();
		List<IOperationalPoint> opList = stationOperationalPointsMap.get(station.getId());
		if (opList == null) {
			opList = new ArrayList<>();
			stationOperationalPointsMap.put(station.getId(), opList);
		}
		opList.add(measurementPoint);
		return measurementPoint;
	}
	
	/**
	 * Element id mapped to stop id mapped to stop. The next two maps use the same two-level layout
	 * for measurement points and signals.
	 */
	private Map<Integer, Map<Integer, Stop>> elementStopMap = new HashMap<>();
	private Map<Integer, Map<Integer, MeasurementPoint>> elementMeasurementPointMap = new HashMap<>();
	private Map<Integer, Map<Integer, AbstractSignal>> opSignalMap = new HashMap<>();
	/**
	 * Station id mapped to the operational points in the order they were stored; filled only by
	 * the three store methods.
	 */
	private Map<Integer, List<IOperationalPoint>> stationOperationalPointsMap = new HashMap<>();
	private ServiceUtility serviceUtility;
}
