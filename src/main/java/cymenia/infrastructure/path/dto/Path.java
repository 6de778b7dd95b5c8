/*
 * An ordered list of link edges, held as passed; its first and last edges decide a station route's
 * neighbouring stations.
 */
package cymenia.infrastructure.path.dto;

import java.util.List;

public class Path {

	public Path(List<LinkEdge> edges) {
		this.edges = edges;
	}

	public List<LinkEdge> getEdges() {
		return edges;
	}

	private List<LinkEdge> edges;
}
