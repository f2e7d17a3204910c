package art.library.vmsboard.configuration;

/**
 * State shared by the board editors of one program.
 */
public class Shared {

    /** The fonts the signs know by name; the program that starts the editors may replace it. */
    public static Configuration configuration = new Configuration();
}
