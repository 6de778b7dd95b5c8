/*
 * Declares the signalling lookups and updates. Finders keyed by an element return the objects
 * placed on it, each in a narrower view. Finders between signals take the signals themselves, or,
 * for pairs of distant and main signals, their ids.
 */
package cymenia.infrastructure.service;

import java.util.Collection;

import cymenia.infrastructure.element.dto.InfrastructureElement;
import cymenia.infrastructure.signalling.dto.AbstractSignal;
import cymenia.infrastructure.signalling.dto.IDistantSignal;
import cymenia.infrastructure.signalling.dto.IMainSignal;
import cymenia.infrastructure.signalling.dto.ISignal;
import cymenia.infrastructure.signalling.dto.MainSignal;
import cymenia.infrastructure.signalling.dto.Route;
import cymenia.infrastructure.signalling.dto.RouteReleasingPoint;
import cymenia.infrastructure.signalling.dto.SignalReleasingPoint;

/**
 * Signals, releasing points and the interlocking routes between signals.
 */
public interface ISignallingService {

	Collection<AbstractSignal> findAbstractSignalsByElement(InfrastructureElement element);

	Collection<ISignal> findSignalsByElement(InfrastructureElement element);

	Collection<MainSignal> findMainSignalsByElement(InfrastructureElement element);

	Collection<IDistantSignal> findDistantSignalsByElement(InfrastructureElement element);

	Collection<RouteReleasingPoint> findRouteReleasingPointsByElement(InfrastructureElement element);

	AbstractSignal storeSignal(AbstractSignal signal);

	void removeSigal(AbstractSignal signal);

	void removeRoute(Route route);

	SignalReleasingPoint storeSignalReleasingPoint(SignalReleasingPoint srp);

	void removeSignalReleasingPoint(SignalReleasingPoint srp);

	/**
	 * Takes a main signal's id, and an IdObject has an id only after a service stores it.
	 */
	Collection<IDistantSignal> findDistantSignalsByMainSignal(Integer mainSignalId);

	/**
	 * The same rule applies, keyed by a stored distant signal's id.
	 */
	Collection<IMainSignal> findMainSignalsByDistantSignal(Integer distantSignalId);

	RouteReleasingPoint storeRouteReleasingPoint(RouteReleasingPoint point);

	void removeRouteReleasingPoint(RouteReleasingPoint point);

	Collection<Route> findRoutesBySignalPair(ISignal start, ISignal end);

	/**
	 * The example passes the same signal object that it gave to Route's constructor.
	 */
	Collection<Route> findRoutesByStartSignal(ISignal start);

	Collection<Route> findRoutesByEndSignal(ISignal end);

	Collection<Route> findAllRoutes();

	void clearAllRoutes();

	Route storeRoute(Route route);
}
