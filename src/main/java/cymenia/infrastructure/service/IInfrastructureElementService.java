package cymenia.infrastructure.service;

import java.util.Collection;
import java.util.Map;

import cymenia.infrastructure.dto.Network;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.object.dto.InfrastructureObject;

/**
 * The track elements of the stations.
 */
public interface IInfrastructureElementService {

	Collection<InfrastructureElement> findElements();

	Collection<InfrastructureElement> findElementsByStation(Station station);

	InfrastructureElement storeElement(InfrastructureElement element);

	void removeElement(InfrastructureElement element);

	void storeNeighbours(Collection<InfrastructureElement> elements);

	/**
	 * Keyed by element id. Holds the elements of the network's own stations, whether stored singly
	 * or through storeNeighbours, and none from any other network.
	 */
	Map<Integer, InfrastructureElement> loadNeighbours(Network network);

	/**
	 * @return the objects seen on the link, in the order of their distance along it
	 */
	Collection<InfrastructureObject> sortObjectsByLink(Collection<InfrastructureObject> objects, Link link);
}
