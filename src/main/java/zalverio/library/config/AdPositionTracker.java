package zalverio.library.config;

/**
 * Remembers the directory the next cached resource goes to (null: the SDK's default).
 */
public class AdPositionTracker {
    /**
     * There is one instance per process. The directory set here applies to every later
     * ResourceCacheUtils lookup and download.
     */
    private static AdPositionTracker instance;
    private String dir;

    public static synchronized AdPositionTracker getInstance() {
        if (instance == null) {
            instance = new AdPositionTracker();
        }
        return instance;
    }

    public void record(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
