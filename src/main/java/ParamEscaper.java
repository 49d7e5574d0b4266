/**
 * Percent-encodes a string one character at a time: each character in the fixed list becomes '%'
 * plus its hex code, and every other character is copied unchanged.
 */
public final class ParamEscaper {
    private static String[] SETUP_PATHS = {
        "message", "asset", "auth",
        "leaderboard", "social", "storage",
        "lobby", "matchmaker", "gllive",
        "bridge", "config", "chat", ""
    };
    // characters that get percent-encoded
    private static char[] unreservedChars = {
        ' ', '{', '}', ':', '*',
        ',', '|', '\"', '+',
        '-', '/', '$', '=', '%', '&'
    };
    
    /**
     * Hex digits are lowercase with no padding, so ' ' gives "%20" and '{' gives "%7b"; every
     * listed character is at least 0x10, so the result always has two digits.
     */
    private static String escapeChar(char c) {
        for (int i = 0; i < unreservedChars.length; i++) {
            if (unreservedChars[i] == c)
                return "%" + Integer.toHexString(c);
        }
        
        return String.valueOf(c);
    }
    
    /**
     * path must not be null; '%' is itself encoded, so "%20" becomes "%2520".
     */
    public static String escape(String path) {
        StringBuffer result = new StringBuffer();
        
        for (int i = 0; i < path.length(); i++)
            result.append(escapeChar(path.charAt(i)));
        
        return result.toString();
    }
}
