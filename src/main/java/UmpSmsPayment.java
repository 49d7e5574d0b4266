/*
 * Runs an in-app purchase for a MIDlet and confirms it with a billing query. Payment goes either
 * through an HTTP transaction request followed by two confirming SMS messages, or through a single
 * card-based HTTP request. checkAvailable reads the JAD properties and two gzipped resource
 * tables, init copies profile fields into endpoint and number fields, and sendRequest starts the
 * HTTP call for a tier. The caller then calls pollStatus repeatedly; it advances a state machine
 * kept in static flags and returns step codes, asking for startSms1 and then startSms2 on the SMS
 * path. Package id, item type, billing mode and transaction id are each kept in their own record
 * store, so an unfinished ump_2d purchase is rechecked on the first poll after a restart. SMS
 * worker threads and two timer tasks report back through package-level accessors.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import net.rim.device.api.compress.GZIPInputStream;

/**
 * All state is static, so the class holds a single purchase at a time; SMS threads and timer tasks
 * write some of it while pollStatus reads it.
 */
public class UmpSmsPayment {
    
    private static MIDlet midlet = null;
    /**
     * Virtual-currency units per price unit for Cash and Coin; -1 until init sets them, read by
     * getVirtualCurrency.
     */
    static long cashUnitValue = -1L;
    static long coinUnitValue = -1L;
    
	private static final int codeSlot0 = 0;
	private static final int codeSlot1 = 1; 
	private static final int codeSlot2 = 2; 
	private static final int codeSlot3 = 3; 
	private static final int codeSlot4 = 4; 
	private static final int codeSlot5 = 5; 
	private static final int codeSlot6 = 6; 
	private static final int codeSlot7 = 7; 
	private static final int codeSlot8 = 8; 
	private static final int codeSlot9 = 9; 
	private static final int codeSlot10 = 10;
	private static final int codeSlot11 = 11;
	private static final int codeSlot12 = 12;
	private static final int codeSlot13 = 13;
	private static final int codeSlot14 = 14;
	private static final int codeSlot15 = 15;
	private static final int codeSlot16 = 16;
	private static final int codeSlot17 = 17;
	private static final int codeSlot18 = 18;
	private static final int codeSlot19 = 19;
	
	private static final String publisherDomain = "publisher.example";
	
	/**
	 * Written before each request, so a reply path that never sets a code, such as a failed
	 * connection, still reads as non-zero and makes pollStatus fail.
	 */
	private static final int noResultCode = -100;
	
	public static final int resultOk = 0;
	public static final byte resultFlagOne = 1;
	
	public static final String successToken = "SUCCESS";
	public static final String failureToken = "FAILURE";
	
	/**
	 * Result for a reply that is empty or has no known first field, or whose failure code is
	 * non-numeric and has no parsable PB suffix.
	 */
	public static final int badResponseCode = 40;

	public static final byte resultFlagZero = 0;
	
	/**
	 * Values for pendingStage (an HTTP reply is awaited) and smsWaitState (an SMS thread has been
	 * started).
	 */
	private static final int stageNone = 0x0;
	private static final int stageWaiting = 0x1;
	
	private static final int pollNone = 0;
	private static final int pollActive = 1;

	
	/**
	 * pendingStage is stageWaiting from the moment a request is sent until pollStatus consumes its
	 * reply; retryCount counts billing queries and is compared with Config.maxRetryCount.
	 */
	private static int pendingStage = 0;
	private static int smsWaitState = 0;
	private static int retryCount = 0;
   
	/**
	 * Resource paths of the gzipped profile and text tables that readResourceLines reads.
	 */
	private static String profilesPath = "/IAP_profiles";
	private static String textsPath = "/IAP_texts";
	
	/**
	 * profileFields holds the 19 ';'-terminated fields of the first profile line: index 5
	 * currency, 6 money code, 7 and 8 SMS numbers, 9 and 10 transaction and billing URLs, 11 and
	 * 12 card-mode URLs, 13 onward the price of tier 1 upward. textTable rows are key, first SMS
	 * text, second SMS text.
	 */
	private static String[] profileFields = null;
	private static String[][] textTable = null;
    
  	/**
  	 * Per-tier scale factors in percent, tier 1 at 100 up to tier 6 at 150; index i-1 serves tier
  	 * i, so at most six tiers are priced.
  	 */
  	private static final int [] tierMultipliers = {100,110,120,130,140,150};
    /**
     * tierPrices[i-1] holds tier i's price relative to profile field 15, scaled by its multiplier;
     * loadProfileConfig fills it and getVirtualCurrency reads it.
     */
    private static String[] tierPrices = new String[Config.tierOverrideCount]; 
   
   	/**
   	 * parsePrice turns ',' into this separator and multiplies whole units by minorFieldLimit, so
   	 * prices are handled in hundredths.
   	 */
   	private static char decimalSeparator = '.';
	private static final int minorFieldLimit = 100;
	
    private static final int rmsPackageIndex = 0;
	private static final int rmsItemTypeIndex = 1;
	private static final int rmsBillingTypeIndex = 2;
	private static final int rmsTransactionIndex = 3;
	
	/**
	 * Each key names its own record store, which holds one record with id 1; the index constants
	 * above pick the key.
	 */
	private static final String[] rmsKeys = {"rmsPackageId", "rmsItemType", "rmsBillingType", "rmsTransactionId"};
	
	/**
	 * awaitingBankReply turns true once the transaction reply is accepted, which moves pollStatus
	 * to the SMS and billing branch. firstStepDone and secondStepDone mark the two SMS steps, and
	 * awaitingBillingReply turns true after a successful billing query. pendingCheckDone limits
	 * the restart check to the first poll.
	 */
	private static boolean initialized;
    private static boolean awaitingBankReply;
	private static boolean awaitingBillingReply;
    private static boolean firstStepDone;
    private static boolean secondStepDone;
	/**
	 * smsSent is set by the SMS worker once it finishes, whatever the outcome; lastResultCode then
	 * tells success from failure.
	 */
	private static boolean smsSent;
    private static boolean pendingCheckDone;
 	
	private static String gameCode;
	private static String moneyCode;

	private static String ggiCode;
	private static String gliveId;
	private static String imei;
	private static String umpVersion;
	private static String downloadCode;
	private static String channelId;
	private static String uaCode;

	private static String cardNumber;
	private static String cardPassword;
	private static String cardMoney;
	private static String cardType;
	
	private static String smsNumberMo1;
	private static String smsNumberMo2;
	private static String httpUrlMo1;
	private static String httpUrlMo2;
	private static String httpUrlCard;
	private static String httpUrlShenzhoufu;
	
	/**
	 * transactionId comes from the transaction reply or from its record store; confirmText and
	 * confirmText2 are the third and fourth reply fields, sent as the first and second SMS bodies.
	 */
	private static String transactionId;
	private static String confirmText;
	private static String confirmText2;
   
	/**
	 * Item types in the order parseJadFields scans them, so every Cash entry precedes every Coin
	 * entry in the vectors below.
	 */
	private static String[] paymentTypes = {"Cash", "Coin"};
    /**
     * Parallel vectors: validContentIds holds each kept JAD content id and validPricePoints the
     * tier number it was found under.
     */
    private static Vector validContentIds;
	private static Vector validPricePoints; 
   
	private static boolean shenzhoufuEnabled;
	/**
	 * billingMode is "ump_2d", the card mode string, or null or empty until chosen; sendRequest,
	 * checkBilling, sendBillingQuery and pollStatus branch on it.
	 */
	private static String billingMode;
   
	public static final int statusNone = 0;
	public static final int statusPending = 1;
	public static final int statusDone = 2;
	
	/**
	 * Number of tiers probed in the JAD and priced from the profile. checkAvailable may replace it
	 * with Config.tierOverrideCount, and a short profile line forces 4.
	 */
	public static int tierCount = 4;
   
	/**
	 * cashItemCount is the number of leading Cash entries in the vectors; coinItemCount is the
	 * rest.
	 */
	private static int cashItemCount;
	private static int coinItemCount;
	
	/**
	 * Result of the latest step. 0 is success. Local errors are -1 send error, -2 missing content
	 * id, -4 SMS timeout, -5 missing data, -9 permission refused and -11 signing failure. Other
	 * values come from the server replies.
	 */
	private static int lastResultCode;
	
	/**
	 * Replaced by every performConnect call; the handle methods poll it through isBusy, failed and
	 * responseText.
	 */
	private static HttpRequest httpClient;
	private static MessageConnection smsConnection;
	
	/**
	 * Written from other threads: smsDelivered after send returns, smsTimedOut when SmsTimeoutTask
	 * closes the connection before delivery.
	 */
	private static boolean smsTimedOut;
	private static boolean smsDelivered;

	/**
	 * Source of the imei value placed in every signature and request.
	 */
	private static String blankImei() {
		return "";
	}
	
	/**
	 * Reads a whole gzipped resource and splits it into lines; returns null when it cannot be read
	 * or decoded. BaseCanvas.gunzipStream is tried first, and a GZIPInputStream is built when that
	 * returns null.
	 */
	private static String[] readResourceLines(String path) {
        logInfo("PayUMPSMS.readFile: start");		
		String[] _array = null;
		String text = "";
		InputStream is = BaseCanvas.gunzipStream(UmpSmsPayment.class.getResourceAsStream(path));
		try {
			if (is == null)
				is = new GZIPInputStream((UmpSmsPayment.class.getResourceAsStream(path)));
			int nb = 0;
			// Bytes are collected in 256-byte reads into a growable buffer, since the decompressed
			// size is not known in advance.
			ByteArrayOutputStream temp = new ByteArrayOutputStream(2048);
			byte[] buf = new byte[256];
			while ((nb = is.read(buf)) != -1)
				temp.write(buf, 0, nb);
			is.close();
			buf = temp.toByteArray();
			temp = null;
			
            // With Config.useUtf8Resources the platform decoder is used and case is kept;
            // otherwise the hand decoder below handles one- to three-byte UTF-8 sequences and
            // uppercases the text.
            if (Config.useUtf8Resources)
              text = new String(buf, 0, buf.length, "UTF-8");
            else
            {
            	StringBuffer sb = new StringBuffer(buf.length/2+2);
            	int i = 0;
		    	final int length = i+buf.length;
		    	for(int k = i; k < length; ) {
		    		// Each branch tests the lead byte's high bits and consumes the whole sequence;
		    		// for example bytes C3 A9 become (0x03<<6)|0x29 = 0xE9. Truncated sequences,
		    		// bad continuation bytes and four-byte leads throw, which the catch turns into
		    		// a null result.
		    		if (((buf[k] & 0x80) == 0x00)) {
		    			// 1 byte 0xxx xxxx
		    			sb.append((char)(buf[k++] & 0xFF));
		    		} else if (((buf[k] & 0xE0) == 0xC0)) {
		    			// 2 bytes 110x xxxx 10xx xxxx
		    			if ((k+1) < length) {
		    				if (((buf[k+1] & 0xC0) == 0x80)) {
		    					// Java evaluates the operands left to right, so each k++ reads the
		    					// lead byte before its continuation bytes.
		    					sb.append((char)(((buf[k++] & 0x1F) << 6) | ((buf[k++] & 0x3F) << 0)));
		    				} else {
		    					// Invalid UTF-8
		    					throw new Exception();
		    				}
		    			} else {
		    				// Invalid UTF-8
		    				throw new Exception();
		    			}
		    		} else if (((buf[k] & 0xF0) == 0xE0)) {
		    			// 3 bytes 1110 xxxx 10xx xxxx 10xx xxxx
		    			if ((k+2) < length) {
		    				if (((buf[k+1] & 0xC0) == 0x80) &&
		    						((buf[k+2] & 0xC0) == 0x80)) {
		    					sb.append((char)(((buf[k++] & 0x0F) << 12) | ((buf[k++] & 0x3F) << 6) | ((buf[k++] & 0x3F) << 0)));
		    				} else {
		    					// Invalid UTF-8
		    					throw new Exception();
		    				}
		    			} else {
		    				// Invalid UTF-8
		    				throw new Exception();
		    			}
		    		} else if (((buf[k] & 0xF0) == 0xF0)) {
		    			// 4 bytes 1111 0xxx 10xx xxxx 10xx xxxx 10xx xxxx
		    			throw new Exception();
		    		} else {
		    			// Invalid UTF-8
		    			throw new Exception();
		    		}
		    		// text is refreshed inside the loop, so after the last character it holds the
		    		// full uppercased result; an empty buffer leaves it as "".
		    		text = sb.toString().toUpperCase();
		    	}
            }
		} catch(Exception e) {
         logError("PayUMPSMS.readFile: " + path + " Exception: " + e.toString());
			return null;
		}
		
		// Only text followed by '\n' becomes a line: input "A;B\nC" yields the single line "A;B",
		// and a '\r' before the newline stays in the line.
		int nbLines = 0;
		int newIndex = 0;
		int temp = 0;
		Vector ret = new Vector();
		do {
			temp = text.indexOf('\n', newIndex);
			if(temp != -1) {				
				ret.addElement(text.substring(newIndex, temp));
				nbLines++;
				newIndex = temp+1;
			}
		} while(temp != -1);
		_array = new String[ret.size()];
		ret.copyInto(_array);
		return _array;
	}
	
	/**
	 * Splits the first profile line on ';' into profileFields and derives tierPrices; returns
	 * false for a missing or empty first line. The while loop body runs once. Each field needs a
	 * terminating ';', because the separator index bounds the substring.
	 */
	private static boolean loadProfileConfig(String[] lines) {
        logInfo("PayUMPSMS.loadProfileConfiguration: start");
        
		int currentIndex = 0;
		while (true) {
			if (lines == null || lines.length == 0 || !isNotEmpty(lines[0]))
				return false;
			
            profileFields = new String[19];
			for (int i = 0; i < 19; i++) {
				int separatorIndex = lines[0].indexOf(";", currentIndex);
				String currentField = lines[0].substring(currentIndex, separatorIndex);
				profileFields[i] = currentField;
				currentIndex = separatorIndex+1;
				// When the line ends right after field i with i below 17, fewer than 18 fields
				// exist, so tierCount falls back to 4 and both item counts are capped at 4.
				if (currentIndex < lines[0].length()) {
					continue;
				} else {
					// short profile line: fall back to four tiers
					if (i < 17) {
                  tierCount = 4;
                  cashItemCount = (cashItemCount > tierCount)? 4 : cashItemCount;
                  coinItemCount = (coinItemCount > tierCount)? 4 : coinItemCount;
                }
					break;
				}
			}
         logInfo("PayUMPSMS.loadProfileConfiguration: iapNumberOfCash = " + cashItemCount);
         logInfo("PayUMPSMS.loadProfileConfiguration: iapNumberOfCoin = " + coinItemCount);
			// Example: a tier 1 price "2" and field 15 (the tier 3 price slot) "6" give parsePrice
			// values 200 and 600, so tierPrices[0] = 200*100*100/600 = 3333. A tier 2 price "4"
			// gives 400*110*100/600 = 7333.
			for(int i = 1; i <= tierCount; i++) {
				String content = profileFields[13+(i-1)];
				String temp = profileFields[15];
				int multiplier = tierMultipliers[i-1];
            tierPrices[i-1] = "" + (parsePrice(content)*multiplier*100)/(parsePrice(temp));
			}
			return true;
		}
	}
	
	/**
	 * Splits every text line into three ';'-terminated columns. A row without enough ';' throws
	 * inside the try and the method returns false, leaving earlier rows filled.
	 */
	private static boolean loadProfileTexts(String[] lines) {
		if (lines == null)
			return false;		 
		textTable = new String[lines.length][3];
		try {
			int currentIndex = 0;
			for (int row = 0; row < lines.length; row++) {
				int separatorIndex;
				currentIndex = 0;
				for (int col = 0; col < 3; col++) {
					separatorIndex = lines[row].indexOf(';', currentIndex);
					textTable[row][col] = lines[row].substring(
							currentIndex, separatorIndex);
					currentIndex = separatorIndex + 1;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
    /**
     * Returns the application property, or "" when it is absent, so callers test with isNotEmpty
     * or equals("") rather than for null. Needs midlet to be set.
     */
    private static String getJadProperty(String pName)
    {
        logInfo("PayUMPSMS.getIMEI: " + pName);
        String prop = midlet.getAppProperty(pName);
        if(prop == null) prop = "";
        return prop;
    }

	/**
	 * Reads the JAD properties into fields and builds the content id vectors. Returns false when
	 * the game code or download code is missing, or when no content id is left after duplicates
	 * are dropped. Optional properties default to "0", or to "R3" for the version.
	 */
	private static boolean parseJadFields() {
		String property;
        logInfo("PayUMPSMS.parseJadFields: start");
		gameCode = getJadProperty("IAP-GameCodeIGP");
		if (!isNotEmpty(gameCode)) {
         logInfo("PayUMPSMS.parseJadFields: Failed to parse IAP-GameCodeIGP");
			return false;
		}
		
		ggiCode = getJadProperty("IAP-GameGGI");
		if (!isNotEmpty(ggiCode))
			ggiCode = "0";
		
		downloadCode = getJadProperty("Download-Code");
		if (!isNotEmpty(downloadCode)) {
         logInfo("PayUMPSMS.parseJadFields: Failed to parse downloadCode");
			return false;
		}
		
		validContentIds = new Vector();
		validPricePoints = new Vector(); 
		int temp1 = 0;
		int numIds = 0;
		
        logInfo("PaySMS.parseJadFields: getProperty " + getJadProperty("IAP-ContentID-" + paymentTypes[0] + "-" + 1));
		// Probes IAP-ContentID-<type>-<tier> for tiers 1 to tierCount, Cash first; temp1 counts
		// Cash hits and numIds counts all hits.
		for (int j = 0; j < paymentTypes.length; j++) {
			for (int i = 1; i <= tierCount; i++) {
				property = getJadProperty("IAP-ContentID-" + paymentTypes[j] + "-"
						+ i);
				
				if (!(property== null) && !property.equals("")) {
					validContentIds.addElement(property);
					validPricePoints.addElement(new Integer(i));
					if(0 == j) temp1++;
					numIds++;
				}
			}
		}
      logInfo("PaySMS.parseJadFields: iapNumberOfTiers: " + tierCount );
      logInfo("PaySMS.parseJadFields: ValidContentIDs: " + validContentIds);
      logInfo("PaySMS.parseJadFields: validValuePricePoint: " + validPricePoints);
		
		// drop every content id that appears more than once
		for(int i = 0; i < validContentIds.size(); i++) {
			// Example: Cash-1=A, Cash-2=B, Coin-1=A give [A,B,A] with temp1 2. The inner loop
			// removes index 2, then index 0 is removed and i becomes -1, so temp1 drops to 1. That
			// leaves [B], with one Cash item and no Coin item.
			String a = (String) validContentIds.elementAt(i);
			boolean hasRepetition = false;
			for(int j = i+1; j < validContentIds.size(); j++) {
				String b = (String) validContentIds.elementAt(j);
				if(b.equals(a)) {
					if(j < (temp1 - 1) )
						temp1--;
					numIds--;
					hasRepetition = true;
					validContentIds.removeElementAt(j);
					validPricePoints.removeElementAt(j);
					// j-- re-examines the slot that the removal shifted down.
					j--;
				}
			}
			if(hasRepetition == true) {
				validContentIds.removeElementAt(i);
				validPricePoints.removeElementAt(i);
				// Decrementing i makes the next pass revisit the index that now holds the
				// following entry.
				if(--i < temp1)
					temp1--;
				numIds--;
			}
		}

		if (validContentIds.size() == 0) {
      logInfo("PayUMPSMS.parseJadFields: No ContentID present in Jad File");
			return false;
		}
		
		cashItemCount = temp1;
		coinItemCount = numIds - temp1;
		logInfo("PayUMPSMS. number of item cash =" + cashItemCount + ", coin =" + coinItemCount);
		
		gliveId = getJadProperty("IAP-GLIVE");
		if (!isNotEmpty(gliveId)) 
			gliveId = "0";
		
		umpVersion = getJadProperty("IAP-UMP-Version");
		if (!isNotEmpty(umpVersion))
			umpVersion = "R3";

		channelId = getJadProperty("IAP-Channel");
		if (!isNotEmpty(channelId))
			channelId = "0";
		
		uaCode = getJadProperty("IAP-UA");		
		if (!isNotEmpty(uaCode))
			uaCode = "0";
		
		// Card mode is enabled only by the exact value "1" and is never switched back off here.
		property = getJadProperty("IAP-EnableShenzhoufu");
		if(property.equals("1"))
			shenzhoufuEnabled = true;
		
		return true;
	}
	
	/**
	 * Needs checkAvailable to have filled profileFields. Reads the endpoints and numbers from it,
	 * takes billingMode from its record store, and forces "ump_2d" when card mode is off. Sets
	 * initialized, which pollStatus checks first.
	 */
	public static void init(long cashUnitValue, long coinUnitValue) {
        logInfo("PayUMPSMS.init: start");
    	UmpSmsPayment.cashUnitValue = cashUnitValue;
		UmpSmsPayment.coinUnitValue = coinUnitValue;
		
		initialize(MathUtil.appMidlet);
		
		imei = blankImei();
		
		moneyCode = profileFields[6];
		smsNumberMo1 = profileFields[7];
		smsNumberMo2 = profileFields[8];
		httpUrlMo1 = profileFields[9];
		httpUrlMo2 = profileFields[10];
		
		httpUrlCard = profileFields[11];
		httpUrlShenzhoufu = profileFields[12];
		
		billingMode = getBillingTypeRms();
		if(shenzhoufuEnabled == false) {
			billingMode = "ump_2d";
		}
		
		initialized = true;
	}
	
	/**
	 * Runs all three loaders even when one fails, so each result is logged. The tier override is
	 * applied first because it sets how many tiers parseJadFields probes.
	 */
	public static boolean checkAvailable() {
		if(Config.tierOverrideEnabled) {
			tierCount=Config.tierOverrideCount;
		}

		midlet = MathUtil.appMidlet;
		boolean check1 = parseJadFields();
      logInfo("PayUMPSMS.checkAvailable:parseJadFields: " + check1);
		boolean check2 = loadProfileConfig(readResourceLines(profilesPath));
      logInfo("PayUMPSMS.checkAvailable:loadProfileConfiguration: " + check2);
		boolean check3 = loadProfileTexts(readResourceLines(textsPath));
      logInfo("PayUMPSMS.checkAvailable:loadProfilesTextsFile: " + check3);
		boolean flag = (check1)&&(check2)&&(check3);
        logInfo("PayUMPSMS.checkAvailable:" + flag);
		return flag;
	}
	
	/**
	 * Clears the step flags, signs the request fields with MD5 and sends them to httpUrlMo1. It
	 * then stores the package id and item type and sets pendingStage, so pollStatus collects the
	 * reply. Returns before sending with -5 for a missing game code or -2 for a missing content
	 * id.
	 */
	private static void startUmpTransaction(int packageId, String itemType) {
        logInfo("PayUMPSMS.startUMPTransactionForID:" 
				+ packageId + "|" + itemType);
		String sign;
		String price;
		String timestamp;
		String content;
		
		UmpSmsPayment.resetFlags();
		lastResultCode = noResultCode;
		// The timestamp is the current time in milliseconds as a decimal string; it goes into both
		// the signature and the request.
		timestamp = Long.toString(System.currentTimeMillis());
		
		content = getJadProperty("IAP-ContentID-" + itemType + "-" + packageId);
		// price is the raw profile text of the tier, not the parsePrice value; packageId counts
		// tiers from 1.
		price = profileFields[13+(packageId-1)];
		
		// sign the request
		sign = computeMd5(gameCode + "_" + price + "_" + moneyCode + "_" + content + "_" + ggiCode + "_" + gliveId + "_" + imei + "_" + umpVersion + "_" + timestamp + "_" + downloadCode + "_" + "UMP_SIGN_SECRET");
		// A null signature means the encoding was unsupported; computeMd5 has already set -11, and
		// nothing is sent.
		if (sign == null) 
			return;
		
		if(!isNotEmpty(gameCode)) {
			lastResultCode = -5;
			return;
		}
		
		if(!isNotEmpty(content)) {
			lastResultCode = -2;
			return;
		}
		
		// send the transaction request
		sendUmpRequest(content, price, timestamp, sign);
		setField(rmsKeys[rmsPackageIndex], Integer.toString(packageId));
		setField(rmsKeys[rmsItemTypeIndex], itemType);
		pendingStage = stageWaiting;
		awaitingBankReply = false;
		return;
	}
	
	/**
	 * Works like startUmpTransaction, but the signature and request also carry the card number,
	 * password, amount and type from setCardInfo, and the request goes to httpUrlCard. Missing
	 * card data gives -5.
	 */
	private static void startShenzhoufuTransaction(int packageId, String itemType) {
        logInfo("PayUMPSMS.startShenzhoufuTransactionForID:" + packageId + "|" + itemType);
		String content;
		String price;
		String sign;
		String timestamp;
		
		resetFlags();
		lastResultCode = -100;
		timestamp = Long.toString(System.currentTimeMillis());
		
		content = getJadProperty("IAP-ContentID-" + itemType + "-" + packageId);
		
		price = profileFields[13+(packageId-1)];
		sign = computeMd5(gameCode + "_" + price + "_" + moneyCode + "_"
				+ content + "_" + ggiCode + "_" + gliveId + "_" + imei + "_"
				+ cardNumber + "_" + cardPassword + "_" + cardMoney + "_"
				+ timestamp + "_" + downloadCode + "_" + "SHENZHOUFU_SIGN_SECRET");
    if (sign == null) 
        return;
		
		if(! (isNotEmpty(gameCode) && isNotEmpty(cardNumber)
				&& isNotEmpty(cardPassword) && isNotEmpty(cardMoney)) ) {
			lastResultCode = -5;
			return;
		}
		
		if(!isNotEmpty(content)) {
			lastResultCode = -2;
			return;
		}
		sendShenzhoufuRequest(content, price, timestamp, sign);
		setField(rmsKeys[rmsPackageIndex], Integer.toString(packageId));
		setField(rmsKeys[rmsItemTypeIndex], itemType);
		pendingStage = stageWaiting;
		awaitingBankReply = false;
		return;
	}
	
	/**
	 * Sends a query for transactionId, signed with the secret of the current billingMode, and
	 * re-arms pendingStage so pollStatus reads handleBillingResponse. BillingRetryTask also calls
	 * it, from its timer thread.
	 */
	private static void checkBilling() {
        logInfo("PayUMPSMS.checkBilling:");
		
		lastResultCode = noResultCode;
		String sign;
		String secsec;
		String timestamp;
		
		timestamp = Long.toString(System.currentTimeMillis());
		if (billingMode.equals("ump_2d"))
			secsec = "UMP_SIGN_SECRET";
		else if (billingMode.equals("shenzhoufu_2d"))
			secsec = "SHENZHOUFU_SIGN_SECRET";
		else
			secsec = null;
		
		sign = computeMd5(transactionId + "_" + imei + "_" + timestamp + "_" + secsec);

		if (sign == null)
			return;
		
		sendBillingQuery(timestamp, sign);
		pendingStage = stageWaiting;
		awaitingBillingReply = false;
	}

	/**
	 * Loads transactionId from its record store, which the following checkBilling then sends; an
	 * empty string counts as none pending.
	 */
	private static boolean isTransactionPending() {
		transactionId = rmsLoad(rmsKeys[rmsTransactionIndex]);
        logInfo("PayUMPSMS.isHaveTransactionPending:" + transactionId );

		if(transactionId != null && !transactionId.equals("")) {
			return true;
		}

		return false;
	}
	
	/**
	 * Advances the purchase by one step per call and returns a status. It gives 0 before init, 5
	 * when card mode is on with no mode chosen, 1 while a reply or SMS is pending, and 3 on
	 * failure after resetting flags. It gives 12 while billing is being checked, 13 or 14 when
	 * startSms1 or startSms2 is awaited, 7 on confirmed payment and 6 otherwise.
	 */
	public static int pollStatus() {
		if (!initialized)
			return statusNone;
		
		if (shenzhoufuEnabled == true && !isNotEmpty(billingMode))
			return 5;
		
		// First call only. An unfinished ump_2d transaction in storage goes straight to the
		// billing check with retryCount at the maximum, so one non-successful check ends it with
		// 3. With nothing pending, this first call falls through and returns 6.
		if (pendingCheckDone == false) {
			pendingCheckDone = true;
			if (isTransactionPending() == true && billingMode.equals("ump_2d") == true) {
				retryCount = Config.maxRetryCount;
				awaitingBankReply = true;
				firstStepDone = true;
				secondStepDone = true;
				checkBilling();
				return 12;
			}
		} else if (!awaitingBankReply) {
			// Transaction reply stage: the handlers return null while the request is busy. On
			// ump_2d success the transaction id is saved and both SMS texts are kept. A failed
			// connection leaves lastResultCode at -100, so it returns 3.
			if (pendingStage == stageWaiting ) {
				if(billingMode.equals("ump_2d")) {
					String[] resp = handleUmpResponse();
					if (resp != null) { 
						pendingStage = stageNone;
						if (lastResultCode != 0) {
							resetFlags();
							return 3;
						}
						awaitingBankReply = true;
						transactionId = resp[1];
						setField(rmsKeys[rmsTransactionIndex], transactionId);
						confirmText = resp[2].trim();
						confirmText2 = resp[3].trim();
					} 
				} else if(billingMode.equals("shenzhoufu_2d")) {
					// The card mode has no SMS steps, so both step flags are set and the billing
					// query starts at once.
					String[] resp = handleShenzhoufuResponse();
					if (resp != null) {
						pendingStage = stageNone;
						if (lastResultCode != 0) {
							resetFlags();
							return 3;
						}
						awaitingBankReply = true;
						firstStepDone = true;
						secondStepDone = true;
						transactionId = resp[1];
						retryCount++;
						checkBilling();
					}
				}
				return statusPending;
			}
		} else {
			// An empty branch passes through once a step is done. Otherwise it returns 13 until
			// startSms1 arms smsWaitState, then 1 until its thread sets smsSent.
			if (firstStepDone) {
			} else {
				if (smsWaitState == stageWaiting) {
					if (smsSent) {
						smsWaitState = stageNone;
						if (lastResultCode != 0) {
							resetFlags();
							return 3;
						}
						firstStepDone = true;
					}
					return statusPending;
				} else
					return 13;
			}		
         // The second SMS step mirrors the first; once it succeeds, the billing query is sent.
         if (secondStepDone) {
			} else {
				if (smsWaitState == stageWaiting) {
					if (smsSent) {
						smsWaitState = stageNone;
						if (lastResultCode != 0) {
							resetFlags();
							return 3;
						}
						secondStepDone = true;
						retryCount++;
						checkBilling();
					}
					return statusPending;
				} else
					return 14;
			}
			// Billing stage. Success clears the stored transaction id and the card data and
			// returns 7. Otherwise a retry is scheduled after Config.retryDelayMs, and polls
			// return 12 until BillingRetryTask re-arms pendingStage. With Config.maxRetryCount 3,
			// checks run at counts 1, 2 and 3, and the third failure returns 3.
			if (!awaitingBillingReply) {
				if (pendingStage == stageWaiting && handleBillingResponse() == true) {
					pendingStage = stageNone;
					if (lastResultCode == 0) {
						awaitingBillingReply = true;
						setField(rmsKeys[rmsTransactionIndex], "");
						clearCardInfo();
						return 7;
					}
					if (retryCount > (Config.maxRetryCount-1)) {
						resetFlags();
						setField(rmsKeys[rmsTransactionIndex], "");
						clearCardInfo();
						return 3;
					}
					retryCount++;
					BillingRetryTask.scheduleRetry(Config.retryDelayMs);
				}
				return 12;
			}
		}
		return 6;
	}
	
	public static int getLastResultCode()
	{
		return lastResultCode;
	}
	
	/**
	 * Clears the step and SMS flags and retryCount, but leaves pendingStage, smsWaitState,
	 * lastResultCode and the stored records as they are.
	 */
	private static void resetFlags() {
		awaitingBankReply = false;
		awaitingBillingReply = false;
		firstStepDone = false;
		secondStepDone = false;
		smsSent = false;
		smsDelivered = false;
		smsTimedOut = false;
		retryCount = 0;
	}

	/**
	 * Empties all four record stores, drops billingMode and the card data, and clears initialized,
	 * so init must run again before pollStatus returns anything but 0.
	 */
	public static void reset() {
		setField(rmsKeys[rmsPackageIndex], "");
		setField(rmsKeys[rmsItemTypeIndex], "");
		setField(rmsKeys[rmsBillingTypeIndex], "");
		setField(rmsKeys[rmsTransactionIndex], "");

		initialized = false;
		billingMode = null;
		
	   resetFlags();
		clearCardInfo(); 
	}
	
	/**
	 * Stores the MIDlet used by getJadProperty and sets lastResultCode to 0.
	 */
	private static void initialize(MIDlet parent) {
        logInfo("PayUMPSMS:initialize: start");
	
	 midlet = parent;

	 lastResultCode = resultOk;

	}
	
	/**
	 * Builds the query string with the sign parameter last and sends it to httpUrlMo1 through
	 * performGet.
	 */
	private static void sendUmpRequest(String c, String p, String t, String s) {

		String url;
		String request;
		request = "game=" + gameCode + "&content=" + c + "&price=" + p + "&money=" + moneyCode
					+ "&ggi=" + ggiCode + "&gliveid=" + gliveId + "&imei=" + imei
					+ "&umpversion=" + umpVersion + "&timestamp=" + t + "&d=" + downloadCode 
					+ "&channel=" + channelId + "&ua=" + uaCode + "&sign=" + s;

		url = httpUrlMo1;
		performGet(url, request);
		return;
	}
	
	/**
	 * Parses a '|'-separated reply. Returns null while busy, and ["error"] on connection failure
	 * or an unrecognised reply, the latter with code 40. FAILURE gives two entries; SUCCESS gives
	 * four: status, transaction id and the two SMS texts.
	 */
	private static String[] handleUmpResponse() {

		String content;
		String[] tokens;
		String response;
		
		tokens = null;
		response = "";
		if (httpClient.isBusy()) { 
			return null;
		}
		
		if(httpClient.failed) {
			tokens = new String[1];
			tokens[0] = "error";
			logInfo("PayUMPSMS.handleUMPTransactionRequest:" + tokens[0]);
			return tokens;
		}
		
		if(isNotEmpty(httpClient.responseText)) {
			content = "";
			content = getField(httpClient.responseText, 0);

			// FAILURE|<number> makes that number the result. A non-numeric second field falls into
			// the catch with result 40; if it contains "PB", the characters after its first two
			// are parsed, so FAILURE|PB12 gives 12.
			try {
				if(content.equals(failureToken)) {
					lastResultCode = Integer.parseInt(getField(httpClient.responseText,1));
					tokens= new String[2];
					tokens[0] = getField(httpClient.responseText, 0);
					tokens[1] = getField(httpClient.responseText,1);
					logInfo("PayUMPSMS.handleUMPTransactionRequest:"	+ tokens[0] + "|" + tokens[1]);
					return tokens;
				}
			} catch (NumberFormatException e) {
				lastResultCode = badResponseCode;
				content = getField(httpClient.responseText,1);
				tokens= new String[2];
				tokens[0] = getField(httpClient.responseText, 0);
				tokens[1] = getField(httpClient.responseText,1);
				if(content.indexOf("PB")!= -1)
				{
					try {
						lastResultCode=Integer.parseInt(content.substring(2,content.length()));
					} catch (NumberFormatException error) {
					}
				}
				logInfo("PayUMPSMS.handleUMPTransactionRequest:" + tokens[0] + "|" + tokens[1]);
				return tokens;
			}
			
			if(content.equals(successToken)) {
				lastResultCode = resultOk;
				tokens= new String[4];
				tokens[0] = getField(httpClient.responseText, 0);
				tokens[1] = getField(httpClient.responseText,1);
				tokens[2] = getField(httpClient.responseText,2);
				tokens[3] = getField(httpClient.responseText,3);
				logInfo("PayUMPSMS.handleUMPTransactionRequest:"
						+ tokens[0] + "|" + tokens[1] + "|" + tokens[2] + "|" + tokens[3]);
				return tokens;
			} 
		}
		
		lastResultCode = badResponseCode;
		tokens = new String[1];
		tokens[0] = "error";
		logInfo("PayUMPSMS.handleUMPTransactionRequest:ERROR_BAD_RESPONSE");
		return tokens;
	}
	
	/**
	 * Like sendUmpRequest, but without umpversion and ua and with the card fields added; it is
	 * sent to httpUrlCard.
	 */
	private static void sendShenzhoufuRequest(String c, String p, String t, String s) {
		String url;
		String request;
		request = "game=" + gameCode + "&content=" + c + "&price=" + p + "&money="
				+ moneyCode + "&ggi=" + ggiCode + "&gliveid=" + gliveId + "&imei="
				+ imei + "&timestamp=" + t + "&d=" + downloadCode
				+ "&channel=" + channelId + "&cardnumber=" + cardNumber + "&cardpwd="
				+ cardPassword + "&cardmoney=" + cardMoney + "&cardtype=" + cardType + "&sign=" + s;
		
		url = httpUrlCard;
		
		performConnect(url, request, true);
	}
	
	/**
	 * Parses like handleUmpResponse, but a SUCCESS reply yields only the status and the
	 * transaction id.
	 */
	private static String[] handleShenzhoufuResponse() {
		String content;
		String[] tokens;
		String response;
		
		tokens=null;
		response="";
		
		if (httpClient.isBusy()) {
			return null;
		}
		
		if(httpClient.failed) {
			tokens = new String[1];
			tokens[0] = "error";
			logInfo("PayUMPSMS.handleShenzhoufuTransactionRequest:"
					+ tokens[0]);
			return tokens;
		}
		
		if(isNotEmpty(httpClient.responseText)) {
			content = "";
			content = getField(httpClient.responseText, 0);
			
			try {
				if(content.equals(failureToken)) {
					lastResultCode = Integer.parseInt(getField(httpClient.responseText,1));
					tokens= new String[2];
					tokens[0] = getField(httpClient.responseText, 0);
					tokens[1] = getField(httpClient.responseText,1);
					logInfo("PayUMPSMS.handleShenzhoufuTransactionRequest:"
							+ tokens[0] + "|" + tokens[1]); 
					return tokens;
				}
			} catch (NumberFormatException e) {
				lastResultCode = badResponseCode;
				content = getField(httpClient.responseText,1);
				tokens= new String[2];
				tokens[0] = getField(httpClient.responseText, 0);
				tokens[1] = getField(httpClient.responseText,1);
				if(content.indexOf("PB")!= -1)
				{
					try {
						lastResultCode=Integer.parseInt(content.substring(2,content.length()));
					} catch (NumberFormatException error) {
					}
				}
				logInfo("PayUMPSMS.handleShenzhoufuTransactionRequest:"
						+ tokens[0] + "|" + tokens[1]);
				return tokens;
			}
			
			if(content.equals(successToken)) {
				lastResultCode = resultOk;
				tokens= new String[2];
				tokens[0] = getField(httpClient.responseText, 0);
				tokens[1] = getField(httpClient.responseText,1);
				logInfo("PayUMPSMS.handleShenzhoufuTransactionRequest:"
						+ tokens[0] + "|" + tokens[1]);
				return tokens;
			}
		}
		lastResultCode = badResponseCode;
		tokens = new String[1];
		tokens[0] = "error";
		logInfo("PayUMPSMS.handleShenzhoufuTransactionRequest:"
				+ "ERROR_BAD_RESPONSE");
		return tokens;
	}
	
	/**
	 * Sends to httpUrlMo2 in ump_2d mode and to the card billing URL from profile field 12 in card
	 * mode; any other mode sends nothing.
	 */
	private static void sendBillingQuery(String t, String s) {
		String request;

		request = "transactionid=" + transactionId + "&timestamp=" + t + "&imei=" + imei + "&sign=" + s;
		if (billingMode.equals("ump_2d"))
			performGet(httpUrlMo2, request);
		else if (billingMode.equals("shenzhoufu_2d"))
			performGet(httpUrlShenzhoufu, request);
      return;
   }
   
   /**
    * Returns false only while busy; every other case returns true with lastResultCode set. A
    * failed connection keeps -100. FAILURE|X123 drops the first character and prefixes "14",
    * giving 14123. SUCCESS gives 0, and anything else gives 40 or a PB-derived code.
    */
   private static boolean handleBillingResponse() {
        String response;
      
      response = "";
		if(httpClient.isBusy()) {
			return false;
		}
		
		if(httpClient.failed) {
			return true;
		}
		
		if(isNotEmpty(httpClient.responseText)) {
			response="";
			response = getField(httpClient.responseText, 0);
			try {
				if(response.equals(failureToken)) {
					response = getField(httpClient.responseText,1);
					response = response.substring(1);
					lastResultCode = Integer.parseInt("14"+response);
					return true;
				}
			} catch (NumberFormatException e) {
				lastResultCode = badResponseCode;
				response = getField(httpClient.responseText,1);
				if(response.indexOf("PB")!= -1)
				{
					try {
						lastResultCode=Integer.parseInt(response.substring(2,response.length()));
					} catch (NumberFormatException error) {
					}
				}
				return true;
			}
			
			if(response.equals(successToken)) {
				lastResultCode = 0;
				return true;
				}
		}

		lastResultCode = badResponseCode;
		return true;
	}
	
	/**
	 * With false, only resets the flags. With true, arms smsWaitState and sends confirmText to
	 * smsNumberMo1 on a new thread whose smsSent pollStatus waits for. If the class
	 * emulator.GLEmulator loads, or Config.emulatorBypass is set, it reports sent at once with
	 * result 0. Class.forName runs first, so when that class is absent it throws and the real send
	 * goes ahead.
	 */
	public static void startSms1(boolean start) {
        logInfo("PayUMPSMS.sendMO1: start");
       
      if (start == false) {
         resetFlags();
			return;
		}
		
		smsWaitState = stageWaiting;
		firstStepDone = false;
		smsSent = false;
		lastResultCode = resultOk;
		
        try
         {
         if(Class.forName("emulator.GLEmulator")!= null || Config.emulatorBypass)
          {
            smsSent = true;
            return;
          }
        }
        catch (Throwable e) {  logError("PayUMPSMS.sendSMS: Exception: " + e.toString()); }

		new Thread() {
			// The worker sets -5 when no number is configured, -9 when the platform refuses
			// permission, -4 when send fails after the timeout fired, and -1 for other failures.
			// It then closes the connection and sets smsSent.
			public void run() {
				try {
					if ( !UmpSmsPayment.isNotEmptyStatic(UmpSmsPayment.getSmsNumberMo1())) {
                  UmpSmsPayment.setSmsSent(true);
						UmpSmsPayment.setLastResult(-5);
						return;
					}
					String openUrl="";
					if( Config.smsPrefixEnabled) {
						openUrl="sms://";
					}
					UmpSmsPayment.setSmsConnection((MessageConnection)Connector.open(openUrl + UmpSmsPayment.getSmsNumberMo1()));
					TextMessage textMessage = (TextMessage) (UmpSmsPayment.getSmsConnection().newMessage("text"));
					textMessage.setPayloadText(UmpSmsPayment.getConfirmTextForSms());
					// The timeout timer starts just before send; if send throws after
					// SmsTimeoutTask has fired, the catch reports -4.
					try {Thread.sleep(200);} catch(Exception e){}
					if(Config.smsTimeoutMs>0) {
						SmsTimeoutTask.scheduleTimeout(Config.smsTimeoutMs);
					}
					UmpSmsPayment.getSmsConnection().send(textMessage);
               UmpSmsPayment.setSmsDelivered(true);
				} catch (SecurityException e) {
					UmpSmsPayment.setLastResult( -9 );
				} catch (Throwable e) {
					if (UmpSmsPayment.isSmsTimedOut()) {
						UmpSmsPayment.setLastResult( -4 );
					}else {
						UmpSmsPayment.setLastResult( -1 );
					}
				}
				try {
					if (UmpSmsPayment.getSmsConnection() != null) {
						((Connection)UmpSmsPayment.getSmsConnection()).close();
					}
				} catch (Exception e) {
				}
               UmpSmsPayment.setSmsSent(true);
			};
		}.start();
	}
	
	/**
	 * Second-step twin of startSms1: sends confirmText2 to smsNumberMo2 and holds secondStepDone
	 * false while the thread runs.
	 */
	public static void startSms2(boolean start) {
        logInfo("PayUMPSMS.sendMO2: start");
       
      if (start == false) {
         resetFlags();
			return;
		}
		
		smsWaitState = stageWaiting;
		secondStepDone = false;
		smsSent = false;
		lastResultCode = resultOk;
		
        try
         {
         if(Class.forName("emulator.GLEmulator")!= null || Config.emulatorBypass)
          {
            smsSent = true;
            return;
          }
        }
        catch (Throwable e) {  logError("PayUMPSMS.sendSMS: Exception: " + e.toString()); }

		new Thread() {
			public void run() {
				try {
					if ( !UmpSmsPayment.isNotEmptyStatic(UmpSmsPayment.getSmsNumberMo2())) {
                  UmpSmsPayment.setSmsSent(true);
						UmpSmsPayment.setLastResult(-5);
						return;
					}
					String openUrl="";
					if( Config.smsPrefixEnabled) {
						openUrl="sms://";
					}
					UmpSmsPayment.setSmsConnection((MessageConnection)Connector.open(openUrl + UmpSmsPayment.getSmsNumberMo2()));
					TextMessage textMessage = (TextMessage) (UmpSmsPayment.getSmsConnection().newMessage("text"));
					textMessage.setPayloadText(UmpSmsPayment.getConfirmText2ForSms());
					try {Thread.sleep(200);} catch(Exception e){}
					if(Config.smsTimeoutMs>0) {
						SmsTimeoutTask.scheduleTimeout(Config.smsTimeoutMs);
					}
					UmpSmsPayment.getSmsConnection().send(textMessage);
               UmpSmsPayment.setSmsDelivered(true);
				} catch (SecurityException e) {
					UmpSmsPayment.setLastResult( -9 );
				} catch (Throwable e) {
					if (UmpSmsPayment.isSmsTimedOut()) {
						UmpSmsPayment.setLastResult( -4 );
					}else {
						UmpSmsPayment.setLastResult( -1 );
					}
				}
				try
				{
					if (UmpSmsPayment.getSmsConnection() != null) {
						((Connection)UmpSmsPayment.getSmsConnection()).close();
					}
				} catch (Exception e) {
				}
               UmpSmsPayment.setSmsSent(true);
			};
		}.start();

	}

	/**
	 * Returns the tier's raw profile price and currency joined by a space, or "" when the content
	 * id is absent or was dropped as a duplicate.
	 */
	public static String getPrice(int tier, String type) {
		String result;
		
		result = "";
		
		if (!isValidContentId(tier, type)) {
         logInfo("PayUMPSMS.getPrice: IAP-ContentID-" + type + "-" + tier
                   + " missing in JAD");
			return "";
		}
		result = formatPrice(tier);
		return result;
	}
	
	private static String formatPrice(int tier) {
		String price;
		String currency;
		price = profileFields[13+(tier-1)];
		currency = profileFields[5];
		return price + " " + currency;
	}
	
	/**
	 * Finds the text row keyed by number and replaces %PRICE% with the raw price of the stored
	 * tier. Under the tier override, getStoredPricePoint yields an item index, which getPricePoint
	 * maps back to the tier. Returns null when there is no table or no matching row.
	 */
	public static String getConfirmationMo1(String number) {
		if (textTable == null)
			return null;
		
		for (int i = 0; i < textTable.length; i++)
			if (textTable[i][0].equals(number)) {
            logInfo("PayUMPSMS.getTextConfirmationMO1: " + number + " : " + textTable[i][1]);
				int currentTier = getStoredPricePoint();
				int trueTier; 
				
				if(Config.tierOverrideEnabled) {
					trueTier=getPricePoint(currentTier, getStoredItemType());
				} else {
					trueTier = currentTier;
				}
				 
				String price = profileFields[13+(trueTier-1)];
				String result = textTable[i][1];
				return MathUtil.replacePlaceholder(result, "%PRICE%", price);
			}
		return null;
	}
	
	/**
	 * Same lookup as getConfirmationMo1, using the second-SMS column.
	 */
	public static String getConfirmationMo2(String number) {
		if (textTable == null)
			return null;
		
		for (int i = 0; i < textTable.length; i++)
			if (textTable[i][0].equals(number)) {
            logInfo("PayUMPSMS.getTextConfirmationMO2: " + number + " : " + textTable[i][2]);
            
				int currentTier = getStoredPricePoint();
				int trueTier; 
				
				if(Config.tierOverrideEnabled) {
					trueTier=getPricePoint(currentTier, getStoredItemType());
				} else {
					trueTier = currentTier;
				}
				
				String price = profileFields[13+(trueTier-1)];
				String result = textTable[i][2];
				return MathUtil.replacePlaceholder(result, "%PRICE%", price);
			}
		return null;
	}
	
	/**
	 * Starts a purchase for a tier and item type after checking its content id. It needs init,
	 * since billingMode is read, and does nothing when billingMode matches neither mode.
	 */
	public static void sendRequest(int tier, String type ) {
		int i = tier;
		String str=type;
        logInfo("PayUMPSMS.sendRequest: start");
        
		if (!isValidContentId(i, str)) {
         logInfo("PayUMPSMS.sendRequest: IAP-ContentID-" + str + "-" + i + " missing in JAD");
			return;
		}
		if (billingMode.equals("ump_2d"))
			startUmpTransaction(i, str);
		else if (billingMode.equals("shenzhoufu_2d"))
			startShenzhoufuTransaction(i, str);
		return;
	}
	
	/**
	 * Returns the stored billing mode, which is not tied to the tier; the tier only decides
	 * whether it is returned.
	 */
	public static String getBillingType(int tier, String type ) {
		if (!isValidContentId(tier, type)) {
         logInfo("PayUMPSMS.GetBillingType: IAP-ContentID-" + type + "-" + tier
                   + " missing in JAD");
			return "";
		}
		return getBillingTypeRms();
	}
	
	private static String getBillingTypeRms() {
		return rmsLoad(rmsKeys[rmsBillingTypeIndex]);
	}
	
	public static int getAttemptCount() {
		return retryCount;
	}
	
	/**
	 * Returns -1 when no package is stored, or the parseIntSafe value otherwise. Under the
	 * override it gives the index within the type; for example, Cash tiers [1,3] and stored "3"
	 * yield 1.
	 */
	public static int getStoredPricePoint() {
		int result; 
		String resultInString = rmsLoad(rmsKeys[rmsPackageIndex]);
		
		if ((resultInString == null) || (resultInString.length() == 0))
			return -1;
		if(Config.tierOverrideEnabled) {
			String itemType = getStoredItemType();	
			result = findPricePointIndex(parseIntSafe(resultInString), itemType);
		} else {
			result= parseIntSafe(resultInString); 
		}
		return result;
	}
	
	public static String getStoredItemType() {
		String resultInString = rmsLoad(rmsKeys[rmsItemTypeIndex]);
		
		if(resultInString != null)
			return resultInString;
		return "";
	}

	/**
	 * Valid only when the JAD has a non-empty content id for the tier and type, and that id
	 * survived the duplicate removal.
	 */
	private static boolean isValidContentId(int tier, String type) {
		String property;
		boolean valid;

		property = getJadProperty("IAP-ContentID-" + type + "-" + tier);
		 
		if (property.equals(""))
			valid = false;
		else if ((validContentIds.contains(property)))
			valid = true;
		else
			valid = false;
      
      logInfo("PayUMPSMS.isValidContentID: " + "IAP-ContentID-" + type + "-" + tier + ": " + property + (valid?" - Valid":" - Invalid"));
		return valid;
	}
	
	/**
	 * Both log helpers write only when Config.debugLogging is set.
	 */
	private static void logInfo(String text) {
		if (Config.debugLogging)
			MathUtil.log(text);
	}
   
   private static void logError(String text)
   {
      if (Config.debugLogging)
            MathUtil.writeError(text);
   }
   
      private static boolean isNotEmpty(String str) {
      if (str == null || str.equals("")) {
         return false;
      } else {
         return true;
      }
   }
	
	/**
	 * Opens the key's store, creating it if needed, and returns record 1 decoded with the default
	 * encoding; returns null when the store is empty or an error occurs. The close has its own
	 * try, so a failed open that leaves rs null is only logged.
	 */
	private static String rmsLoad(String whichRecord) {
		RecordStore rs = null;
		String ret = null;
		try {
			String recordFileName = whichRecord;
			rs = RecordStore.openRecordStore(recordFileName, true);
			if (rs.getNumRecords() >= 1) {
				byte[] b = rs.getRecord(1);
				if (b != null)
					ret = new String(b);
			}
		} catch (Exception e) {
        logError("PayUMPSMS.rmsLoad: Exception: " + e.toString());
		}
		try {
			rs.closeRecordStore();
		} catch (Exception e) {
         logError("PayUMPSMS.rmsLoad: Exception: " + e.toString()); 
		}
		return ret;
	}
	
	/**
	 * Overwrites record 1, or adds it when the store is empty, so each store keeps one value.
	 * Returns false when opening or writing fails.
	 */
	private static boolean setField(String whichRecord, String whichField) {
		RecordStore rs;
		rs = null;
		try {
			rs = RecordStore.openRecordStore(whichRecord, true);
			byte[] b;
			b = whichField.getBytes();
						
         if (rs.getNumRecords() >= 1) {
				rs.setRecord(1, b, 0, b.length);
			} else {
				rs.addRecord(b, 0, b.length);
			}
		} catch (Exception e) { 
         logError("PayUMPSMS.rmsSave: Exception: " + e.toString());
			return false;
		}

		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
            logError("PayUMPSMS.rmsSave: Exception: " + e.toString());
			}
		}
		return true;
	}
	
	/**
	 * Returns the '|'-separated field at the given index, or null when the text has too few
	 * fields.
	 */
	private static String getField(String recordText, int field) {
		return splitField(recordText, field, '|');
	}
	
	/**
	 * Walks the separators from the left. Example: "SUCCESS|77|T1|T2" with index 1 starts with end
	 * 7; one step moves start to 7 and end to 10, start++ gives 8, and the result is "77".
	 * Searches begin at start+1, so a separator at position 0 does not end field 0.
	 */
	private static String splitField(String s, int i, char c) {
		int start;
		int end;
		String result;
		
		start = 0;
		int target = i;
		end = s.indexOf(c, start+1);
		if (i > 0) {
			while ((i--) > 0) {
				if (start == -1) {
					return null;
				}
				start = end;
				end = s.indexOf(c, start+1);
			}
			if (start == -1) {
				return null;
			}
		}
		if (end == -1) {
			end = s.length();
		}
		
		if (target > 0) {
			start++;
		}
		
		// Two adjacent separators give "".
		if (start == end) {
			return "";
		} else if (start > end) {
			return null;
		}
		try {
			char[] buf = new char[end - start];
			s.getChars(start, end, buf, 0);
			result = new String(buf);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		return result;
	}
	
	/**
	 * Scales the Cash or Coin unit value by the tier's tierPrices entry, which is in hundredths of
	 * a percent, rounding half up; then it rounds up to a step. Example: value 100 and 3333 give
	 * 333300/10000 = 33 plus 3300/5000 = 0, so 33; two digits mean a step of 2, giving 34. Any
	 * other item type gives 0.
	 */
	public static long getVirtualCurrency(int tier, String itemType ) {
		long result;
		long value;
		long currency; 
		int roundUp;
		result = 0;
		value = 0;

		
		if(itemType.equals("Cash")) {
			value = UmpSmsPayment.cashUnitValue; 
		} else if(itemType.equals("Coin")) {
			value = UmpSmsPayment.coinUnitValue;
		}
		if (profileFields != null) {
			String content = tierPrices[tier-1];
			
			result = ((value*parseIntSafe(content))/(10000));
			result = result + (value*parseIntSafe(content)%10000)/(5000);
		}
		
		currency = result;
		
		String s = ""+currency;
		
		// The step depends on the digit count: 1 for one digit, 2 for two, 5 for three, then 50,
		// 500 and so on; for example 1234 uses step 50 and becomes 1250.
		int numDigits=s.length();
		
		if(numDigits==1) {
			roundUp=1;
		} else if(numDigits==2) {
			roundUp=2;
		} else {
			roundUp = 5;
			for(int i=0; i<numDigits-3; i++) {
				roundUp*=10;
			}
		}
         logInfo("PayUMPSMS.getVirtualCurrency: currency:\t" +  currency + "\tRound Up:\t" + roundUp);
		
		if(currency%roundUp!=0) {
			currency=(currency/roundUp+1)*roundUp;
         }
         logInfo("PayUMPSMS.getVirtualCurrency: Rounded currency:\t" + currency);
		
		
		return currency;
	}

    /**
     * Returns hundredths: "3" gives 300, "3,5" gives 350 and "3.25" gives 325. Fractions shorter
     * than two digits are right-padded with zeros, and a non-numeric part counts as -1.
     */
    private static long parsePrice(String price) { // price: 3 or 3.1(.2...)
        long result;
        String tempStr;
        int i, temp;
        result = 0;
        
        price = price.replace(',', '.');
        
        temp = price.indexOf(decimalSeparator);
        if (temp == -1) {
            return parseIntSafe(price) * minorFieldLimit;
        } else {
            result = parseIntSafe(price.substring(0, temp)) * minorFieldLimit;
            tempStr = price.substring(temp + 1);
            for (i = tempStr.length(); i < "100".length() - 1; i++)
                tempStr += "0";
            result += parseIntSafe(tempStr);
        }
        return result;
    }
    
	/**
	 * Returns -1 instead of throwing for null or unparsable input.
	 */
	private static int parseIntSafe(String which) { 
		try {
			return Integer.parseInt(which);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Hashes the text's ISO-8859-1 bytes through MathUtil's init, update and digest calls, in that
	 * order. On an unsupported encoding it sets -11 and returns null, and callers stop before
	 * sending.
	 */
	private static String computeMd5(String temp) {
		try {
			MathUtil.md5Init();
			MathUtil.md5Update(temp, "iso-8859-1");
			return MathUtil.md5Digest();
		} catch (UnsupportedEncodingException e) {
				logInfo("PayUMPSMS.getMD5String: Exception when creating signature");
				lastResultCode = -11;
			}
		return null;
	}

	private static void performGet(String url, String content) {
      performConnect(url, content, false);
      return;
    }
	
	/**
	 * Creates a new HttpRequest each time, replacing httpClient. Config.usePostRequests selects
	 * mode 1 (logged as POST) or mode 0 (logged as GET).
	 */
	private static void performConnect(String url, String content, boolean post) {

		httpClient = new HttpRequest(false);
		
		if (Config.usePostRequests) {
			logInfo("PayUMPSMS.performConnectHTTP Post: [" + url + "]"  + "[" + content + "]");
			httpClient.startRequest(url,content,1);    
		} else {
			logInfo("PayUMPSMS.performConnectHTTP Get: " + url + content);
			httpClient.startRequest(url,content,0);
		}
	}	

	/**
	 * Accepts only the two known modes and sets billingMode only after the record store write
	 * succeeds, so memory and storage agree.
	 */
	public static boolean setBillingMode(String mode) {
		if (mode.equals("ump_2d") || mode.equals("shenzhoufu_2d")) {
			if ( setField(rmsKeys[rmsBillingTypeIndex], mode ) ) {
				billingMode = mode;
			return true;
			}
		}  
		return false;
	}
	
	/**
	 * Amount and type are kept as decimal strings for the request and signature; the log line
	 * masks the password.
	 */
	public static void setCardInfo(String cardNumber, String cardPassword, int cardMoney, int cardType) {
		logInfo("PayUMPSMS.SetCardInfo: " + cardNumber + ";" + "****" + ";" + cardMoney + ";" + cardType);
		UmpSmsPayment.cardNumber = cardNumber;
		UmpSmsPayment.cardPassword = cardPassword;
		UmpSmsPayment.cardMoney = cardMoney + "";
		UmpSmsPayment.cardType = cardType + "";
	}
	
	private static void clearCardInfo() {
		cardNumber = null;
		cardPassword = null;
		cardMoney = null;
		cardType = null;
	}
	
	/**
	 * Maps an item index within a type to its tier, offsetting Coin indices by cashItemCount.
	 * Example: vectors [1,3,2] with two Cash items make Coin index 0 tier 2. Returns -1 for an
	 * index past the end.
	 */
	public static int getPricePoint(int itemIndex, String itemType ) {
		logInfo("PayUMPSMS.getPricePoint: itemIndex" + itemIndex+ ", itemType " + itemType);
		if(itemType.equals("Cash")) {
		} else if(itemType.equals("Coin")) {
			itemIndex += cashItemCount;
		}  
	
		if(itemIndex >= validPricePoints.size() ) {
			logInfo("PayUMPSMS.getPricePoint: invalid index. Return pricepoint = -1");	
		return -1;
		}
		return (Integer)validPricePoints.elementAt(itemIndex);
	}
   
	public static int getItemCount(String itemType ) {
		logInfo("PayUMPSMS. number of item itemType = " + itemType + ", cash =" + cashItemCount + ", coin =" +coinItemCount);
		if(itemType.equals("Cash")) {
			return cashItemCount;
		} else if(itemType.equals("Coin")) {
			return coinItemCount;
		}
		return -1;
	}
   
   /**
    * Inverse of getPricePoint: searches only the type's slice of validPricePoints and returns the
    * first matching index within that slice, or -1. Example: tier 2 as Coin in [1,3,2] with two
    * Cash items gives 0.
    */
   public static int findPricePointIndex(int pricePoint, String itemType) {
		int index = -1;
      
      if(itemType.equals("Cash")) {
         for (int i = 0; i < cashItemCount; i++ ) {
            if((Integer)validPricePoints.elementAt(i) == pricePoint) {
               index = i;
               break;
            }
         }
      } else if(itemType.equals("Coin")) {
         for (int i = cashItemCount; i < validPricePoints.size(); i++ ) {
            if((Integer)validPricePoints.elementAt(i) == pricePoint) {
               index = (i - cashItemCount);
               break;
            }
         }
      }
      return index;
	}

    /**
     * Package-level accessors through which the SMS worker threads and the timer tasks read and
     * write the private static state.
     */
    static String getSmsNumberMo1() //accessor
    {
        return smsNumberMo1;
    }

    static boolean isNotEmptyStatic(String pStr)
    {
         return isNotEmpty(pStr);
    }

    static boolean setSmsSent(boolean pFlag)
    {
        return smsSent = pFlag;
    }

    static int setLastResult(int pCode)
    {
        return lastResultCode = pCode;
    }

    static MessageConnection setSmsConnection(MessageConnection pConn)
    {
        return smsConnection = pConn;
    }

    static MessageConnection getSmsConnection()
    {
        return smsConnection;
    }

    static String getConfirmTextForSms()
    {
        return confirmText;
    }

    static boolean setSmsDelivered(boolean pFlag)
    {
        return smsDelivered = pFlag;
    }
    
    static boolean isSmsTimedOut()
    {
        return smsTimedOut;
    }

    static String getSmsNumberMo2()
    {
        return smsNumberMo2;
    }
    
    static String getConfirmText2ForSms()
    {
       return confirmText2;
    }

    /**
     * Entry point for BillingRetryTask; re-sends the billing query, which sets pendingStage back
     * to waiting.
     */
    static void retryBilling()
    {
        checkBilling();
    }

    static boolean isSmsDelivered()
    {
        return smsDelivered;
    }
    
    static boolean setSmsTimedOut(boolean pFlag)
    {
        return smsTimedOut = pFlag;
    }

   static void logTimeout(String pText)
   {
       logError(pText);
   }
}

/**
 * One-shot timer started before each SMS send. Each schedule call puts a new Timer in the static
 * field, so stop cancels only the latest one. If it fires before smsDelivered is set, it flags the
 * timeout and closes the SMS connection.
 */
class SmsTimeoutTask extends TimerTask{
	private static Timer timer;
	public static void scheduleTimeout(long millis) {
		timer=new Timer(); 
		timer.schedule(new SmsTimeoutTask(), millis);
	}

	public static void stop() {
		timer.cancel();
	}

	public void run() {
		if (!UmpSmsPayment.isSmsDelivered()) {
			try {
				UmpSmsPayment.setSmsTimedOut(true);
				((Connection)UmpSmsPayment.getSmsConnection()).close();
				UmpSmsPayment.logTimeout("PayUMPSMS.buy: SMS Timed Out");
			} catch (Exception e1) {
				UmpSmsPayment.logTimeout("PayUMPSMS.buy: Failed to close connection in timer. Exception: " +e1.toString());
			}
		}
	}
}

/**
 * One-shot timer that re-runs the billing query after the delay pollStatus passes; it runs on the
 * Timer thread, not on the polling thread.
 */
class BillingRetryTask extends TimerTask{
	private static Timer timer;
	public static void scheduleRetry(long millis) {
		timer=new Timer(); 
		timer.schedule(new BillingRetryTask(), millis);
	}

	public static void stop() {
		timer.cancel();
	}

	public void run() {
		UmpSmsPayment.retryBilling();
	}
}
