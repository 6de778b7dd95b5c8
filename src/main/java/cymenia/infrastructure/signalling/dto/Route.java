package cymenia.infrastructure.signalling.dto;

import cymenia.common.IdObject;

/**
 * An interlocking route from one signal to the next.
 */
public class Route extends IdObject {

	public Route(ISignal startSignal, ISignal endSignal) {
		this.startSignal = startSignal;
		this.endSignal = endSignal;
	}

	public ISignal getStartSignal() {
		return startSignal;
	}

	public ISignal getEndSignal() {
		return endSignal;
	}

	private ISignal startSignal;
	private ISignal endSignal;
}
