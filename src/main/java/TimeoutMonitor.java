/*
 * Keeps up to 50 string keys, each with a millisecond countdown, and logs any key whose countdown
 * runs out before touch renews it. getInstance builds the shared monitor, sets every timer to
 * TIMEOUT_MS through init and starts a thread on run. Under the monitor's lock, that thread
 * subtracts the time elapsed since its previous pass, reports and clears expired keys, then sleeps
 * 300 ms. touch and remove take the same lock, so they never interleave with that timer update and
 * expiry check. An expired key goes to MathUtil.log and, when the FileConnection API is present,
 * to a text file in the photos directory named after the current date and time.
 */
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Tracks keys and reports every key that is not touched again within the timeout.
 */
public class TimeoutMonitor implements Runnable{
	private final int TIMEOUT_MS = 5000;
	
	private String[] keys;
	private int[] timers;
	private long lastUpdate;
	
	public TimeoutMonitor(){
		
	}
	
	public void init(){
		keys = new String[50];
		timers = new int[keys.length];
		
		for(int i = 0; i < timers.length; i++){
			timers[i] = TIMEOUT_MS;	
		}
		lastUpdate = System.currentTimeMillis();
		
	}
	
	public void update(int time){
		for(int i =0; i< timers.length; i++){
			if(timers[i] >= 0)
				timers[i] -= time;
		}
	}
	
	/**
	 * A key already present has its timer reset to TIMEOUT_MS. Otherwise the key takes the
	 * lowest-index empty slot with a fresh timer, and if all 50 slots hold other keys the call
	 * changes nothing.
	 */
	public synchronized void touch(String key){
		boolean found = false;
		int free = -1;
		for(int i = 0; i< timers.length; i++){
			if(key.equals(keys[i])){
				found = true;
				timers[i] = TIMEOUT_MS;
				break;
			}else{
				if(keys[i] == null && free == -1){
					free= i;
				}
			}
		}
		if(!found && free != -1){
			keys[free] = key;
			timers[free] = TIMEOUT_MS;
		}
	}
	
	public synchronized void remove(String key){
		for(int i = 0; i< timers.length; i++){
			if(key.equals(keys[i])){
				keys[i] = null;
				break;
			}
		}
	}
	
	private static TimeoutMonitor instance;
	public static TimeoutMonitor getInstance(){
		if(instance == null){
			instance = new TimeoutMonitor();
			instance.init();
			new Thread(instance).start();
		}
		return instance;
	}

	public void run() {
		while(true){
			try{
			synchronized(this){
			// Milliseconds elapsed since the previous pass. With passes about 320 ms apart, a
			// freshly touched key expires on roughly the sixteenth pass, since 5000 / 320 is about
			// 15.6.
			int time = (int)(System.currentTimeMillis() - lastUpdate);
			update(time);
			
			for(int i =0; i< timers.length; i++){
				if(keys[i] != null && timers[i] <= 0){
					MathUtil.log("Time out for ["+keys[i]+"]");
					// also write the timeout to a log file in the photos folder when file access is available
	        		try{
						if(System.getProperty("microedition.io.file.FileConnection.version") != null){
		        			String path = System.getProperty("fileconn.dir.photos");
							FileConnection photosFc = (FileConnection) Connector.open(path);
							try{
							if(photosFc.exists()){
								Date current = new Date(System.currentTimeMillis());
								Calendar jd = Calendar.getInstance();
								jd.setTime(current);
								String ys = "" + jd.get(jd.YEAR);
								// Calendar.MONTH counts January as 0, hence the + 1 in the file
								// name.
								ys += "." + (jd.get(jd.MONTH) + 1);
								ys += "." + jd.get(jd.DATE);
								ys += "_" + jd.get(jd.HOUR_OF_DAY);
								ys += "." + jd.get(jd.MINUTE);
								ys += "." + jd.get(jd.SECOND);
								
								String logName = path + "/log_" + ys + ".txt";
								FileConnection fconn = (FileConnection) Connector.open(logName, Connector.READ_WRITE);
								try{
								if(!fconn.exists()){
									fconn.create();
								}
								
								DataOutputStream dos = fconn.openDataOutputStream();
								try{
								byte[] log = ("Time out for ["+keys[i]+"]\n").getBytes();
								dos.write(log);
								
								}finally{
								dos.close();
								}
								}finally{
								fconn.close();
								}
							}
							}finally{
								photosFc.close();
							}
						}
	        		}catch(Exception e){
	        			
	        		}
					
					// Clearing the key frees the slot, so a later touch can place a new key there.
					keys[i] = null;
				}
			}
			
			}
			lastUpdate = System.currentTimeMillis();
					Thread.sleep(300);
			}catch(InterruptedException e){
				e.printStackTrace();
			}

			
		}
	}

}
