package cymenia.infrastructure.signalling.dto;

import java.util.Collection;

public interface IDistantSignal extends ISignal {

	/**
	 * @return the main signals that this signal announces
	 */
	Collection<IMainSignal> getMainSignals();
}
