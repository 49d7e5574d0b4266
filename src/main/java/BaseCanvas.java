/*
 * Adapts an LCDUI canvas to the net.rim device API. The constructor picks the screen size and
 * input flags from the first two digits of the device name, creates an offscreen image, registers
 * the canvas as key, trackwheel, system and global event listener, and loads the soft-key icons.
 * Raw key events pass through keyDown and keyUp, which filter them, convert them with getKey and
 * translateKey, and forward them to keyPressed and keyReleased. System and global events pause or
 * resume the canvas through hideNotify and showNotify. paint draws the subclass's drawContent
 * offscreen and then copies it to the screen, and static helpers provide clipped drawing, soft-key
 * icons, a debug overlay and in-memory gunzip.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rim.device.api.compress.GZIPInputStream;
import net.rim.device.api.system.Application;
import net.rim.device.api.system.ApplicationDescriptor;
import net.rim.device.api.system.DeviceInfo;
import net.rim.device.api.system.GlobalEventListener;
import net.rim.device.api.system.KeyListener;
import net.rim.device.api.system.SystemListener2;
import net.rim.device.api.system.TrackwheelListener;
import net.rim.device.api.ui.Keypad;

public abstract class BaseCanvas extends Canvas implements KeyListener, TrackwheelListener, GlobalEventListener,SystemListener2{
	// key codes
	public static final int KEY_SOFTKEY_1=2000;
	/**
	 * getKey produces the soft key codes; consumesKey swallows both of them, and KEY_SOFTKEY_2
	 * also sends the application to the background.
	 */
	public static final int KEY_SOFTKEY_2=2001;
	public static final int KEY_SPECIAL_4099=4099;
	public static final int KEY_NAV_UP=19;
	/**
	 * Negative codes come out of getKey and translateKey; holding KEY_SOFT_LEFT for more than 1500
	 * ms backgrounds the application (see keyRepeat).
	 */
	public static final int KEY_SOFT_LEFT=-7;
	public static final int KEY_SOFT_RIGHT=-6;
	public static final int KEY_CLEAR=-9;
	public static final int KEY_ENTER=10;
	public static final int KEY_RETURN=10;
	public static final int KEY_CHAR_E=101;
	public static final int KEY_CHAR_R=114;
	public static final int KEY_CHAR_F=102;
	public static final int KEY_CHAR_C=99;
	public static final int KEY_CHAR_X=120;
	public static final int KEY_CHAR_Z=122;
	public static final int KEY_CHAR_S=115;
	public static final int KEY_CHAR_W=119;
	public static final int KEY_CHAR_D=100;
	public static final int KEY_CHAR_I=105;
	public static final int KEY_CHAR_O=111;
	public static final int KEY_CHAR_L=108;
	public static final int KEY_CODE_165=165;
	public static final int KEY_CHAR_M=109;
	public static final int KEY_CHAR_N=110;
	public static final int KEY_CHAR_J=106;
	public static final int KEY_CHAR_U=117;
	public static final int KEY_CHAR_K=107;
	public static final int KEY_DIGIT_0=48;
	public static final int KEY_CHAR_Q=113;
	public static final int KEY_CHAR_A=97;
        public static int currentKey = -1;
        /**
         * Return value that the listener callbacks give for events they do not act on themselves;
         * the constructor sets it per device.
         */
        public static boolean consumeEvents = false;
	public static final boolean DEBUG_FLAG=false;

	/**
	 * These are defaults only: the constructor overwrites them for each device branch before any
	 * icon is loaded or image created.
	 */
	public static boolean useCompactSoftKeys=true;
	public static boolean useInvertedLayout=true;
	public static boolean trackwheelAsKeys=false;
	public static boolean useClipping=true;
	public static int screenHeight=240;
	public static int screenWidth=320;
	/**
	 * Replaced in the constructor by the decimal value of the first two characters of the device
	 * name, yet compared against hex literals elsewhere, e.g. a name beginning "87" gives 87,
	 * which equals 0x57.
	 */
	public static int deviceFamily=0x58;
	public static boolean needsRepaint=false;
	public static boolean batteryLow=false;
	public static boolean powerIsOff=false;
	public static boolean trackwheelRolled=false;
	public static String deviceName;
	public static boolean showFps=false;
        static int LOG_MAX_LINES = 4;
	/**
	 * Debug log shown by drawFpsOverlay; logLine keeps it at no more than LOG_MAX_LINES entries.
	 */
	static Vector logLines=new Vector(LOG_MAX_LINES);
	/**
	 * Time of the previous overlay draw; the FPS figure is the inverse of the gap since then.
	 */
	static long lastFrameTime;
	/**
	 * Cleared when the backlight goes off; batteryStatusChange skips its refresh while this is
	 * false.
	 */
	public static boolean screenOn=true;

// offscreen image
	public Image offscreenImage = null;
	/**
	 * Reassigned from offscreenImage on every paint.
	 */
	public Graphics offscreenGraphics = null;

		/*BB specific events */
		public static long showEventId=-1270659756336956134L;
		public static long hideEventId=-8246942408779309615L;
		public static long ignoredEventId=945659952435832745L;
		/**
		 * Kept within 0..100 by increaseVolume and decreaseVolume.
		 */
		public static int volumeLevel=100;
		public static char mappedKeyChar;
		/**
		 * Set from Keypad.map on each accepted keyDown and reset to 0xFFFF on keyUp.
		 */
		public static char lastMappedChar;
		private static long lastMultiTapTime=0;
		private static char lastMultiTapChar=0;
		/**
		 * Multi-tap cycles: a key is found by the first character of its row, and repeated presses
		 * step through that row; there are 15 rows, matching the loop bound in nextMultiTapChar.
		 */
		final static char[][] MULTI_TAP_KEYS={
			new char[]{'Q','W'},
			new char[]{'E','R','1'},
			new char[]{'T','Y','2'},
			new char[]{'U','I','3'},
			new char[]{'O','P'},
			new char[]{'A','S'},
			new char[]{'D','F','4'},
			new char[]{'G','H','5'},
			new char[]{'J','K','6'},
			new char[]{'L'},
			new char[]{'Z','X'},
			new char[]{'C','V','7'},
			new char[]{'B','N','8'},
			new char[]{'M','9'},
			new char[]{' ','0'},

		};
		/**
		 * True when the last multi-tap press started a new cycle, either a different row or after
		 * the 1500 ms timeout.
		 */
		public static boolean multiTapReset=true;
		private static int lastMultiTapIndex=0;
		public static char lastKeyChar;
		/**
		 * Time the soft-left key went down, or -1 when no long press is being timed.
		 */
		public static long softLeftPressTime=-1;
		/**
		 * Code of the key currently held, or -1; keyDown accepts only one key at a time and keyUp
		 * ignores releases when this is -1.
		 */
		public static int pressedKey=-1;
		public static long lastKeyEventTime=System.currentTimeMillis();
		/**
		 * pendingDoubleTap is set by the prefix key doubleTapKeyCode; doubleTapFired makes keyUp
		 * swallow the release of the key that was swallowed on the way down.
		 */
		public static boolean pendingDoubleTap=false;
		public static boolean doubleTapFired=false;
		public final int doubleTapKeyCode=0x110000;
                public static Image leftSoftKeyIcon, rightSoftKeyIcon,leftArrowIcon,rightArrowIcon,pageIcon,menuIcon,spareIcon;
                public static Image[] numberedIcons;
                /**
                 * Slot ids understood by drawSoftKeys; any value from SLOT_NUMBERED_BASE upward
                 * selects numberedIcons[value - 8].
                 */
                public static int SLOT_LEFT_SOFTKEY=0x01;
                public static int SLOT_RIGHT_SOFTKEY=0x02;
                public static int SLOT_3=0x03;
                public static int SLOT_4=0x04;
                public static int SLOT_5=0x05;
                public static int SLOT_LEFT_ARROW=0x06;
                public static int SLOT_RIGHT_ARROW=0x07;
                public static int SLOT_NUMBERED_BASE=0x08;
		/**
		 * Enable alternate key layout and soft key icons.
		 * Can be changed at runtime.
		 */
		public static boolean altLayout=false;
		



	/*
	 * Initialise the BB Canvas Application.
	 */
	public BaseCanvas() {
		deviceName=DeviceInfo.getDeviceName();
		// Throws if the device name is shorter than two characters or does not start with two
		// digits.
		deviceFamily=Integer.parseInt(deviceName.substring(0,2));
		// Family 91 is handled as 82, so it also gets the 82 key mappings in getGameAction.
		if(deviceFamily==91)deviceFamily=82;

		// device specific screen size and key settings
		if(deviceFamily==0x57) {
			useCompactSoftKeys=false;
			useInvertedLayout=false;
			trackwheelAsKeys=false;
			useClipping=true;
		} else if(deviceFamily==0x53) {
                        consumeEvents = true;
			useCompactSoftKeys=true;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=false;
		} else if(deviceFamily==0x51) {
                        consumeEvents = true;
			 screenHeight=260;screenWidth=240;
		  	useCompactSoftKeys=true;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=true;
		} else if(deviceName.equals("9020") || deviceFamily==0x61) {
                        consumeEvents = true;
			screenHeight=360;screenWidth=480;
			useCompactSoftKeys=true;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=true;
		} else if(deviceName.equals("9000") ) {
                        consumeEvents = false;
			screenHeight=320;screenWidth=480;
			useCompactSoftKeys=true;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=false;
		} else if(deviceFamily==0x5a) {
			screenHeight=320;screenWidth=480;
			useCompactSoftKeys=false;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=false;
                        consumeEvents = false;
		} else if(deviceFamily==0x59) {
                        consumeEvents = true;
			screenHeight=360; screenWidth=480;
			useCompactSoftKeys=true;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=true;
		} else if(deviceFamily==0x52) {
                        consumeEvents = true;
			screenHeight=320;screenWidth=240;
			useCompactSoftKeys=true;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=false;
		} else if(deviceFamily==0x60) {
                        consumeEvents = true;
			screenHeight=360;screenWidth=480;
			useCompactSoftKeys=true;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=false;
		} else if(deviceFamily==0x55 || deviceFamily==0x5d) {
			if(deviceName.equals("9360")) {
                                consumeEvents = true;
				screenHeight=360; screenWidth=480;
				useCompactSoftKeys=true;
				useInvertedLayout=true;
				trackwheelAsKeys=false;
				useClipping=true;
			} else {//anything else
                                consumeEvents = true;
				screenHeight=240; screenWidth=320;
				useCompactSoftKeys=true;
				useInvertedLayout=true;
				trackwheelAsKeys=false;
				useClipping=false;
			}
		}else {
			// Unlisted families take the size the canvas reports instead of a fixed one.
			screenHeight=getHeight(); screenWidth=getWidth();
			useCompactSoftKeys=true;
			useInvertedLayout=true;
			trackwheelAsKeys=false;
			useClipping=true;
		}

		// Sized from the values just chosen, so paint copies exactly this area to the screen.
		offscreenImage = Image.createImage(screenWidth, screenHeight);
		// Registering with the running Application is what routes raw keys, trackwheel, power and
		// global events into the callbacks below.
		Application.getApplication().addKeyListener(this);
		Application.getApplication().addTrackwheelListener(this);
		Application.getApplication().addSystemListener(this);
		Application.getApplication().addGlobalEventListener(this);
                // Must run after the flags above are set, because loadSoftKeyIcons picks its icon
                // cut-outs by useCompactSoftKeys.
                loadSoftKeyIcons();
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#batteryGood()
	 */
	public void batteryGood() {
		batteryLow=false;
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#batteryLow()
	 */
	public void batteryLow() {
		batteryLow=true;
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#batteryStatusChange(int)
	 */
	public void batteryStatusChange(int status) {

		// do not refresh if we are only in the background
		// or the backlight is off
		if(!Application.getApplication().isForeground()||!screenOn) {
			// In the background or with the backlight off no refresh is done at all, not even
			// needsRepaint.
			return;
		}
		
		needsRepaint=true;
		// A status of 0 cycles hideNotify then showNotify so the canvas pauses and resumes.
		if(status==0) {
			// hide and show the canvas
			hideNotify();
			showNotify();
		}
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#cradleMismatch(boolean)
	 */
	public void cradleMismatch(boolean arg0) {
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#powerOff()
	 */
	public void powerOff() {
		powerIsOff=true;
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#powerUp()
	 */
	public void powerUp() {
		powerIsOff=false;
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#fastReset()
	 */
	public void fastReset() {
	}

	/**
	 * Pauses the canvas when the backlight goes off and resumes it
	 * when it comes back on, as long as the application is in the foreground.
	 */
	public void backlightStateChange(boolean on) {
		// Background changes to the backlight are ignored, so screenOn only tracks changes that
		// happen in the foreground.
		if(!Application.getApplication().isForeground()){
			return;
		}
		
		if(!on) {
			//indicates that the screen is now OFF!
			//pause the application
			screenOn=false;
			hideNotify();
		}else if(on) {
			if (Application.getApplication().isForeground() )
			{
				//indicates that the screen is now ON!
				//resume the application
				screenOn=true;
				showNotify();
			}
		}
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#powerOffRequested(int)
	 */
	public void powerOffRequested(int arg0) {
		powerIsOff=true;
	}

	/**
	 * @see net.rim.device.api.system.SystemListener2#usbConnectionStateChange(int)
	 */
	public void usbConnectionStateChange(int newState) {
		// Only families 0x5a, 0x52 and 0x55, and only for state 1, cycle the canvas, and only when
		// it is in the foreground.
		if((deviceFamily==0x5a || deviceFamily==0x52|| deviceFamily==0x55) && newState==1) {
			if(Application.getApplication().isForeground()) {
				hideNotify();
				showNotify();
			}
		}
	}

	/**
	 * Canvas painting.
	 * The content is drawn to the offscreen image by drawContent,
	 * which subclasses override, and then copied to the screen.
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	public void paint(Graphics graphics) {
		try {
                        // A 2 ms pause before each frame; an interruption is ignored.
                        Thread.sleep(2);
                }catch(Throwable t) {/*do nothing*/}
		offscreenGraphics = offscreenImage.getGraphics();
		// Subclasses draw into the offscreen image here; the base drawContent draws nothing.
		drawContent(offscreenGraphics);
		graphics.drawImage(offscreenImage, 0, 0, 0);
		// The overlay is drawn on the screen graphics after the copy, so it stays above the frame.
		if(showFps)drawFpsOverlay(graphics);
	}
	/**
	 * Draw content to graphics object.
	 * @param g Graphicsobject from offScreenImage
	 */
	public void drawContent(Graphics g) {}

	public static String getVersion() {
		return ApplicationDescriptor.currentApplicationDescriptor().getVersion();
	}

        /**
         * The base returns false, so the background check in eventOccurred only takes effect when
         * a subclass overrides this.
         */
        public boolean shouldIgnoreEvents() {
            return false;
        }
	/**
	 * @see net.rim.device.api.system.GlobalEventListener#eventOccurred(long, int, int, java.lang.Object, java.lang.Object)
	 */
	public void eventOccurred(long guid, int data0, int data1, Object object0, Object object1) {
		//return if we are in the background and events should be ignored

		if(shouldIgnoreEvents() && !Application.getApplication().isForeground()) {
			return;
		}
		
		// Families 0x51 and 0x52 skip the guid matching below; apart from the ignored event with
		// both data values zero, every event goes to handleStateChange.
		if(deviceFamily==0x51|| deviceFamily==0x52){
			if(guid==ignoredEventId && data0==0 && data1==0) {
				return; // ignored generated event
			}
			handleStateChange(data0,data1,Application.getApplication().isForeground());
			return;
		}

		// For other families a matching guid decides; any other guid falls back to data0: 1 hides
		// if in the foreground, 0 or 2 shows.
		if(guid==showEventId) {
			showNotify();
		}else if(guid==hideEventId) {
			//check if we need to get background
			if(Application.getApplication().isForeground()) {
				hideNotify();
			}
		}else {
			//process event data
			if(data0==1) { // background transition
        	        	//only hide if we are in the foreground
                		if (Application.getApplication().isForeground())
		                {
		          	    hideNotify();
		                }
			} else if(data0==2 || data0==0) { //foreground transition
				showNotify();
                	}
		}
	}
	
	public void handleStateChange(int data0, int data1, boolean isForeground) {
		// The pair (1,0) hides on every family; the pairs (0,0), (2,0) and (2,1) show only on 0x51
		// and 0x52 and only in the foreground.
		if(data0==1 && data1==0) {
			 hideNotify();
		}else if(deviceFamily==0x51 || deviceFamily==0x52) {
			if(((data0==0 && data1==0)||(data0==2 && data1==0)||(data0==2 && data1==1)) && isForeground) {
			 showNotify();
			} else if(((data0==0&&data1==0) ||(data0==2&&data1==0)) && isForeground) {
				showNotify();
			}
		}
	}
	
	
	

	/**
	 *
	 * @see net.rim.device.api.ui.TrackwheelListener#trackwheelClick(int, int)
	 */
	public boolean trackwheelClick(int data0, int data1) {
		// When trackwheelAsKeys is set, a click acts as '5' and a roll as '2' (up) or '8' (down);
		// every device branch of the constructor sets it to false.
		if(trackwheelAsKeys) {
			keyPressed('5');
			return true;
		}
		return consumeEvents;
	}

	/**
	 *
	 * @see net.rim.device.api.ui.TrackwheelListener#trackwheelRoll(int, int, int)
	 */
	public boolean trackwheelRoll(int n, int data0, int data1) {
		if(trackwheelAsKeys) {
			if(n<0) {
				keyPressed('2');
				trackwheelRolled=true;
			}else if(n>0) {
				keyPressed('8');
				trackwheelRolled=true;
			}
		}
		return consumeEvents;
	}

	/**
	 *
	 * @see net.rim.device.api.ui.TrackwheelListener#trackwheelUnclick(int, int)
	 */
	public boolean trackwheelUnclick(int data0, int data1) {
		if(trackwheelAsKeys) {
			keyReleased('5');
		}
		return consumeEvents;
	}

	int getKey(final int code) {
		// Keypad.key values 27, 18, 4098 and 17 become the soft key codes; every other value
		// passes through unchanged.
		final int key=Keypad.key(code);
		if(key==27) {
			return KEY_SOFT_LEFT;
		}else if(key==18) {
			return KEY_SOFTKEY_2;
		}else if(key==4098) {
			return KEY_SOFT_RIGHT;
		}else if(key==17) {
			return KEY_SOFTKEY_1;
		}
		return key;
	}

	public boolean handleVolumeKey(int keyCode) {
		// 4096 raises and 4097 lowers the volume in steps of 10.
		if(keyCode==4096) {
			increaseVolume(10);
			return true;
		}else if(keyCode==4097) {
			decreaseVolume(10);
			return true;
		}
		return false;
	}

	public boolean consumesKey(int keyCode) {
		// Keys for which this returns true are not forwarded by keyDown; 273 counts only on
		// families 0x5a and 0x53.
		if( ((deviceFamily==0x5a || deviceFamily==0x53) && keyCode==273) || keyCode==KEY_NAV_UP) {
			return true;
		}else if(keyCode==KEY_SPECIAL_4099) {
			return true;
		}else if(keyCode==KEY_SOFTKEY_2) {
			//send canvas to the background
			Application.getApplication().requestBackground();
			hideNotify();
			return true;
		}else if(keyCode==KEY_SOFTKEY_1) {
			return true;
		}
		return false;
	}


	/**
	 * keys whose release is passed on to the system.
	 */
	public boolean isSwallowedKey(int keyCode) {
		// keyUp calls this with the translated key and returns false for these codes instead of
		// true.
		if(keyCode==KEY_SPECIAL_4099) {
			return true;
		}else if(keyCode==KEY_SOFTKEY_2) {
			return true;
		}else if(keyCode==KEY_SOFTKEY_1) {
			return true;
		}
		return false;
	}


	public void increaseVolume(int n) {
		// Clamped at 100: 95 + 10 gives 100.
		volumeLevel+=n;
                // 0 - 100
                if (volumeLevel>100) 
			volumeLevel=100;
		try {
			MediaManager.setVolume(volumeLevel);
		}catch(Exception e) {/*do nothing*/}

	}

	public void decreaseVolume(int n) {
		volumeLevel-=n;
		if(volumeLevel<0)
			volumeLevel=0;
		try {
			MediaManager.setVolume(volumeLevel);
		}catch(Exception e) {/*do nothing*/}
	}

	/**
	 * Returns the next character in the multi-tap row of c. Pressing 'E' alone gives 'E'; pressed
	 * again within 1500 ms it gives 'R', then '1', then 'E' again. A character that is not first
	 * in any row is returned unchanged.
	 */
	private static char nextMultiTapChar(char c) {
		int i=0;
		int index=-1;
		char nextChar;
		long now=System.currentTimeMillis();
		multiTapReset=false;
		// The last matching row wins; each first character appears in only one row.
		for(int y=0;y<15;y++) {
			if(c==MULTI_TAP_KEYS[y][0]) {
				index=y;
			}
		}
		if(index==-1)
			return c;
		
		// Switching rows marks a new cycle, but within 1500 ms the step below still runs; the old
		// character is not in the new row, so the search falls through and the first character of
		// the row is returned.
		if(lastMultiTapIndex!=index) {
			multiTapReset=true;
		}

		lastMultiTapIndex=index;

		
		// After 1500 ms or more since the last tap, the cycle restarts at the pressed character.
		if(now-lastMultiTapTime>=1500) {
			multiTapReset=true;
			nextChar=c;
			lastMultiTapChar=c;
			lastMultiTapTime=now;
			
			
		} else {
			// Searches all but the last slot; no match, or a match in the last slot, wraps around
			// to index 0.
			for(i=0;i<MULTI_TAP_KEYS[index].length-1;i++) {
				if(lastMultiTapChar==MULTI_TAP_KEYS[index][i])
					break;
			}	
			if(i>=MULTI_TAP_KEYS[index].length-1) {
				
				i=0;
			} else i++;
			nextChar=MULTI_TAP_KEYS[index][i];
			
			lastMultiTapChar=nextChar;
			lastMultiTapTime=now;
		}

		return nextChar;
	}

	/**
	 * @see net.rim.device.api.ui.KeyListener#keyDown(int, int)
	 */
	public boolean keyDown(int keyCode, int time) {

		// While any of these slots is enabled, key 4098 is blanked to -1, so the checks and
		// mapping below do not see it.
		if(Keypad.key(keyCode)==4098
			&& (GameScreen.slotEnabled[17]
				||GameScreen.slotEnabled[13]
				||GameScreen.slotEnabled[16]
				||GameScreen.slotEnabled[12]
				||GameScreen.slotEnabled[14]
				||GameScreen.slotEnabled[15]
				)) {
				keyCode=-1;
			}

		// Keys 4098 and 27 in state 9 run the game's back handling unless an event quest, layers
		// 39-41 or travel mode are active; this runs before the one-key filter below.
		if((Keypad.key(keyCode)==4098 ||
			Keypad.key(keyCode)==27 )
			&& GameScreen.currentState==9 && !BattleLogic.isInEventQuest()
			&&!TaskManager.isLayerVisible(41)
			&&!TaskManager.isLayerVisible(40)
			&&!TaskManager.isLayerVisible(39)
			&&!GameScreen.inTravelMode
			) {
				GameScreen.handleBackKey(false);
			}

		// Keys 18 and 17 open the menu only when the player unit is ready and no listed slot, mode
		// or started game blocks it.
		if((Keypad.key(keyCode)==18 ||
			Keypad.key(keyCode)==17)
			&& GameScreen.isPlayerUnitReady() &&
			!GameScreen.fastMode && !BattleLogic.isInEventQuest()
			&& !GameScreen.slotEnabled[17]
			&& !GameScreen.slotEnabled[13]
			&& !GameScreen.slotEnabled[16]
			&& !GameScreen.slotEnabled[12]
			&& !GameScreen.slotEnabled[14]
			&& !GameScreen.slotEnabled[15]
			&& !GameScreen.slotEnabled[8]
			&& !GameScreen.slotEnabled[63]
			&& !GameScreen.slotEnabled[9]
			&& !GameScreen.slotEnabled[62]
			&& !GameScreen.slotEnabled[57]
			&& !GameScreen.slotEnabled[53]
			&& !GameScreen.slotEnabled[60]
			&& !GameScreen.slotEnabled[54]
			&& !GameScreen.slotEnabled[30]
			&& !GameScreen.slotEnabled[59]
			&& !GameScreen.slotEnabled[58]
			&& !GameScreen.slotEnabled[52]
			&& !GameScreen.slotEnabled[5]
			&& !GameScreen.slotEnabled[70]
			&& !GameScreen.slotEnabled[31]
				&& Entity.currentMode!=1 && Entity.currentMode!=2  && !GameScreen.gameStarted
				&& !GameScreen.slotEnabled[18]) {

			GameScreen.openMenu(true);
		}


		// In state 5, key 4098 opens the menu too, under its own set of conditions.
		if(Keypad.key(keyCode)==4098 &&
			GameScreen.currentState==5 && GameScreen.isPlayerUnitReady() &&
			!GameScreen.gameStarted&&GameScreen.nameLabelA==null
			&& !GameScreen.fastMode
			&& GameScreen.currentScreenId!=8) {

			GameScreen.openMenu(true);
		}

		

		// a key pressed within 500 ms after the prefix key is swallowed
		if(keyCode==doubleTapKeyCode) {
			// The prefix key is not consumed; it only starts a 500 ms window.
			lastKeyEventTime=System.currentTimeMillis();
			pendingDoubleTap=true;
			return false;
		}

		// The first key within 500 ms of the prefix is swallowed, and doubleTapFired makes keyUp
		// swallow its release too.
		if(pendingDoubleTap && System.currentTimeMillis()-lastKeyEventTime<=500) {
			pendingDoubleTap=false;
			doubleTapFired=true;
			return true;
		}

		// A second key while one is held releases the first and is dropped itself.
		if(pressedKey!=-1) {
			//we only allow ONE keypress at a time
			keyUp(pressedKey, time);
			return true;
		}

		int key;
		pressedKey=keyCode;
		// Recorded before getKey and consumesKey, so these are set even for keys that are later
		// consumed.
		lastMappedChar=Keypad.map(keyCode);
		lastKeyChar=(char)Keypad.key(keyCode);

		// Families 0x51 and 0x52 replace the mapped character with the multi-tap result.
		if(deviceFamily==0x51 || deviceFamily==0x52) {
			char c=Keypad.map(keyCode);
			lastMappedChar=nextMultiTapChar(c);
		}

		key=getKey(keyCode);
		System.out.println("Keycode : "+key);

		// A consumed key is neither pressed nor released through keyPressed, and false lets the
		// system handle it.
		if(key!=-1 && !consumesKey(key)){
			//send the canvas to the background on a long press of the soft_left key
			if(key==BaseCanvas.KEY_SOFT_LEFT) {
				softLeftPressTime=System.currentTimeMillis();
			}
			keyPressed(translateKey(key));
			return true;
		} else
			return false;
	}

	/**
	 * @see net.rim.device.api.ui.KeyListener#keyUp(int, int)
	 */
	public boolean keyUp(int keyCode, int time) {
		int key;

		// The prefix key never produced a press, so its release is passed on.
		if(keyCode==doubleTapKeyCode) {
			return false;
		}

		if(pressedKey==-1) {
			//we don't send key up events when there was no key_down
			return false;
		}
		pressedKey=-1;
		
		// Swallows the release of a key swallowed as a double tap, after clearing pressedKey.
		if(doubleTapFired) {
			doubleTapFired=false;
			return true;
		}

		//clear the last mapped char

		lastMappedChar=0xFFFF;

		// The raw code from the release is converted again because pressedKey is not used here.
		key=getKey(keyCode);
		if(key!=-1){
			// Volume keys adjust the volume here on release; consumesKey is false for 4096 and
			// 4097, so their release is still delivered.
			if(!(handleVolumeKey(key) && consumesKey(key))) {
			//reset long press timer for soft_left
			if(key==BaseCanvas.KEY_SOFT_LEFT)
				softLeftPressTime=-1;
				// Only the timer reset is guarded by the soft-left check; translation and
				// keyReleased run for every key that reaches this block.
				key=translateKey(key);
				keyReleased(key);
			}
			// The swallow check uses the translated key, since key was reassigned above.
			if(!isSwallowedKey(key))
				return true;
			else {
				return false;
			}
		}
		else return false;
	}

	/**
	 * @see net.rim.device.api.ui.KeyListener#keyChar(char, int, int)
	 */
	public boolean keyChar(char c, int time, int time2) {
		return consumeEvents;
	}

	/**
	 * @see net.rim.device.api.ui.KeyListener#keyRepeat(int, int)
	 */
	public boolean keyRepeat(int keyCode, int time) {
		int key=getKey(keyCode);
		
		//send the canvas to the background on a long press of the soft_left key
		if(key==BaseCanvas.KEY_SOFT_LEFT && softLeftPressTime!=-1) {
			// For example, pressed at time t and repeating at t+1600 ms: 1600 > 1500 backgrounds
			// the application.
			if((System.currentTimeMillis()-softLeftPressTime)>1500) {
				Application.getApplication().requestBackground();
				hideNotify();
			}
		}
		return consumeEvents;
	}

	/**
	 * @see net.rim.device.api.ui.KeyListener#keyStatus(int, int)
	 */
	public boolean keyStatus(int keyCode, int time) {
		return consumeEvents;
	}

	/**
	 * Converts a getKey code into what keyPressed and keyReleased expect: fixed remaps first, then
	 * layout-dependent keys 36 and 71, then Keypad.map(key,257) for digits, '*', '#', '@' and
	 * enter. Anything unmatched is returned unchanged.
	 */
	protected int translateKey(int key) {
		if(key==8)
			return KEY_CLEAR;

		// Fixed remaps: 1 to '1', 2 to '4', 5 to '6', 6 to '8'.
		if(key==1){ 
			return '1';
		}
		else if(key==2){ 
			return '4';
		}
		else if(key==5){ 
			return '6';
		}
		else if(key==6) {
			return '8';
		}

		// Key 36 is soft-left in the alternate layout and '#' in the non-compact one; otherwise it
		// goes on to the mapping below.
		if(key==36) {
			if(altLayout)
				return KEY_SOFT_LEFT;
			if(!useCompactSoftKeys) 
				return '#';
		}
		if(key==71) {
			if(!useCompactSoftKeys && !altLayout) 
				return '#';
		}

		int mappedKey=Keypad.map(key,257);

		// '@' is soft-left only in the non-compact, non-alternate layout; in the compact layout it
		// falls through and returns key.
		if(mappedKey=='@') {
			if(!useCompactSoftKeys) {
				if (!altLayout) {
					return KEY_SOFT_LEFT;
				}
				else
					return key;
			}
		}
		else if(mappedKey=='1') {
			return '1';
		}
		else if(mappedKey=='2') {
			return '2';
		}
		else if(mappedKey=='3') {
			return '3';
		}
		else if(mappedKey=='4') {
			return '4';
		}
		else if(mappedKey=='5') {
			return '5';
		}
		else if(mappedKey=='6') {
			return '6';
		}
		else if(mappedKey=='7') {
			return '7';
		}
		else if(mappedKey=='8') {
			return '8';
		}
		else if(mappedKey=='9') {
			return '9';
		}
		else if(mappedKey=='0') {
			return '0';
		}
		else if(mappedKey=='*') {
			return '*';
		}
		else if(mappedKey=='#') {
			// '#' is soft-right in the non-compact, non-alternate layout, else '#'; enter becomes
			// soft-right only in the alternate layout.
			if(!useCompactSoftKeys && !altLayout) 
				return KEY_SOFT_RIGHT;
			return '#';
		}
		else if(mappedKey==10) 	    // 'ENTER' key
			if(altLayout) 
				return KEY_SOFT_RIGHT;
		return key;
	}

        /**
         * Cuts every icon from one sheet; on failure the trace is printed and icons not yet
         * assigned keep their previous values, possibly null.
         */
        public static void loadSoftKeyIcons() {
            try {
                Image man = Image.createImage("/icon_softkey.png");
                // The altLayout cut-outs take priority over useCompactSoftKeys.
                if(altLayout) {
                    leftSoftKeyIcon = Image.createImage(man, 37,30, 11, 18, 0);
                    rightSoftKeyIcon = Image.createImage(man, 25,30, 11, 18, 0);
                }else if(useCompactSoftKeys) {
                    leftSoftKeyIcon = Image.createImage(man, 1,15, 19, 14, 0);
                    rightSoftKeyIcon = Image.createImage(man, 22,15, 19, 14, 0);
                }else {
                    leftSoftKeyIcon = Image.createImage(man, 1,30, 11, 18, 0);
                    rightSoftKeyIcon = Image.createImage(man, 13,30, 11, 18, 0);
                }
                leftArrowIcon=Image.createImage(man, 0,49, 17, 24, 0);
                rightArrowIcon=Image.createImage(man, 17,49, 17, 24, 0);
                menuIcon=Image.createImage(man, 37,30, 11, 18, 0);
                spareIcon=Image.createImage(man, 37,49, 11, 18, 0);
                pageIcon=Image.createImage(man, 1,106, 15, 14, 0);
                numberedIcons=new Image[3];
                numberedIcons[0]=Image.createImage(man, 1,74, 31, 31, 0);
                numberedIcons[1]=Image.createImage(man, 33,74, 24, 24, 0);
                numberedIcons[2]=Image.createImage(man, 33,99, 18, 18, 0);
            }catch(Throwable t) {
                t.printStackTrace();
            }
        }

        /**
         * Draws the icon for one slot at the bottom edge, offsetX in from the left or from the
         * right for the right-hand slots, and offsetY up from the bottom. leftSoftKeyIcon and
         * rightArrowIcon must be loaded, since their heights are read for every slot.
         */
        public static void drawSoftKeys(Graphics g,int softKeyIndex,int offsetX,int offsetY ){
            int y = screenHeight - leftSoftKeyIcon.getHeight()-offsetY;
            if(softKeyIndex==SLOT_LEFT_SOFTKEY) {
                g.drawImage(leftSoftKeyIcon, offsetX, y, 0);
            }
            else if(softKeyIndex==SLOT_RIGHT_SOFTKEY) {
                g.drawImage(rightSoftKeyIcon, screenWidth - rightSoftKeyIcon.getWidth()-offsetX, y, 0);
            }
            // SLOT_3 and SLOT_4 reuse y from the soft-key line, or from pageIcon when slot 5 set
            // it; both draw menuIcon.
            if(softKeyIndex==SLOT_5) {
                y = screenHeight - pageIcon.getHeight()-offsetY;
                g.drawImage(pageIcon, offsetX, y, 0);
            }
            if(softKeyIndex==SLOT_3) {
                g.drawImage(menuIcon, offsetX, y, 0);
            }
            if(softKeyIndex==SLOT_4) {
                g.drawImage(menuIcon, offsetX, y, 0);
            }
            // Indexes past the three numbered icons draw nothing.
            if(softKeyIndex>=SLOT_NUMBERED_BASE) {
                int iconIndex=softKeyIndex-SLOT_NUMBERED_BASE;
                if(iconIndex<numberedIcons.length) {
                    y = screenHeight - numberedIcons[iconIndex].getHeight()-offsetY;
                    g.drawImage(numberedIcons[iconIndex], offsetX, y, 0);
                }
            }
            y = screenHeight - rightArrowIcon.getHeight()-offsetY;
            if(softKeyIndex==SLOT_LEFT_ARROW) {
                g.drawImage(leftArrowIcon, offsetX, y, 0);
            }
            else if(softKeyIndex==SLOT_RIGHT_ARROW) {
                g.drawImage(rightArrowIcon, screenWidth - rightArrowIcon.getWidth()-offsetX, y, 0);
            }
        }
	/**
	 * With useClipping set and no transform, the region is drawn by clipping the whole image
	 * instead of calling drawRegion. Example: source (20,0), 10x10, drawn at (100,50) draws the
	 * image at (80,50) and clips to (100,50,10,10).
	 */
	public static void drawImageRegion(final Graphics g,final Image origImage,int x_src,int y_src,int width,int height,int transform,int x,int y, final int anchor) {
		//use the Canvas version when possible
		if (!useClipping) {
			g.drawRegion(origImage,x_src,y_src,width,height,transform,x,y,anchor);
			return;
		}
		
		if(transform==0) {
			int tt=anchor;
			// HCENTER|TOP is converted to a left edge, because the anchor would otherwise centre
			// the whole image instead of the region.
			if(anchor==(Graphics.HCENTER | Graphics.TOP)) {
				x-=width/2;
				tt=0;
			}

                        int old_clipX=g.getClipX();
                        int old_clipY=g.getClipY();
                        int old_clipWidth=g.getClipWidth();
                        int old_clipHeight=g.getClipHeight();
                        // Intersects with the current clip so the draw never spills outside it;
                        // the old clip is restored afterwards.
                        setClipRect(g,x,y,width,height);
			
			g.drawImage(origImage, x-x_src, y-y_src, tt);
			
			//restore clipping region
			g.setClip( old_clipX, old_clipY, old_clipWidth, old_clipHeight );
		}else
			g.drawRegion(origImage, x_src, y_src, width, height, transform, x, y, anchor);
	}

	/**
	 * Narrows the clip to the intersection with the given rectangle. Clip (0,0,320,240) with
	 * (300,10,50,20) gives (300,10,20,20); without overlap the width or height comes out zero or
	 * negative.
	 */
	public static void setClipRect(Graphics g,final int x, final int y, final int width, final int height) {
		final int old_clipX=g.getClipX();
		final int old_clipY=g.getClipY();
		final int old_clipWidth=g.getClipWidth();
		final int old_clipHeight=g.getClipHeight();
		g.setClip(Math.max(old_clipX, x), Math.max(old_clipY,y),Math.min(old_clipX+old_clipWidth,x+width)-Math.max(old_clipX,x), Math.min(old_clipY+old_clipHeight, y+height)-Math.max(old_clipY, y));
	}

	/**
	 * Negative coordinates are handled by translating the origin and drawing at 0,0, then
	 * translating back.
	 */
	public static void drawRgbSafe(Graphics g,int[] rgbData,int offset,int stride,int x,int y,int cols,int rows,boolean processAlpha) {
		if(x>=0 && y>=0) {
			g.drawRGB(rgbData,offset,stride,x,y,cols,rows,processAlpha);
		}else {
			g.translate(x,y);
			g.drawRGB(rgbData,offset,stride,0,0,cols,rows,processAlpha);
			g.translate(-x,-y);
		}
	}
	
	/**
	 * Only non-compact layouts switch; the icons are reloaded so the soft keys match the new
	 * layout.
	 */
	public static void enableAltLayout() {
		if(!useCompactSoftKeys && !altLayout) {
			altLayout=true;
                        loadSoftKeyIcons();
		}
	}
	
	public static void disableAltLayout() {
		if(!useCompactSoftKeys && altLayout) {
			altLayout=false;
                        loadSoftKeyIcons();
		}
	}
	
	public static void drawFpsOverlay(final Graphics g) {
		final long frameTime=System.currentTimeMillis()-lastFrameTime;
		final int old_clipX=g.getClipX();
		final int old_clipY=g.getClipY();
		final int old_clipWidth=g.getClipWidth();
		final int old_clipHeight=g.getClipHeight();
		final int old_color=g.getColor();
		final Font old_font=g.getFont();
		final Font fpsFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		
		// The clip covers one text row per log line, at least one row, so the full-screen fill
		// below only blackens that band.
		g.setClip(0,0,screenWidth,(fpsFont.getHeight()+2)*(logLines.size()==0?1:logLines.size()));
		g.setColor(0);
		g.fillRect(0,0,screenWidth,screenHeight);
		
		g.setFont(fpsFont);
		g.setColor(0xffffff);
		if(logLines.size()>0){
			for(int c=0;c<logLines.size();c++){
				g.drawString((String)logLines.elementAt(c),0,(fpsFont.getHeight()+2)*c,0);
			}
		}
		

		g.setColor(0xaa);
		g.fillRect(screenWidth-screenWidth/5,0,screenWidth,fpsFont.getHeight()+2);
		g.setColor(0xffff00);
		
		// Frames per second from the gap since the last call: 40 ms gives 25; a 0 ms gap is
		// treated as 1 ms, giving 1000.
		g.drawString("FPS: "+(1000/(frameTime==0?1:frameTime)),screenWidth-screenWidth/5+2,0,0);
		g.setClip(old_clipX,old_clipY,old_clipWidth,old_clipHeight);
		g.setColor(old_color);
		g.setFont(old_font);
		// Updated last, so the next call measures the full interval between overlay draws.
		lastFrameTime=System.currentTimeMillis();
	}
	
	public static void clearLog() {
        logLines.removeAllElements();
	}
	
	public static void logLine(final String str) {
		// Works as a bounded queue: with four lines stored, adding a fifth drops the oldest.
		if(logLines.size()==LOG_MAX_LINES){
			logLines.removeElementAt(0);
		}
		logLines.addElement(str);
	}
	
	/**
	 * Get the key GameAction for the specified keyCode.
	 * On 81xx and 82xx devices the keys 0 and 5 are mapped explicitly.
	 *
	 * @param keyCode the specified keyCode
	 * @return the game key action associated with the keyCode.
	 */
	public int getGameAction(int keyCode) {
		// Families 81 and 82 (91 is mapped to 82 in the constructor) map key code 48 to no action
		// and 53 to FIRE; all others use the Canvas mapping.
		if(deviceFamily==81|| deviceFamily==82){
			if(keyCode==48/* number 0 */) {
				return 0;
			}
			if(keyCode==53/* number 5 */) {
				return FIRE;
			}
		}
		return super.getGameAction(keyCode);
	}

	private static final int GZIP_BUFFER_SIZE = 250000;

	/* decompresses a gzipped stream into memory */
	public static InputStream gunzipStream(InputStream normalStream) {
		// Any failure, including a reset() on a stream without mark support, returns null.
		try{
			// Rewinds the source so decompression starts from its beginning.
			normalStream.reset();
			DataInputStream gzipStream = null;
			gzipStream = new DataInputStream(new GZIPInputStream(normalStream,GZIP_BUFFER_SIZE));
			int buffSize=0;
			byte[] bytesData = null;
			// The whole decompressed content is buffered in memory, so its size is limited by the
			// heap.
			int tempByte = gzipStream.read();
			// The whole decompressed stream is read until its end, and the buffer holds exactly
			// those bytes.
			ByteArrayOutputStream collected = new ByteArrayOutputStream();
			if(tempByte!=-1) collected.write(tempByte);
			byte[] chunk = new byte[4096];
			int n;
			while((n=gzipStream.read(chunk))!=-1) collected.write(chunk,0,n);
			bytesData = collected.toByteArray();
			buffSize = bytesData.length;
			InputStream normal = new ByteArrayInputStream(bytesData);
			// The source is closed; the caller reads only the returned in-memory stream.
			normalStream.close();
			bytesData = null;
			return normal;
		}catch(Exception e ){
			return null;
		}
	}
	/**
	 * Always false here.
	 */
	public static boolean isEmulator(){
		return false;
	}
        
        public boolean isForegroundApp() {
            return Application.getApplication().isForeground();
        }

}
