/*
 * Queues requests to a family of web services in a fixed-size pool and drives them to completion
 * from updateFederation, which hands each pending entry, by type, to a state machine: table-driven
 * HTTP calls, lobby and game-server socket exchanges, the config lookup and the bridge key
 * exchange. Many send methods first call requestScope, which queues an authorization ahead of the
 * request when its scope or token is missing. Per-request arrays and per-slot arrays run in
 * parallel, so every swap or removal moves them together. initFederation must run first. The class
 * also holds the PKCS#1 v1.5 RSA code that encrypts the bridge key.
 */
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Federation client: builds the requests of the Federation web services, queues them in a
 * request pool and processes the pool on every update.
 */
public class Federation {
    /**
     * Same text as the literal handleRequestResult puts in place of an AUTHENTICATE reply whose
     * HTTP code is 200 or less; FAILED_TEXT matches the text used for higher codes.
     */
    public static final String SUCCESSFUL_TEXT = "Successful";
    public static final String FAILED_TEXT = "Failed";
    /**
     * Scope words kept in scopeList, each followed by one space, and sent as the scope of the
     * authorization request. The separate approval and config scopes are only requested on demand
     * by their send methods.
     */
    private static final String MESSAGE_SERVICE = "message";
    private static final String MESSAGE_RELAY_SERVICE = "message_relay";
    private static final String ASSET_SERVICE = "asset";
    private static final String ASSET_UPLOAD_SERVICE = "asset_upload";
    private static final String AUTH_SERVICE = "auth";
    private static final String AUTH_GAME_ADMIN_SERVICE = "auth_game_admin";
    private static final String LEADERBOARD_SERVICE = "leaderboard";
    private static final String LEADERBOARD_CLEAR_SERVICE = "leaderboard_clear";
    private static final String SOCIAL_SERVICE = "social";
    private static final String SOCIAL_EVENT_SERVICE = "social_event";
    private static final String SOCIAL_GROUP_SERVICE = "social_group";
    private static final String SOCIAL_TROPHIES_SERVICE = "social_trophies";
    private static final String STORAGE_SERVICE = "storage";
    private static final String STORAGE_ADMIN_SERVICE = "storage_admin";
    private static final String GLLIVE_SERVICE = "gllive";
    private static final String APPROVAL_MAIL_SERVICE = "approval_mail";
    private static final String APPROVAL_GRANT_SERVICE = "approval_grant";
    private static final String CONFIG_EDIT_SERVICE = "config_edit";
    // Indexes into SERVICE_NAMES
    private static final int SERVICE_INDEX_0 = 0;
    private static final int SERVICE_INDEX_1 = 1;
    private static final int SERVICE_INDEX_2 = 2;
    private static final int SERVICE_INDEX_3 = 3;
    private static final int SERVICE_INDEX_4 = 4;
    private static final int SERVICE_INDEX_5 = 5;
    private static final int SERVICE_INDEX_6 = 6;
    private static final int SERVICE_INDEX_7 = 7;
    private static final int SERVICE_INDEX_8 = 8;
    private static final int SERVICE_INDEX_9 = 9;
    private static final int SERVICE_INDEX_10 = 10;
    private static final int SERVICE_INDEX_11 = 11;
    private static final int SERVICE_INDEX_12 = 12;
    // Service names located through pandora
    private static final String[] SERVICE_NAMES = {
            "message", "asset", "auth", "leaderboard", "social", "storage", "lobby", "matchmaker", "gllive", "bridge", "config", ""
    };

    /**
     * JSON keys and action names of the newline-terminated messages that processRoomRequest and
     * processSocialRequest exchange over sockets.
     */
    private static final String NONCE_KEY = "nonce";
    private static final String ACTION_KEY = "action";
    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String USERNAME_KEY = "username";
    private static final String ROOM_ID_KEY = "room_id";
    private static final String RESERVATION_CODE_KEY = "reservation_code";
    private static final String RESERVATION_CODES_KEY = "reservation_codes";
    private static final String CREDENTIAL_KEY = "credential";
    private static final String NAME_KEY = "name";
    private static final String CAPACITY_KEY = "capacity";
    private static final String LAUNCH_GAME_ACTION = "launch game";
    private static final String GET_GAME_CONTROLLER_ACTION = "get game controller";
    private static final String UPDATE_ROOM_ACTION = "update room";
    private static final String UPDATE_USER_ACTION = "update user";
    private static final String CONTROLLER_HOST_KEY = "controller_host";
    private static final String CONTROLLER_TCP_PORT_KEY = "controller_tcp_port";
    private static final String GET_ROOM_INFO_ACTION = "get room info";
    private static final String CONNECT_GAME_ACTION = "connect game";
    private static final String LOGIN_ACTION = "login";
    private static final String JOIN_ROOM_ACTION = "join room";
    private static final String LEAVE_ROOM_ACTION = "leave room";
    private static final String CREATE_ROOM_ACTION = "create room";
    private static final String EMPTY_TEXT = "";
    // Milliseconds a located service url stays valid
    private static final int SERVICE_URL_CACHE_TIME = 15000;

    /**
     * Session state shared by every request. updateFederation holds any request outside the
     * token-free list while accessToken is null, and setUserName, setClientToken, setGameId and
     * resetFederation all null it to force a new authorization.
     */
    private static String deviceId;
    private static String accessToken;
    /**
     * Taken from MathUtil.getCurrentTime when an AUTHORIZE or REFRESH_TOKEN reply is parsed.
     * isAccessTokenExpired measures the token's age from this value.
     */
    private static long accessTokenTime;
    private static String refreshToken;
    /**
     * Null until initFederation resets it to empty. hasScope calls indexOf on it, so requestScope,
     * and every send method that uses it, may only run after initFederation.
     */
    private static String scopeList;
    /**
     * Reply of ENCRYPT_TOKEN, sent as access_token in the LOBBY_LOGIN and GAME_SERVER_LOGIN socket
     * messages.
     */
    private static String anubisToken;
    /**
     * Filled from the LOBBY_CONNECT or GAME_SERVER_CONNECT reply and sent by ENCRYPT_TOKEN through
     * its nonce query name.
     */
    private static String nonce;
    public static final String ERROR_KEY = "error";
    public static final String RELINK_KEY = "relink";
    public static final String RELINK_ALL_KEY = "relink_all";
    /**
     * Per-slot state, one entry per HttpRequest in requestSlots. 0 means ready to send, 1 waiting
     * for a reply, 2 failed (isSlotFailed), 3 idle or finished, 4 locating the service url, and 5
     * waiting while another slot locates the same service.
     */
    private static int slotStates[];
    /**
     * Indexed like SERVICE_NAMES: 1 while a locate for that service is in flight, 0 otherwise.
     * With it only one slot sends a locate; the others wait in state 5 until serviceUrls is
     * filled.
     */
    private static int serviceBusy[];
    /**
     * Time each serviceUrls entry was last located. 0 means never, and resolveServiceUrl then
     * always locates the service again.
     */
    private static long[] serviceLastUpdate;
    /**
     * Located host of each service, indexed like SERVICE_NAMES. Index 6 can also be set directly
     * by a LOBBY_CONNECT with an explicit url, and index 11 is copied from socialUrl.
     */
    private static String[] serviceUrls;
    /**
     * Single lobby socket opened by LOBBY_CONNECT. Every lobby and room request uses it until
     * LOBBY_DISCONNECT closes it.
     */
    private static SocketConnection anubisConnection;
    /**
     * Reusable HttpRequest per slot. A slot serves the pool entry with the same index, and each
     * request's tag is rewritten to its index after every swap or removal.
     */
    private static HttpRequest requestSlots[];
    /**
     * Response date of the last non-bridge HTTP reply, copied by getHttpResponse.
     */
    static long requestTime;
    static final String HIGHER_KEY = "higher";
    static final String LOWER_KEY = "lower";
    static final String DESC_KEY = "desc";
    static final String ASC_KEY = "asc";
    /**
     * Base url of the locate service, kept without a trailing slash. It is null until the CONFIG
     * reply or setPandoraUrl supplies it. Until then updateFederation holds AUTHORIZE,
     * REFRESH_TOKEN and BRIDGE_INIT, and every request that needs a token waits behind them.
     */
    private static String pandoraUrl;
    /**
     * Read from a JAD property in initPandoraUrl. processConfigRequest appends /config/ and the
     * client id to it.
     */
    private static String configUrl;
    /**
     * Built from the CONFIG reply and used as the host for SERVICE_NAMES index 11.
     */
    private static String socialUrl;
    /**
     * Passing null as a path or field value makes processHttpRequest leave out that path segment
     * or query pair.
     */
    public static final String NO_FIELD = null;
    public static final String HASH_KEY = "hash";
    public static final String SIZE_KEY = "size";
    static final String PROFILE_KEY = "profile";
    static final String FRIENDS_KEY = "friends";
    static final String DEFAULT_CONNECTION_TYPE = null;
    public static final String PRIVATE_VISIBILITY = "private";
    public static final String PUBLIC_VISIBILITY = "public";
    public static final String PUBLIC_WRITE_VISIBILITY = "public_write";
    public static final String SET_OP = "set";
    public static final String ADD_OP = "add";
    public static final String APPEND_OP = "append";
    public static final String MERGE_OP = "merge";
    public static final String LOBBY_TYPE = "lobby";
    public static final String GS_TYPE = "gs";
    public static final String AUTH_TYPE = "auth";
    public static final String DATA_TYPE = "data";
    public static final String MATCHMAKING_TYPE = "Mathchmaking";
    public static final String MPMATCH_TYPE = "MPMatch";
    /**
     * Number of leading pool entries updateFederation scans. setPoolSize caps it at
     * Config.connectionsAmount, and updateFederation forces it to 1 when useFederation is set.
     */
    private static int poolSize = Config.connectionsAmount;
    /**
     * Random 16-character key sent RSA-encrypted to the bridge in processBridgeRequest.
     */
    private static String exchangeKey;
    /**
     * Status of the latest reply or failure, shared by all requests. It holds an HTTP code, 504
     * for a timeout, or -1 for a socket error. It is 0 after addRequest clears it and for bridge
     * handshake errors.
     */
    private static int resultCode;
    /**
     * Shared by every slot. checkConnectionErrors counts retries in it, and getHttpResponse sets
     * it back to 0 whenever it is called.
     */
    private static int retryCount;
    /**
     * When true, the pool is cut to one slot, initFederation queues BRIDGE_INIT, requests marked
     * for the bridge read replies from the bridge queue, and query strings of POST requests keep a
     * leading question mark.
     */
    private static boolean useFederation = true;
    private static String userName;
    private static String clientToken;
    private static String gameId;
    /**
     * Set once the FEDERATION_ONLINE request completes. isFederationInited reports it, and once it
     * is true isFederationEnabled stops reading the JAD property.
     */
    private static boolean federationOnline;
    /**
     * Progress of the handshake in processBridgeRequest: 0 means locate and connect, 1 read the
     * RSA key, 2 send the exchange key, and 3 done.
     */
    private static int bridgeState;
    /**
     * escapeChar writes these characters as a percent sign and lower-case hex, so a space becomes
     * %20 and '{' becomes %7b. Any other ASCII character passes unchanged.
     */
    private static char[] escapeChars = {' ', '{', '}', ':', '*', ',', '|', '"', '+', '-', '/', '$'};
    private static final String PKCS1_STRICT_PROPERTY = "org.bouncycastle.pkcs1.strict";
    private static final int PKCS_PAD_OVERHEAD = 10;
    /**
     * Public modulus received from the bridge. Key and block lengths in the RSA helpers below are
     * derived from its bit length.
     */
    private static BigInt rsaModulus;

    /**
     * This overload and the similar ones below pass an empty tag. The tag is stored with the
     * request and handed back unchanged to onRequestCompleted, so a caller that needs to tell
     * replies apart should use the tagged version.
     */
    public static void sendMessageFlag(boolean delete) {
        sendMessageFlagged(delete, EMPTY_TEXT);
    }

    public static void sendMessageTarget(String messageId) {
        sendMessageSecured(messageId, EMPTY_TEXT);
    }

    public static void sendMessageUser(String messageId) {
        sendMessageSecuredAlt(messageId, EMPTY_TEXT);
    }

    public static void sendMessageFlagAlt(boolean delete) {
        sendMessageInbox(delete, EMPTY_TEXT);
    }

    public static void sendMessageFull(String label, String query, String replaceLabel, String delay, String payload) {
        sendMessageInboxReplace(label, query, replaceLabel, delay, payload, EMPTY_TEXT);
    }

    public static void sendMessageBody(String transportId) {
        sendMessageTransport(transportId, EMPTY_TEXT);
    }

    public static void sendMessageRelay(String transportId, String endpointGroup) {
        sendMessageEndpointsAlt(transportId, endpointGroup, EMPTY_TEXT);
    }

    public static void sendMessageEndpoints(String credentials, String query, String payload) {
        sendMessageMulticast(credentials, query, payload, EMPTY_TEXT);
    }

    public static void sendMessageToMeDefault(String game, String messageId) {
        sendMessageToMe(game, messageId, EMPTY_TEXT);
    }

    public static void sendMessageToMeAll(String game, String messageId) {
        sendMessageToMeAlt(game, messageId, EMPTY_TEXT);
    }

    public static void sendMessageDeleteIdsDefault(String game, String msgIds) {
        sendMessageDeleteIds(game, msgIds, EMPTY_TEXT);
    }

    public static void sendListSubscribeAll(String listId) {
        sendListSubscribe(listId, EMPTY_TEXT);
    }

    public static void sendListUnsubscribeDefault(String listId) {
        sendListUnsubscribe(listId, EMPTY_TEXT);
    }

    public static void sendListMeDefault() {
        sendListMe(EMPTY_TEXT);
    }

    /**
     * requestScope runs before addRequest so any needed AUTHORIZE is queued first. addRequest
     * moves it to the front anyway, and updateFederation holds this request until a token exists.
     */
    public static void sendMessageFlagged(boolean delete, String tag) {

        requestScope(MESSAGE_SERVICE);
        // A false flag becomes null, and processHttpRequest leaves null values out, so delete=1 is
        // sent only when asked.
        addRequest(OffsetTable.SECURED_MESSAGES_GET, new String[] { delete ? "1" : null }, tag);
    }

    public static void sendMessageSecured(String messageId, String tag) {
        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.SECURED_MESSAGE, new String[] { messageId }, tag);
    }

    public static void sendMessageSecuredAlt(String messageId, String tag) {
        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.SECURED_MESSAGE_UPDATE, new String[] { messageId }, tag);
    }

    public static void sendMessageTrue() {
        sendMessageFlagAlt(true);
    }

    public static void sendMessageInbox(boolean delete, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.INBOX_MESSAGES_GET, new String[] { delete ? "1" : null }, tag);
    }

    /**
     * Shortcut with only from and body. composeMessageBody still adds reply_to with the current
     * user identity.
     */
    public static String composeMessage(String from, String body) {
        return composeMessageBody(from, body, null, null, null, null, null, null);
    }

    /**
     * Builds a url-encoded message body. The third argument is not used.
     */
    public static String composeMessageBody(String from, String body, String unused, String sound, String launchButton, String template, String templateArgs, String[] extraParams) {

        // appendParam puts '&' before every pair except the first. From, body and reply_to alone
        // give from=...&body=...&reply_to=...
        String a = EMPTY_TEXT;
        a = appendParam(a, "from", from);
        a = appendParam(a, "body", body);
        // getUserIdentity joins gameId and userName with a colon. If either is unset, Java string
        // concatenation writes null in its place.
        a = appendParam(a, "reply_to", getUserIdentity());

        if (sound != null) {
            a = appendParam(a, "sound", sound);
        }

        if (launchButton != null) {
            a = appendParam(a, "launch_button", launchButton);
        }

        if (template != null) {
            a = appendParam(a, "template", template);
        }

        if (templateArgs != null) {
            a = appendParam(a, "template_args", templateArgs);
        }

        // Names sit at even indexes and values at odd ones. The loop reads i + 1 for each even i,
        // so the array length must be even.
        if (extraParams != null) {
            for (int i = 0; i < extraParams.length; i += 2) {
                a = appendParam(a, extraParams[i], extraParams[i + 1]);
            }
        }

        return a;
    }

    /**
     * The order follows the INBOX_MESSAGE_SEND table entry. label fills the null path segment of
     * messages/inbox/<label>, and query is inserted unnamed through the '&&' name. replace_label,
     * delay and payload follow as named pairs, and null values are left out.
     */
    public static void sendMessageInboxReplace(String label, String query, String replaceLabel, String delay, String payload, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.INBOX_MESSAGE_SEND, new String[] { label, query, replaceLabel, delay, payload }, tag);
    }

    /**
     * transportId fills the null segment of transports/<id>/endpoints. The only query pair is the
     * access token.
     */
    public static void sendMessageTransport(String transportId, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.TRANSPORT_ENDPOINTS_GET, new String[] { transportId }, tag);
    }

    /**
     * transportId fills the first null segment and endpointGroup the last, giving
     * transports/<id>/endpoints/<group>, sent as a POST.
     */
    public static void sendMessageEndpointsAlt(String transportId, String endpointGroup, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.TRANSPORT_ENDPOINT_SET, new String[] { transportId, endpointGroup }, tag);
    }

    /**
     * credentials becomes the credentials pair, query goes in unnamed through the '&&' name, and
     * payload becomes the payload pair. The path is fixed as messages/inbox/multicast.
     */
    public static void sendMessageMulticast(String credentials, String query, String payload, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.MULTICAST_SEND, new String[] { credentials, query, payload }, tag);
    }

    /**
     * game fills the first null path segment and messageId the last, giving
     * messages/<game>/me/<id>.
     */
    public static void sendMessageToMe(String game, String messageId, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.MESSAGE_GET, new String[] { game, messageId }, tag);
    }

    public static void sendMessageToMeAlt(String game, String messageId, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.MESSAGE_UPDATE, new String[] { game, messageId }, tag);
    }

    /**
     * The path is messages/<game>/me. msgIds is sent as the msgids pair after the access token, in
     * a POST.
     */
    public static void sendMessageDeleteIds(String game, String msgIds, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.MESSAGES_DELETE, new String[] { game, msgIds }, tag);
    }

    public static void sendListSubscribe(String listId, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.LIST_SUBSCRIBE, new String[] { listId }, tag);
    }

    public static void sendListUnsubscribe(String listId, String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.LIST_UNSUBSCRIBE, new String[] { listId }, tag);
    }

    /**
     * No values are needed. The LISTS_GET path has no null segments, and its only query name,
     * access_token, is filled from accessToken.
     */
    public static void sendListMe(String tag) {

        requestScope(MESSAGE_SERVICE);
        addRequest(OffsetTable.LISTS_GET, null, tag);
    }

    /**
     * clusterSpace, campaignName and version fill the three null segments after configs/clusters.
     * clustersSpaceParam, line, endDate, startDate, campaignNameParam and isEnable then fill the
     * query names in that order, with the access token between line and end_date.
     */
    public static void sendConfigEditFull(String clusterSpace, String campaignName, String version, String clustersSpaceParam,
                                          String line, String endDate, String startDate, String campaignNameParam, String isEnable, String tag) {
        requestScope(CONFIG_EDIT_SERVICE);
        addRequest(OffsetTable.CONFIG_CAMPAIGN_SET, new String[] { clusterSpace, campaignName, version, clustersSpaceParam, line, endDate, startDate, campaignNameParam, isEnable }, tag);
    }

    /**
     * clusterSpace, campaignName and version fill the path segments, and clustersSpaceParam
     * becomes the clusters_space pair.
     */
    public static void sendConfigClusters(String clusterSpace, String campaignName, String version, String clustersSpaceParam, String tag) {

        requestScope(CONFIG_EDIT_SERVICE);
        addRequest(OffsetTable.CONFIG_CLUSTER_SET, new String[] { clusterSpace, campaignName, version, clustersSpaceParam }, tag);
    }

    /**
     * The CONFIG_CAMPAIGN_GET path is just configs, so both values go to the query as
     * clusters_space and campaign_name.
     */
    public static void sendConfigCampaign(String clusterSpace, String campaignName, String tag) {

        requestScope(CONFIG_EDIT_SERVICE);
        addRequest(OffsetTable.CONFIG_CAMPAIGN_GET, new String[] { clusterSpace, campaignName }, tag);
    }

    /**
     * No scope is requested here, and the USER_CREATE entry has no access_token name.
     * updateFederation still runs it only once an access token exists, as it does for any request
     * outside its token-free list.
     */
    public static void sendUserCreate(String username, String password, String email, String tag) {
        addRequest(OffsetTable.USER_CREATE, new String[] { username, password, email }, tag);
    }

    /**
     * Same values as sendUserCreate, but queued as GLLIVE_USER_CREATE after requesting the gllive
     * scope.
     */
    public static void sendGlliveCreate(String username, String password, String email, String tag) {

        requestScope(GLLIVE_SERVICE);
        addRequest(OffsetTable.GLLIVE_USER_CREATE, new String[] { username, password, email }, tag);
    }

    public static void sendUserCreateDefault(String username, String password, String email) {
        addRequest(OffsetTable.USER_CREATE, new String[] { username, password, email }, EMPTY_TEXT);
    }

    public static void sendGlliveCreateDefault(String username, String password, String email) {

        requestScope(GLLIVE_SERVICE);
        addRequest(OffsetTable.GLLIVE_USER_CREATE, new String[] { username, password, email }, EMPTY_TEXT);
    }

    /** Scopes */
    private static void addScope(String a) {

        // A null name resets the list to empty instead of adding anything.
        if (a == null) {
            scopeList = EMPTY_TEXT;
            return;
        }

        // Each scope is stored followed by one space, and hasScope relies on that space. A name
        // already present is not added twice.
        if (!hasScope(a)) {
            scopeList = scopeList + a + " ";
        }
    }

    /**
     * Collects the scopes of every enabled feature before initFederation's first authorization, so
     * one token covers them. hasScope keeps out duplicates: with useLeaderboardFriends and
     * useLeaderboards both on, leaderboard is still added once.
     */
    private static void addScopesFromFeatures() {

        if (Config.useSocialGroups) {
            addScope(SOCIAL_GROUP_SERVICE);
        }

        if (Config.useSocialEvents) {
            addScope(SOCIAL_EVENT_SERVICE);
        }

        if (Config.useSocialTrophies) {
            addScope(SOCIAL_TROPHIES_SERVICE);
        }

        if (Config.useStorageAdmin) {
            addScope(STORAGE_ADMIN_SERVICE);
        }

        if (Config.useLeaderboardClear) {
            addScope(LEADERBOARD_CLEAR_SERVICE);
        }

        if (Config.useLeaderboardFriends) {
            addScope(LEADERBOARD_SERVICE);
            addScope(SOCIAL_SERVICE);
        }

        if (Config.useLeaderboards) {
            addScope(LEADERBOARD_SERVICE);
        }

        if (Config.useSocialConnections || Config.useSocialRequests || Config.useSocialAccounts || Config.useSocialGroups || Config.useSocialEvents || Config.useSocialWall || Config.useSocialTrophies) {

            addScope(SOCIAL_SERVICE);
        }

        if (Config.useStorageData || Config.useStorageProfiles) {
            addScope(STORAGE_SERVICE);
        }

        if (Config.useAuthDevices || Config.useAuthCredentials || Config.useAuthUsers || Config.useAuthGames) {
            addScope(AUTH_SERVICE);
        }

        if (Config.useApprovals) {
            addScope(APPROVAL_MAIL_SERVICE);
        }

        if (Config.useMessages || Config.useMessageRelay || Config.useMessageLists) {
            addScope(MESSAGE_SERVICE);
        }

        if (Config.useGllive) {
            addScope(GLLIVE_SERVICE);
        }
    }

    /**
     * Looks for the name followed by a space anywhere in scopeList. With "leaderboard_clear "
     * stored, hasScope("leaderboard") searches for "leaderboard " and returns false.
     */
    private static boolean hasScope(String a) {
        return scopeList.indexOf(a + " ") != -1;
    }

    /** Auth & Credentials */
    public static void sendAssetRequest() {
        // ENCRYPT_TOKEN posts the access token and the stored nonce, and its reply becomes
        // anubisToken. It therefore belongs after LOBBY_CONNECT or GAME_SERVER_CONNECT and before
        // the socket logins that send that token.
        addRequest(OffsetTable.ENCRYPT_TOKEN, null, EMPTY_TEXT);
    }

    public static void sendDeviceRegister(String language, String carrier, String country, String model) {

        // language, carrier, country and model fill the query names after access_token, posted to
        // devices/mydevice.
        requestScope(AUTH_SERVICE);
        addRequest(OffsetTable.DEVICE_REGISTER, new String[] { language, carrier, country, model }, EMPTY_TEXT);
    }

    public static void sendCredentialsLink(String credential, String password, String ifExists) {

        // credential, password and ifExists become the credential, password and if_exists pairs of
        // a POST to users/me/credentials.
        requestScope(AUTH_SERVICE);
        addRequest(OffsetTable.CREDENTIALS_LINK, new String[] { credential, password, ifExists }, EMPTY_TEXT);
    }

    public static void sendCredentialsUnlink(String credential) {

        // credential fills the null segment of users/me/credentials/<credential>/unlink.
        requestScope(AUTH_SERVICE);
        addRequest(OffsetTable.CREDENTIALS_UNLINK, new String[] { credential }, EMPTY_TEXT);
    }

    public static void sendAuthRequest() {

        requestScope(AUTH_SERVICE);
        // USER_ME has no values; the request is a GET of users/me with the access token.
        addRequest(OffsetTable.USER_ME, null, EMPTY_TEXT);
    }

    public static void sendUserInfo(String credential) {

        requestScope(AUTH_SERVICE);
        // credential fills the segment of users/<credential>.
        addRequest(OffsetTable.USER_INFO, new String[] { credential }, EMPTY_TEXT);
    }

    /**
     * tokenLifetime is multiplied by 1000 before it is compared with the clock difference. With
     * 3600, a token counts as expired once the difference passes 3,600,000. A null token never
     * counts as expired.
     */
    public static boolean isAccessTokenExpired()
    { long now = MathUtil.getCurrentTime(); return ((accessToken != null) && ((now - accessTokenTime) > ((Config.tokenLifetime * 1000)))); }

    /**
     * Only authorizes: all extra arguments are null, so sendRequest queues an AUTHORIZE only when
     * the scope is missing, the token is missing, or the token has expired.
     */
    public static void requestScope(String scope) {
        sendRequest(scope, (String)null, (String)null, (String)null, (String)null, (String)null, (String[])null);
    }

    /**
     * Queues an authorization request when the scope is not granted yet, when extra
     * parameters are given or when there is no access token.
     */
    public static void sendRequest(String service, String accessTokenOnly, String forUsername, String forCredentialType, String grantType, String redirectUri, String[] postParams) {

        // A missing device id only logs. The authorization is still queued, but any extra post
        // params are then dropped.
        if (getDeviceId() == null) {
            MathUtil.log("You didn't set device id. Please note that it's optional to set device id (for backward compatiblity) but is required for all new games.");
        }

        // The trimmed name is looked up, while addScope below stores the name as given.
        boolean hasServiceScope = hasScope(service.trim());
        // An expired token is dropped and a refresh is queued instead of an authorization.
        // Clearing accessToken also makes updateFederation hold every token-bound request until
        // the refresh reply brings a new one.
        if (isAccessTokenExpired() && !hasPendingAuthRequest()) {
            accessToken = null;
            sendRefreshRequest(null, refreshToken);
        } else if ((!hasServiceScope || postParams != null || accessTokenOnly != null || accessToken == null) && !hasPendingAuthRequest()) {
            // Authorizes when the scope is missing, extra post params or a token-only flag are
            // given, or there is no token. It never does so while an AUTHORIZE or REFRESH_TOKEN is
            // queued, so a burst of calls yields one authorization. A scope asked for meanwhile is
            // added only by a later call.
            String[] finalPostParams = null;
            // Names sit at even indexes, and each gets a device_ prefix unless it already has one,
            // so {model, X1} becomes {device_model, X1}. Values are copied unchanged.
            if (getDeviceId() != null && postParams != null) {
                finalPostParams = new String[postParams.length];
                for (int i = 0; i < postParams.length; ++i) {
                    if (i % 2 == 0) {
                        finalPostParams[i] = (!postParams[i].startsWith("device_") ? ("device_" + (postParams[i])) : (postParams[i]));
                    } else {
                        finalPostParams[i] = postParams[i];
                    }
                }
            }

            // Adding the scope before pathParams is built puts it into this authorization's scope
            // list.
            if (!hasServiceScope) {
                addScope(service);
            }

            // Mapped by the AUTHORIZE entry, where clientId takes no value. The identity fills
            // username, the client token password, and the trimmed scopeList scope. The rest fill
            // device_id, access_token_only, for_username, for_credential_type, grant_type and
            // redirect_uri; nulls are left out.
            String[] pathParams = {
                    getUserIdentity(),
                    getClientToken(),
                    scopeList.trim(),
                    getDeviceId(),
                    accessTokenOnly, forUsername, forCredentialType, grantType, redirectUri
            };
            // addRequest then moves this AUTHORIZE ahead of other requests, and updateFederation
            // runs it as soon as pandoraUrl is known.
            addRequest(OffsetTable.AUTHORIZE, pathParams, finalPostParams, EMPTY_TEXT);
        }
    }

    /**
     * Either request type in the queue counts as pending, so requestScope never queues a second
     * token request while one waits.
     */
    private static final boolean hasPendingAuthRequest() {
        return findRequestIndex(OffsetTable.AUTHORIZE) != -1 || findRequestIndex(OffsetTable.REFRESH_TOKEN) != -1;
    }
    /**
     * After the client id, the values fill scope, grant_type and refresh_token. A null scope is
     * left out. handleRequestResult parses the reply for new tokens exactly as it does an
     * AUTHORIZE reply.
     */
    public static void sendRefreshRequest(String scope, String token)
    {
        addRequest(OffsetTable.REFRESH_TOKEN, new String[] {
                scope,
                "refresh_token",
                token}, EMPTY_TEXT);
    }
    /**
     * The identity fills the first path segment. Game g1 and user bob give /g1%3abob/authenticate,
     * since urlEncode escapes the colon. The client token goes in the password pair, and
     * handleRequestResult turns the reply into Successful or Failed.
     */
    public static void sendLogoutRequest()
    {
        addRequest(OffsetTable.AUTHENTICATE, new String[] {
                getUserIdentity(),
                getClientToken()
        }, EMPTY_TEXT);
    }
    /**
     * Queues GAME_ALIAS, a POST to games/mygame/alias that carries only the access token.
     */
    public static void sendAuthLogout()
    {
        requestScope(AUTH_SERVICE);
        addRequest(OffsetTable.GAME_ALIAS, null, EMPTY_TEXT);
    }
    /**
     * game_alias fills the last segment of games/mygame/alias/<alias>.
     */
    public static void sendGameAlias(String game_alias)
    {
        requestScope(AUTH_SERVICE);
        addRequest(OffsetTable.GAME_ALIAS_GET, new String[] {game_alias}, EMPTY_TEXT);
    }
    /**
     * e fills the null segment of users/me/approvals/<e>/request, and u becomes the recipient
     * pair.
     */
    public static void sendApprovalMail(String e, String u)
    {
        requestScope(APPROVAL_MAIL_SERVICE);
        addRequest(OffsetTable.APPROVAL_REQUEST, new String[] {
                e,
                u
        }, EMPTY_TEXT);
    }
    /**
     * e fills the segment of users/me/approvals/<e>/set, and u becomes the granted pair.
     */
    private static void sendApprovalGrant(String e, String u)
    {
        requestScope(APPROVAL_GRANT_SERVICE);
        addRequest(OffsetTable.APPROVAL_SET, new String[] {
                e,
                u
        }, EMPTY_TEXT);
    }

    /** Lobby */
    public static void sendAssetClaim(String lobby_url)
    {
        // With a null url, processRoomRequest locates the lobby service for SERVICE_NAMES index 6.
        // A given url is stored as that service's host directly.
        addRequest(OffsetTable.LOBBY_CONNECT, new String[] {lobby_url}, EMPTY_TEXT);
    }
    public static void sendLeaderboardAll()
    {
        sendLeaderboardList(null);
    }
    /**
     * LOBBY_LOGIN takes no values of its own. extra_params are name/value pairs merged into the
     * login JSON.
     */
    public static void sendLeaderboardList(String[] extra_params)
    {
        addRequest(OffsetTable.LOBBY_LOGIN, null, extra_params, EMPTY_TEXT);
    }
    /**
     * reservation_code may be null, and the join message then leaves it out.
     */
    public static void sendLeaderboardPair(String room_id, String reservation_code)
    {
        addRequest(OffsetTable.ROOM_JOIN, new String[] { room_id, reservation_code }, EMPTY_TEXT);
    }
    public static void sendLeaderboardJoin(String query) {
        sendRoomRequest(query, EMPTY_TEXT);
    }
    /**
     * The client id fills the segment of rooms/<client id>. query is appended unnamed as the whole
     * query string, because '&&' is the entry's only query name, so no access token is sent.
     */
    public static void sendRoomRequest(String query, String tag)
    {
        addRequest(OffsetTable.ROOMS_GET, new String[] {
                getClientIdValue(),
                query
        }, tag);
    }
    public static void sendLeaveRoom(String room_id, String credential)
    {
        // Sent over the lobby socket as a leave room message with room_id and credential.
        addRequest(OffsetTable.ROOM_LEAVE, new String[] {
                room_id,
                credential
        }, EMPTY_TEXT);
    }
    /**
     * Name and capacity travel as a nested String[], and the reservation codes as a second
     * element, matching the casts in processRoomRequest. A capacity of -1 becomes the text "-1",
     * which leaves capacity out of the create message.
     */
    public static void sendCreateRoom(String name, int capacity, String[] extra_params, String[] reservation_codes)
    {
        addRequest(OffsetTable.ROOM_CREATE, new Object[] { new String[] { name,
                (EMPTY_TEXT + capacity)},
                reservation_codes }, extra_params, EMPTY_TEXT);
    }
    public static void sendRoomInfo(String room_id)
    {
        // GAME_LAUNCH sends a launch game message. Its reply yields the controller address as
        // host:port.
        addRequest(OffsetTable.GAME_LAUNCH, new String[] {room_id}, EMPTY_TEXT);
    }
    public static void sendControllerInfo(String room_id)
    {
        addRequest(OffsetTable.GAME_CONTROLLER_GET, new String[] {room_id}, EMPTY_TEXT);
    }
    public static void sendUpdateRoom(String room_id, String name, String[] metadata)
    {
        // A null name is left out. metadata pairs are merged into the JSON, and the raw reply text
        // is returned.
        addRequest(OffsetTable.ROOM_UPDATE, new String[] {
                room_id,
                name
        }, metadata, EMPTY_TEXT);
    }

    public static void sendUpdateUser(String room_id, String credential, String[] metadata)
    {
        // Same as sendUpdateRoom, but for one user's entry in the room. The credential is always
        // sent.
        addRequest(OffsetTable.ROOM_USER_UPDATE, new String[] {
                room_id,
                credential
        }, metadata, EMPTY_TEXT);
    }
    public static void sendRoomPing(String room_id)
    {
        // ROOM_INFO_GET returns the raw reply text without parsing it.
        addRequest(OffsetTable.ROOM_INFO_GET, new String[] {room_id}, EMPTY_TEXT);
    }

    public static void sendLeaderboardSkip()
    {
        // LOBBY_DISCONNECT closes the lobby socket and completes within the same update.
        addRequest(OffsetTable.LOBBY_DISCONNECT, null, EMPTY_TEXT);
    }
    private static void disconnectAnubis()
    {
        // Does nothing when no lobby socket is open. Clearing the field means the next
        // LOBBY_CONNECT opens a new one.
        if(anubisConnection != null)
        {
            anubisConnection.disconnect();
            anubisConnection = null;
        }
    }
    /**
     * Runs once per update for a lobby request. It returns null until a reply has been read, then
     * the extracted value or an empty string, either of which makes updateFederation complete the
     * request.
     */
    private static String processRoomRequest(int slot)
    {
        String response_body = null;

        int connection_id = getRequestId(slot);

        // resolveServiceUrl moves the slot from idle to locating, or to waiting when another slot
        // is locating the lobby, and back to 0 only once serviceUrls[6] is known.
        if(connection_id == OffsetTable.LOBBY_CONNECT)
        {
            final String url = ((String[]) getSlotParams(slot))[0];
            if(url == null)
            {
                resolveServiceUrl(false, slot, 6);
            } else
            {
                // resetSlotState only turns idle (3) into ready (0). A slot already sending or
                // waiting keeps its state, so these calls have no effect on later updates.
                resetSlotState(slot);
                serviceUrls[6] = url;
            }
        } else
        {
            resetSlotState(slot);
        }
        // Send step. It runs once, because the slot moves to state 1 right after.
        if(isSlotState(slot, 0))
        {
            // Opening the socket is the whole send step for LOBBY_CONNECT. The nonce arrives in
            // the first message read in state 1.
            if(connection_id == OffsetTable.LOBBY_CONNECT)
            {
                anubisConnection = new SocketConnection(connectionUrl(serviceUrls[6]), false);
                anubisConnection.connect();
                setSlotState(slot, 1);
                return null;
            }
            // Each branch below fills the action and its fields. A type with no branch here sends
            // an object holding only the payload pairs.
            JsonObject request = new JsonObject();
            // Logs in with anubisToken, the ENCRYPT_TOKEN reply, so that request has to complete
            // first.
            if(connection_id == OffsetTable.LOBBY_LOGIN)
            {
                request.put(ACTION_KEY, LOGIN_ACTION);
                request.put(ACCESS_TOKEN_KEY, anubisToken);
                request.put(USERNAME_KEY, getUserName());
            } else
            if(connection_id == OffsetTable.ROOM_JOIN)
            {
                final String params[] = (String[]) getSlotParams(slot);
                final String room_id = params[0];
                final String reservation_code = params[1];
                request.put(ACTION_KEY, JOIN_ROOM_ACTION);
                request.put(ROOM_ID_KEY, room_id);
                if(reservation_code != null)
                {
                    request.put(RESERVATION_CODE_KEY, reservation_code);
                }
            } else
            if(connection_id == OffsetTable.ROOM_LEAVE)
            {
                final String params[] = (String[]) getSlotParams(slot);
                final String room_id = params[0];
                final String credential = params[1];
                request.put(ACTION_KEY, LEAVE_ROOM_ACTION);
                request.put(ROOM_ID_KEY, room_id);
                request.put(CREDENTIAL_KEY, credential);
            } else
                if(connection_id == OffsetTable.GAME_LAUNCH)
                {
                    final String room_id = ((String[]) getSlotParams(slot))[0];
                    request.put(ACTION_KEY, LAUNCH_GAME_ACTION);
                    request.put(ROOM_ID_KEY, room_id);
                } else
                    if(connection_id == OffsetTable.ROOM_USER_UPDATE)
                    {
                        final String params[] = (String[]) getSlotParams(slot);
                        final String room_id = params[0];
                        final String credential = params[1];
                        request.put(ACTION_KEY, UPDATE_USER_ACTION);
                        request.put(ROOM_ID_KEY, room_id);
                        request.put(CREDENTIAL_KEY, credential);
                    } else
                        if(connection_id == OffsetTable.ROOM_UPDATE)
                        {
                            final String params[] = (String[]) getSlotParams(slot);
                            final String room_id = params[0];
                            final String room_name = params[1];
                            request.put(ACTION_KEY, UPDATE_ROOM_ACTION);
                            request.put(ROOM_ID_KEY, room_id);
                            if(room_name != null)
                            {
                                request.put(NAME_KEY, room_name);
                            }
                        } else
                            if(connection_id == OffsetTable.GAME_CONTROLLER_GET)
                            {
                                final String room_id = ((String[]) getSlotParams(slot))[0];
                                request.put(ACTION_KEY, GET_GAME_CONTROLLER_ACTION);
                                request.put(ROOM_ID_KEY, room_id);
                            } else
                                if(connection_id == OffsetTable.ROOM_INFO_GET)
                                {
                                    final String room_id = ((String[]) getSlotParams(slot))[0];
                                    request.put(ACTION_KEY, GET_ROOM_INFO_ACTION);
                                    request.put(ROOM_ID_KEY, room_id);
                                } else
                                    if(connection_id == OffsetTable.ROOM_CREATE)
                                    {
                                        final Object[] params = (Object[]) getSlotParams(slot);
                                        final String room_name = ((String[]) params[0])[0];
                                        final String capacity = ((String[]) params[0])[1];
                                        final String reservation_codes[] = (String[]) params[1];
                                        request.put(ACTION_KEY, CREATE_ROOM_ACTION);
                                        request.put(NAME_KEY, room_name);
                                        // -1 marks an unset capacity. sendCreateRoom("r", -1, ...)
                                        // produces no capacity key.
                                        if(!"-1".equals(capacity))
                                        {
                                            request.put(CAPACITY_KEY, capacity);
                                        }
                                        if(reservation_codes != null)
                                        {
                                            request.put(RESERVATION_CODES_KEY, reservation_codes);
                                        }
                                    }
            // Pairs with a null name are skipped, so a caller can disable a pair without
            // rebuilding the array. The length must be even because i + 1 is read.
            final String additional_body[] = getSlotPayload(slot);
            if(additional_body != null)
            {
                for(int i = 0; i < additional_body.length; i += 2)
                {
                    if(additional_body[i] != null)
                    {
                        request.put(additional_body[i], additional_body[i + 1]);
                    }
                }

            }
            // Messages are JSON text ended by a newline, and getBytes without a charset uses the
            // platform default.
            byte request_b[] = (request.toString() + "\n").getBytes();
            anubisConnection.send(request_b);
            setSlotState(slot, 1);
        } else
        if(isSlotState(slot, 1))
        {
            // receive returns null while nothing has arrived. The slot then stays in state 1 and
            // is polled again on the next update.
            byte response_b[] = anubisConnection.receive();
            if(response_b != null)
            {
                String response_s = new String(response_b);
                // These three types return the reply text as received, without JSON parsing.
                if(connection_id == OffsetTable.ROOM_UPDATE || connection_id == OffsetTable.ROOM_USER_UPDATE || connection_id == OffsetTable.ROOM_INFO_GET)
                {
                    response_body = response_s;
                } else
                {
                    // A reply that is not a JSON object fails the slot, and the received text goes
                    // into the error message.
                    JsonObject response = new JsonObject(response_s);
                    if(response.isValid())
                    {
                        try
                        {
                            if(connection_id == OffsetTable.LOBBY_CONNECT)
                            {
                                // handleRequestResult copies the nonce into the global nonce,
                                // ready for ENCRYPT_TOKEN.
                                response_body = response.getString(NONCE_KEY);
                            } else
                                if(connection_id == OffsetTable.ROOM_CREATE)
                                {
                                    response_body = response.getString(ROOM_ID_KEY);
                                } else
                                    if(connection_id == OffsetTable.GAME_LAUNCH)
                                    {
                                        if(checkAnubisSuccess(slot, response))
                                        {
                                            // Returns host:port, so host h and port 7000 give
                                            // h:7000. Nothing is returned when success is false.
                                            response_body = hostPort(response.getString(CONTROLLER_HOST_KEY), response.getInt(CONTROLLER_TCP_PORT_KEY));
                                        }
                                    } else
                                        if(connection_id == OffsetTable.GAME_CONTROLLER_GET)
                                        {
                                            if(checkAnubisSuccess(slot, response))
                                            {
                                                response_body = socketAddress(response.getString(CONTROLLER_HOST_KEY), response.getInt(CONTROLLER_TCP_PORT_KEY));
                                            }
                                        } else
                                            if(connection_id == OffsetTable.LOBBY_LOGIN || connection_id == OffsetTable.ROOM_JOIN || connection_id == OffsetTable.ROOM_LEAVE)
                                            {
                                                // Only the success flag matters for these types. A
                                                // failure stores the reason and sets state 2.
                                                checkAnubisSuccess(slot, response);
                                            }
                        }
                        catch(Exception exception) { }
                    } else
                    {
                        setRequestError(slot, (new StringBuffer()).append("Invalid response from Anubis. Valid JSON object was waited.\n Received data: ").append(response_s).append("\nRequestId:").append(connection_id).toString());
                    }
                }
                // A slot that checkAnubisSuccess or setRequestError marked failed keeps state 2,
                // so updateFederation reports it. Any other slot becomes idle.
                if(!isSlotState(slot, 2))
                {
                    setSlotState(slot, 3);
                }
                // An empty string, not null, tells updateFederation the request is complete even
                // when nothing was extracted.
                if(response_body == null)
                {
                    response_body = EMPTY_TEXT;
                }
            }
        }
        return response_body;
    }
    /**
     * Reading success or reason may throw on a missing key. Every caller wraps the call in a try
     * block that swallows it.
     */
    private static final boolean checkAnubisSuccess(int slot, JsonObject response)
        throws Exception
    {
        boolean success = response.getBoolean("success");
        if(!success)
        {
            if(GameConfig.debug)
            {
                MathUtil.log("Anubis error.");
            }
            String reason = response.getString("reason");
            setRequestError(slot, reason);
            if(GameConfig.debug)
            {
                MathUtil.log((new StringBuffer()).append("Reason: ").append(reason).toString());
            }
        }
        return success;
    }
    public static SocketConnection createConnection(String url)
    {
        SocketConnection con = null;
        if(!url.startsWith("socket"))
        {
            con = new SocketConnection(connectionUrl(url), false);
        } else
        {
            con = new SocketConnection(url, false);
        }
        return con;
    }
    public static void sendConnectAnubis(SocketConnection connection)
    {
        // The connection travels in the params array, and processSocialRequest reads it back as
        // params[0].
        addRequest(OffsetTable.GAME_SERVER_CONNECT, new SocketConnection[] { connection }, EMPTY_TEXT);
    }
    public static void sendConnectGame(SocketConnection connection)
    {
        addRequest(OffsetTable.GAME_SERVER_LOGIN, new SocketConnection[] { connection }, EMPTY_TEXT);
    }
    public static void sendConnectLogin(SocketConnection connection, String room_id)
    {
        // room_id travels as params[1] beside the connection.
        addRequest(OffsetTable.GAME_CONNECT, new Object[] { connection, room_id }, EMPTY_TEXT);
    }
    public static void writeConnection(SocketConnection connection, String data)
    {
        // Sends raw bytes with no newline, unlike the JSON requests built by processSocialRequest.
        connection.send(data.getBytes());
    }
    public static String readConnection(SocketConnection connection)
    {
        // Returns null while nothing has been received.
        byte response_b[] = connection.receive();
        if(response_b == null)
        {
            return null;
        } else
        {
            return new String(response_b);
        }
    }
    /**
     * Same send and receive cycle as processRoomRequest, but on a caller-owned SocketConnection
     * taken from the request params instead of the shared lobby socket.
     */
    private static String processSocialRequest(int slot)
    {
        int connection_id = getRequestId(slot);
        String response_body = null;
        resetSlotState(slot);
        Object params[] = (Object[]) getSlotParams(slot);
        SocketConnection connection = (SocketConnection)params[0];
        if(isSlotState(slot, 0))
        {
            // Connecting is the whole send step. The first message must carry success true, and it
            // supplies the nonce.
            if(connection_id == OffsetTable.GAME_SERVER_CONNECT)
            {
                connection.connect();
                setSlotState(slot, 1);
                return null;
            }
            JsonObject request = new JsonObject();
            // The login sends anubisToken, so ENCRYPT_TOKEN must have completed before this
            // request.
            if(connection_id == OffsetTable.GAME_SERVER_LOGIN)
            {
                request.put(ACTION_KEY, LOGIN_ACTION);
                request.put(ACCESS_TOKEN_KEY, anubisToken);
                request.put(USERNAME_KEY, getUserName());
            } else
            if(connection_id == OffsetTable.GAME_CONNECT)
            {
                final String room_id = (String)params[1];
                request.put(ACTION_KEY, CONNECT_GAME_ACTION);
                request.put(ROOM_ID_KEY, room_id);
            }
            byte request_b[] = (request.toString() + "\n").getBytes();
            connection.send(request_b);
            setSlotState(slot, 1);
        } else
        if(isSlotState(slot, 1))
        {
            byte response_b[] = connection.receive();
            if(response_b != null)
            {
                String response_s = new String(response_b);
                JsonObject response = new JsonObject(response_s);
                if(response.isValid())
                {
                    try
                    {
                        // The nonce is returned only when success is true, and handleRequestResult
                        // stores it as the global nonce.
                        if(connection_id == OffsetTable.GAME_SERVER_CONNECT)
                        {
                            if(checkAnubisSuccess(slot, response))
                            {
                                response_body = response.getString(NONCE_KEY);
                            }
                        } else
                            if(connection_id == OffsetTable.LOBBY_LOGIN || connection_id == OffsetTable.GAME_SERVER_LOGIN || connection_id == OffsetTable.GAME_CONNECT)
                            {
                                checkAnubisSuccess(slot, response);
                            }
                    }
                    catch(Exception exception) { }
                }
                // A slot marked failed keeps state 2 for updateFederation to report; otherwise it
                // becomes idle and the empty result completes the request.
                if(!isSlotState(slot, 2))
                {
                    setSlotState(slot, 3);
                }
                if(response_body == null)
                {
                    response_body = EMPTY_TEXT;
                }
            }
        }
        return response_body;
    }
    public static void sendGetRequestTime()
    {
        // SERVER_TIME is handled only when Config.useServerTime is set. Otherwise
        // handleRequestResult leaves it pending.
        addRequest(OffsetTable.SERVER_TIME, null, EMPTY_TEXT);
    }
    /**
     * Runs a locate for the auth entry of SERVICE_NAMES only to get an HTTP reply, then returns
     * that reply's response date. -1 means no reply yet.
     */
    private static long processTimeRequest(int slot)
    {
        HttpRequest timer = getRequestSlot(slot);
        resetSlotState(slot);
        if(isSlotState(slot, 0))
        {
            // The first call sends the locate and sets serviceBusy[2]. State 1 then polls until
            // processAssetRequest returns a url.
            processAssetRequest(SERVICE_NAMES[2], slot, 2);
            setSlotState(slot, 1);
        } else
            if(isSlotState(slot, 1) && processAssetRequest(SERVICE_NAMES[2], slot, 2) != null)
            {
                setSlotState(slot, 3);
                return timer.responseDate;
            }
        return -1L;
    }
    public static long getRequestTimeValue()
    {
        return requestTime;
    }
    public static boolean isServiceBusy(int service_id)
    {
        // Nonzero while a locate for that SERVICE_NAMES index is in flight.
        return serviceBusy[service_id] != 0;
    }
    /**
     * Asks pandora for the location of a service; returns the url once it is known.
     */
    public static String processAssetRequest(String service, int slot, int service_id)
    {
        // When serviceBusy is 0, the first caller sends the locate and sets it to 1. While it is
        // 1, each call checks the slot's HttpRequest, and a reply clears the flag and is returned
        // as the url. A failed slot also clears it, so a later call can send again.
        final HttpRequest timer = getRequestSlot(slot);
        if(serviceBusy[service_id] == 0)
        {
            requestPandora(service, timer);
            serviceBusy[service_id] = 1;
        }
        if(serviceBusy[service_id] == 1)
        {
            // Locate replies are always read from the slot's HttpRequest, never from the bridge
            // queue.
            if(isHttpSuccess(false, timer))
            {
                String url = getHttpResponse(false, timer);
                if(url != null)
                {
                    serviceBusy[service_id] = 0;
                    return url;
                }
            }
            // The slot becomes failed through checkConnectionErrors or the timeout in
            // updateFederation. Clearing the flag releases the slots waiting in state 5.
            if(isSlotFailed(slot))
            {
                serviceBusy[service_id] = 0;
                if(GameConfig.debug)
                {
                    MathUtil.log((new StringBuffer()).append("Federation ERROR: Can't find service location ").append(service).toString());
                    MathUtil.log((new StringBuffer()).append("Error code: ").append(getResultCode()).toString());
                    MathUtil.log((new StringBuffer()).append("Error message: ").append(getErrorMessage()).toString());
                }
            }
        }
        return null;
    }
    private static boolean requestPandora(String service, HttpRequest timer)
    {
        // Returns false and sends nothing when pandoraUrl is unset or empty.
        String url = getPandoraUrl();
        if(url == null || url.length() == 0)
        {
            if(GameConfig.debug)
            {
                MathUtil.log("Get pandora url error");
            }
            return false;
        } else
        {
            url = (new StringBuffer()).append(url).append("/locate/").append(service).toString();
            sendHttpRequest(url, null, EMPTY_TEXT, false, false, timer);
            return true;
        }
    }
    public static void sendLeaderboardGet(String name, String offset, String limit, boolean around_me, String target)
    {
        // Defaults the order to desc, which the next overload passes on with an empty tag.
        sendLeaderboardGet(name, offset, limit, around_me, target, "desc");
    }
    public static void sendLeaderboardGet(String name, String offset, String limit, boolean around_me, String target, String order)
    {
        sendLeaderboardGet(name, offset, limit, around_me, target, order, EMPTY_TEXT);
    }
    public static void sendLeaderboardFriends(String name, String offset, String limit, String connection_type, String order)
    {
        sendLeaderboardFriends(name, offset, limit, connection_type, order, EMPTY_TEXT);
    }
    public static void sendLeaderboardScore(String name, String order, String score, String display_name, String expiration_date, String expiration_duration)
    {
        sendLeaderboardScore(name, order, score, display_name, expiration_date, expiration_duration, EMPTY_TEXT);
    }
    public static void sendLeaderboardScore(String name, String order, String target, String score, String replace_score_if, String display_name,
                                            String credential, String expiration_date, String expiration_duration, String payload[])
    {
        sendLeaderboardScore(name, order, target, score, replace_score_if, display_name, credential, expiration_date, expiration_duration, payload, EMPTY_TEXT);
    }
    public static void sendLeaderboardClear(String name, String order)
    {
        sendLeaderboardClear(name, order, EMPTY_TEXT);
    }
    /**
     * order, name, me and target fill the four null segments, and offset and limit become pairs.
     * sendLeaderboardGet("top", "0", "10", true, null, "desc") gives
     * leaderboards/desc/top/me?access_token=...&offset=0&limit=10; the null target drops its
     * segment.
     */
    public static void sendLeaderboardGet(String name, String offset, String limit, boolean around_me, String target, String order, String tag)
    {
        requestScope(LEADERBOARD_SERVICE);
        addRequest(OffsetTable.LEADERBOARD_GET, new String[] { order, name, around_me ? "me" : null, target, offset, limit }, tag);
    }
    /**
     * "leaderboard social" is passed as one scope name. hasScope looks for that text plus a space,
     * so it is found only when both words are stored next to each other in that order.
     */
    public static void sendLeaderboardFriends(String name, String offset, String limit, String connection_type, String order, String tag)
    {
        requestScope("leaderboard social");
        // order and name fill the null segments of leaderboards/<order>/<name>/me/friends. offset,
        // limit and connection_type become pairs.
        addRequest(OffsetTable.LEADERBOARD_FRIENDS_GET, new String[] { order, name, offset, limit, connection_type }, tag);
    }
    public static void sendLeaderboardScore(String name, String order, String score, String display_name, String expiration_date, String expiration_duration, String tag)
    {
        // Posts a score for the current user: target me, with no replace condition, credential or
        // payload.
        sendLeaderboardScore(name, order, "me", score, null, display_name, null, expiration_date, expiration_duration, null, tag);
    }
    /**
     * order, name and target fill leaderboards/<order>/<name>/<target>. The other values fill
     * score, replace_score_if, display_name, credential, expiration_date and expiration_duration,
     * and payload pairs are appended after them.
     */
    public static void sendLeaderboardScore(String name, String order, String target, String score, String replace_score_if, String display_name,
                                            String credential, String expiration_date, String expiration_duration, String payload[], String tag)
    {
        requestScope(LEADERBOARD_SERVICE);
        addRequest(OffsetTable.SCORE_POST, new String[] { order, name, target, score, replace_score_if, display_name, credential, expiration_date, expiration_duration }, payload, tag);
    }
    public static void sendLeaderboardDesc(String name)
    {
        // Clears the named leaderboard in desc order with an empty tag.
        sendLeaderboardClear(name, "desc", EMPTY_TEXT);
    }
    /**
     * A POST to leaderboards/<order>/<name>/clear, after requesting the leaderboard_clear scope.
     */
    public static void sendLeaderboardClear(String name, String order, String tag)
    {
        requestScope(LEADERBOARD_CLEAR_SERVICE);
        addRequest(OffsetTable.LEADERBOARD_CLEAR, new String[] {
                order,
                name
        }, tag);
    }

    /**
     * CONFIG is one of the types updateFederation runs without pandoraUrl or a token, which is why
     * it can fetch pandoraUrl itself. addRequest also moves it to the front of the pool.
     */
    private static void initPandoraUrl() {
        configUrl = MathUtil.getJadProperty(Config.federationUrlJadKey);
        addRequest(OffsetTable.CONFIG, null, EMPTY_TEXT);
    }

    /**
     * Reads the pandora url and the social url from the config service.
     */
    private static boolean processConfigRequest(int slot) {
        // Sends once from state 0 and reads the reply in state 1. It returns true once when the
        // reply is in, which completes the request with an empty result.
        final HttpRequest timer = getRequestSlot(slot);
        resetSlotState(slot);
        if (isSlotState(slot, 0)) {
            final String url = configUrl + "/config/" + getClientIdValue();
            sendHttpRequest(url, null, EMPTY_TEXT, false, false, timer);
            setSlotState(slot, 1);
        } else if (isSlotState(slot, 1) && isHttpSuccess(false, timer)) {
            final String response = getHttpResponse(false, timer);
            if (response != null) {
                final JsonObject r = new JsonObject(response);
                try {
                    // An exception from reading a key is swallowed. Without pandora, neither field
                    // is set, but the request still completes and pandoraUrl stays null.
                    pandoraUrl = r.getString("pandora");
                    // The value is concatenated with social_player.php without adding a separator.
                    socialUrl = r.getString("gllive-ope") + "social_player.php";
                } catch (Exception exception) {
                }
                setSlotState(slot, 3);
                return true;
            }
        }
        return false;
    }
    public static void setPandoraUrl(String pandora_url)
    {
        if(pandora_url.endsWith("/"))
        {
            pandoraUrl = "" + pandora_url.substring(0, pandora_url.length() - 1);
        } else
        {
            pandoraUrl = pandora_url;
        }
    }
    public static String getPandoraUrl()
    {
        return pandoraUrl;
    }
    public static void sendPandoraLocate(String asset_name, String extra)
    {
        // Forwards to sendLocate with an empty tag. ASSET_METADATA has a single null segment,
        // which takes asset_name.
        sendLocate(asset_name, extra, EMPTY_TEXT);
    }
    public static void sendAssetUploadDefault(String asset_name, String data, boolean override, boolean only_this_client)
    {
        sendAssetUpload(asset_name, data, override, only_this_client, EMPTY_TEXT);
    }
    public static void sendConfigRequest(String url)
    {
        sendConfig(url, EMPTY_TEXT);
    }
    public static void sendAssetRequest(String asset_name)
    {
        sendAsset(asset_name, EMPTY_TEXT);
    }
    public static void sendCouponRequest(String coupon)
    {
        sendCoupon(coupon, EMPTY_TEXT);
    }
    public static void sendCouponsCreate(int num, int length, int uses, String data)
    {
        sendCouponsCreate(num, length, uses, data, EMPTY_TEXT);
    }
    public static void sendLocate(String asset_name, String extra, String tag)
    {
        // asset_name fills the segment of assets/<client id>/<name>/metadata. The entry has no
        // query names, so no access token is sent.
        requestScope(ASSET_SERVICE);
        addRequest(OffsetTable.ASSET_METADATA, new String[] {
                asset_name,
                extra
        }, tag);
    }
    public static void sendAssetUpload(String asset_name, String data, boolean override, boolean only_this_client, String tag)
    {
        // override and only_this_client become 1 or are left out. asset_name fills the segment
        // after assets/<client id>, and the other values fill override, onlyThisClient and data in
        // a POST.
        requestScope(ASSET_UPLOAD_SERVICE);
        addRequest(OffsetTable.ASSET_UPLOAD, new String[] {
                asset_name,
                override ? "1" : null,
                only_this_client ? "1" : null,
                data
        }, tag);
    }
    public static void sendConfig(String url, String tag)
    {
        // Fetches any url with a GET through processAssetCheck, outside the service table, and
        // returns the reply text.
        addRequest(OffsetTable.URL_GET, new String[] {url}, tag);
    }
    /**
     * Reads the url from params[0] and uses the slot's HttpRequest. There is no service locate and
     * no query string.
     */
    private static String processAssetCheck(int slot)
    {
        final HttpRequest timer = getRequestSlot(slot);
        resetSlotState(slot);
        if(isSlotState(slot, 0))
        {
            String params[] = (String[]) getSlotParams(slot);
            sendHttpRequest(params[0], null, EMPTY_TEXT, false, false, timer);
            setSlotState(slot, 1);
        }
        // Not chained with else, so a reply already present right after sending is taken in the
        // same call.
        if(isSlotState(slot, 1) &&
                isHttpSuccess(false, timer))
        {
            String response = getHttpResponse(false, timer);
            if(response != null)
            {
                setSlotState(slot, 3);
                return response;
            }
        }
        return null;
    }
    public static void sendAsset(String asset_name, String tag)
    {
        // A GET of assets/<client id>/<name>/url with no query, so no access token is sent.
        addRequest(OffsetTable.ASSET_URL, new String[] { asset_name }, tag);
    }
    public static void sendCoupon(String coupon, String tag)
    {
        // A GET of coupons/<client id>/<coupon> with no query.
        addRequest(OffsetTable.COUPON_GET, new String[] { coupon }, tag);
    }
    public static void sendCouponsCreate(int num, int length, int uses, String data, String tag)
    {
        requestScope(ASSET_UPLOAD_SERVICE);
        // A length or uses of 0 or less becomes null and is left out. sendCouponsCreate(5, 0, 3,
        // "d") sends num=5, uses=3 and data=d, then the access token.
        addRequest(OffsetTable.COUPONS_CREATE, new String[] {
                EMPTY_TEXT + num,
                length <= 0 ? null : (EMPTY_TEXT + length),
                uses <= 0 ? null : (EMPTY_TEXT + uses),
                data
        }, tag);
    }

    /** Social */
    public static void addConnection(String connection_type, String target_credential)
    {
        // This overload and those down to getTrophies(credential, game) forward with an empty tag.
        // The tagged versions after them request a scope and queue the matching table entry.
        addConnection(connection_type, target_credential, EMPTY_TEXT);
    }
    public static void getConnections(String connection_type, String limit, String offset, String game, String seconds_since_last_login, String online)
    {
        getConnections(connection_type, limit, offset, game, seconds_since_last_login, online, EMPTY_TEXT);
    }
    public static void getConnectionCount(String connection_type, String game, String seconds_since_last_login, String online)
    {
        getConnectionCount(connection_type, game, seconds_since_last_login, online, EMPTY_TEXT);
    }
    public static void getRequests(String limit, String offset, String request_type, String status)
    {
        getRequests(limit, offset, request_type, status, EMPTY_TEXT);
    }
    public static void getSentRequests(String limit, String offset, String request_type)
    {
        getSentRequests(limit, offset, request_type, EMPTY_TEXT);
    }
    public static void cancelRequest(String request_id)
    {
        cancelRequest(request_id, EMPTY_TEXT);
    }
    public static void acceptRequest(String request_id)
    {
        acceptRequest(request_id, EMPTY_TEXT);
    }
    public static void rejectRequest(String request_id)
    {
        rejectRequest(request_id, EMPTY_TEXT);
    }
    public static void ignoreRequest(String request_id)
    {
        ignoreRequest(request_id, EMPTY_TEXT);
    }
    public static void updateAccount(String name, String language, String country)
    {
        updateAccount(name, language, country, EMPTY_TEXT);
    }
    public static void setStatusLine(String status_line)
    {
        setStatusLine(status_line, EMPTY_TEXT);
    }
    public static void getAccount(String credential)
    {
        getAccount(credential, EMPTY_TEXT);
    }
    public static void createGroup(String description, String category, String name, String membership, String member_limit, String extra[])
    {
        createGroup(description, category, name, membership, member_limit, extra, EMPTY_TEXT);
    }
    public static void getGroup(String group_id)
    {
        getGroup(group_id, EMPTY_TEXT);
    }
    public static void searchGroups(String limit, String category, String offset, String keywords)
    {
        searchGroups(limit, category, offset, keywords, EMPTY_TEXT);
    }
    public static void addGroupMember(String group_id, String credential)
    {
        addGroupMember(group_id, credential, EMPTY_TEXT);
    }
    public static void getGroupMembers(String group_id, String limit, String offset)
    {
        getGroupMembers(group_id, limit, offset, EMPTY_TEXT);
    }
    public static void createEvent(String name, String start_date, String end_date, String description, String category, String group_id, String extra[])
    {
        createEvent(name, start_date, end_date, description, category, group_id, extra, EMPTY_TEXT);
    }
    public static void setEventTournament(String event_id, String type, String leaderboard)
    {
        setEventTournament(event_id, type, leaderboard, EMPTY_TEXT);
    }
    public static void getEvent(String event_id)
    {
        getEvent(event_id, EMPTY_TEXT);
    }
    public static void searchEvents(String limit, String category, String offset, String keywords, String status)
    {
        searchEvents(limit, category, offset, keywords, status, EMPTY_TEXT);
    }
    public static void removeConnection(String connection_type, String credential)
    {
        removeConnection(connection_type, credential, EMPTY_TEXT);
    }
    public static void getConnection(String connection_type, String credential)
    {
        getConnection(connection_type, credential, EMPTY_TEXT);
    }
    public static void importConnections(String connection_type, String from_credential, String secret)
    {
        importConnections(connection_type, from_credential, secret, EMPTY_TEXT);
    }
    public static void importAccount(String source, String from_credential, String secret)
    {
        importAccount(source, from_credential, secret, EMPTY_TEXT);
    }
    public static void updateGroup(String group_id, String description, String category, String name, String membership, String member_limit, String extra[])
    {
        updateGroup(group_id, description, category, name, membership, member_limit, extra, EMPTY_TEXT);
    }
    public static void deleteGroup(String group_id)
    {
        deleteGroup(group_id, EMPTY_TEXT);
    }
    public static void getGroupMember(String group_id, String credential)
    {
        getGroupMember(group_id, credential, EMPTY_TEXT);
    }
    public static void updateGroupMember(String group_id, String credential, String extra[])
    {
        updateGroupMember(group_id, credential, extra, EMPTY_TEXT);
    }
    public static void removeGroupMember(String group_id, String credential)
    {
        removeGroupMember(group_id, credential, EMPTY_TEXT);
    }
    public static void updateEvent(String event_id, String name, String start_date, String end_date, String description, String category, String group_id, String extra[])
    {
        updateEvent(event_id, name, start_date, end_date, description, category, group_id, extra, EMPTY_TEXT);
    }
    public static void deleteEvent(String event_id)
    {
        deleteEvent(event_id, EMPTY_TEXT);
    }
    public static void addEventAward(String event_id, String start_rank, String end_rank, String gifts)
    {
        addEventAward(event_id, start_rank, end_rank, gifts, EMPTY_TEXT);
    }
    public static void deleteEventAward(String event_id, String award_id)
    {
        deleteEventAward(event_id, award_id, EMPTY_TEXT);
    }
    public static void postToWall(String owner_type, String owner_id, String language, String text)
    {
        postToWall(owner_type, owner_id, language, text, EMPTY_TEXT);
    }
    public static void voteWallPost(String owner_type, String owner_id, String post_id, String activity_type)
    {
        voteWallPost(owner_type, owner_id, post_id, activity_type, EMPTY_TEXT);
    }
    public static void getWall(String owner_type, String owner_id, String language, String sort_type)
    {
        getWall(owner_type, owner_id, language, sort_type, EMPTY_TEXT);
    }
    public static void getFeed(String credential, String connection_type, String language, String sort_type)
    {
        getFeed(credential, connection_type, language, sort_type, EMPTY_TEXT);
    }
    public static void awardTrophy(String credential, String trophy_id)
    {
        awardTrophy(credential, trophy_id, EMPTY_TEXT);
    }
    public static void getTrophies(String credential, String game)
    {
        getTrophies(credential, game, EMPTY_TEXT);
    }
    public static void addConnection(String connection_type, String target_credential, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // connection_type fills the segment of accounts/me/connections/<type>, and
        // target_credential becomes a pair.
        addRequest(OffsetTable.CONNECTION_ADD, new String[] { connection_type, target_credential }, tag);
    }
    public static void getConnections(String connection_type, String limit, String offset, String game, String seconds_since_last_login, String online, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // connection_type fills the path. limit, offset, game, seconds_since_last_login and online
        // become pairs, and nulls are left out.
        addRequest(OffsetTable.CONNECTIONS_GET, new String[] { connection_type, limit, offset, game, seconds_since_last_login, online }, tag);
    }
    public static void getConnectionCount(String connection_type, String game, String seconds_since_last_login, String online, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // Same path as getConnections with a trailing count segment. The filters become pairs.
        addRequest(OffsetTable.CONNECTIONS_COUNT, new String[] { connection_type, game, seconds_since_last_login, online }, tag);
    }
    public static void getRequests(String limit, String offset, String request_type, String status, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.REQUESTS_GET, new String[] { limit, offset, request_type, status }, tag);
    }
    public static void getSentRequests(String limit, String offset, String request_type, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // A GET of accounts/me/requests/sent, filtered by limit, offset and request_type.
        addRequest(OffsetTable.REQUESTS_SENT, new String[] { limit, offset, request_type }, tag);
    }
    public static void cancelRequest(String request_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // request_id fills the segment of accounts/me/requests/sent/<id>/cancel.
        addRequest(OffsetTable.REQUEST_CANCEL, new String[] { request_id }, tag);
    }
    public static void acceptRequest(String request_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // Accept, reject and ignore share one path shape: accounts/me/requests/<id>/<verb>.
        addRequest(OffsetTable.REQUEST_ACCEPT, new String[] { request_id }, tag);
    }
    public static void rejectRequest(String request_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.REQUEST_REJECT, new String[] { request_id }, tag);
    }
    public static void ignoreRequest(String request_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.REQUEST_IGNORE, new String[] { request_id }, tag);
    }
    public static void updateAccount(String name, String language, String country, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // Posts name, language and country to accounts/me, and leaves nulls out.
        addRequest(OffsetTable.ACCOUNT_UPDATE, new String[] { name, language, country }, tag);
    }
    public static void setStatusLine(String status_line, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.STATUS_LINE, new String[] { status_line }, tag);
    }
    public static void getAccount(String credential, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // credential fills the segment of accounts/<credential>.
        addRequest(OffsetTable.ACCOUNT_GET, new String[] { credential }, tag);
    }
    /**
     * Needs the social_group scope. The values fill description, category, name, membership and
     * member_limit, and extra pairs follow them.
     */
    public static void createGroup(String description, String category, String name, String membership, String member_limit, String extra[], String tag)
    {
        requestScope(SOCIAL_GROUP_SERVICE);
        addRequest(OffsetTable.GROUP_CREATE, new String[] { description, category, name, membership, member_limit }, extra, tag);
    }
    public static void getGroup(String group_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.GROUP_GET, new String[] { group_id }, tag);
    }
    public static void searchGroups(String limit, String category, String offset, String keywords, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.GROUPS_SEARCH, new String[] { limit, category, offset, keywords }, tag);
    }
    public static void addGroupMember(String group_id, String credential, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.GROUP_MEMBER_ADD, new String[] { group_id, credential }, tag);
    }
    public static void getGroupMembers(String group_id, String limit, String offset, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.GROUP_MEMBERS_GET, new String[] { group_id, limit, offset }, tag);
    }
    /**
     * The values are reordered to match the EVENT_CREATE names: end_date, start_date, description,
     * category, name and group_id.
     */
    public static void createEvent(String name, String start_date, String end_date, String description, String category, String group_id, String extra[], String tag)
    {
        requestScope(SOCIAL_EVENT_SERVICE);
        addRequest(OffsetTable.EVENT_CREATE, new String[] { end_date, start_date, description, category, name, group_id }, extra, tag);
    }
    /**
     * Queued without calling requestScope. The literal segment tournament: is url-encoded to
     * tournament%3a.
     */
    public static void setEventTournament(String event_id, String type, String leaderboard, String tag)
    {
        addRequest(OffsetTable.EVENT_TOURNAMENT, new String[] { event_id, type, leaderboard }, tag);
    }
    public static void getEvent(String event_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.EVENT_GET, new String[] { event_id }, tag);
    }
    public static void searchEvents(String limit, String category, String offset, String keywords, String status, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.EVENTS_SEARCH, new String[] { limit, category, offset, keywords, status }, tag);
    }
    public static void removeConnection(String connection_type, String credential, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.CONNECTION_DELETE, new String[] { connection_type, credential }, tag);
    }
    public static void getConnection(String connection_type, String credential, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.CONNECTION_GET, new String[] { connection_type, credential }, tag);
    }
    public static void importConnections(String connection_type, String from_credential, String secret, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.CONNECTIONS_IMPORT, new String[] { connection_type, from_credential, secret }, tag);
    }
    public static void importAccount(String source, String from_credential, String secret, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.ACCOUNT_IMPORT, new String[] { source, from_credential, secret }, tag);
    }
    public static void updateGroup(String group_id, String description, String category, String name, String membership, String member_limit, String extra[], String tag)
    {
        requestScope(SOCIAL_GROUP_SERVICE);
        addRequest(OffsetTable.GROUP_UPDATE, new String[] { group_id, description, category, name, membership, member_limit }, extra, tag);
    }
    public static void deleteGroup(String group_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.GROUP_DELETE, new String[] { group_id }, tag);
    }
    public static void getGroupMember(String group_id, String credential, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // A null credential becomes the user identity here and in updateGroupMember, but the
        // literal me in removeGroupMember.
        addRequest(OffsetTable.GROUP_MEMBER_GET, new String[] { group_id, credential == null ? getUserIdentity() : credential }, tag);
    }
    public static void updateGroupMember(String group_id, String credential, String extra[], String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.GROUP_MEMBER_UPDATE, new String[] { group_id, credential == null ? getUserIdentity() : credential }, extra, tag);
    }
    public static void removeGroupMember(String group_id, String credential, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.GROUP_MEMBER_DELETE, new String[] { group_id, credential == null ? "me" : credential }, tag);
    }
    public static void updateEvent(String event_id, String name, String start_date, String end_date, String description, String category, String group_id, String extra[], String tag)
    {
        requestScope(SOCIAL_EVENT_SERVICE);
        // event_id fills events/<id>. The other values follow the EVENT_UPDATE names in the order
        // end_date, start_date, description, category, name and group_id.
        addRequest(OffsetTable.EVENT_UPDATE, new String[] { event_id, end_date, start_date, description, category, name, group_id }, extra, tag);
    }
    public static void deleteEvent(String event_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.EVENT_DELETE, new String[] { event_id }, tag);
    }
    public static void addEventAward(String event_id, String start_rank, String end_rank, String gifts, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // event_id fills events/<id>/awards. start_rank comes first in the query, ahead of the
        // access token.
        addRequest(OffsetTable.EVENT_AWARD_ADD, new String[] { event_id, start_rank, end_rank, gifts }, tag);
    }
    public static void deleteEventAward(String event_id, String award_id, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.EVENT_AWARD_DELETE, new String[] { event_id, award_id }, tag);
    }
    public static void postToWall(String owner_type, String owner_id, String language, String text, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // owner_type and owner_id fill the first two segments, so x and 7 give x/7/wall.
        addRequest(OffsetTable.WALL_POST, new String[] { owner_type, owner_id, language, text }, tag);
    }
    public static void voteWallPost(String owner_type, String owner_id, String post_id, String activity_type, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // post_id fills the fourth segment of <type>/<id>/wall/<post>/vote, and activity_type
        // becomes a pair.
        addRequest(OffsetTable.WALL_VOTE, new String[] { owner_type, owner_id, post_id, activity_type }, tag);
    }
    public static void getWall(String owner_type, String owner_id, String language, String sort_type, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.WALL_GET, new String[] { owner_type, owner_id, language, sort_type }, tag);
    }
    public static void getFeed(String credential, String connection_type, String language, String sort_type, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        // credential fills accounts/<credential>/feed. connection_type, language and sort_type
        // become pairs.
        addRequest(OffsetTable.FEED_GET, new String[] { credential, connection_type, language, sort_type }, tag);
    }
    public static void awardTrophy(String credential, String trophy_id, String tag)
    {
        requestScope(SOCIAL_TROPHIES_SERVICE);
        // Needs the social_trophies scope. credential fills accounts/<credential>/trophies, and
        // trophy_id is posted.
        addRequest(OffsetTable.TROPHY_AWARD, new String[] { credential, trophy_id }, tag);
    }
    public static void getTrophies(String credential, String game, String tag)
    {
        requestScope(SOCIAL_SERVICE);
        addRequest(OffsetTable.TROPHIES_GET, new String[] { credential, game }, tag);
    }

    /** Storage */
    public static void deleteData(String key, String tag)
    {
        requestScope(STORAGE_SERVICE);
        // A POST to data/me/<key>/delete.
        addRequest(OffsetTable.DATA_DELETE, new String[] { key }, tag);
    }
    public static void setData(String credential, String key, String data, String visibility, String tag)
    {
        requestScope(STORAGE_SERVICE);
        // credential and key fill data/<credential>/<key>. data and visibility become pairs.
        addRequest(OffsetTable.DATA_SET, new String[] { credential, key, data, visibility }, tag);
    }
    public static void getData(String credential, String key, String tag)
    {
        requestScope(STORAGE_SERVICE);
        addRequest(OffsetTable.DATA_GET, new String[] { credential, key }, tag);
    }
    public static void setProfile(String credential, String field, String object, String visibility, String operation, String tag)
    {
        requestScope(STORAGE_SERVICE);
        // credential and field fill profiles/<credential>/myprofile/<field>. A null field, as with
        // NO_FIELD, drops that segment.
        addRequest(OffsetTable.PROFILE_SET, new String[] { credential, field, object, visibility, operation }, tag);
    }
    public static void getProfile(String credential, String field, String include_fields, String tag)
    {
        requestScope(STORAGE_SERVICE);
        addRequest(OffsetTable.PROFILE_GET, new String[] { credential, field, include_fields }, tag);
    }
    public static void getProfiles(String credentials, String include_fields, String tag)
    {
        requestScope(STORAGE_SERVICE);
        // PROFILES_GET has only the profiles path, so credentials and include_fields go to the
        // query.
        addRequest(OffsetTable.PROFILES_GET, new String[] { credentials, include_fields }, tag);
    }
    public static void deleteProfile(String tag)
    {
        requestScope(STORAGE_SERVICE);
        addRequest(OffsetTable.PROFILE_DELETE, null, tag);
    }
    public static void setProfileVisibility(String visibility, String tag)
    {
        requestScope(STORAGE_SERVICE);
        addRequest(OffsetTable.PROFILE_VISIBILITY_SET, new String[] { visibility }, tag);
    }
    public static void getProfileVisibility(String tag)
    {
        requestScope(STORAGE_SERVICE);
        addRequest(OffsetTable.PROFILE_VISIBILITY_GET, null, tag);
    }
    public static void getMatches(String matcher_id, String limit, String include_fields, String extra[], String tag)
    {
        requestScope(STORAGE_SERVICE);
        // matcher_id fills profiles/matchers/<id>/matches. limit and include_fields become pairs,
        // and extra pairs follow.
        addRequest(OffsetTable.MATCHES_GET, new String[] { matcher_id, limit, include_fields }, extra, tag);
    }
    public static void setMatcher(String matcher_id, String condition, String tag)
    {
        // Needs the storage_admin scope. matcher_id fills profiles/matchers/<id>, and condition is
        // posted.
        requestScope(STORAGE_ADMIN_SERVICE);
        addRequest(OffsetTable.MATCHER_SET, new String[] { matcher_id, condition }, tag);
    }
    public static void deleteMatcher(String matcher_id, String tag)
    {
        requestScope(STORAGE_ADMIN_SERVICE);
        addRequest(OffsetTable.MATCHER_DELETE, new String[] { matcher_id }, tag);
    }
    public static void deleteData(String key)
    {
        // This overload and the ones after it forward to the tagged storage methods with an empty
        // tag.
        deleteData(key, EMPTY_TEXT);
    }
    public static void setData(String credential, String key, String data, String visibility)
    {
        setData(credential, key, data, visibility, EMPTY_TEXT);
    }
    public static void getData(String credential, String key)
    {
        getData(credential, key, EMPTY_TEXT);
    }
    public static void setProfile(String credential, String field, String object, String visibility, String operation)
    {
        setProfile(credential, field, object, visibility, operation, EMPTY_TEXT);
    }
    public static void getProfile(String credential, String field, String include_fields)
    {
        getProfile(credential, field, include_fields, EMPTY_TEXT);
    }
    public static void getProfiles(String credentials, String include_fields)
    {
        getProfiles(credentials, include_fields, EMPTY_TEXT);
    }
    public static void deleteProfile()
    {
        deleteProfile(EMPTY_TEXT);
    }
    public static void setProfileVisibility(String visibility)
    {
        setProfileVisibility(visibility, EMPTY_TEXT);
    }
    public static void getProfileVisibility()
    {
        getProfileVisibility(EMPTY_TEXT);
    }
    public static void getMatches(String matcher_id, String limit, String include_fields, String extra[])
    {
        getMatches(matcher_id, limit, include_fields, extra, EMPTY_TEXT);
    }
    public static void setMatcher(String matcher_id, String condition)
    {
        setMatcher(matcher_id, condition, EMPTY_TEXT);
    }
    public static void deleteMatcher(String matcher_id)
    {
        deleteMatcher(matcher_id, EMPTY_TEXT);
    }

    public static void sendLoginStatus(String domain, String port, String type, String connection_status, String tag)
    {
        // Goes to SERVICE_NAMES index 11, which resolves to socialUrl. The values fill action,
        // ggi, domain, port, type, connectionstatus, mac_addr and game_version in order. The
        // version comes from the MIDlet-Version property, and no scope or access token is
        // involved.
        addRequest(OffsetTable.CONNECT_STATUS_LOG, new String[] {
                "logConnectStatus",
                clientIdPart2,
                domain,
                port,
                type,
                connection_status,
                getDeviceId(),
                MathUtil.appMidlet.getAppProperty("MIDlet-Version")
        }, tag);
    }
    public static String generateNonce()
    {
        // Hashes a random string with MathUtil's MD5 helpers and keeps the first 16 characters of
        // the digest text. It returns null when the encoding is not supported.
        String nonce_char_seq = MathUtil.generateRandomString();
        MathUtil.md5Init();
        try
        {
            MathUtil.md5Update(nonce_char_seq, (String) null);
            String nonce_hash = MathUtil.md5Digest().substring(0, 16);
            return "" + nonce_hash;
        } catch(UnsupportedEncodingException exception)
        {
            MathUtil.printException(exception);
            return null;
        }
    }
    // Maps each of the first 16 characters to a lower-case letter
    public static String createClientId(String gameId)
    {
        String clientIdNew = "";
        for(int i = 0; i < 16; i++)
        {
            if(i < gameId.length())
            {
                // Each character becomes 'a' plus its code modulo 25, so only 'a' to 'y' occur:
                // '1' (49) gives 'y' and 'A' (65) gives 'p'. Input shorter than 16 characters
                // gives a shorter result.
                clientIdNew = clientIdNew + (char)(97 + gameId.charAt(i) % 25);
            }
        }

        return clientIdNew;
    }

    public static void setPoolSize(int pool_size)
    {
        // Caps the value at Config.connectionsAmount: with 4 connections, setPoolSize(6) stores 4.
        // There is no lower bound, and 0 makes findLastActiveSlot return -1, so no request is
        // processed.
        if(pool_size <= Config.connectionsAmount)
        {
            poolSize = pool_size;
        } else
        {
            poolSize = Config.connectionsAmount;
        }
    }
    public static int getPoolSize()
    {
        return poolSize;
    }

    private static void initSlots()
    {
        // Per-slot arrays get Config.connectionsAmount entries, and per-service arrays 12, one per
        // SERVICE_NAMES entry.
        requestSlots = new HttpRequest[Config.connectionsAmount];
        slotStates = new int[Config.connectionsAmount];
        serviceBusy = new int[12];
        serviceUrls = new String[12];
        serviceLastUpdate = new long[12];
        for(int i = 0; i < requestSlots.length; i++)
        {
            // Each HttpRequest is tagged with its index and starts idle (3), so resetSlotState can
            // arm it for the first send.
            requestSlots[i] = new HttpRequest(false);
            requestSlots[i].setTag(EMPTY_TEXT + i);
            setSlotState(i, 3);
            serviceBusy[i] = 0;
        }

    }
    // Per request type: {service index, via bridge, post, decode response}
    private static Object requestConfigs[][];
    private static String requestPaths[][];
    private static String requestParamNames[][];
    /**
     * Fills three tables indexed by request id. In requestPaths a literal is a path segment,
     * clientId stands for the client id, and null takes the next caller value. In
     * requestParamNames, clientId, access_token and nonce come from globals, '&&' inserts the next
     * value unnamed, and any other name takes the next value as a pair; path values are used
     * first.
     */
    private static void initRequestTable()
    {
        requestConfigs = new Object[OffsetTable.COUNT][];
        requestPaths = new String[OffsetTable.COUNT][];
        requestParamNames = new String[OffsetTable.COUNT][];
        // Shorthand for false, used only in the CONNECT_STATUS_LOG entry.
        Boolean no = Boolean.FALSE;

            // Entries exist only for enabled features. For a type without one,
            // getServiceIdForRequest returns -1.
            if(Config.useConnectStatusLog)
            {
                final int idx = OffsetTable.CONNECT_STATUS_LOG;
                requestConfigs[idx] = (new Object[] {
                        new Integer(11), no, no, no
                });
                requestParamNames[idx] = (new String[] {
                        "action", "ggi", "domain", "port", "type", "connectionstatus", "mac_addr", "game_version"
                });
            }
            if(Config.useConfigEdit)
            {
                final int idx = OffsetTable.CONFIG_CAMPAIGN_SET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(10), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "configs", "clusters", null, null, null
                });
                requestParamNames[idx] = (new String[] {
                        "clusters_space", "line", "access_token", "end_date", "start_date", "campaign_name", "is_enable"
                });
            }
            if(Config.useConfigEdit)
            {
                final int idx = OffsetTable.CONFIG_CLUSTER_SET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(10), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "configs", "clusters", null, null, null
                });
                requestParamNames[idx] = (new String[] {
                        "clusters_space", "access_token"
                });
            }
            if(Config.useConfigEdit)
            {
                final int idx = OffsetTable.CONFIG_CAMPAIGN_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(10), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "configs"
                });
                requestParamNames[idx] = (new String[] {
                        "clusters_space", "access_token", "campaign_name"
                });
            }
            if(Config.useGllive)
            {
                final int idx = OffsetTable.USER_CREATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(8), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "users"
                });
                requestParamNames[idx] = (new String[] {
                        "username", "password", "email"
                });
            }
            // The single '&&' name makes the caller's query the whole query string, and the client
            // id fills the rooms segment.
            if(Config.useLobby)
            {
                final int idx = OffsetTable.ROOMS_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(7), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "rooms", null
                });
                requestParamNames[idx] = (new String[] {
                        "&&"
                });
            }
            if(Config.useMessages)
            {
                final int idx = OffsetTable.SECURED_MESSAGES_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", "secured", "me"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "delete"
                });
            }
            if(Config.useMessages)
            {
                final int idx = OffsetTable.SECURED_MESSAGE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", "secured", "me", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useMessages)
            {
                final int idx = OffsetTable.INBOX_MESSAGES_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", "inbox", "me"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "delete"
                });
            }
            if(Config.useMessages)
            {
                final int idx = OffsetTable.SECURED_MESSAGE_UPDATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", "secured", "me", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            // '&&' inserts the caller's query text without a name, so a query of q=1 stays q=1; a
            // colon in it would be escaped.
            if(Config.useMessages)
            {
                final int idx = OffsetTable.INBOX_MESSAGE_SEND;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", "inbox", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "&&", "replace_label", "delay", "payload"
                });
            }
            if(Config.useMessageRelay)
            {
                final int idx = OffsetTable.TRANSPORT_ENDPOINTS_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "transports", null, "endpoints"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useMessageRelay)
            {
                final int idx = OffsetTable.TRANSPORT_ENDPOINT_SET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "transports", null, "endpoints", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useMessages)
            {
                final int idx = OffsetTable.MULTICAST_SEND;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", "inbox", "multicast"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "credentials", "&&", "payload"
                });
            }
            if(Config.useMessages)
            {
                final int idx = OffsetTable.MESSAGE_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", null, "me", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useMessages)
            {
                final int idx = OffsetTable.MESSAGE_UPDATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", null, "me", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useMessages)
            {
                int idx = OffsetTable.MESSAGES_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "messages", null, "me"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "msgids"
                });
            }
            if(Config.useMessageLists)
            {
                final int idx = OffsetTable.LIST_SUBSCRIBE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "lists", null, "me"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useMessageLists)
            {
                final int idx = OffsetTable.LIST_UNSUBSCRIBE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "lists", null, "me", "unsubscribe"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useMessageLists)
            {
                final int idx = OffsetTable.LISTS_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(0), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "lists", "me"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            // handleRequestResult stores the plain reply text of AUTHORIZE_SIMPLE as accessToken,
            // while an AUTHORIZE reply is parsed as JSON.
            if(Config.useAuth)
            {
                final int idx = OffsetTable.AUTHORIZE_SIMPLE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "authorize"
                });
                requestParamNames[idx] = (new String[] {
                        "clientId", "username", "password", "scope", "device_id", "access_token_only"
                });
            }
            if(Config.useAuth)
            {
                final int idx = OffsetTable.AUTHORIZE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "authorize"
                });
                requestParamNames[idx] = (new String[] {
                        "clientId", "username", "password", "scope", "device_id", "access_token_only", "for_username", "for_credential_type", "grant_type", "redirect_uri"
                });
            }
            if(Config.useAuthDevices)
            {
                final int idx = OffsetTable.DEVICE_REGISTER;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "devices", "mydevice"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "language", "carrier", "country", "model"
                });
            }
            if(Config.useAuthCredentials)
            {
                final int idx = OffsetTable.CREDENTIALS_LINK;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "users", "me", "credentials"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "credential", "password", "if_exists"
                });
            }
            if(Config.useAuthCredentials)
            {
                final int idx = OffsetTable.CREDENTIALS_UNLINK;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "users", "me", "credentials", null, "unlink"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useAuthUsers)
            {
                final int idx = OffsetTable.USER_ME;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "users", "me"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useAuthUsers)
            {
                final int idx = OffsetTable.USER_INFO;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "users", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            // clientId takes no value, so the three caller values fill scope, grant_type and
            // refresh_token.
            if(Config.useAuth)
            {
                final int idx = OffsetTable.REFRESH_TOKEN;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "authorize"
                });
                requestParamNames[idx] = (new String[] {
                        "clientId", "scope", "grant_type", "refresh_token"
                });
            }
            // nonce is filled from the global set by a connect request. The reply text becomes
            // anubisToken.
            if(Config.useAuth)
            {
                final int idx = OffsetTable.ENCRYPT_TOKEN;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "encrypt_token"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "nonce"
                });
            }
            // The null first segment takes the user identity, and the password pair takes the
            // client token.
            if(Config.useAuth)
            {
                final int idx = OffsetTable.AUTHENTICATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        null, "authenticate"
                });
                requestParamNames[idx] = (new String[] {
                        "password"
                });
            }
            if(Config.useAuthGames)
            {
                final int idx = OffsetTable.GAME_ALIAS;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "games", "mygame", "alias"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useAuthGames)
            {
                final int idx = OffsetTable.GAME_ALIAS_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "games", "mygame", "alias", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useApprovals)
            {
                final int idx = OffsetTable.APPROVAL_REQUEST;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "users", "me", "approvals", null, "request"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "recipient"
                });
            }
            if(Config.useApprovals)
            {
                final int idx = OffsetTable.APPROVAL_SET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(2), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "users", "me", "approvals", null, "set"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "granted"
                });
            }
            // Asset and coupon entries are set whatever the feature flags. ASSET_URL,
            // ASSET_METADATA and COUPON_GET have no query names, so they send no access token.
            int assetIdx = OffsetTable.ASSET_URL;
            requestConfigs[assetIdx] = (new Object[] {
                    new Integer(1), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
            });
            requestPaths[assetIdx] = (new String[] {
                    "assets", "clientId", null, "url"
            });
            assetIdx = OffsetTable.ASSET_METADATA;
            requestConfigs[assetIdx] = (new Object[] {
                    new Integer(1), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
            });
            requestPaths[assetIdx] = (new String[] {
                    "assets", "clientId", null, "metadata"
            });
            assetIdx = OffsetTable.ASSET_UPLOAD;
            requestConfigs[assetIdx] = (new Object[] {
                    new Integer(1), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
            });
            requestPaths[assetIdx] = (new String[] {
                    "assets", "clientId", null
            });
            requestParamNames[assetIdx] = (new String[] {
                    "access_token", "override", "onlyThisClient", "data"
            });
            assetIdx = OffsetTable.COUPON_GET;
            requestConfigs[assetIdx] = (new Object[] {
                    new Integer(1), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
            });
            requestPaths[assetIdx] = (new String[] {
                    "coupons", "clientId", null
            });
            // Names are listed before access_token here, so the token is the last pair of the
            // query.
            assetIdx = OffsetTable.COUPONS_CREATE;
            requestConfigs[assetIdx] = (new Object[] {
                    new Integer(1), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
            });
            requestPaths[assetIdx] = (new String[] {
                    "coupons", "clientId"
            });
            requestParamNames[assetIdx] = (new String[] {
                    "num", "length", "uses", "data", "access_token"
            });
            if(Config.useLeaderboards)
            {
                final int idx = OffsetTable.LEADERBOARD_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(3), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "leaderboards", null, null, null, null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "offset", "limit"
                });
            }
            if(Config.useLeaderboardFriends)
            {
                final int idx = OffsetTable.LEADERBOARD_FRIENDS_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(3), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "leaderboards", null, null, "me", "friends"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "offset", "limit", "connection_type"
                });
            }
            if(Config.useLeaderboards)
            {
                final int idx = OffsetTable.SCORE_POST;
                requestConfigs[idx] = (new Object[] {
                        new Integer(3), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "leaderboards", null, null, null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "score", "replace_score_if", "display_name", "credential", "expiration_date", "expiration_duration"
                });
            }
            if(Config.useLeaderboardClear)
            {
                final int idx = OffsetTable.LEADERBOARD_CLEAR;
                requestConfigs[idx] = (new Object[] {
                        new Integer(3), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "leaderboards", null, null, "clear"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useStorageData)
            {
                final int idx = OffsetTable.DATA_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "data", "me", null, "delete"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useStorageData)
            {
                final int idx = OffsetTable.DATA_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "data", null, null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useStorageData)
            {
                int idx = OffsetTable.DATA_SET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "data", null, null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "data", "visibility"
                });
            }
            if(Config.useStorageProfiles)
            {
                final int idx = OffsetTable.PROFILE_SET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles", null, "myprofile", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "object", "visibility", "operation"
                });
            }
            if(Config.useStorageProfiles)
            {
                final int idx = OffsetTable.PROFILE_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles", null, "myprofile", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "include_fields"
                });
            }
            if(Config.useStorageProfiles)
            {
                final int idx = OffsetTable.PROFILES_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "credentials", "include_fields"
                });
            }
            if(Config.useStorageProfiles)
            {
                final int idx = OffsetTable.PROFILE_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles", "me", "myprofile", "delete"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useStorageProfiles)
            {
                final int idx = OffsetTable.PROFILE_VISIBILITY_SET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles", "me", "myprofile", "visibility"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "visibility"
                });
            }
            if(Config.useStorageProfiles)
            {
                final int idx = OffsetTable.PROFILE_VISIBILITY_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles", "me", "myprofile", "visibility"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useStorageProfiles)
            {
                final int idx = OffsetTable.MATCHES_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles", "matchers", null, "matches"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "limit", "include_fields"
                });
            }
            if(Config.useStorageAdmin)
            {
                final int idx = OffsetTable.MATCHER_SET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles", "matchers", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "condition"
                });
            }
            if(Config.useStorageAdmin)
            {
                final int idx = OffsetTable.MATCHER_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(5), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "profiles", "matchers", null, "delete"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialConnections)
            {
                final int idx = OffsetTable.CONNECTION_ADD;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "connections", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "target_credential"
                });
            }
            if(Config.useSocialConnections)
            {
                final int idx = OffsetTable.CONNECTIONS_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "connections", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "limit", "offset", "game", "seconds_since_last_login", "online"
                });
            }
            if(Config.useSocialConnections)
            {
                final int idx = OffsetTable.CONNECTIONS_COUNT;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "connections", null, "count"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "game", "seconds_since_last_login", "online"
                });
            }
            if(Config.useSocialRequests)
            {
                final int idx = OffsetTable.REQUESTS_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "requests"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "limit", "offset", "request_type", "status"
                });
            }
            if(Config.useSocialRequests)
            {
                final int idx = OffsetTable.REQUESTS_SENT;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "requests", "sent"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "limit", "offset", "request_type"
                });
            }
            if(Config.useSocialRequests)
            {
                int idx = OffsetTable.REQUEST_CANCEL;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "requests", "sent", null, "cancel"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialRequests)
            {
                int idx = OffsetTable.REQUEST_ACCEPT;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "requests", null, "accept"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialRequests)
            {
                int idx = OffsetTable.REQUEST_REJECT;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "requests", null, "reject"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialRequests)
            {
                int idx = OffsetTable.REQUEST_IGNORE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "requests", null, "ignore"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialAccounts)
            {
                int idx = OffsetTable.ACCOUNT_UPDATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "name", "language", "country"
                });
            }
            if(Config.useSocialAccounts)
            {
                int idx = OffsetTable.STATUS_LINE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "status_line"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "status_line"
                });
            }
            if(Config.useSocialAccounts)
            {
                int idx = OffsetTable.ACCOUNT_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_CREATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "description", "category", "name", "membership", "member_limit"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUPS_SEARCH;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "limit", "category", "offset", "keywords"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_MEMBER_ADD;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups", null, "members"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "credential"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_MEMBERS_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups", null, "members"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "limit", "offset"
                });
            }
            if(Config.useSocialEvents)
            {
                int idx = OffsetTable.EVENT_CREATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "events"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "end_date", "start_date", "description", "category", "name", "group_id"
                });
            }
            // The literal segment tournament: is url-encoded, so the path reads
            // events/<id>/tournament%3a.
            if(Config.useSocialEvents)
            {
                int idx = OffsetTable.EVENT_TOURNAMENT;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "events", null, "tournament:"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "type", "leaderboard"
                });
            }
            if(Config.useSocialEvents)
            {
                int idx = OffsetTable.EVENT_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "events", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialEvents)
            {
                int idx = OffsetTable.EVENTS_SEARCH;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "events"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "limit", "category", "offset", "keywords", "status"
                });
            }
            if(Config.useSocialConnections)
            {
                int idx = OffsetTable.CONNECTION_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "connections", null, null, "delete"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialConnections)
            {
                int idx = OffsetTable.CONNECTION_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "connections", null, null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialConnections)
            {
                int idx = OffsetTable.CONNECTIONS_IMPORT;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "connections", null, "import"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "from_credential", "secret"
                });
            }
            if(Config.useSocialConnections)
            {
                int idx = OffsetTable.ACCOUNT_IMPORT;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", "me", "import", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "from_credential", "secret"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_UPDATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "description", "category", "name", "membership", "member_limit"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups", null, "delete"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_MEMBER_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups", null, "members", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_MEMBER_UPDATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups", null, "members", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialGroups)
            {
                int idx = OffsetTable.GROUP_MEMBER_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "groups", null, "members", null, "delete"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialEvents)
            {
                int idx = OffsetTable.EVENT_UPDATE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "events", null
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "end_date", "start_date", "description", "category", "name", "group_id"
                });
            }
            if(Config.useSocialEvents)
            {
                int idx = OffsetTable.EVENT_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "events", null, "delete"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            if(Config.useSocialEvents)
            {
                int idx = OffsetTable.EVENT_AWARD_ADD;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "events", null, "awards"
                });
                requestParamNames[idx] = (new String[] {
                        "start_rank", "access_token", "end_rank", "gifts"
                });
            }
            if(Config.useSocialEvents)
            {
                int idx = OffsetTable.EVENT_AWARD_DELETE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "events", null, "awards", null, "delete"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token"
                });
            }
            // Both leading segments come from the caller, so the same entry serves any owner kind,
            // as in x/7/wall.
            if(Config.useSocialWall)
            {
                int idx = OffsetTable.WALL_POST;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        null, null, "wall"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "language", "text"
                });
            }
            if(Config.useSocialWall)
            {
                int idx = OffsetTable.WALL_VOTE;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        null, null, "wall", null, "vote"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "activity_type"
                });
            }
            if(Config.useSocialWall)
            {
                int idx = OffsetTable.WALL_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        null, null, "wall"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "language", "sort_type"
                });
            }
            if(Config.useSocialWall)
            {
                int idx = OffsetTable.FEED_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", null, "feed"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "connection_type", "language", "sort_type"
                });
            }
            if(Config.useSocialTrophies)
            {
                int idx = OffsetTable.TROPHY_AWARD;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(true), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", null, "trophies"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "trophy_id"
                });
            }
            if(Config.useSocialTrophies)
            {
                int idx = OffsetTable.TROPHIES_GET;
                requestConfigs[idx] = (new Object[] {
                        new Integer(4), Boolean.TRUE, Boolean.valueOf(false), Boolean.valueOf(false)
                });
                requestPaths[idx] = (new String[] {
                        "accounts", null, "trophies"
                });
                requestParamNames[idx] = (new String[] {
                        "access_token", "game"
                });
            }
    }
    /**
     * Request type per pool entry: -1 is free, Integer.MAX_VALUE is done and awaiting removal, and
     * anything else is an OffsetTable id. Its length is Config.requestPoolSize, which can exceed
     * the number of slots.
     */
    private static int requestIds[];
    private static boolean hasRequestPool()
    {
        // initFederation creates the pool only when this is false, so repeated calls keep queued
        // requests.
        return requestIds != null;
    }
    /**
     * Parallel to requestIds, holding each entry's values, payload pairs and caller tag. Every
     * swap and removal moves them together.
     */
    private static Object requestParams[][];
    private static String requestPayloads[][];
    private static String requestTags[];
    private static long requestTimers[];
    private static void initRequestPool()
    {
        // requestTimers is sized by connectionsAmount, like the slot arrays, rather than by the
        // pool size. Every entry starts free.
        requestIds = new int[Config.requestPoolSize];
        requestParams = new Object[Config.requestPoolSize][];
        requestPayloads = new String[Config.requestPoolSize][];
        requestTags = new String[Config.requestPoolSize];
        requestTimers = new long[Config.connectionsAmount];
        for(int i = 0; i < requestIds.length; i++)
        {
            requestIds[i] = -1;
        }

    }
    private static HttpRequest getRequestSlot(int connection_id)
    {
        // Pool entries past connectionsAmount have no HttpRequest and get null.
        if(connection_id < Config.connectionsAmount)
        {
            return requestSlots[connection_id];
        } else
        {
            return null;
        }
    }
    private static boolean isInitialized()
    {
        // The request table doubles as the initialized flag. updateFederation asserts on it, and
        // initFederation builds it once.
        return requestConfigs != null;
    }
    /**
     * Builds the url and query of a table driven request, sends it and returns the response once it arrived.
     */
    private static String processHttpRequest(int slot)
    {
        // Built on every update while the slot is in state 0. Once sent, later calls only poll for
        // the reply.
        int id = getRequestId(slot);
        Object node[] = requestConfigs[id];
        int service_slot = ((Integer)node[0]).intValue();
        String endpoint = SERVICE_NAMES[service_slot];
        boolean get_locate = ((Boolean)node[1]).booleanValue();
        boolean encrypt_request = ((Boolean)node[2]).booleanValue();
        HttpRequest timer = getRequestSlot(slot);
        // resolveServiceUrl puts the slot in state 0 once serviceUrls holds the host. Until then
        // the send step below is skipped.
        if(endpoint != null)
        {
            resolveServiceUrl(get_locate, slot, service_slot);
        } else
        {
            resetSlotState(slot);
        }
        if(isSlotState(slot, 0))
        {
            String params[] = (String[])getSlotParams(slot);
            String payload[] = getSlotPayload(slot);
            String path_config[] = requestPaths[id];
            String param_config[] = requestParamNames[id];
            String host = httpUrl(serviceUrls[service_slot], get_locate);
            String url = "";
            // Walks the caller values: path nulls use them first, then the query names that take a
            // value.
            int param_offset = 0;
            if(path_config != null)
            {
                for(int i = 0; i < path_config.length; i++)
                {
                    if(path_config[i] != null)
                    {
                        // The client id is url-encoded, so a:b:c:d becomes a%3ab%3ac%3ad.
                        if("clientId".equals(path_config[i]))
                        {
                            host += "/" + urlEncode(getClientIdValue());
                        } else
                        {
                            host += "/" + urlEncode(path_config[i]);
                        }
                    } else
                    {
                        // A null value drops the segment but still uses up its position, so later
                        // values keep their places.
                        if(params[param_offset] != null)
                        {
                            host += "/" + urlEncode(params[param_offset]);
                        }
                        param_offset++;
                    }
                }

            }
            if(param_config != null)
            {
                String param_pair = "";
                for(int i = 0; i < param_config.length; i++)
                {
                    if(param_config[i] != null)
                    {
                        // These three names take no caller value, so param_offset does not move
                        // for them.
                        if("clientId".equals(param_config[i]))
                        {
                            param_pair = appendParam(param_pair, "client_id", getClientIdValue());
                        } else
                        if("access_token".equals(param_config[i]))
                        {
                            param_pair = appendParam(param_pair, "access_token", accessToken);
                        } else
                        if("nonce".equals(param_config[i]))
                        {
                            param_pair = appendParam(param_pair, "nonce", nonce);
                        } else
                        if("&&".equals(param_config[i]))
                        {
                            // The value goes in without a name, so caller-built text such as q=1
                            // becomes a pair of its own.
                            if(params[param_offset] != null)
                            {
                                param_pair = appendParam(param_pair, null, params[param_offset]);
                            }
                            param_offset++;
                        } else
                        {
                            if(params[param_offset] != null)
                            {
                                // A name beginning with '&' gets the base64 of the value. No table
                                // entry uses such a name.
                                if(param_config[i].startsWith("&"))
                                {
                                    param_pair = appendParam(param_pair, param_config[i], MathUtil.base64Encode(params[param_offset].getBytes(), 0, params[param_offset].getBytes().length));
                                } else
                                {
                                    param_pair = appendParam(param_pair, param_config[i], params[param_offset]);
                                }
                            }
                            param_offset++;
                        }
                    }
                }

                // For a POST while useFederation is off, the pairs form the body text without a
                // '?'. Otherwise they start with '?', as in ?access_token=T&offset=0.
                url = url + ((encrypt_request & !useFederation) ? param_pair : ("?" + param_pair));
            }
            if(payload != null)
            {
                // Payload pairs follow the query with '&', or form the whole query when the entry
                // has no names. The array must hold an even number of items.
                String param_pair = param_config != null ? url : "";
                for(int i = 0; i < payload.length; i += 2)
                {
                    param_pair = appendParam(param_pair, payload[i], payload[i + 1]);
                }

                if(param_config != null)
                {
                    url = param_pair;
                } else
                {
                    url = url + ((encrypt_request & !useFederation) ? param_pair : ("?" + param_pair));
                }
            }
            // The host with its path goes in as the url and the query as the request text.
            // encrypt_request, the entry's third flag, picks POST over GET.
            sendHttpRequest(host, endpoint, url, encrypt_request, get_locate, timer);
            setSlotState(slot, 1);
        }
        // On a later update, once the reply is in. get_locate also decides whether the reply is
        // read from the bridge queue or from the HttpRequest.
        if(isSlotState(slot, 1) && isHttpSuccess(get_locate, timer))
        {
            // The fourth flag is false in every entry initRequestTable sets, so replies are
            // returned as received.
            boolean need_encryption = ((Boolean)node[3]).booleanValue();
            String response = getHttpResponse(get_locate, timer);
            if(response != null)
            {
                // Set before decoding, so an entry with the decode flag that fails still completes
                // with the undecoded text.
                setSlotState(slot, 3);
                if(need_encryption)
                {
                    try
                    {
                        response = new String(MathUtil.decodeResponse(response));
                    }
                    catch(IOException e)
                    {
                        MathUtil.printException(e);
                    }
                }
                return response;
            }
        }
        return null;
    }
    public static synchronized boolean isIdle()
    {
        // True before the pool exists and when every entry is -1. Done entries exist only inside
        // updateFederation, until removeDoneRequests runs.
        boolean result = true;
        if(requestIds != null)
        {
            for(int i = 0; i < requestIds.length; i++)
            {
                if(requestIds[i] != -1)
                {
                    return false;
                }
            }
            return result;
        }
        return result;
    }
    private static void resetSlotState(int slot)
    {
        // Arms an idle slot (3) for its first send. Any other state is left alone, which lets
        // callers invoke it on every update.
        if(isSlotState(slot, 3))
        {
            setSlotState(slot, 0);
        }
    }
    /**
     * Makes sure the url of the service is known, locating it through pandora when the cached one is too old.
     */
    private static void resolveServiceUrl(boolean get_locate, int slot, int service_slot)
    {
        // When federation mode is on and the entry goes through the bridge, idle turns straight
        // into ready. The locate below is skipped and whatever serviceUrls holds is used.
        if(useFederation && get_locate)
        {
            resetSlotState(slot);
        }
        if(isSlotState(slot, 3))
        {
            // SERVICE_NAMES index 11 is never located; it takes socialUrl from the config reply.
            if(service_slot == SERVICE_INDEX_11)
            {
                serviceUrls[service_slot] = socialUrl;
                setSlotState(slot, 0);
                return;
            }
            // Another slot is locating this service, so this one waits in state 5 instead of
            // sending a second locate.
            if(isServiceBusy(service_slot))
            {
                setSlotState(slot, 5);
            } else
            {
                // Reuses a url located within the last 15000 ms. Located at 100000 and checked at
                // 112000, the 12000 difference reuses it, while at 116000 it is located again. A
                // zero time always relocates.
                if((int)(MathUtil.getCurrentTime() - serviceLastUpdate[service_slot]) <= SERVICE_URL_CACHE_TIME && serviceLastUpdate[service_slot] != 0L)
                {
                    setSlotState(slot, 0);
                    return;
                }
                // Clearing the url is what the state-5 waiters watch. It reappears when the locate
                // succeeds.
                serviceUrls[service_slot] = null;
                setSlotState(slot, 4);
            }
        }
        if(isSlotState(slot, 4))
        {
            // Called on each update while locating; it returns null until the reply arrives.
            serviceUrls[service_slot] = processAssetRequest(SERVICE_NAMES[service_slot], slot, service_slot);
            if(serviceUrls[service_slot] != null)
            {
                serviceLastUpdate[service_slot] = MathUtil.getCurrentTime();
                setSlotState(slot, 0);
            }
        }
        // The waiting slot resumes as soon as the locating slot has stored the url.
        if(isSlotState(slot, 5) && serviceUrls[service_slot] != null)
        {
            setSlotState(slot, 0);
        }
    }
    public static boolean isFederationStub()
    {
        return false;
    }
    private static boolean isSlotFailed(int slot)
    {
        return isSlotState(slot, 2);
    }
    private static Object[] getSlotParams(int slot)
    {
        return requestParams[slot];
    }
    private static String[] getSlotPayload(int slot)
    {
        return requestPayloads[slot];
    }
    private static int getFreeSlot()
    {
        // First entry whose id is -1, or -1 when the pool is full.
        return findRequestIndex(-1);
    }
    private static synchronized int findRequestIndex(int id)
    {
        // Returns the first match only. Entries are kept in order, with matching ones moved
        // forward by swapRequestsTo.
        for(int i = 0; i < requestIds.length; i++)
        {
            if(requestIds[i] == id)
            {
                return i;
            }
        }
        return -1;
    }
    private static void addRequestTimer(int slot, int timer)
    {
        // Adds one update's frame time. setSlotState resets the timer, so it holds the time spent
        // in the current state.
        requestTimers[slot] += (long) timer;
    }
    private static void resetRequestTimer(int slot)
    {
        requestTimers[slot] = 0L;
    }
    private static long getRequestTimer(int slot)
    {
        return requestTimers[slot];
    }
    private static synchronized int getRequestId(int slot)
    {
        return requestIds[slot];
    }
    public static synchronized void markRequestDone(int slot)
    {
        // Done entries keep their place during the update loop, and removeDoneRequests removes
        // them after it.
        requestIds[slot] = Integer.MAX_VALUE;
    }
    public static synchronized void removeDoneRequests()
    {
        int i = 0;
        // A removal shifts the next entry into index i, so i advances only when nothing was
        // removed. Ids {5, MAX, MAX, 7} become {5, 7, -1, -1}.
        while(i < requestIds.length)
        {
            if(getRequestId(i) == Integer.MAX_VALUE)
            {
                removeRequest(i);
                continue;
            }
            i++;
        }
    }
    private static void addRequest(int id, Object params[], String back_request)
    {
        addRequest(id, params, null, back_request);
    }
    /**
     * Takes the first free entry. Params and payload are stored as passed, not copied, so callers
     * must not change the arrays while the request is queued.
     */
    private static synchronized void addRequest(int id, Object params[], String payload[], String back_request)
    {
        int free_slot = getFreeSlot();
        if(free_slot != -1)
        {
            requestIds[free_slot] = id;
            requestParams[free_slot] = params;
            requestTags[free_slot] = back_request;
            requestPayloads[free_slot] = payload;
            // resultCode and requestResult are global, so queuing any request clears the values
            // left by the previous one.
            resultCode = 0;
            requestResult = EMPTY_TEXT;
            // Only entries that have an HttpRequest have a timer.
            if(free_slot < Config.connectionsAmount)
            {
                resetRequestTimer(free_slot);
            }
            // Each call moves entries of one type to the front. CONFIG goes last and ends up at
            // the very front; AUTHORIZE or REFRESH_TOKEN entries displaced by it take CONFIG's old
            // positions.
            swapRequestsTo(requestIds, OffsetTable.REFRESH_TOKEN);
            swapRequestsTo(requestIds, OffsetTable.AUTHORIZE);
            swapRequestsTo(requestIds, OffsetTable.CONFIG);
            // Slots locating a service (state 4) are also moved forward. Every parallel array
            // moves with them.
            swapRequestsTo(slotStates, 4);
        } else
        {
            // With a full pool, the request is dropped and only the debug assertion reports it.
            MathUtil.debugAssert(false, "Federation: You are trying to add too many requests to the request pool. Eigther increase pool size (GLLibConfiguration ) or decrease requests amount");
        }
    }
    public static void updateFederation()
    {
        // Calls the full version with silent false, which always triggers the debug assertion
        // below.
        updateFederation(false);
    }
    public static void updateFederation(boolean silent)
    {
        if(useFederation)
        {
            // Bridge mode forces one slot, so exactly one request is in flight at a time.
            setPoolSize(1);
        }
        if(!silent)
        {
            MathUtil.debugAssert(false, "Federation.Update() now called automatically inside GLLib. Please make sure that GLLibConfiguration.useFederation=true (it's true by default for all platforms except midp1) and remove Federation.Update() from your code.");
        }
        if(!isInitialized())
        {
            MathUtil.debugAssert(false, "You have to call Federation.Federation_Init() before you will be able to send any Federation request");
        }
        // Failures reported on the previous update are cleared first. A failed slot is reported
        // once and then becomes idle.
        clearRequestErrors();
        // Visits entries up to the last busy one within poolSize. Ids {3, -1, 8, -1} with poolSize
        // 4 visit indexes 0 to 2.
        int last_active_slot = findLastActiveSlot() + 1;
        for(int i = 0; i < last_active_slot; i++)
        {
            // These requests may run before an access token exists
            boolean allowedWithoutToken = (getRequestId(i) == OffsetTable.BRIDGE_INIT && pandoraUrl != null)
                    | getRequestId(i) == OffsetTable.CONFIG
                    | (getRequestId(i) == OffsetTable.AUTHORIZE && pandoraUrl != null)
                    | (getRequestId(i) == OffsetTable.REFRESH_TOKEN && pandoraUrl != null);
            // Every other request waits for accessToken, so service requests queue behind
            // AUTHORIZE or REFRESH_TOKEN. The non-short-circuit | evaluates all four tests, which
            // only read state.
            if(getRequestId(i) != -1 && (allowedWithoutToken || accessToken != null))
            {
                addRequestTimer(i, Engine.frameTime);
                // Frame time spent in one state is compared with requestTimeout. With 10000 and 50
                // per frame, a slot stuck in one state fails after 200 updates. A timeout of 0
                // disables the check.
                if(getRequestTimer(i) >= Config.requestTimeout && Config.requestTimeout != 0)
                {
                    resultCode = 504;
                    errorMessage = "Federation timeout";
                    errorException = new RuntimeException(errorMessage);
                    // Releases the service's locate flag so a later request can locate it again.
                    int service_slot = getServiceIdForRequest(getRequestId(i));
                    if(service_slot != -1)
                    {
                        serviceBusy[service_slot] = 0;
                    }
                    setSlotState(i, 2);
                } else
                {
                    // Errors are checked after the step, so a failure raised during it is seen,
                    // and may be retried, in the same update.
                    handleRequestResult(i);
                    checkConnectionErrors(i);
                }
                // requestResult is the shared field handleRequestResult just set for this slot.
                // Non-null means complete, including the empty string.
                if(isSlotFailed(i) || requestResult != null)
                {
                    int id = getRequestId(i);
                    String tag = getRequestTag(i);
                    markRequestDone(i);
                    // The listener gets the type id, result, caller tag and the global code and
                    // error. All of these are overwritten by the next slot.
                    MathUtil.federationListener.onRequestCompleted(id, requestResult, tag, resultCode, errorMessage, errorException);
                }
            }
        }

        // Done entries are removed only after the loop, so indexes stay stable while it runs.
        removeDoneRequests();
    }
    /**
     * Result of the slot handled last. An empty string means complete with no value, and null
     * means still pending.
     */
    private static String requestResult;
    private static void handleRequestResult(int slot)
    {
        int id = getRequestId(slot);
        HttpRequest timer = getRequestSlot(slot);
        // Cleared first, so a handler that returns null leaves the request pending.
        requestResult = null;
        if(id == OffsetTable.URL_GET)
        {
            requestResult = processAssetCheck(slot);
        } else
        if(id == OffsetTable.SERVER_TIME && Config.useServerTime)
        {
            long time = processTimeRequest(slot);
            if(time != -1L)
            {
                requestResult = Long.toString(time);
            }
        } else
        if(id == OffsetTable.GAME_SERVER_LOGIN || id == OffsetTable.GAME_CONNECT || id == OffsetTable.GAME_SERVER_CONNECT)
        {
            requestResult = processSocialRequest(slot);
        } else
        if(id == OffsetTable.LOBBY_DISCONNECT)
        {
            disconnectAnubis();
            requestResult = "";
        } else
        if(id == OffsetTable.LOBBY_LOGIN || id == OffsetTable.ROOM_JOIN || id == OffsetTable.ROOM_LEAVE || id == OffsetTable.ROOM_CREATE || id == OffsetTable.GAME_LAUNCH || id == OffsetTable.GAME_CONTROLLER_GET || id == OffsetTable.ROOM_UPDATE || id == OffsetTable.ROOM_USER_UPDATE || id == OffsetTable.ROOM_INFO_GET || id == OffsetTable.LOBBY_CONNECT)
        {
            requestResult = processRoomRequest(slot);
        } else
        if(id == OffsetTable.CONFIG)
        {
            if(processConfigRequest(slot))
            {
                requestResult = "";
            }
        } else
        if(id == OffsetTable.BRIDGE_INIT)
        {
            // The bridge handshake always drives slot 0's state and HTTP request, whatever index
            // BRIDGE_INIT occupies.
            if(processBridgeRequest(0))
            {
                requestResult = "";
            }
        } else
        if(id == OffsetTable.FEDERATION_ONLINE)
        {
            if(pandoraUrl == null)
            {
                MathUtil.debugAssert(false, "Federation. EnableOnline field in Jad is not set.");
            }
            // Completes only when pandoraUrl is set and, in bridge mode, the handshake has reached
            // state 3. Until then the request stays queued and is retried on every update.
            if(pandoraUrl != null && (useFederation && bridgeState == 3 || !useFederation))
            {
                federationOnline = true;
                requestResult = "";
            }
        } else
        if(id != -1)
        {
            requestResult = processHttpRequest(slot);
        }
        // After dispatch, some types copy their result into shared session state. This runs on
        // every update, so each branch checks for a null result first.
        if(id == OffsetTable.AUTHORIZE_SIMPLE && Config.useAuth)
        {
            accessToken = requestResult;
        } else
        if(id == OffsetTable.ENCRYPT_TOKEN && Config.useAuth)
        {
            anubisToken = requestResult;
        } else
        if((id == OffsetTable.AUTHORIZE || id == OffsetTable.REFRESH_TOKEN) && Config.useAuth)
        {
            // Both tokens and the receive time are updated together. A missing key throws, is
            // printed, and leaves the later fields unchanged.
            String response = requestResult;
            if(response != null)
            {
                JsonObject response_data = new JsonObject(response);
                try
                {
                    accessToken = response_data.getString("access_token");
                    refreshToken = response_data.getString("refresh_token");
                    accessTokenTime = MathUtil.getCurrentTime();
                    if(GameConfig.debug)
                    {
                        System.out.println("--Token received");
                        System.out.println("--s_accessToken = " + accessToken);
                        System.out.println("--s_refreshToken = " + refreshToken);
                        System.out.println("--s_accessToken_Timestamp = " + accessTokenTime);
                    }
                }
                catch(Exception exception)
                {
                    MathUtil.printException(exception);
                }
            }
        } else
        if(id == OffsetTable.AUTHENTICATE && Config.useAuth)
        {
            if(requestResult != null)
            {
                // Any code above 200 counts as a failure, so a 201 reply gives Failed.
                if(timer.responseCode > 200)
                {
                    requestResult = "Failed";
                } else
                {
                    requestResult = "Successful";
                }
            }
        } else
        if(id == OffsetTable.GAME_SERVER_CONNECT)
        {
            // The nonce from either connect request replaces the global one used by ENCRYPT_TOKEN.
            nonce = requestResult;
        } else
        if(id == OffsetTable.LOBBY_CONNECT)
        {
            nonce = requestResult;
        }
    }
    public static synchronized void resetRequests()
    {
        // Frees every entry, idles every slot and clears all locate flags. Params, tags, timers
        // and cached urls are kept.
        if(requestIds != null)
        {
            for(int i = 0; i < requestIds.length; i++)
            {
                requestIds[i] = -1;
            }

            for(int i = 0; i < slotStates.length; i++)
            {
                setSlotState(i, 3);
            }

            for(int i = 0; i < serviceBusy.length; i++)
            {
                serviceBusy[i] = 0;
            }

        }
    }
    private static int findLastActiveSlot()
    {
        int last = -1;
        // Scans down from poolSize - 1. Entries past poolSize are never processed even when
        // queued.
        for(int i = poolSize - 1; i >= 0; i--)
        {
            if(getRequestId(i) != -1)
            {
                last = i;
                break;
            }
        }

        return last;
    }
    // Moves the entries holding the given value to the front of the pool
    private static void swapRequestsTo(int array[], int state)
    {
        // Each non-matching entry is swapped with the next matching one further on. Ids {4, 9, 2,
        // 9} with state 9 become {9, 4, 2, 9}, then {9, 9, 2, 4}.
        for(int busy_index = 0; busy_index < array.length - 1; busy_index++)
        {
            if(array[busy_index] == state)
            {
                continue;
            }
            for(int free_index = busy_index + 1; free_index < array.length; free_index++)
            {
                if(array[free_index] != state)
                {
                    continue;
                }
                // Every swap is logged through MathUtil.log.
                MathUtil.log((new StringBuffer()).append("Swap ").append(busy_index).append(", ").append(free_index).toString());
                swapInts(slotStates, busy_index, free_index);
                swapInts(requestIds, busy_index, free_index);
                swapStrings(requestTags, busy_index, free_index);
                swapObjectRows(requestParams, busy_index, free_index);
                swapStringRows(requestPayloads, busy_index, free_index);
                swapLongs(requestTimers, busy_index, free_index);
                swapSlots(requestSlots, busy_index, free_index);
                // Tags follow the index, so each HttpRequest keeps reporting its current position.
                if(free_index < requestSlots.length && busy_index < requestSlots.length)
                {
                    requestSlots[free_index].setTag(EMPTY_TEXT + free_index);
                    requestSlots[busy_index].setTag(EMPTY_TEXT + busy_index);
                }
                break;
            }

        }

    }
    /**
     * The swap helpers ignore indexes past an array's end. The slot-sized arrays are left alone
     * when a pool index lies beyond them.
     */
    private static void swapObjectRows(Object array[][], int i, int j)
    {
        if(i < array.length && j < array.length)
        {
            Object t[] = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }
    private static void swapStringRows(String array[][], int i, int j)
    {
        if(i < array.length && j < array.length)
        {
            String t[] = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }
    private static void swapStrings(String array[], int i, int j)
    {
        if(i < array.length && j < array.length)
        {
            String t = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }
    private static void swapInts(int array[], int i, int j)
    {
        if(i < array.length && j < array.length)
        {
            int t = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }
    private static void swapLongs(long array[], int i, int j)
    {
        if(i < array.length && j < array.length)
        {
            long t = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }
    private static void swapSlots(HttpRequest array[], int i, int j)
    {
        if(i < array.length && j < array.length)
        {
            HttpRequest t = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }
    private static synchronized void removeRequest(int i)
    {
        int j;
        // Entries after i move down by one across the whole pool.
        for(j = i; j < requestIds.length - 1; j++)
        {
            requestIds[j] = requestIds[j + 1];
            requestParams[j] = null;
            requestParams[j] = requestParams[j + 1];
            requestPayloads[j] = requestPayloads[j + 1];
            requestTags[j] = requestTags[j + 1];
        }

        // Slot arrays shift too. The removed HttpRequest is reset and reused at the last index,
        // where it starts idle.
        if(i < Config.connectionsAmount)
        {
            HttpRequest conn = requestSlots[i];
            for(j = i; j < requestSlots.length - 1; j++)
            {
                requestSlots[j] = requestSlots[j + 1];
                requestSlots[j].setTag(EMPTY_TEXT + j);
                slotStates[j] = slotStates[j + 1];
                requestTimers[j] = requestTimers[j + 1];
            }

            requestSlots[requestSlots.length - 1] = conn;
            conn.setTag(EMPTY_TEXT + (requestSlots.length - 1));
            conn.reset();
            slotStates[slotStates.length - 1] = 3;
        } else
        {
            // A removal past the slot range only reaches the debug assertion. The pool arrays
            // above have already shifted.
            MathUtil.debugAssert(false, (new StringBuffer()).append("Try to remove ").append(i).append(" request from array ").append(Config.connectionsAmount).append(" length").toString());
        }
        // The freed last entry becomes -1, so getFreeSlot can return it.
        requestPayloads[requestIds.length - 1] = null;
        requestParams[requestIds.length - 1] = null;
        requestIds[requestIds.length - 1] = -1;
    }
    private static final int BRIDGE_STATE_0 = 0;
    private static final int BRIDGE_STATE_1 = 1;
    private static final int BRIDGE_STATE_2 = 2;
    private static final int BRIDGE_STATE_3 = 3;
    /**
     * Every state change restarts the request timer, so the timeout in updateFederation applies
     * per state.
     */
    private static void setSlotState(int index, int state)
    {
        if(GameConfig.debug)
        {
            System.out.println("--Set state:");
            System.out.println((new StringBuffer()).append("--slot: ").append(index).append(" from: ").append(slotStates[index]).append(" to: ").append(state).toString());
        }
        slotStates[index] = state;
        resetRequestTimer(index);
    }
    private static int getSlotState(int index)
    {
        return slotStates[index];
    }
    private static boolean isSlotState(int index, int state)
    {
        return getSlotState(index) == state;
    }
    public static boolean isBusyDeprecated()
    {
        // Asserts in debug builds, then answers the opposite of isIdle.
        MathUtil.debugAssert(false, "Deprecated: Please use IsIdle() function instead");
        return !isIdle();
    }
    public static boolean isRequestDone()
    {
        // Only meaningful with one slot, since requestResult belongs to whichever slot was handled
        // last.
        MathUtil.debugAssert(poolSize == 1, "It's impossible to use IsRequestDone() function with several simultaneous requests (GLLibConfig.federation_ConnectionsAmount > 1). You should use callback:\n \tpublic void Federation_RequestCompleted (int requestId, String result, String tag)\n instead");
        return requestResult != null;
    }
    private static boolean hasRequestResult(int id)
    {
        return requestResult != null;
    }
    public static String getRequestResult()
    {
        MathUtil.debugAssert(poolSize == 1, "It's impossible to use GetRequestResult() function with several simultaneous requests (GLLibConfig.federation_ConnectionsAmount > 1). You should use callback:\n \tpublic void Federation_RequestCompleted (int requestId, String result, String tag)\n instead");
        return requestResult;
    }
    public static String getFirstRequestTag()
    {
        // Tag of pool entry 0, which after swaps may be a CONFIG or AUTHORIZE request rather than
        // the caller's own.
        return getRequestTag(0);
    }
    public static String getRequestTag(int i)
    {
        return requestTags[i];
    }
    public static void clearRequestErrors()
    {
        // Failed slots become idle, and the global error fields are cleared. updateFederation
        // calls this at the start of every update.
        for(int i = 0; i < slotStates.length; i++)
        {
            if(isSlotState(i, 2))
            {
                setSlotState(i, 3);
            }
        }

        errorException = null;
        errorMessage = null;
    }
    /**
     * Global error text and exception, reported to the listener and read by getErrorMessage and
     * getException.
     */
    private static String errorMessage;
    private static Exception errorException;
    /**
     * Picks up HTTP, Anubis and bridge errors and schedules a retry for network failures.
     */
    private static void checkConnectionErrors(int connection_id)
    {
        // Copies the failure into the global fields, then clears it on the HttpRequest. The same
        // error is not picked up again on the next update.
        HttpRequest connection = getRequestSlot(connection_id);
        if(connection != null && connection.failed)
        {
            if(GameConfig.debug)
            {
                MathUtil.log("Federation. HTTP error");
            }
            resultCode = connection.responseCode;
            errorMessage = connection.responseMessage;
            errorException = connection.exception;
            // The HttpRequest's error fields are cleared and it is reset, so a retry starts
            // without the old error.
            connection.responseCode = 0;
            connection.responseMessage = null;
            connection.exception = null;
            connection.failed = false;
            connection.reset();
            setSlotState(connection_id, 2);
        }
        // Any pending error on the shared lobby socket is charged to the slot being checked.
        if(anubisConnection != null && anubisConnection.hasError)
        {
            if(GameConfig.debug)
            {
                MathUtil.log("Federation. Anubis error");
            }
            resultCode = -1;
            errorMessage = anubisConnection.errorMessage;
            errorException = anubisConnection.exception;
            anubisConnection.exception = null;
            anubisConnection.hasError = false;
            setSlotState(connection_id, 2);
        }
        // Same for the bridge socket, but only in bridge mode.
        if(bridgeConnection != null && useFederation && bridgeConnection.hasError)
        {
            if(GameConfig.debug)
            {
                MathUtil.log("Federation. Bridge error");
            }
            resultCode = -1;
            errorMessage = bridgeConnection.errorMessage;
            errorException = bridgeConnection.exception;
            bridgeConnection.exception = null;
            bridgeConnection.hasError = false;
            setSlotState(connection_id, 2);
        }
        // Only these exact class names are retried; subclasses such as other IOExceptions do not
        // match. Config.retryOnAnyError retries every failure.
        if(isSlotState(connection_id, 2) && (errorException != null && ("java.net.SocketTimeoutException".equals(errorException.getClass().getName()) || "java.io.IOException".equals(errorException.getClass().getName()) || "java.net.ConnectException".equals(errorException.getClass().getName())) || Config.retryOnAnyError))
        {
            if(retryCount < Config.maxRetries)
            {
                if(GameConfig.debug)
                {
                    MathUtil.log("--Federation. Try to reconnect");
                }
                // Thread.sleep blocks the updating thread for retryDelay milliseconds.
                if(Config.retryDelay > 0)
                {
                    try
                    {
                        Thread.sleep(Config.retryDelay);
                    }
                    catch(Exception exception) { }
                }
                retryCount++;
                // Idle (3) makes the request start over from its first step on the next update,
                // and its failure is not reported.
                setSlotState(connection_id, 3);
                int service_slot = getServiceIdForRequest(getRequestId(connection_id));
                if(service_slot != -1)
                {
                    serviceBusy[service_slot] = 0;
                }
            } else
            {
                // Out of retries: the counter resets and the slot stays failed, so
                // updateFederation reports it.
                retryCount = 0;
            }
        }
    }
    private static int getServiceIdForRequest(int id)
    {
        // Types without a table entry, such as the socket requests, return -1, and no locate flag
        // is touched for them.
        Object node[] = requestConfigs[id];
        if(node != null && node[0] != null)
        {
            return ((Integer)node[0]).intValue();
        } else
        {
            return -1;
        }
    }
    private static void setRequestError(int slot, String message)
    {
        // The failed state makes updateFederation report the request in this update.
        setSlotState(slot, 2);
        errorMessage = message;
        errorException = new Exception((new StringBuffer()).append("Connection exception: ").append(message).toString());
    }
    public static int getResultCode()
    {
        return resultCode;
    }
    public static String getErrorMessage()
    {
        return errorMessage;
    }
    public static Exception getException()
    {
        return errorException;
    }
    public static void setUseFederation(boolean use_federation)
    {
        // Best set before initFederation, which decides from it whether to queue BRIDGE_INIT.
        useFederation = use_federation;
    }
    /**
     * Bridge socket opened in processBridgeRequest. In bridge mode, replies to requests flagged
     * for the bridge are read from it.
     */
    private static SocketConnection bridgeConnection;
    private static String bridgeUrl;
    /**
     * Connects to the bridge, receives its RSA key and sends it the encrypted exchange key.
     */
    private static boolean processBridgeRequest(int connection_id)
    {
        // In state 0, the bridge service is located through pandora and a socket is opened. The
        // slot is put at 0 so state 1 sends on the next update.
        if(bridgeState == 0)
        {
            // Locates SERVICE_NAMES index 9 through the usual single-flight locate.
            bridgeUrl = processAssetRequest(SERVICE_NAMES[9], connection_id, SERVICE_INDEX_9);
            if(bridgeUrl != null)
            {
                bridgeConnection = new SocketConnection(connectionUrl(bridgeUrl), false);
                bridgeConnection.connect();
                bridgeState = 1;
                setSlotState(connection_id, 0);
            }
        } else
        if(bridgeState == 1)
        {
            if(isSlotState(connection_id, 0))
            {
                // Frames start with the length of the JSON text: {"T":"3"} is 9 characters, hence
                // the 9 in front.
                bridgeConnection.send("9{\"T\":\"3\"}".getBytes());
                setSlotState(connection_id, 1);
            }
            byte response_data[] = bridgeConnection.receive();
            if(isSlotState(connection_id, 1) && response_data != null)
            {
                // Returns null until the whole frame has arrived, and the next update reads more.
                String response = readFramedResponse(response_data);
                if(response == null)
                {
                    return false;
                }
                JsonObject response_json = new JsonObject(response);
                try
                {
                    String msgtype = response_json.getString(TAG_TYPE);
                    // Any other message type fails the request through setBridgeError and
                    // completes it, with bridgeState staying 1.
                    if(!"13".equals(msgtype))
                    {
                        setBridgeError(0, "13", msgtype);
                        return true;
                    }
                    String data = response_json.getString(TAG_DATA);
                    // data holds modulus and exponent in hex, separated by a colon, so a1:3 gives
                    // modulus 161 and exponent 3.
                    String RSA_Modulus = data.substring(0, data.indexOf(":"));
                    String RSA_Exponent = data.substring(data.indexOf(":") + 1, data.length());
                    // Selects public-key encryption with random (type 2) padding for the exchange
                    // key.
                    initRsa(true, false, new BigInt(RSA_Modulus, 16), new BigInt(RSA_Exponent, 16));
                    setSlotState(connection_id, 0);
                    bridgeState = 2;
                }
                catch(Exception exception)
                {
                    MathUtil.printException(exception);
                }
            }
        }
        // Not chained with else, so reaching state 2 above sends the key in the same call.
        if(bridgeState == 2)
        {
            if(isSlotState(connection_id, 0))
            {
                // A 16-character key, small enough for the RSA block.
                exchangeKey = MathUtil.generateRandomString().substring(0, 16);
                String unframedRequest = "{\"T\":\"0\",\"D\":\"";
                byte encrypted_key[] = null;
                try
                {
                    encrypted_key = encryptBytes(exchangeKey.getBytes());
                }
                catch(Exception exception)
                {
                    MathUtil.printException(exception);
                }
                // The encrypted block goes in base64 as the D field of a type-0 message ended by a
                // newline.
                unframedRequest = unframedRequest + MathUtil.base64Encode(encrypted_key, 0, encrypted_key.length) + "\"}\n";
                // The length prefix counts the newline, so a 40-character message is sent as 40
                // followed by it.
                String framedRequest = unframedRequest.length() + unframedRequest;
                bridgeConnection.send(framedRequest.getBytes());
                setSlotState(connection_id, 1);
            }
            byte response_data[] = bridgeConnection.receive();
            if(isSlotState(connection_id, 1) && response_data != null)
            {
                String response = readFramedResponse(response_data);
                if(response == null)
                {
                    return false;
                }
                JsonObject response_json = new JsonObject(response);
                try
                {
                    String msgtype = response_json.getString(TAG_TYPE);
                    // The reply must be type 10, and its data must be an HTTP response whose body
                    // is 1.
                    if(!"10".equals(msgtype))
                    {
                        setBridgeError(0, "10", msgtype);
                    } else
                    if(!"1".equals(parseHttpResponse(response_json.getString(TAG_DATA))))
                    {
                        setSlotState(connection_id, 2);
                        resultCode = 0;
                        errorMessage = "Pangu_Init: Exchange XXTEA key failed";
                        if(GameConfig.debug)
                        {
                            MathUtil.log(errorMessage);
                        }
                    }
                }
                catch(Exception exception)
                {
                    MathUtil.printException(exception);
                }
                // Once a reply is read, the handshake counts as finished. bridgeState 3 lets
                // FEDERATION_ONLINE complete, and the empty result completes BRIDGE_INIT.
                bridgeState = 3;
                setSlotState(connection_id, 3);
                return true;
            }
        }
        return false;
    }
    // Bridge frames start with their length; returns the frame once it is complete
    private static String readFramedResponse(byte response_data[])
    {
        // A -1 expected length means no partial frame is buffered. The first chunk supplies the
        // length and the start of the body; later chunks are appended.
        String response = new String(response_data);
        if(responseExpectedLength == -1)
        {
            responseExpectedLength = parseFrameLength(response);
            responseBuffer = parseFrameBody(response);
        } else
        {
            responseBuffer += response;
        }
        // With 20 expected, a 12-character body returns null, and an 8-character chunk then
        // completes it. Extra text past the length stays in the returned frame.
        if(responseExpectedLength > responseBuffer.length())
        {
            return null;
        } else
        {
            responseExpectedLength = -1;
            return responseBuffer;
        }
    }
    /**
     * The frame being reassembled and its announced length, shared by every bridge read.
     */
    private static String responseBuffer;
    private static int responseExpectedLength = -1;
    private static final String parseHttpResponse(String response)
    {
        // Sets HTTPstatus, which is copied into resultCode below.
        parseStatusLine(response);
        int body_index = 0;
        // The header end may arrive as literal backslash text, 8 characters, or as real CR LF
        // pairs, 4. Without either, the whole text is the body.
        if(response.indexOf("\\r\\n\\r\\n") != -1)
        {
            body_index = response.indexOf("\\r\\n\\r\\n") + 8;
        } else
        if(response.indexOf("\r\n\r\n") != -1)
        {
            body_index = response.indexOf("\r\n\r\n") + 4;
        }
        int body_end = response.length();
        String body = "" + response.substring(body_index, body_end);
        resultCode = HTTPstatus;
        // Non-200 bodies are kept in lastResponseBody.
        if(HTTPstatus != 200)
        {
            lastResponseBody = body;
        }
        return body;
    }
    /**
     * Takes the first line and drops the first 8 characters. HTTP/1.1 200 OK gives 200 OK, then
     * 200. A status with no space after it throws.
     */
    private static void parseStatusLine(String response)
    {
        String status_line = "";
        if(response.indexOf("\r\n") != -1)
        {
            status_line = status_line + response.substring(0, response.indexOf("\r\n"));
        } else
        if(response.indexOf("\\r\\n") != -1)
        {
            status_line = status_line + response.substring(0, response.indexOf("\\r\\n"));
        }
        status_line = "" + status_line.substring("HTTP/1.1".length()).trim();
        HTTPstatus = Integer.parseInt("" + status_line.substring(0, status_line.indexOf(" ")));
    }
    private static final void setBridgeError(int slot, String good, String response)
    {
        // Marks slot 0 failed, sets resultCode 0, and records the expected and received message
        // types.
        setSlotState(slot, 2);
        resultCode = 0;
        errorMessage = (new StringBuffer()).append("Pangu_Init: wrong response code. Waiting for ").append(good).append(", but received ").append(response).toString();
        if(GameConfig.debug)
        {
            MathUtil.log(errorMessage);
        }
    }
    public static byte[] encryptBytes(byte bytes[])
        throws Exception
    {
        // Encrypts the whole array as one RSA block, so it must fit the key's plain-text limit.
        return encryptBlock(bytes, 0, bytes.length);
    }
    public static void initFederation()
    {
        // The pool, request table and slots are each created only once. Later calls reuse them and
        // keep queued requests.
        if(!hasRequestPool())
        {
            initRequestPool();
        }
        if(!isInitialized())
        {
            initRequestTable();
        }
        if(requestSlots == null)
        {
            initSlots();
        }
        // The scope list restarts empty, and addScopesFromFeatures refills it.
        scopeList = "";
        federationOnline = false;
        if(isFederationEnabled())
        {
            // The config lookup is queued first, and addRequest moves it to the front, because
            // every token request waits for the pandoraUrl it returns.
            initPandoraUrl();
            addScopesFromFeatures();
            if(useFederation)
            {
                bridgeState = 0;
                addRequest(OffsetTable.BRIDGE_INIT, null, EMPTY_TEXT);
            }
            // Asks once for every collected scope. With no token, this queues the first AUTHORIZE.
            requestScope(scopeList);
            // Stays pending until pandoraUrl is known and, in bridge mode, the handshake is done.
            addRequest(OffsetTable.FEDERATION_ONLINE, null, EMPTY_TEXT);
        } else
        {
            // Disabled: pandoraUrl is cleared, which keeps AUTHORIZE, REFRESH_TOKEN and
            // BRIDGE_INIT from running.
            pandoraUrl = null;
        }
    }
    public static boolean isFederationEnabled()
    {
        // Before going online, enabled means the JAD property is present and not "0". After that
        // it is always true.
        if(!isFederationInited())
        {
            String enableInJad = MathUtil.getJadProperty(Config.enableOnlineJadKey);
            return enableInJad != null && !"0".equals(enableInJad);
        }
        return true;
    }
    public static void resetFederation()
    {
        if(GameConfig.debug)
        {
            System.out.println("--Reset federation");
        }
        // Idles the bridge, closes its socket and drops the token. The lobby socket and scope list
        // are left unchanged.
        federationOnline = false;
        bridgeState = 0;
        bridgeUrl = null;
        if(bridgeConnection != null)
        {
            bridgeConnection.disconnect();
        }
        bridgeConnection = null;
        resetRequests();
        errorMessage = null;
        errorException = null;
        accessToken = null;
    }
    public static String getDeviceId()
    {
        return deviceId;
    }
    public static void setDeviceId(String device_id, boolean hash)
    {
        // With hash set, the id is replaced by MathUtil's MD5 digest text. If the encoding is not
        // supported, the raw id is kept.
        if(hash)
        {
            try
            {
                MathUtil.md5Init();
                MathUtil.md5Update(device_id, (String) null);
                device_id = MathUtil.md5Digest();
            }
            catch(UnsupportedEncodingException exception)
            {
                MathUtil.printException(exception);
            }
        }
        deviceId = device_id;
    }
    public static boolean isFederationInited()
    {
        return checkFederationInited(true);
    }
    public static boolean isFederationInitedDeprecated()
    {
        return checkFederationInited(false);
    }
    /**
     * Both public variants return federationOnline; false only adds the deprecation assertion.
     */
    private static boolean checkFederationInited(boolean no_deprecation_warning)
    {
        if(!no_deprecation_warning)
        {
            MathUtil.debugAssert(false, "IsFederationInited function is deprecated now. Use IsInitialized() instead");
        }
        return federationOnline;
    }
    public static String getUserIdentity()
    {
        // Game id and user name joined by a colon. This is sent as username in AUTHORIZE and as
        // reply_to in messages.
        return getGameIdValue() + ":" + getUserName();
    }
    public static String getUserName()
    {
        return userName;
    }
    public static void setUserName(String user_name)
    {
        // Changing the user, client token or game id nulls the token. The next requestScope then
        // authorizes again.
        userName = user_name;
        accessToken = null;
    }
    public static String getClientToken()
    {
        return clientToken;
    }
    public static void setClientToken(String client_token)
    {
        clientToken = client_token;
        accessToken = null;
    }
    public static String getGameIdValue()
    {
        return gameId;
    }
    public static void setGameId(String game_id)
    {
        gameId = game_id;
        accessToken = null;
    }
    public static String socketAddress(String host, int port)
    {
        return "socket://" + hostPort(host, port);
    }
    public static String connectionUrl(String url)
    {
        return "socket://" + url;
    }
    public static String httpUrl(String url, boolean encrypt)
    {
        if(url.startsWith("http"))
        {
            return url;
        } else
        {
            return !encrypt ? "http://" + url : "https://" + url;
        }
    }
    public static String hostUrl(String host, int port, boolean encrypt)
    {
        return httpUrl(hostPort(host, port), encrypt);
    }
    public static String hostPort(String host, int port)
    {
        return host + ":" + port;
    }
    /**
     * Parts of the client id. getClientIdValue joins them once and caches the result until a
     * setter clears it.
     */
    private static String clientIdPart1;
    private static String clientIdPart2;
    private static String clientIdPart3;
    private static String clientIdPart4;
    private static String clientIdSuffix;
    private static String clientIdCache;
    public static void setClientIdPart1(String client_id_part)
    {
        clientIdPart1 = client_id_part;
        clientIdCache = null;
    }
    public static void setClientIdPart2(String client_id_part)
    {
        clientIdPart2 = client_id_part;
        clientIdCache = null;
    }
    public static void setClientIdPart3(String client_id_part)
    {
        clientIdPart3 = client_id_part;
        clientIdCache = null;
    }
    public static void setClientIdPart4(String client_id_part)
    {
        clientIdPart4 = client_id_part;
        clientIdCache = null;
    }
    public static void setClientIdSuffix(String client_id_suffix)
    {
        clientIdSuffix = client_id_suffix;
        clientIdCache = null;
    }
    public static void setClientId(String client_id)
    {
        // Sets the cached value directly. It is kept until a part setter clears it.
        clientIdCache = client_id;
    }
    public static String getClientIdValue()
    {
        // Parts 1, 2, 3 and 4 give 1:2:3:4, with the suffix appended when Config.useClientIdSuffix
        // is set. An unset part appears as null.
        if(clientIdCache == null)
        {
            clientIdCache = "" + clientIdPart1 + ":" + clientIdPart2 + ":" + clientIdPart3 + ":" + clientIdPart4;
            if(Config.useClientIdSuffix)
            {
                clientIdCache = clientIdCache + ":" + clientIdSuffix;
            }
        }
        return clientIdCache;
    }
    public static boolean isHttpSuccess(boolean use_bridge, HttpRequest timer)
    {
        boolean success = false;
        // In bridge mode the check only looks for queued data. The caller then reads the frame
        // through getHttpResponse.
        if(useFederation && use_bridge)
        {
            // Locks the receive queue while checking its size.
            synchronized(bridgeConnection.receiveQueue)
            {
                if(bridgeConnection.receiveQueue.size() > 0)
                {
                    success = true;
                }
            }
        } else
        {
            success = timer.responseText != null;
        }
        return success;
    }
    private static String appendParam(String request_url, String param_name, String param_value)
    {
        // Named values go through ParamEscaper.escape before url encoding. Unnamed '&&' values are
        // only url-encoded.
        if(param_name != null)
        {
            param_value = ParamEscaper.escape(param_value);
        }
        // The first pair gets no separator. appendParam("x=1", null, "y") gives x=1&y.
        if("".equals(request_url))
        {
            request_url += param_name != null ? param_name + "=" : "";
            request_url += urlEncode(param_value);
        } else
        {
            request_url += "&";
            request_url += param_name != null ? param_name + "=" : "";
            request_url += urlEncode(param_value);
        }
        return request_url;
    }
    public static String getHttpResponse(boolean use_bridge, HttpRequest timer)
    {
        String reply = null;
        // In bridge mode the reply is the D field of a framed JSON message. Null is returned while
        // the frame is incomplete.
        if(useFederation && use_bridge)
        {
            byte answer[];
            if((answer = bridgeConnection.receive()) != null)
            {
                String parsedAnswer = readFramedResponse(answer);
                if(parsedAnswer == null)
                {
                    return null;
                }
                try
                {
                    JsonObject response = new JsonObject(parsedAnswer);
                    String data = response.getString(TAG_DATA);
                    "1".equals(response.getString(TAG_FLAG));
                    reply = data;
                }
                catch(Exception e)
                {
                    if(GameConfig.debug)
                    {
                        MathUtil.log((new StringBuffer()).append("GetHTTPResponse. Exception: ").append(e.getMessage()).toString());
                        MathUtil.printException(e);
                    }
                }
                if(GameConfig.debug)
                {
                    MathUtil.log((new StringBuffer()).append("HTTP decrypted response: ").append(reply).toString());
                }
            }
        } else
        {
            // The non-bridge path also copies the response code and date into resultCode and
            // requestTime.
            reply = timer.responseText;
            resultCode = timer.responseCode;
            requestTime = timer.responseDate;
        }
        // Resets on every call, even when no reply was read.
        retryCount = 0;
        return reply;
    }
    private static final String TAG_TYPE = "T";
    private static final String TAG_DATA = "D";
    private static final String TAG_FLAG = "F";
    private static int parseFrameLength(String response)
    {
        // "42{" and what follows gives 42. A chunk with no '{' makes indexOf return -1, and
        // substring then throws.
        return Integer.parseInt(response.substring(0, response.indexOf('{')));
    }
    private static String parseFrameBody(String response)
    {
        int body_index = response.indexOf('{');
        String body = "" + response.substring(body_index, response.length());
        return body;
    }
    private static int HTTPstatus;
    private static String lastResponseBody;
    public static void sendHttpRequest(String url, String endpoint, String request, boolean encrypt, boolean get_locate, HttpRequest timer)
    {
        // Methods come only from encrypt. endpoint and get_locate are not used here.
        timer.startRequest(url, request, encrypt ? HttpRequest.METHOD_POST : HttpRequest.METHOD_GET);
    }
    private static String escapeChar(char _char)
    {
        // Values above 127 get upper-case hex, so the UTF-8 bytes of é give %C3%A9. Characters in
        // escapeChars get lower-case hex.
        if(_char > 127)
        {
            return "%" + Integer.toHexString(_char).toUpperCase();
        }
        for(int i = 0; i < escapeChars.length; i++)
        {
            if(escapeChars[i] == _char)
            {
                return "%" + Integer.toHexString(_char);
            }
        }

        return String.valueOf(_char);
    }
    public static String urlEncode(String plain_text)
    {
        StringBuffer cipher = new StringBuffer();
        byte bytes[];
        try
        {
            // Encodes the UTF-8 bytes and falls back to the default charset if UTF-8 is missing.
            bytes = plain_text.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException exception)
        {
            bytes = plain_text.getBytes();
        }
        for(int i = 0; i < bytes.length; i++)
        {
            // Each byte is masked to 0-255 before escaping, so bytes of multi-byte characters stay
            // positive.
            cipher.append(escapeChar((char)(bytes[i] & 0xFF)));
        }

        return cipher.toString();
    }
    public static String bytesToString(byte bytes[])
    {
        return bytesToString(bytes, 0, bytes.length);
    }
    public static String bytesToString(byte bytes[], int offset, int size)
    {
        // Base64 text, not character decoding, through MathUtil.
        return MathUtil.base64Encode(bytes, offset, size);
    }
    public static byte[] getUtf8Bytes(String data)
        throws IOException
    {
        // Decodes base64 text through MathUtil; it does no UTF-8 conversion.
        return stringToBytes(data, 0, data.length());
    }
    public static byte[] stringToBytes(String data, int offset, int size)
        throws IOException
    {
        return MathUtil.base64Decode(data, offset, size);
    }
    private static Sha1Random random;
    private static boolean usePublicForEncrypt;
    private static boolean padTypeOne;
    private static boolean strictSize;
    private static BigInt rsaExponent;
    private static boolean isStrictPkcs1()
    {
        // Unset or "true" means strict, which adds the block-size check in decryptPkcs1Block.
        String v = System.getProperty("org.bouncycastle.pkcs1.strict");
        return v == null || v.equals("true");
    }
    private static void initRsa(boolean forEncryption, boolean forSign, BigInt modulus, BigInt exponent)
    {
        // Resets the RSA state for one key. forSign picks type 1 padding, and forEncryption picks
        // the public-key encrypt path.
        strictSize = isStrictPkcs1();
        random = new Sha1Random();
        rsaModulus = modulus;
        rsaExponent = exponent;
        padTypeOne = forSign;
        usePublicForEncrypt = forEncryption;
    }
    private static int getMaxPlainLength()
    {
        // For encryption, 10 bytes are kept for padding. A 1024-bit key gives a 127-byte block and
        // at most 117 bytes of data.
        int length = getKeyByteLength();
        if(usePublicForEncrypt)
        {
            return length - 10;
        } else
        {
            return length;
        }
    }
    private static int getMinCipherLength()
    {
        // For decryption the block is 10 bytes shorter than the cipher length, reversing
        // getMaxPlainLength.
        int length = getCipherByteLength();
        if(usePublicForEncrypt)
        {
            return length;
        } else
        {
            return length - 10;
        }
    }
    private static byte[] encryptBlock(byte in[], int inOff, int length)
        throws Exception
    {
        // The same method pads and encrypts in one mode, and decrypts and unpads in the other.
        if(usePublicForEncrypt)
        {
            return encryptPkcs1Block(in, inOff, length);
        } else
        {
            return decryptPkcs1Block(in, inOff, length);
        }
    }
    // PKCS#1 v1.5 padding followed by the RSA operation
    private static byte[] encryptPkcs1Block(byte in[], int inOff, int length)
        throws Exception
    {
        // The size check runs only in debug builds, so other builds rely on the caller staying
        // within getMaxPlainLength.
        if(GameConfig.debug && length > getMaxPlainLength())
        {
            throw new IllegalArgumentException("input data too large");
        }
        // Layout: type byte, padding, a zero separator, then the data right-aligned at the end of
        // the block.
        byte block[] = new byte[getKeyByteLength()];
        if(padTypeOne)
        {
            block[0] = 1;
            for(int i = 1; i != (block.length - length) - 1; i++)
            {
                block[i] = -1;
            }

        } else
        {
            // The block is filled with random bytes first. Zero bytes in the padding are then
            // redrawn, because the first zero marks where the data starts.
            random.nextBytes(block);
            block[0] = 2;
            for(int i = 1; i != (block.length - length) - 1; i++)
                while(block[i] == 0)
                {
                    block[i] = (byte)random.nextInt();
                }

        }
        // With a 127-byte block and 16 data bytes, the separator sits at index 110 and the data
        // fills 111 to 126.
        block[(block.length - length) - 1] = 0;
        MathUtil.copyArray(in, inOff, block, block.length - length, length);
        return encryptStrip(block, 0, block.length);
    }
    private static byte[] decryptPkcs1Block(byte in[], int inOff, int length)
        throws Exception
    {
        // The RSA step runs first. The block type and padding are then checked, and the checks
        // apply only in debug builds.
        byte block[] = encryptStrip(in, inOff, length);
        if(GameConfig.debug && block.length < getMinCipherLength())
        {
            throw new Exception("InvalidCipherTextException: block truncated");
        }
        byte type = block[0];
        if(GameConfig.debug && type != 1 && type != 2)
        {
            throw new Exception("InvalidCipherTextException: unknown block type");
        }
        if(GameConfig.debug && strictSize && block.length != getCipherByteLength())
        {
            throw new Exception("InvalidCipherTextException: block incorrect size");
        }
        // Scans from index 1 for the zero separator. Type 1 padding must be all 0xFF bytes.
        int start;
        for(start = 1; start != block.length; start++)
        {
            byte pad = block[start];
            if(pad == 0)
            {
                break;
            }
            if(GameConfig.debug && type == 1 && pad != -1)
            {
                throw new Exception("InvalidCipherTextException: block padding incorrect");
            }
        }

        start++;
        // start must be at least 10, so the zero comes at index 9 or later and the padding spans
        // at least 8 bytes.
        if(GameConfig.debug && (start > block.length || start < 10))
        {
            throw new Exception("InvalidCipherTextException: no data in block");
        }
        byte result[] = new byte[block.length - start];
        MathUtil.copyArray(block, start, result, 0, result.length);
        return result;
    }
    private static int getKeyByteLength()
    {
        // For encryption the input block is one byte shorter than the modulus, which keeps its
        // value below the modulus. A 1024-bit modulus gives 127 bytes.
        int bitSize = rsaModulus.bitLength();
        if(usePublicForEncrypt)
        {
            return (bitSize + 7) / 8 - 1;
        } else
        {
            return (bitSize + 7) / 8;
        }
    }
    private static int getCipherByteLength()
    {
        // The mirror of getKeyByteLength: for encryption, output blocks are the full modulus
        // length, 128 bytes for 1024 bits.
        int bitSize = rsaModulus.bitLength();
        if(usePublicForEncrypt)
        {
            return (bitSize + 7) / 8;
        } else
        {
            return (bitSize + 7) / 8 - 1;
        }
    }
    private static byte[] encryptStrip(byte in[], int inOff, int length)
        throws Exception
    {
        // Converts bytes to a number, raises it to the exponent modulo the modulus, and converts
        // back to bytes.
        return rsaOutput(rsaApply(rsaInput(in, inOff, length)));
    }
    private static BigInt rsaInput(byte in[], int inOff, int length)
    {
        if(GameConfig.debug && length > getKeyByteLength() + 1)
        {
            throw new RuntimeException("input too large for RSA cipher.");
        }
        if(GameConfig.debug && length == getKeyByteLength() + 1 && !usePublicForEncrypt)
        {
            throw new RuntimeException("input too large for RSA cipher.");
        }
        byte block[];
        // The array is used in place when the range covers all of it; otherwise the range is
        // copied.
        if(inOff == 0 && length == in.length)
        {
            block = in;
        } else
        {
            block = new byte[length];
            MathUtil.copyArray(in, inOff, block, 0, length);
        }
        // Sign 1 reads the bytes as a positive number, even when the top bit is set.
        BigInt input = new BigInt(1, block);
        if(GameConfig.debug && input.compareTo(rsaModulus) >= 0)
        {
            throw new RuntimeException("input too large for RSA cipher.");
        } else
        {
            return input;
        }
    }
    private static byte[] rsaOutput(BigInt res)
    {
        byte bytes[] = res.toByteArray();
        if(usePublicForEncrypt)
        {
            // An output one byte too long with a leading zero loses that byte, so 129 bytes become
            // 128.
            if(bytes[0] == 0 && bytes.length > getCipherByteLength())
            {
                byte tmp[] = new byte[bytes.length - 1];
                MathUtil.copyArray(bytes, 1, tmp, 0, tmp.length);
                return tmp;
            }
            // A shorter output is left-padded with zeros, so 126 bytes become 128, and every
            // cipher block has the same length.
            if(bytes.length < getCipherByteLength())
            {
                byte tmp[] = new byte[getCipherByteLength()];
                MathUtil.copyArray(bytes, 0, tmp, tmp.length - bytes.length, bytes.length);
                return tmp;
            }
        } else
        if(bytes[0] == 0)
        {
            // In decryption mode a leading zero byte is dropped, so block[0] is the padding type.
            byte tmp[] = new byte[bytes.length - 1];
            MathUtil.copyArray(bytes, 1, tmp, 0, tmp.length);
            return tmp;
        }
        return bytes;
    }
    private static BigInt rsaApply(BigInt input)
    {
        // The RSA operation itself: input to the power rsaExponent, modulo rsaModulus.
        return input.modPow(rsaExponent, rsaModulus);
    }
}
