package unnamed;

/**
 * Hosts and environment of the running build, set by the application at start-up (share links,
 * image host, H5 pages). Empty until then.
 */
public class AppConfig2 {
    /**
     * "online" for the production environment.
     */
    public static String env = "";
    public static String imgCloudUrl = "";
    public static String wapUrl = "";
}
