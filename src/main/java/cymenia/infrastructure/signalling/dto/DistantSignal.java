package cymenia.infrastructure.signalling.dto;

import java.util.Collection;

import cymenia.infrastructure.element.dto.RelativePosition;

/**
 * A unidirecional signal that announces main signals; the collection is held as passed, so a
 * caller's later changes show through getMainSignals.
 */
public class DistantSignal extends AbstractSignal implements IDistantSignal {

	public DistantSignal(RelativePosition position, Collection<IMainSignal> mainSignals) {
		super(position);
		this.mainSignals = mainSignals;
	}

	@Override
	public Collection<IMainSignal> getMainSignals() {
		return mainSignals;
	}

	private Collection<IMainSignal> mainSignals;
}
