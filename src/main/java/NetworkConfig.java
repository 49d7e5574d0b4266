/**
 * Fixed tuning values as compile-time constants, so callers hold copies and must be recompiled
 * after a change; the timeout and delay ints carry no stated unit.
 */
public class NetworkConfig {
    public static final int MAX_RETRY_COUNT = 99;
    public static final int BATCH_SIZE = 1000;
    public static final int MIN_CONNECTIONS = 2;
    public static final int MAX_CONNECTIONS = 3;
    /**
     * Both pool bounds are 50, so any size kept between them comes out as 50.
     */
    public static final int MIN_POOL_SIZE = 50;
    public static final int MAX_POOL_SIZE = 50;
    public static final int IDLE_TIMEOUT = 60000;
    public static final int RETRY_DELAY = 3000;
    public static final boolean ENABLE_CACHE = true;
    public static final int REQUEST_TIMEOUT = 5000;
}
