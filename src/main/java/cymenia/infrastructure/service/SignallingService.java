/*
 * Keeps in-memory indexes of signals, signal releasing points and route releasing points, each
 * grouped by element id and then by object id, together with three route indexes. The route
 * indexes are keyed by start/end signal pair, by start signal id and by end signal id. storeRoute
 * adds a route to all three indexes, and removeSigal, removeRoute and clearAllRoutes take routes
 * out of them. The typed signal finders filter the element's signal map by instanceof.
 * cascadeDelete, reached from ServiceUtility when an element is removed, takes out its signals and
 * their routes and then drops the element's entries in every per-element map.
 */
package cymenia.infrastructure.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cymenia.common.IdObject;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.signalling.dto.AbstractSignal;
import cymenia.infrastructure.signalling.dto.IDistantSignal;
import cymenia.infrastructure.signalling.dto.IMainSignal;
import cymenia.infrastructure.signalling.dto.ISignal;
import cymenia.infrastructure.signalling.dto.MainSignal;
import cymenia.infrastructure.signalling.dto.Route;
import cymenia.infrastructure.signalling.dto.RouteReleasingPoint;
import cymenia.infrastructure.signalling.dto.SignalReleasingPoint;

public class SignallingService implements ISignallingService {

	SignallingService(ServiceUtility serviceUtility) {
		this.serviceUtility = serviceUtility;
	}

	@Override
	public Collection<AbstractSignal> findAbstractSignalsByElement(InfrastructureElement element) {
		Map<Integer, AbstractSignal> signals = signalMap.get(element.getId());
		if (signals != null) {
			return Collections.unmodifiableCollection(signals.values());
		}
		return new ArrayList<>();
	}

	@Override
	public Collection<ISignal> findSignalsByElement(InfrastructureElement element) {
		Collection<AbstractSignal> abstractSignals = findAbstractSignalsByElement(element);
		Collection<ISignal> signals = new ArrayList<>();
		// Iterates as Object so the instanceof test also works for interfaces that AbstractSignal
		// does not declare. The result is a new mutable list that does not follow later stores.
		for (Object signal : abstractSignals) {
			if (signal instanceof ISignal) {
				signals.add((ISignal)signal);
			}
		}
		return signals;
	}

	@Override
	public Collection<MainSignal> findMainSignalsByElement(InfrastructureElement element) {
		Collection<AbstractSignal> signals = findAbstractSignalsByElement(element);
		Collection<MainSignal> mainSignals = new ArrayList<>();
		for (Object signal : signals) {
			if (signal instanceof MainSignal) {
				mainSignals.add((MainSignal)signal);
			}
		}
		return mainSignals;
	}

	@Override
	public Collection<IDistantSignal> findDistantSignalsByElement(InfrastructureElement element) {
		Collection<AbstractSignal> signals = findAbstractSignalsByElement(element);
		Collection<IDistantSignal> distantSignals = new ArrayList<>();
		for (Object signal : signals) {
			if (signal instanceof IDistantSignal) {
				distantSignals.add((IDistantSignal)signal);
			}
		}
		return distantSignals;
	}

	@Override
	public Collection<RouteReleasingPoint> findRouteReleasingPointsByElement(InfrastructureElement element) {
		Map<Integer, RouteReleasingPoint> points = routeReleasingPointMap.get(element.getId());
		if (points != null) {
			return Collections.unmodifiableCollection(points.values());
		}
		return new ArrayList<>();
	}

	@Override
	public AbstractSignal storeSignal(AbstractSignal signal) {
		// Only a signal without an id draws one from ServiceUtility, so storing the same signal
		// again replaces it under its existing id.
		if (signal.getId() == null) {
			signal.setPersistedId(serviceUtility.generateId());
		}
		InfrastructureElement element = signal.getElement();
		Map<Integer, AbstractSignal> signals = signalMap.get(element.getId());
		if (signals == null) {
			signals = new HashMap<>();
			signalMap.put(element.getId(), signals);
		}
		signals.put(signal.getId(), signal);
		return signal;
	}

	@Override
	public void removeSigal(AbstractSignal signal) {		
		// Removes the signal from its element's map, then takes out every route that starts or
		// ends at it.
		Map<Integer, AbstractSignal> signals = signalMap.get(signal.getElement().getId());
		if (signals != null) {
			if (signals.containsKey(signal.getId())) {
				signals.remove(signal.getId());
			}
		}
		// For each route that starts here, the whole pair entry in routeMap is dropped along with
		// the route's place in its end signal's list, and then this signal's start entry. Routes
		// ending here are handled the same way in mirror image. Route endpoints are cast to
		// MainSignal, so any other signal type as an endpoint throws ClassCastException.
		Collection<Route> routesStart = routeMapFromStart.get(signal.getId());
		Collection<Route> routesEnd = routeMapToEnd.get(signal.getId());		
		if (routesStart != null) {
			for(Route route : routesStart) {
				routeMap.remove(new SignalPair(((MainSignal)route.getStartSignal()).getId(), ((MainSignal)route.getEndSignal()).getId()));
				routeMapToEnd.get(((MainSignal)route.getEndSignal()).getId()).remove(route);
			}
			routeMapFromStart.remove(signal.getId());
		}

		if (routesEnd != null) {
			for(Route route : routesEnd) {
				routeMap.remove(new SignalPair(((MainSignal)route.getStartSignal()).getId(), ((MainSignal)route.getEndSignal()).getId()));
				routeMapFromStart.get(((MainSignal)route.getStartSignal()).getId()).remove(route);
			}
			routeMapToEnd.remove(signal.getId());
		}
	}

	public void removeRoute(Route route) {
		// Removes the route from the start and end lists and from its pair's list, but leaves the
		// keys, even if the lists are now empty.
		Collection<Route> routesStart = routeMapFromStart.get(((MainSignal)route.getStartSignal()).getId());
		Collection<Route> routesEnd = routeMapToEnd.get(((MainSignal)route.getEndSignal()).getId());
		if (routesStart != null) {
			routesStart.remove(route);
		}
		if (routesEnd != null) {
			routesEnd.remove(route);
		}
		SignalPair pair = new SignalPair(((MainSignal)route.getStartSignal()).getId(), ((MainSignal)route.getEndSignal()).getId());
		if (routeMap.containsKey(pair)) {
			routeMap.get(pair).remove(route);
		}
	}
	
	@Override
	public SignalReleasingPoint storeSignalReleasingPoint(SignalReleasingPoint srp) {
		if (srp.getId() == null) {
			srp.setPersistedId(serviceUtility.generateId());
		}
		InfrastructureElement element = srp.getElement();
		Map<Integer, SignalReleasingPoint> points = signalReleasingPointMap.get(element.getId());
		if (points == null) {
			points = new HashMap<>();
			signalReleasingPointMap.put(element.getId(), points);
		}
		points.put(srp.getId(), srp);
		return srp;
	}

	@Override
	public void removeSignalReleasingPoint(SignalReleasingPoint srp) {
		Map<Integer, SignalReleasingPoint> points = signalReleasingPointMap.get(srp.getElement().getId());
		if (points != null) {
			points.remove(srp.getId());
		}
	}

	@Override
	public Collection<IDistantSignal> findDistantSignalsByMainSignal(Integer mainSignalId) {
		Collection<IDistantSignal> distantSignals = new ArrayList<>();
		// Scans every element's signals. The break adds a distant signal once, even if it names
		// the same main signal more than once. Main signals are compared by id, so each must be an
		// IdObject.
		for (Map<Integer, AbstractSignal> signals : signalMap.values()) {
			for (AbstractSignal signal : signals.values()) {
				if (signal instanceof IDistantSignal) {
					for (IMainSignal mainSignal : ((IDistantSignal) signal).getMainSignals()) {
						if (mainSignalId.equals(((IdObject) mainSignal).getId())) {
							distantSignals.add((IDistantSignal) signal);
							break;
						}
					}
				}
			}
		}
		return distantSignals;
	}

	@Override
	public Collection<IMainSignal> findMainSignalsByDistantSignal(Integer distantSignalId) {
		// Looks the id up in each element's map and returns the main signals of the first match
		// that is a distant signal. If no element holds a distant signal with that id, the result
		// is an empty list.
		for (Map<Integer, AbstractSignal> signals : signalMap.values()) {
			AbstractSignal signal = signals.get(distantSignalId);
			if (signal instanceof IDistantSignal) {
				return Collections.unmodifiableCollection(((IDistantSignal) signal).getMainSignals());
			}
		}
		return new ArrayList<>();
	}

	@Override
	public RouteReleasingPoint storeRouteReleasingPoint(RouteReleasingPoint point) {
		if (point.getId() == null) {
			point.setPersistedId(serviceUtility.generateId());
		}
		InfrastructureElement element = point.getElement();
		Map<Integer, RouteReleasingPoint> points = routeReleasingPointMap.get(element.getId());
		if (points == null) {
			points = new HashMap<>();
			routeReleasingPointMap.put(element.getId(), points);
		}
		points.put(point.getId(), point);
		return point;
	}

	@Override
	public void removeRouteReleasingPoint(RouteReleasingPoint point) {
		Map<Integer, RouteReleasingPoint> points = routeReleasingPointMap.get(point.getElement().getId());
		if (points != null) {
			points.remove(point.getId());
		}
	}			

	void cascadeDelete(InfrastructureElement element) {
		// The signals are copied first because removeSigal deletes from the same inner map whose
		// values view is being iterated. Iterating that view directly would throw
		// ConcurrentModificationException.
		for (AbstractSignal signal : new ArrayList<>(findAbstractSignalsByElement(element))) removeSigal(signal);
		if (routeReleasingPointMap.containsKey(element.getId())) routeReleasingPointMap.remove(element.getId());
		if (signalMap.containsKey(element.getId())) signalMap.remove(element.getId());
		if (signalReleasingPointMap.containsKey(element.getId())) signalReleasingPointMap.remove(element.getId());
	}
	
	@Override
	public Collection<Route> findRoutesBySignalPair(ISignal start, ISignal end) {
		// Both signals are cast to IdObject to build the key. The result is a read-only view of
		// the live list, or an empty read-only list when the pair has no routes.
		SignalPair key = new SignalPair(((IdObject) start).getId(), ((IdObject) end).getId());
		Collection<Route> routes = routeMap.get(key);
		if (routes != null) 
			return Collections.unmodifiableCollection(routes);
		return Collections.unmodifiableCollection(new ArrayList<>());
	}

	@Override
	public Collection<Route> findRoutesByStartSignal(ISignal start) {
		Integer key = ((IdObject) start).getId();
		Collection<Route> routes = routeMapFromStart.get(key);
		if (routes != null) 
			return Collections.unmodifiableCollection(routes);
		return Collections.unmodifiableCollection(new ArrayList<>());
	}

	@Override
	public Collection<Route> findRoutesByEndSignal(ISignal end) {
		Integer key = ((IdObject) end).getId();
		Collection<Route> routes = routeMapToEnd.get(key);
		if (routes != null) 
			return Collections.unmodifiableCollection(routes);
		return Collections.unmodifiableCollection(new ArrayList<>());
	}

	@Override
	public Collection<Route> findAllRoutes() {
		// Collects from the pair index only, so a route appears once for each pair list that holds
		// it.
		List<Route> routes = new ArrayList<>();
		for (Collection<Route> r : routeMap.values()) {
			routes.addAll(r);				
		}
		return Collections.unmodifiableList(routes);
	}
	
	@Override
	public void clearAllRoutes() {
		// All three indexes are cleared together so that no index still holds a route the others
		// have dropped.
		routeMap.clear();
		routeMapFromStart.clear();
		routeMapToEnd.clear();
	}

	@Override
	public Route storeRoute(Route route) {
		if (route.getId() == null) {
			route.setPersistedId(serviceUtility.generateId());
		}
		// The same pair key also supplies the start and end ids for the two per-signal indexes
		// below, so all three indexes agree on the route's endpoints.
		SignalPair key = new SignalPair(((IdObject) route.getStartSignal()).getId(), ((IdObject) route.getEndSignal()).getId());
		Collection<Route> routes = routeMap.get(key);
		if (routes == null) {
			routes = new ArrayList<>();
			routeMap.put(key, routes);
		}
		// The contains checks use Route.equals and make a repeated store a no-op for the lists.
		// Each check is a linear scan of that list.
		if (!routes.contains(route))
			routes.add(route);
		
		routes = routeMapFromStart.get(key.start);
		if (routes == null) {
			routes = new ArrayList<>();
			routeMapFromStart.put(key.start, routes);
		}
		if (!routes.contains(route))
			routes.add(route);
		
		routes = routeMapToEnd.get(key.end);
		if (routes == null) {
			routes = new ArrayList<>();
			routeMapToEnd.put(key.end, routes);
		}
		if (!routes.contains(route))
			routes.add(route);
		return route;
	}
	
	/**
	 * Key for routeMap, compared by value so that a freshly built pair finds an entry stored
	 * earlier. For example, a new SignalPair(4, 7) equals one stored as (4, 7). Null ends match
	 * only null ends.
	 */
	class SignalPair{
		SignalPair(Integer start, Integer end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The outer service is part of the hash and the equality check, so pairs built by
			// different SignallingService instances never match.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((end == null) ? 0 : end.hashCode());
			result = prime * result + ((start == null) ? 0 : start.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SignalPair other = (SignalPair) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (end == null) {
				if (other.end != null)
					return false;
			} else if (!end.equals(other.end))
				return false;
			if (start == null) {
				if (other.start != null)
					return false;
			} else if (!start.equals(other.start))
				return false;
			return true;
		}

		private SignallingService getOuterType() {
			return SignallingService.this;
		}

		private Integer start;
		private Integer end;
	}

	/**
	 * Signal, signal releasing point and route releasing point maps all map element id to object
	 * id to object.
	 */
	private ServiceUtility serviceUtility;	
	private Map<Integer, Map<Integer, AbstractSignal>> signalMap = new HashMap<>();
	private Map<Integer, Map<Integer, SignalReleasingPoint>> signalReleasingPointMap = new HashMap<>();		
	private Map<Integer, Map<Integer, RouteReleasingPoint>> routeReleasingPointMap = new HashMap<>();
	/**
	 * Route indexes: by (start id, end id) pair, by start signal id and by end signal id.
	 * storeRoute, removeSigal, removeRoute and clearAllRoutes update them together.
	 */
	private Map<SignalPair, Collection<Route>> routeMap = new HashMap<>();
	private Map<Integer, Collection<Route>> routeMapFromStart = new HashMap<>();
	private Map<Integer, Collection<Route>> routeMapToEnd = new HashMap<>();
}
