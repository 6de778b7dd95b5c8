/*
 * Creates one instance of each infrastructure service, hands each the same utility, and gives them
 * a shared id counter and removal hooks. The hooks forward a removed station, line or element to
 * the services' cascade deletes.
 */
package cymenia.infrastructure.service;

import cymenia.infrastructure.dto.Line;
import cymenia.infrastructure.dto.Station;
import cymenia.infrastructure.element.dto.InfrastructureElement;

public class ServiceUtility implements IInfrastructureServiceUtility {

	@Override
	public IInfrastructureElementService getInfrastructureElementService() {
		return elementService;
	}

	@Override
	public ILineService getLineService() {
		return lineService;
	}

	@Override
	public INetworkService getNetworkService() {
		return networkService;
	}

	@Override
	public ISignallingService getSignallingService() {
		return signallingService;
	}

	@Override
	public IOperationalPointService getOperationalPointService() {
		return operationalPointService;
	}

	/**
	 * Returns the counter and then increments it, so a new utility hands out 0, 1, 2 and so on.
	 * Ids are unique only within one utility instance.
	 */
	public Integer generateId() {
		Integer id = this.id;
		this.id++;
		return id;
	}

	/**
	 * Line service cascade runs before element service cascade.
	 */
	void onRemove(Station station) {
		lineService.cascadeDelete(station);
		elementService.cascadeDelete(station);	
	}
	
	void onRemove(Line line) {
		lineService.cascadeDelete(line);
	}
	
	void onRemove(InfrastructureElement element) {
		signallingService.cascadeDelete(element);
	}

	/**
	 * Must be initialised before any service that might draw ids.
	 */
	private Integer id = 0;
	private NetworkService networkService = new NetworkService(this);
	private LineService lineService = new LineService();
	private InfrastructureElementService elementService = new InfrastructureElementService(this);
	private SignallingService signallingService = new SignallingService(this);
	private OperationalPointService operationalPointService = new OperationalPointService(this);
}
