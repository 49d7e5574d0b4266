/**
 * The build's settings: which online services Federation offers, how the HTTP client, the SMS
 * billing and the request pool behave, and the screen the game is laid out for (480x320, the
 * size BaseCanvas gives device "9000"). All are compile-time constants.
 */
final class Config {

    // ---- Federation: the services compiled in. Each flag also decides whether its requests take
    // ids in OffsetTable; with every flag on, the ids are the ones OffsetTable's comments give.
    static final boolean useAuth = true;
    static final boolean useAuthDevices = true;
    static final boolean useAuthCredentials = true;
    static final boolean useAuthUsers = true;
    static final boolean useAuthGames = true;
    static final boolean useApprovals = true;
    static final boolean useSocialConnections = true;
    static final boolean useSocialRequests = true;
    static final boolean useSocialAccounts = true;
    static final boolean useSocialGroups = true;
    static final boolean useSocialEvents = true;
    static final boolean useSocialWall = true;
    static final boolean useSocialTrophies = true;
    static final boolean useStorageData = true;
    static final boolean useStorageProfiles = true;
    static final boolean useStorageAdmin = true;
    static final boolean useLeaderboards = true;
    static final boolean useLeaderboardFriends = true;
    static final boolean useLeaderboardClear = true;
    static final boolean useMessages = true;
    static final boolean useMessageRelay = true;
    static final boolean useMessageLists = true;
    static final boolean useGllive = true;
    static final boolean useConfigEdit = true;
    static final boolean useConnectStatusLog = true;
    static final boolean useLobby = true;
    static final boolean useServerTime = true;
    // OffsetTable's id 89 sits between the leaderboard and message runs; no request names it.
    static final boolean hasOffset89 = true;

    // ---- Federation: the request pool
    /** HTTP slots working at once (each holds an HttpRequest). */
    static final int connectionsAmount = NetworkConfig.MAX_CONNECTIONS;
    /** Requests that can wait in the pool. */
    static final int requestPoolSize = NetworkConfig.MAX_POOL_SIZE;
    /** ms a slot may stay in one state before the request fails with 504; 0 never times out. */
    static final int requestTimeout = NetworkConfig.REQUEST_TIMEOUT;
    /** Retries of a request that failed with a network exception. */
    static final int maxRetries = 3;
    /** ms Federation waits before such a retry. */
    static final int retryDelay = NetworkConfig.RETRY_DELAY;
    /** Retry on any failure, not only on a network exception. */
    static final boolean retryOnAnyError = false;
    /** Seconds an access token stays valid before it is refreshed. */
    static final int tokenLifetime = 3600;
    /** Client ids have four parts; a fifth, the suffix, only when this is on. */
    static final boolean useClientIdSuffix = false;
    /** The JAD property that switches the online services on ("EnableOnline field in Jad"). */
    static final String enableOnlineJadKey = "EnableOnline";
    /** The JAD property holding the config service's address (README); the code's own is not called. */
    static final String federationUrlJadKey = "Federation-URL";

    // ---- HttpRequest
    static final boolean httpDebug = false;
    /** When on, cancel only marks the request and leaves the connection open. */
    static final boolean httpCancelDisabled = false;
    /**
     * BlackBerry's WAP2 transport suffix on GET urls; off, since the host's HTTP stack takes plain
     * urls (the suffix holds a space).
     */
    static final boolean useWap2Suffix = false;
    static final boolean httpTimeoutEnabled = true;
    /** ms from the start of a request until the read loop gives up. */
    static final int httpTimeout = NetworkConfig.IDLE_TIMEOUT;
    /** Off: zero bytes at the end of each chunk read are dropped (the responses are text). */
    static final boolean httpKeepNullBytes = false;

    // ---- UmpSmsPayment (SMS and HTTP billing)
    /** The package screen offers six packages (IAP_SelectPackagex6), so six price tiers. */
    static final boolean tierOverrideEnabled = true;
    static final int tierOverrideCount = 6;
    /** Status checks of a pending payment before it counts as failed. */
    static final int maxRetryCount = NetworkConfig.MAX_RETRY_COUNT;
    /** ms between two status checks. */
    static final int retryDelayMs = NetworkConfig.RETRY_DELAY;
    /** WMA needs the "sms://" scheme in front of the number. */
    static final boolean smsPrefixEnabled = true;
    /** ms after which an SMS that was not sent counts as timed out; 0 waits for ever. */
    static final int smsTimeoutMs = 30000;
    static final boolean debugLogging = false;
    /** Off: the billing requests go by GET, as performGet names them. */
    static final boolean usePostRequests = false;
    /** On: /IAP_profiles and /IAP_texts are read as UTF-8; the other decoder upper-cases the urls. */
    static final boolean useUtf8Resources = true;
    /** Would count an emulator as paid. A purchase check stays in force: this stays false. */
    static final boolean emulatorBypass = false;

    // ---- The game's screen and timing
    static final int screenWidth = 480;
    static final int screenHeight = 320;
    static final int CANVAS_WIDTH = 480;
    static final int CANVAS_HEIGHT = 320;
    static final int configWidth = 480;
    static final int configHeight = 320;
    static final int layoutWidth = 480;
    static final int layoutHeight = 320;
    /** 1000: a cell animation counts one tick per frame instead of adding the frame's ms. */
    static final int tickMode = 1000;
    /** ms one frame tick of a particle animation lasts (particle age counts ms). */
    static final int frameDuration = 50;
    /** Camera scrolls after which the sprite layer's cache is rebuilt. */
    static final int cameraResetInterval = 10;
    /** Side of the square cleared after a clipped redraw: the screen's longer side. */
    static final int bufferSize = 480;
    /** The IAP success screen shows half of it (its comment: 40 gives 20). */
    static final int configValue = 40;
    static final int bAG = screenWidth; // loadMap pairs it with the 48x24 margins, as GameLoop does screenWidth
    static final int bAH = screenHeight; // drawScene stretches the view down to it; loadMap pairs it with bAG
    static final int bFA = 1; // 1: options entry 6 calls GameScreen.loadMissingSounds() and waits 70 ms first
    static final boolean bFL = true; // on: loadCommonSounds then also calls MediaManager.lt(100)
    static final long iapCashUnit = 10; // IapBilling: UmpSmsPayment.init's gems ("Cash", player values 3, 4) for a package at the base price (a guess: no data fixes it)
    static final long iapCoinUnit = 1000; // IapBilling: UmpSmsPayment.init's coins ("Coin", player values 1, 2) for a package at the base price (a guess: no data fixes it)
    static final int laneSpacing = 12; // BattleLogic.isInHitZone: 20 lanes from x 210 fill the 480 wide screen
}
