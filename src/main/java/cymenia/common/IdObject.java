package cymenia.common;

/**
 * An object that gets its id when a service stores it.
 */
public abstract class IdObject {

	public Integer getId() {
		return id;
	}

	public void setPersistedId(Integer id) {
		this.id = id;
	}

	private Integer id;
}
