package art.library.utils.log;

/**
 * One entry of an application's log, as shown in the application status window.
 */
public class Annotation {

    public long timestamp;
    public String group;
    public String message;
    public String stackTrace;
    public String exceptionMessage;
    public String value;

    /**
     * Fields stay null, and timestamp 0, until the caller fills them.
     */
    public Annotation() {
    }
}
