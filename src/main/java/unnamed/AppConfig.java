package unnamed;

/**
 * Settings read from the JAD at start-up.
 */
public final class AppConfig {

    public static String smId;
    public static String stats;
    public static String iof;
    public static int appId;
}
