/*
 * A network holds only the id it gets when stored.
 */
package cymenia.infrastructure.dto;

import cymenia.common.IdObject;

public class Network extends IdObject {
}
