/*
 * Keeps networks, stations, lines, station borders and station routes in in-memory maps. Stations
 * and lines are keyed by their network's id, and borders and routes by their station's id. Each
 * store method assigns an id from ServiceUtility when the object has none and then files it under
 * its owner; removals drop map entries and call ServiceUtility.onRemove. storeStationRoute also
 * merges routes into AggregatedStationRoute sets per station, which findAggregatedStationRoutes
 * and findNextAggregatedStationRoutes read to chain routes from station to station.
 * findEdgesByStation and createRouteNodes build path-graph pieces from a station's elements and
 * borders.
 */
package cymenia.infrastructure.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cymenia.infrastructure.dto.Line;
import cymenia.infrastructure.dto.Network;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.mesoscopic.RouteNode;
import cymenia.infrastructure.object.dto.StationBorder;
import cymenia.infrastructure.path.dto.AggregatedStationRoute;
import cymenia.infrastructure.path.dto.LinkEdge;
import cymenia.infrastructure.path.dto.StationRoute;

/**
 * In-memory implementation of {@link INetworkService}.
 */
public class NetworkService implements INetworkService {
	
	private ServiceUtility serviceUtility;
	
	NetworkService(ServiceUtility serviceUtility){
		this.serviceUtility =  serviceUtility;
	}

	/**
	 * Network id to network.
	 */
	private Map<Integer, Network> networkMap = new HashMap<Integer, Network>();

	@Override
	public Collection<Network> allNetworks() {
		return Collections.unmodifiableCollection(networkMap.values());
	}

	@Override
	public Collection<Station> allStations() {
		ArrayList<Station> stations = new ArrayList<Station>();
		// Flattens the per-network maps into a new list, so later stores do not change a list
		// already returned.
		for (Map<Integer, Station> entries : stationMap.values()) {
			stations.addAll(entries.values());
		}
		return stations;
	}

	@Override
	public Collection<Line> allLines() {
		ArrayList<Line> lines = new ArrayList<Line>();
		for (Map<Integer, Line> entries : lineMap.values()) {
			lines.addAll(entries.values());
		}
		return lines;
	}

	@Override
	public Network storeNetwork(Network inNetwork) {
		if (inNetwork.getId() == null) {
			inNetwork.setPersistedId(this.serviceUtility.generateId());
		}
		this.networkMap.put(inNetwork.getId(), inNetwork);

		// Pre-creates empty station and line maps so a new network answers with empty collections;
		// re-storing a known network keeps its existing maps.
		if (!stationMap.containsKey(inNetwork.getId())) {
			stationMap.put(inNetwork.getId(), new HashMap<Integer, Station>());
		}
		if (!lineMap.containsKey(inNetwork.getId())) {
			lineMap.put(inNetwork.getId(), new HashMap<Integer, Line>());
		}

		return inNetwork;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cymenia.infrastructure.service.INetworkService#removeNetwork(cymenia.
	 * infrastructure.dto.Network)
	 */
	@Override
	public void removeNetwork(Network network) {
		networkMap.remove(network.getId());

		// Runs after the network entry is gone, clearing the network's stations and lines and
		// reporting each one to onRemove.
		this.cascadeDelete(network);
	}

	private void cascadeDelete(Network network) {
		Map<Integer, Station> stations = stationMap.get(network.getId());
		if(stations != null){
			for (Station station : stations.values()) {
				// The name index is cleared as well, so findStationByName stops returning stations
				// of the removed network.
				stationNameMap.remove(station.getName());
				this.serviceUtility.onRemove(station);
			}
		}
		stationMap.remove(network.getId());

		Map<Integer, Line> lines = lineMap.get(network.getId());
		if(lines != null){
			for (Line line : lines.values()) {
				this.serviceUtility.onRemove(line);
			}
		}
		lineMap.remove(network.getId());
	}

	/**
	 * Network id to that network's stations, keyed by station id; stationNameMap indexes stations
	 * by name across all networks, so of two same-named stations only the one stored last is
	 * found.
	 */
	private Map<Integer, Map<Integer, Station>> stationMap = new HashMap<Integer, Map<Integer, Station>>();
	private Map<String, Station> stationNameMap = new HashMap<String, Station>();

	@Override
	public Station storeStation(Station inStation) {
		if (inStation.getId() == null) {
			inStation.setPersistedId(this.serviceUtility.generateId());
		}
		// The station must carry a network whose id is already set, since that id is the outer
		// key.
		Integer networkId = inStation.getNetwork().getId();
		Map<Integer, Station> stations = stationMap.get(networkId);
		if (stations == null) {
			stations = new HashMap<Integer, Station>();
			stationMap.put(networkId, stations);
		}
		stations.put(inStation.getId(), inStation);
		stationNameMap.put(inStation.getName(), inStation);
		return inStation;
	}

	@Override
	public void removeStation(Station station) {
		Map<Integer, Station> stations = stationMap.get(station.getNetwork()
				.getId());
		if (stations != null) {
			stations.remove(station.getId());
		}
		// Removes the name entry only if the name is present in the index.
		if (stationNameMap.containsKey(station.getName())) {
			stationNameMap.remove(station.getName());
		}
		this.serviceUtility.onRemove(station);
	}

	/**
	 * Network id to that network's lines, keyed by line id.
	 */
	private Map<Integer, Map<Integer, Line>> lineMap = new HashMap<Integer, Map<Integer, Line>>();

	@Override
	public Line storeLine(Line inLine) {
		if (inLine.getId() == null) {
			inLine.setPersistedId(this.serviceUtility.generateId());
		}
		Integer networkId = inLine.getNetwork().getId();
		Map<Integer, Line> lines = lineMap.get(networkId);
		if (lines == null) {
			lines = new HashMap<Integer, Line>();
			lineMap.put(networkId, lines);
		}
		lines.put(inLine.getId(), inLine);
		return inLine;
	}

	public void removeLine(Line line) {
		Map<Integer, Line> lines = lineMap.get(line.getNetwork().getId());
		if (lines != null) {
			lines.remove(line.getId());
		}
		this.serviceUtility.onRemove(line);
	}

	@Override
	public Station findStationByName(String stationName) {
		// A null name returns null right away without consulting the map.
		if (stationName == null) {
			return null;
		}
		return stationNameMap.get(stationName);

	}

	@Override
	public Collection<Station> findStationsByNetwork(Network network) {
		Map<Integer, Station> stations = stationMap.get(network.getId());
		if (stations != null) {
			return Collections.unmodifiableCollection(stations.values());
		} else {
			return new ArrayList<Station>();
		}
	}

	@Override
	public Collection<Line> findLinesByNetwork(Network network) {
		Map<Integer, Line> lines = lineMap.get(network.getId());
		if (lines != null) {
			return Collections.unmodifiableCollection(lines.values());
		} else {
			return new ArrayList<Line>();
		}
	}

	/**
	 * Station id to that station's borders, keyed by border id.
	 */
	private Map<Integer, Map<Integer, StationBorder>> stationBorderMap = new HashMap<Integer, Map<Integer, StationBorder>>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cymenia.infrastructure.service.INetworkService#storeStationBorder(cymenia
	 * .infrastructure.object.dto.StationBorder)
	 */
	@Override
	public StationBorder storeStationBorder(StationBorder stationBorder) {
		if (stationBorder.getId() == null) {
			stationBorder.setPersistedId(this.serviceUtility.generateId());
		}
		// The border is filed under the station of the element it sits on.
		Station station = stationBorder.getElement().getStation();
		Map<Integer, StationBorder> stationBorders = stationBorderMap
				.get(station.getId());
		if (stationBorders == null) {
			stationBorders = new HashMap<Integer, StationBorder>();
			stationBorderMap.put(station.getId(), stationBorders);
		}
		stationBorders.put(stationBorder.getId(), stationBorder);
		return stationBorder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cymenia.infrastructure.service.INetworkService#removeStationBorder(cymenia
	 * .infrastructure.object.dto.StationBorder)
	 */
	@Override
	public void removeStationBorder(StationBorder stationBorder) {
		Map<Integer, StationBorder> stationBorders = stationBorderMap
				.get(stationBorder.getStation().getId());
		if (stationBorders != null) {
			if (stationBorders.containsKey(stationBorder.getId())) {
				stationBorders.remove(stationBorder.getId());
			}
		}
	}

	/**
	 * Station id to that station's routes keyed by route name, so a route stored under an existing
	 * name replaces the older one; the second map groups each station's routes into aggregates.
	 */
	private Map<Integer, Map<String, StationRoute>> stationRouteMap = new HashMap<Integer, Map<String, StationRoute>>();
	private Map<Integer, Set<AggregatedStationRoute>> aggregatedStationRouteMap = new HashMap<Integer, Set<AggregatedStationRoute>>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cymenia.infrastructure.service.INetworkService#storeStationRoute(cymenia
	 * .infrastructure.path.dto.StationRoute)
	 */
	@Override
	public StationRoute storeStationRoute(StationRoute stationRoute) {

		if (stationRoute.getId() == null) {
			stationRoute.setPersistedId(this.serviceUtility.generateId());
		}

		Integer stationId = stationRoute.getStation().getId();
		Map<String, StationRoute> routes = stationRouteMap.get(stationId);
		if (routes == null) {
			routes = new HashMap<String, StationRoute>();
			stationRouteMap.put(stationId, routes);
		}
		routes.put(stationRoute.getName(), stationRoute);

		// Every stored route also passes through the aggregate grouping below.
		storeAggregatedStationRoute(stationRoute);

		return stationRoute; 
	}


	/**
	 * Builds a candidate aggregate from the route. If the station's set already holds an equal
	 * aggregate, the route is added to that stored instance and the candidate is dropped;
	 * otherwise the candidate gets an id and joins the set. The loop runs instead of contains so
	 * that the instance already in the set is the one that gets the route.
	 */
	private void storeAggregatedStationRoute(StationRoute stationRoute) {
		AggregatedStationRoute ar = AggregatedStationRoute.create(stationRoute);

		Set<AggregatedStationRoute> routeSet = this.aggregatedStationRouteMap
				.get(stationRoute.getStation().getId());
		if (routeSet == null) {
			routeSet = new HashSet<AggregatedStationRoute>();
			this.aggregatedStationRouteMap.put(stationRoute.getStation()
                    .getId(), routeSet);
		}
		boolean isContains = false;
		for (AggregatedStationRoute r : routeSet) {
			if (r.equals(ar)) {
				r.getStationRoutes().add(stationRoute);
				isContains = true;
				break;
			}
		}
		if (!isContains) {
			if (ar.getId() == null) {
				ar.setPersistedId(this.serviceUtility.generateId());
			}
			routeSet.add(ar);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cymenia.infrastructure.service.INetworkService#findStationRouteByName(
	 * cymenia.infrastructure.dto.Station, java.lang.String)
	 */
	@Override
	public StationRoute findStationRouteByName(Station station, String routeName) {
		Map<String, StationRoute> routes = stationRouteMap.get(station.getId());
		if (routes != null) {
			return routes.get(routeName);
		}
		return null;
	}

	@Override
	public Collection<StationRoute> findStationRoutesByStations(Station station,
			Station from, Station to) {
		Map<String, StationRoute> routesMap = stationRouteMap.get(station
				.getId());
		ArrayList<StationRoute> routes = new ArrayList<StationRoute>();
		if (routesMap == null) {
			return routes;
		}
		for (StationRoute route : routesMap.values()) {
			// A null from or to disables that filter; for example, from set to station A and to
			// set to null returns every route of the station that starts at A.
			if (from != null) {
				Station fromStation = route.findFromStation();
				if (fromStation == null || !fromStation.equals(from)) {
					continue;
				}
			}
			if (to != null) {
				Station toStation = route.findToStation();
				if (toStation == null || !toStation.equals(to)) {
					continue;
				}
			}
			routes.add(route);
		}
		return routes;
	}

	@Override
	public List<LinkEdge> findEdgesByStation(Station station,
			Collection<InfrastructureElement> elements) {
		List<LinkEdge> edges = new ArrayList<LinkEdge>();
		Collection<StationBorder> borders = this
				.findStationBordersByStation(station);
		// Each border is keyed by the link of its first position, so every border needs at least
		// one position.
		HashMap<Link, StationBorder> borderMap = new HashMap<Link, StationBorder>();
		for (StationBorder border : borders) {
			borderMap.put(
					border.getPositions().get(0)
							.getLink(), border);
		}
		HashSet<Link> processedLink = new HashSet<Link>();
		for (InfrastructureElement element : elements) {
			for (Link link : element.getLinks()) {
				// Both a link and its reverse are marked once handled, so each track gets exactly
				// one edge pair, one edge per direction.
				if (processedLink.contains(link)) {
					// link or its reverse already has its edges
				} else {
					// Three cases. With no border on the link, the edge covers the whole link.
					// With a border on the link only, the edge is built with that border's
					// distance along the link. With borders on both directions, the reverse
					// border's position is flipped into this direction and both distances are
					// used. A border only on the reverse link falls into the first case. Each case
					// adds the edge and its reverse.
					if (!borderMap.containsKey(link)) {
						LinkEdge edge = LinkEdge.create(link);
						edges.add(edge);
						edges.add(edge.getReverse());
					} else {
						if (!borderMap.containsKey(link.getReverse())) {
							LinkEdge edge = LinkEdge.createToEnd(link,
									borderMap.get(link)
											.getPosition(link).getDistance());
							edges.add(edge);
							edges.add(edge.getReverse());
						} else {
							LinkEdge edge = LinkEdge.create(link,
								borderMap.get(link.getReverse())
										.getPosition(link.getReverse())
										.getReverse().getDistance(), borderMap
										.get(link).getPosition(link)
										.getDistance());
							edges.add(edge);
							edges.add(edge.getReverse());
	
						}
					}
					processedLink.add(link);
					processedLink.add(link.getReverse());
				}
			}
		}
		return edges;
	}

	@Override
	public List<AggregatedStationRoute> findAggregatedStationRoutes(
			Station station) {
		// Copies the station's aggregate set into a list; the order follows HashSet iteration and
		// is not defined.
		ArrayList<AggregatedStationRoute> routes = new ArrayList<AggregatedStationRoute>();
		Set<AggregatedStationRoute> toRoutes = this.aggregatedStationRouteMap
				.get(station.getId());
		if (toRoutes != null) {
			routes.addAll(toRoutes);
		}
		return routes;
	}

	@Override
	public List<AggregatedStationRoute> findNextAggregatedStationRoutes(
			AggregatedStationRoute route) {
		List<AggregatedStationRoute> routes = new ArrayList<AggregatedStationRoute>();
		// Follow-on routes are the aggregates stored at this route's destination station that
		// route.isConnectTo accepts; a route with no destination yields an empty list.
		Station toStation = route.findToStation();
		if (toStation != null) {
			Set<AggregatedStationRoute> toRoutes = aggregatedStationRouteMap
					.get(toStation.getId());
			if (toRoutes != null) {
				for (AggregatedStationRoute toRoute : toRoutes) {
					if (route.isConnectTo(toRoute)) {
						routes.add(toRoute);
					}
				}
			}
		}
		return routes;
	}

	@Override
	public Collection<StationBorder> findStationBordersByStation(
			Station station) {

		Map<Integer, StationBorder> stationBorders =  this.stationBorderMap.get(station.getId());
		if(stationBorders != null){
			return Collections.unmodifiableCollection(stationBorders.values());
		}else{
			return new ArrayList<StationBorder>();
		}
	}

	@Override
	public Collection<RouteNode> createRouteNodes(
			Collection<InfrastructureElement> elements) {
		// Makes one route node per element, each with a fresh id. Nothing is stored, so calling
		// this twice gives distinct nodes with distinct ids.
		List<RouteNode> routeNodes = new ArrayList<RouteNode>();
		for (InfrastructureElement element : elements) {
			List<InfrastructureElement> elementList = new ArrayList<InfrastructureElement>();
			elementList.add(element);
			RouteNode node = new RouteNode(elementList);
			node.setPersistedId(this.serviceUtility.generateId());
			routeNodes.add(node);
		}
		return routeNodes;
	}

}
