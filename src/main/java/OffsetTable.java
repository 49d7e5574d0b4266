// Positions are cumulative: an entry only advances past the previous one when its Config flag is enabled.
interface OffsetTable {
    /**
     * Starts at -1 when useAuth is off, so the first entry whose flag is on lands at 0. With
     * every flag on, each OFFSET_n equals n up to OFFSET_103.
     */
    int OFFSET_0 = Config.useAuth ? 0 : -1;
    /**
     * Advances on the same flag as OFFSET_0. With useAuth on, these two are 0 and 1; with it off,
     * both stay at -1, so AUTHORIZE_SIMPLE and AUTHORIZE then share the value -1.
     */
    int OFFSET_1 = OFFSET_0 + (Config.useAuth ? 1 : 0);
    /**
     * A flag that is off adds 0, so its entry takes the same value as the entry before it, and a
     * lookup by id cannot tell the two apart. Example with every flag on except useAuthDevices:
     * OFFSET_1 is 1, OFFSET_2 stays at 1, and OFFSET_3 drops from 3 to 2.
     */
    int OFFSET_2 = OFFSET_1 + (Config.useAuthDevices ? 1 : 0);
    int OFFSET_3 = OFFSET_2 + (Config.useAuthCredentials ? 1 : 0);
    /**
     * One flag can guard several consecutive entries. useAuthCredentials moves both OFFSET_3 and
     * OFFSET_4, so turning it off shifts every later chained entry down by two.
     */
    int OFFSET_4 = OFFSET_3 + (Config.useAuthCredentials ? 1 : 0);
    int OFFSET_5 = OFFSET_4 + (Config.useAuthUsers ? 1 : 0);
    int OFFSET_6 = OFFSET_5 + (Config.useAuthUsers ? 1 : 0);
    /**
     * useAuth guards this run too, after the device, credential and user entries. It therefore
     * moves OFFSET_0, OFFSET_1 and OFFSET_7 to OFFSET_9.
     */
    int OFFSET_7 = OFFSET_6 + (Config.useAuth ? 1 : 0);
    int OFFSET_8 = OFFSET_7 + (Config.useAuth ? 1 : 0);
    int OFFSET_9 = OFFSET_8 + (Config.useAuth ? 1 : 0);
    int OFFSET_10 = OFFSET_9 + (Config.useAuthGames ? 1 : 0);
    int OFFSET_11 = OFFSET_10 + (Config.useAuthGames ? 1 : 0);
    int OFFSET_12 = OFFSET_11 + (Config.useApprovals ? 1 : 0);
    int OFFSET_13 = OFFSET_12 + (Config.useApprovals ? 1 : 0);
    /**
     * Adds 1 whatever the flags are, so the three asset entries always get distinct values, each
     * one above the last. With every flag off, OFFSET_13 is still -1, so ASSET_URL, ASSET_METADATA
     * and ASSET_UPLOAD are 0, 1 and 2.
     */
    int OFFSET_14 = OFFSET_13 + 1;
    int OFFSET_15 = OFFSET_14 + 1;
    int OFFSET_16 = OFFSET_15 + 1;
    /**
     * From here to OFFSET_56 every step is guarded by a social flag, so with all social flags off,
     * OFFSET_17 through OFFSET_56 all equal OFFSET_16.
     */
    int OFFSET_17 = OFFSET_16 + (Config.useSocialConnections ? 1 : 0);
    int OFFSET_18 = OFFSET_17 + (Config.useSocialConnections ? 1 : 0);
    int OFFSET_19 = OFFSET_18 + (Config.useSocialConnections ? 1 : 0);
    /**
     * useSocialRequests guards six entries, OFFSET_20 to OFFSET_25, so turning it off pulls every
     * later chained entry down by six.
     */
    int OFFSET_20 = OFFSET_19 + (Config.useSocialRequests ? 1 : 0);
    int OFFSET_21 = OFFSET_20 + (Config.useSocialRequests ? 1 : 0);
    int OFFSET_22 = OFFSET_21 + (Config.useSocialRequests ? 1 : 0);
    int OFFSET_23 = OFFSET_22 + (Config.useSocialRequests ? 1 : 0);
    int OFFSET_24 = OFFSET_23 + (Config.useSocialRequests ? 1 : 0);
    int OFFSET_25 = OFFSET_24 + (Config.useSocialRequests ? 1 : 0);
    int OFFSET_26 = OFFSET_25 + (Config.useSocialAccounts ? 1 : 0);
    int OFFSET_27 = OFFSET_26 + (Config.useSocialAccounts ? 1 : 0);
    int OFFSET_28 = OFFSET_27 + (Config.useSocialAccounts ? 1 : 0);
    int OFFSET_29 = OFFSET_28 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_30 = OFFSET_29 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_31 = OFFSET_30 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_32 = OFFSET_31 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_33 = OFFSET_32 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_34 = OFFSET_33 + (Config.useSocialEvents ? 1 : 0);
    int OFFSET_35 = OFFSET_34 + (Config.useSocialEvents ? 1 : 0);
    int OFFSET_36 = OFFSET_35 + (Config.useSocialEvents ? 1 : 0);
    int OFFSET_37 = OFFSET_36 + (Config.useSocialEvents ? 1 : 0);
    /**
     * Flags recur: these follow useSocialConnections again, and the runs after them follow
     * useSocialGroups and useSocialEvents, so one flag moves several separate runs.
     */
    int OFFSET_38 = OFFSET_37 + (Config.useSocialConnections ? 1 : 0);
    int OFFSET_39 = OFFSET_38 + (Config.useSocialConnections ? 1 : 0);
    int OFFSET_40 = OFFSET_39 + (Config.useSocialConnections ? 1 : 0);
    int OFFSET_41 = OFFSET_40 + (Config.useSocialConnections ? 1 : 0);
    /**
     * With every flag on except useSocialConnections, the three entries at OFFSET_17 to OFFSET_19
     * and the four at OFFSET_38 to OFFSET_41 stop advancing, so OFFSET_42 is 42 - 7 = 35.
     */
    int OFFSET_42 = OFFSET_41 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_43 = OFFSET_42 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_44 = OFFSET_43 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_45 = OFFSET_44 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_46 = OFFSET_45 + (Config.useSocialGroups ? 1 : 0);
    int OFFSET_47 = OFFSET_46 + (Config.useSocialEvents ? 1 : 0);
    int OFFSET_48 = OFFSET_47 + (Config.useSocialEvents ? 1 : 0);
    int OFFSET_49 = OFFSET_48 + (Config.useSocialEvents ? 1 : 0);
    int OFFSET_50 = OFFSET_49 + (Config.useSocialEvents ? 1 : 0);
    int OFFSET_51 = OFFSET_50 + (Config.useSocialWall ? 1 : 0);
    int OFFSET_52 = OFFSET_51 + (Config.useSocialWall ? 1 : 0);
    int OFFSET_53 = OFFSET_52 + (Config.useSocialWall ? 1 : 0);
    int OFFSET_54 = OFFSET_53 + (Config.useSocialWall ? 1 : 0);
    int OFFSET_55 = OFFSET_54 + (Config.useSocialTrophies ? 1 : 0);
    int OFFSET_56 = OFFSET_55 + (Config.useSocialTrophies ? 1 : 0);
    /**
     * In the storage runs, useStorageData moves three entries, useStorageProfiles seven and
     * useStorageAdmin two, twelve in all after OFFSET_56.
     */
    int OFFSET_57 = OFFSET_56 + (Config.useStorageData ? 1 : 0);
    int OFFSET_58 = OFFSET_57 + (Config.useStorageData ? 1 : 0);
    int OFFSET_59 = OFFSET_58 + (Config.useStorageData ? 1 : 0);
    int OFFSET_60 = OFFSET_59 + (Config.useStorageProfiles ? 1 : 0);
    int OFFSET_61 = OFFSET_60 + (Config.useStorageProfiles ? 1 : 0);
    int OFFSET_62 = OFFSET_61 + (Config.useStorageProfiles ? 1 : 0);
    int OFFSET_63 = OFFSET_62 + (Config.useStorageProfiles ? 1 : 0);
    int OFFSET_64 = OFFSET_63 + (Config.useStorageProfiles ? 1 : 0);
    int OFFSET_65 = OFFSET_64 + (Config.useStorageProfiles ? 1 : 0);
    int OFFSET_66 = OFFSET_65 + (Config.useStorageProfiles ? 1 : 0);
    int OFFSET_67 = OFFSET_66 + (Config.useStorageAdmin ? 1 : 0);
    int OFFSET_68 = OFFSET_67 + (Config.useStorageAdmin ? 1 : 0);
    /**
     * The sixteen entries OFFSET_69 to OFFSET_84 add 1 unconditionally, so the lobby and
     * server-time ids are always sixteen consecutive values. With every flag off they run from 3
     * to 18; with every flag on they run from 69 to 84.
     */
    int OFFSET_69 = OFFSET_68 + 1;
    int OFFSET_70 = OFFSET_69 + 1;
    int OFFSET_71 = OFFSET_70 + 1;
    int OFFSET_72 = OFFSET_71 + 1;
    int OFFSET_73 = OFFSET_72 + 1;
    int OFFSET_74 = OFFSET_73 + 1;
    int OFFSET_75 = OFFSET_74 + 1;
    int OFFSET_76 = OFFSET_75 + 1;
    int OFFSET_77 = OFFSET_76 + 1;
    int OFFSET_78 = OFFSET_77 + 1;
    int OFFSET_79 = OFFSET_78 + 1;
    int OFFSET_80 = OFFSET_79 + 1;
    int OFFSET_81 = OFFSET_80 + 1;
    int OFFSET_82 = OFFSET_81 + 1;
    int OFFSET_83 = OFFSET_82 + 1;
    int OFFSET_84 = OFFSET_83 + 1;
    int OFFSET_85 = OFFSET_84 + (Config.useLeaderboards ? 1 : 0);
    /**
     * Keyed on useLeaderboardFriends, unlike its neighbours, which use useLeaderboards.
     */
    int OFFSET_86 = OFFSET_85 + (Config.useLeaderboardFriends ? 1 : 0);
    int OFFSET_87 = OFFSET_86 + (Config.useLeaderboards ? 1 : 0);
    int OFFSET_88 = OFFSET_87 + (Config.useLeaderboardClear ? 1 : 0);
    /**
     * hasOffset89 still advances the position, so turning it on moves every message id up by one.
     * SECURED_MESSAGES_GET is 90 with every flag on, and 89 if only hasOffset89 is off.
     */
    int OFFSET_89 = OFFSET_88 + (Config.hasOffset89 ? 1 : 0);
    int OFFSET_90 = OFFSET_89 + (Config.useMessages ? 1 : 0);
    int OFFSET_91 = OFFSET_90 + (Config.useMessages ? 1 : 0);
    int OFFSET_92 = OFFSET_91 + (Config.useMessages ? 1 : 0);
    int OFFSET_93 = OFFSET_92 + (Config.useMessages ? 1 : 0);
    int OFFSET_94 = OFFSET_93 + (Config.useMessages ? 1 : 0);
    /**
     * useMessageRelay guards only OFFSET_95 and OFFSET_96, in the middle of the useMessages run,
     * so the message ids after it depend on both flags.
     */
    int OFFSET_95 = OFFSET_94 + (Config.useMessageRelay ? 1 : 0);
    int OFFSET_96 = OFFSET_95 + (Config.useMessageRelay ? 1 : 0);
    int OFFSET_97 = OFFSET_96 + (Config.useMessages ? 1 : 0);
    int OFFSET_98 = OFFSET_97 + (Config.useMessages ? 1 : 0);
    int OFFSET_99 = OFFSET_98 + (Config.useMessages ? 1 : 0);
    int OFFSET_100 = OFFSET_99 + (Config.useMessages ? 1 : 0);
    int OFFSET_101 = OFFSET_100 + (Config.useMessageLists ? 1 : 0);
    int OFFSET_102 = OFFSET_101 + (Config.useMessageLists ? 1 : 0);
    int OFFSET_103 = OFFSET_102 + (Config.useMessageLists ? 1 : 0);
    /**
     * OFFSET_104 and OFFSET_105 are fixed at -1 and take no part in the chain, so their values
     * never depend on Config.
     */
    int OFFSET_104 = -1;
    int OFFSET_105 = -1;
    /**
     * Continues from OFFSET_103, not OFFSET_105, because building on the fixed -1 would restart
     * the numbering and collide with earlier ids. With every flag on this is 104.
     */
    int OFFSET_106 = OFFSET_103 + (Config.useGllive ? 1 : 0);
    int OFFSET_107 = OFFSET_106 + (Config.useGllive ? 1 : 0);
    /**
     * Six unconditional steps: with every flag on, COUPON_GET to FEDERATION_ONLINE are 106 to 111;
     * with every flag off, they are 19 to 24.
     */
    int OFFSET_108 = OFFSET_107 + 1;
    int OFFSET_109 = OFFSET_108 + 1;
    int OFFSET_110 = OFFSET_109 + 1;
    int OFFSET_111 = OFFSET_110 + 1;
    int OFFSET_112 = OFFSET_111 + 1;
    int OFFSET_113 = OFFSET_112 + 1;
    /**
     * useConfigEdit guards three entries, which are 112 to 114 with every flag on.
     */
    int OFFSET_114 = OFFSET_113 + (Config.useConfigEdit ? 1 : 0);
    int OFFSET_115 = OFFSET_114 + (Config.useConfigEdit ? 1 : 0);
    int OFFSET_116 = OFFSET_115 + (Config.useConfigEdit ? 1 : 0);
    int OFFSET_117 = OFFSET_116 + (Config.useConnectStatusLog ? 1 : 0);
    /**
     * Always adds 1, even when useConnectStatusLog is off, so COUNT stays strictly above every
     * chained id.
     */
    int OFFSET_118 = OFFSET_117 + 1;
    /**
     * Federation's request ids. A run of ids belongs to the flag that moves it, in the order
     * Federation's request table lists the requests; the lobby run follows the order of
     * Federation's senders. OFFSET_89, OFFSET_104 and OFFSET_105 are named by no request.
     */
    // Auth (useAuth, useAuthDevices, useAuthCredentials, useAuthUsers, useAuthGames, useApprovals)
    int AUTHORIZE_SIMPLE = OFFSET_0;
    int AUTHORIZE = OFFSET_1;
    int DEVICE_REGISTER = OFFSET_2;
    int CREDENTIALS_LINK = OFFSET_3;
    int CREDENTIALS_UNLINK = OFFSET_4;
    int USER_ME = OFFSET_5;
    int USER_INFO = OFFSET_6;
    int REFRESH_TOKEN = OFFSET_7;
    int ENCRYPT_TOKEN = OFFSET_8;
    int AUTHENTICATE = OFFSET_9;
    int GAME_ALIAS = OFFSET_10;
    int GAME_ALIAS_GET = OFFSET_11;
    int APPROVAL_REQUEST = OFFSET_12;
    /**
     * With useApprovals off, APPROVAL_REQUEST and APPROVAL_SET both equal GAME_ALIAS_GET, which is
     * 11 when every other flag is on.
     */
    int APPROVAL_SET = OFFSET_13;
    // Assets (always)
    int ASSET_URL = OFFSET_14;
    int ASSET_METADATA = OFFSET_15;
    int ASSET_UPLOAD = OFFSET_16;
    // Social (useSocialConnections, -Requests, -Accounts, -Groups, -Events, -Wall, -Trophies)
    int CONNECTION_ADD = OFFSET_17;
    int CONNECTIONS_GET = OFFSET_18;
    int CONNECTIONS_COUNT = OFFSET_19;
    int REQUESTS_GET = OFFSET_20;
    int REQUESTS_SENT = OFFSET_21;
    int REQUEST_CANCEL = OFFSET_22;
    int REQUEST_ACCEPT = OFFSET_23;
    int REQUEST_REJECT = OFFSET_24;
    int REQUEST_IGNORE = OFFSET_25;
    int ACCOUNT_UPDATE = OFFSET_26;
    int STATUS_LINE = OFFSET_27;
    int ACCOUNT_GET = OFFSET_28;
    int GROUP_CREATE = OFFSET_29;
    int GROUP_GET = OFFSET_30;
    int GROUPS_SEARCH = OFFSET_31;
    int GROUP_MEMBER_ADD = OFFSET_32;
    int GROUP_MEMBERS_GET = OFFSET_33;
    int EVENT_CREATE = OFFSET_34;
    int EVENT_TOURNAMENT = OFFSET_35;
    int EVENT_GET = OFFSET_36;
    int EVENTS_SEARCH = OFFSET_37;
    int CONNECTION_DELETE = OFFSET_38;
    int CONNECTION_GET = OFFSET_39;
    int CONNECTIONS_IMPORT = OFFSET_40;
    int ACCOUNT_IMPORT = OFFSET_41;
    int GROUP_UPDATE = OFFSET_42;
    int GROUP_DELETE = OFFSET_43;
    int GROUP_MEMBER_GET = OFFSET_44;
    int GROUP_MEMBER_UPDATE = OFFSET_45;
    int GROUP_MEMBER_DELETE = OFFSET_46;
    int EVENT_UPDATE = OFFSET_47;
    int EVENT_DELETE = OFFSET_48;
    int EVENT_AWARD_ADD = OFFSET_49;
    int EVENT_AWARD_DELETE = OFFSET_50;
    int WALL_POST = OFFSET_51;
    int WALL_VOTE = OFFSET_52;
    int WALL_GET = OFFSET_53;
    int FEED_GET = OFFSET_54;
    int TROPHY_AWARD = OFFSET_55;
    int TROPHIES_GET = OFFSET_56;
    // Storage (useStorageData, useStorageProfiles, useStorageAdmin)
    int DATA_DELETE = OFFSET_57;
    int DATA_GET = OFFSET_58;
    int DATA_SET = OFFSET_59;
    int PROFILE_SET = OFFSET_60;
    int PROFILE_GET = OFFSET_61;
    int PROFILES_GET = OFFSET_62;
    int PROFILE_DELETE = OFFSET_63;
    int PROFILE_VISIBILITY_SET = OFFSET_64;
    int PROFILE_VISIBILITY_GET = OFFSET_65;
    int MATCHES_GET = OFFSET_66;
    int MATCHER_SET = OFFSET_67;
    int MATCHER_DELETE = OFFSET_68;
    // Lobby, rooms and game servers, then the server time (always)
    int LOBBY_CONNECT = OFFSET_69;
    int LOBBY_LOGIN = OFFSET_70;
    int ROOM_JOIN = OFFSET_71;
    int ROOMS_GET = OFFSET_72;
    int ROOM_LEAVE = OFFSET_73;
    int ROOM_CREATE = OFFSET_74;
    int GAME_LAUNCH = OFFSET_75;
    int GAME_CONTROLLER_GET = OFFSET_76;
    int ROOM_UPDATE = OFFSET_77;
    int ROOM_USER_UPDATE = OFFSET_78;
    int ROOM_INFO_GET = OFFSET_79;
    int LOBBY_DISCONNECT = OFFSET_80;
    int GAME_SERVER_CONNECT = OFFSET_81;
    int GAME_SERVER_LOGIN = OFFSET_82;
    int GAME_CONNECT = OFFSET_83;
    int SERVER_TIME = OFFSET_84;
    // Leaderboards (useLeaderboards, useLeaderboardFriends, useLeaderboardClear)
    int LEADERBOARD_GET = OFFSET_85;
    /**
     * With useLeaderboardFriends off, this equals LEADERBOARD_GET. With every flag on, it is 86.
     */
    int LEADERBOARD_FRIENDS_GET = OFFSET_86;
    int SCORE_POST = OFFSET_87;
    int LEADERBOARD_CLEAR = OFFSET_88;
    // Messages (useMessages, useMessageRelay, useMessageLists)
    int SECURED_MESSAGES_GET = OFFSET_90;
    int SECURED_MESSAGE = OFFSET_91;
    int INBOX_MESSAGES_GET = OFFSET_92;
    int SECURED_MESSAGE_UPDATE = OFFSET_93;
    int INBOX_MESSAGE_SEND = OFFSET_94;
    int TRANSPORT_ENDPOINTS_GET = OFFSET_95;
    int TRANSPORT_ENDPOINT_SET = OFFSET_96;
    int MULTICAST_SEND = OFFSET_97;
    int MESSAGE_GET = OFFSET_98;
    int MESSAGE_UPDATE = OFFSET_99;
    int MESSAGES_DELETE = OFFSET_100;
    int LIST_SUBSCRIBE = OFFSET_101;
    int LIST_UNSUBSCRIBE = OFFSET_102;
    int LISTS_GET = OFFSET_103;
    // Gllive users (useGllive)
    int USER_CREATE = OFFSET_106;
    int GLLIVE_USER_CREATE = OFFSET_107;
    // Coupons, config, url, bridge and online state (always)
    int COUPON_GET = OFFSET_108;
    int COUPONS_CREATE = OFFSET_109;
    int CONFIG = OFFSET_110;
    int URL_GET = OFFSET_111;
    int BRIDGE_INIT = OFFSET_112;
    int FEDERATION_ONLINE = OFFSET_113;
    // Config editing (useConfigEdit), the connection status log (useConnectStatusLog), the count
    int CONFIG_CAMPAIGN_SET = OFFSET_114;
    int CONFIG_CLUSTER_SET = OFFSET_115;
    int CONFIG_CAMPAIGN_GET = OFFSET_116;
    int CONNECT_STATUS_LOG = OFFSET_117;
    /**
     * COUNT is 116 with every flag on and 25 with every flag off. Every id is either -1 or below
     * COUNT.
     */
    int COUNT = OFFSET_118;
}
