package cymenia.infrastructure.service;

import java.util.Collection;
import java.util.List;

import cymenia.infrastructure.dto.Line;
import cymenia.infrastructure.dto.Network;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.mesoscopic.RouteNode;
import cymenia.infrastructure.object.dto.StationBorder;
import cymenia.infrastructure.path.dto.AggregatedStationRoute;
import cymenia.infrastructure.path.dto.LinkEdge;
import cymenia.infrastructure.path.dto.StationRoute;

/**
 * Networks with their stations and lines, station borders and station routes.
 */
public interface INetworkService {

	Collection<Network> allNetworks();

	Collection<Station> allStations();

	Collection<Line> allLines();

	Network storeNetwork(Network network);

	void removeNetwork(Network network);

	Station storeStation(Station station);

	void removeStation(Station station);

	Line storeLine(Line line);

	void removeLine(Line line);

	Station findStationByName(String stationName);

	Collection<Station> findStationsByNetwork(Network network);

	Collection<Line> findLinesByNetwork(Network network);

	StationBorder storeStationBorder(StationBorder stationBorder);

	void removeStationBorder(StationBorder stationBorder);

	StationRoute storeStationRoute(StationRoute stationRoute);

	StationRoute findStationRouteByName(Station station, String routeName);

	/**
	 * @return the station's routes that come from {@code from} and go to {@code to}; null matches any
	 */
	Collection<StationRoute> findStationRoutesByStations(Station station, Station from, Station to);

	/**
	 * @return the parts of the elements' links that lie in the station, cut at its borders
	 */
	List<LinkEdge> findEdgesByStation(Station station, Collection<InfrastructureElement> elements);

	List<AggregatedStationRoute> findAggregatedStationRoutes(Station station);

	List<AggregatedStationRoute> findNextAggregatedStationRoutes(AggregatedStationRoute route);

	Collection<StationBorder> findStationBordersByStation(Station station);

	Collection<RouteNode> createRouteNodes(Collection<InfrastructureElement> elements);
}
