package cymenia.infrastructure.service;

/**
 * The entry point of the services: {@link ServiceUtility} creates them and joins them.
 */
public interface IInfrastructureServiceUtility {

	IInfrastructureElementService getInfrastructureElementService();

	ILineService getLineService();

	INetworkService getNetworkService();

	ISignallingService getSignallingService();

	IOperationalPointService getOperationalPointService();

	Integer generateId();
}
