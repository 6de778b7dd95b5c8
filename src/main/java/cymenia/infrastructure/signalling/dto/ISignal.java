package cymenia.infrastructure.signalling.dto;

/**
 * A common marker type for signals; a route holds its two end signals as this type.
 */
public interface ISignal {
}
