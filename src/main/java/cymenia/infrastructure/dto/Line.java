/*
 * A line of one network; it holds nothing but that network.
 */
package cymenia.infrastructure.dto;

import cymenia.common.IdObject;

public class Line extends IdObject {

	public Line(Network network) {
		this.network = network;
	}

	public Network getNetwork() {
		return network;
	}

	private Network network;
}
