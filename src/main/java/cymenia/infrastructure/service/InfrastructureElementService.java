/*
 * Keeps infrastructure elements in memory, grouped first by station id and then by element id, so
 * fetching one station's elements is a single map lookup. storeElement gives an element an id from
 * ServiceUtility when it has none and files it under its station. removeElement and cascadeDelete
 * take elements out and report each one to ServiceUtility.onRemove. loadNeighbours asks the
 * network service for a network's stations and flattens their elements into one id-keyed map.
 * sortObjectsByLink orders objects by where they sit along a given link.
 */
package cymenia.infrastructure.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import cymenia.infrastructure.dto.Network;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.element.dto.Link;
import cymenia.infrastructure.element.dto.RelativePosition;
import cymenia.infrastructure.object.dto.InfrastructureObject;

/**
 * In-memory implementation of {@link IInfrastructureElementService}.
 */
public class InfrastructureElementService implements
		IInfrastructureElementService {
	
	/**
	 * The outer key is the station id and the inner key is the element id, so storing an element
	 * again with the same id replaces the earlier entry.
	 */
	private Map<Integer, Map<Integer, InfrastructureElement>> elementMap = new HashMap<Integer, Map<Integer,InfrastructureElement>>();
	
	private ServiceUtility serviceUtility;
	
	InfrastructureElementService(ServiceUtility serviceUtility){
		this.serviceUtility = serviceUtility;
	}

	@Override
	public Collection<InfrastructureElement> findElements() {
		Collection<InfrastructureElement> elements = new ArrayList<InfrastructureElement>();
		for(Map<Integer, InfrastructureElement> entries: elementMap.values()){
			elements.addAll(entries.values());
		}
		return elements;
	}

	@Override
	public Collection<InfrastructureElement> findElementsByStation(
			Station station) {
		// Returns a read-only live view of the station's stored elements; an unknown station gives
		// a new empty list instead.
		Map<Integer, InfrastructureElement> elements = elementMap.get(station.getId());
		if(elements != null){
			return Collections.unmodifiableCollection(elements.values());
		}else{
			return new ArrayList<InfrastructureElement>();
		}
	}

	@Override
	public InfrastructureElement storeElement(InfrastructureElement element) {
		// The id has to exist before the put below, because it is the inner map key.
		if (element.getId() == null) {
			element.setPersistedId(serviceUtility.generateId());
		}
		Integer stationId = element.getStation().getId();
		Map<Integer, InfrastructureElement> elements = elementMap.get(stationId);
		if(elements == null){
			elements =  new HashMap<Integer, InfrastructureElement>();
			elementMap.put(stationId, elements);
		}
		elements.put(element.getId(), element);
		return element;
	}

	@Override
	public void removeElement(InfrastructureElement element) {
		Map<Integer, InfrastructureElement> elements = elementMap.get(element.getStation().getId());
		if (elements != null) {
			elements.remove(element.getId());
		}
		// onRemove runs even when the element was never found in the map.
		this.serviceUtility.onRemove(element);
	}

	@Override
	public void storeNeighbours(Collection<InfrastructureElement> elements) {
		for (InfrastructureElement element : elements) {
			storeElement(element);
		}
	}

	@Override
	public Map<Integer, InfrastructureElement> loadNeighbours(Network network) {
		Map<Integer, InfrastructureElement> elements = new HashMap<Integer, InfrastructureElement>();
		// Elements from different stations that share an id collide in this map, and the one
		// visited later wins.
		for (Station station : serviceUtility.getNetworkService().findStationsByNetwork(network)) {
			for (InfrastructureElement element : findElementsByStation(station)) {
				elements.put(element.getId(), element);
			}
		}
		return elements;
	}

	@Override
	public Collection<InfrastructureObject> sortObjectsByLink(
			Collection<InfrastructureObject> objects, Link link) {
		// Ordering comes from RelativePosition as the TreeMap key; two objects at equal positions
		// keep only the later one.
		TreeMap<RelativePosition, InfrastructureObject> map = new TreeMap<RelativePosition, InfrastructureObject>();
		for (InfrastructureObject object : objects) {
			RelativePosition position = object.getPosition(link);
			if (position != null) {
				map.put(position, object);
			} else {
				// An object with no position on this link counts only if it is unidirectional; its
				// position on the reverse link is then flipped into this link's direction. Objects
				// placed on neither direction are left out of the result.
				if (object.isUnidirecional()) {
					position = object.getPosition(link.getReverse());
					if (position != null) {
						map.put(position.getReverse(), object);
					}
				}
			}
		}
		return Collections.unmodifiableCollection(map.values());
	}

	/**
	 * Used when a station is deleted: reports each of its elements to onRemove, then drops the
	 * station's whole inner map.
	 */
	void cascadeDelete(Station station) {
		Map<Integer, InfrastructureElement> elements = elementMap.get(station.getId());
		if(elements != null){
			for (InfrastructureElement element : elements.values()) {
				serviceUtility.onRemove(element);
			}
			elementMap.remove(station.getId());
		}
	}

}
