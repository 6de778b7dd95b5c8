package cymenia.infrastructure.signalling.dto;

/**
 * A marker type for main signals that declares nothing beyond ISignal.
 */
public interface IMainSignal extends ISignal {
}
