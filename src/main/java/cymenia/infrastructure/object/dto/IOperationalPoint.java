package cymenia.infrastructure.object.dto;

/**
 * A point of the timetable, known by its track id.
 */
public interface IOperationalPoint {

	String getTrackId();
}
