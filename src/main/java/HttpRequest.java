/*
 * Performs one HTTP GET or POST at a time on a worker thread through the MIDP connection API and
 * leaves the outcome in public fields. The caller sets headers, content type and fixed-length
 * mode, then calls startRequest, which blocks until any earlier request on this object ends,
 * resets state, builds the URL and starts a thread running run. run opens the connection, sends
 * headers and any POST body, checks the status and reads the body in 256-byte chunks. busy, failed
 * and cancelled are shared by both threads: callers poll isBusy, then read failed, responseCode
 * and the response fields.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/**
 * Runnable so that run executes on the thread started by startRequest; one object is reused for
 * one request after another.
 */
public class HttpRequest implements Runnable
{

   public void setTag(final String tag)
   {
      this.tag = tag;
   }

   private void setException(final Exception e)
   {
      exception = e;
   }

   public int getProgress()
   {
      // Percent of a fixed-length body received; both counters are set only in fixed-length mode.
      // Example: 512 of 2048 bytes gives 51200 / 2048 = 25.
      return contentLength > 0 ? (int) ((long) bytesReceived * 100 / contentLength) : 0;
   }

   public void setFixedLength(final boolean _fixedLength)
   {
      // When true, run sizes responseBytes from the reported length and leaves responseText unset;
      // when false it collects the whole body and decodes it as UTF-8.
      fixedLength = _fixedLength;
   }

   public void addRequestHeader(final String key, final String value)
   {
      // Created lazily; run sends every stored header and then empties the table, so headers must
      // be added again before each request.
      if (requestHeaders == null) {
         requestHeaders = new Hashtable<String, String>();
      }
      requestHeaders.put(key, value);
   }

   /**
    * Clear contents of requestHeaders hash (before adding initializing them and sending the request)
    */
   private void clearRequestHeaders()
   {
      requestHeaders.clear();
   }

   public void addResponseHeader(final String key)
   {
      if (responseHeaderNames == null) {
         responseHeaderNames = new Vector<String>();
      }
      if (!responseHeaderNames.contains(key)) {
         responseHeaderNames.addElement(key);
      }
      // run fills this table, keyed by name, from the reply; names the reply lacks get no entry.
      if (responseHeaders == null) {
         responseHeaders = new Hashtable<String, String>();
      }
   }

   /**
    * Clear contents of responseHeaderNames vector (before adding initializing them and sending the request)
    */
   public void clearResponseHeaderNames()
   {
      // Needs addResponseHeader to have run at least once, since the vector is created there; run
      // calls this after each reply.
      responseHeaderNames.removeAllElements();
   }

   public String getContentType()
   {
      return contentType;
   }

   public void setContentType(final String contentType)
   {
      this.contentType = contentType;
   }

   public HttpRequest()
   {
      // Passes true, so every object built this way reaches the assertTrue(false, ...) call below.
      this(true);
   }

   public HttpRequest(final boolean modifyPostRequest)
   {
      this.modifyPostRequest = modifyPostRequest;
      setContentType("application/x-www-form-urlencoded");
      if (modifyPostRequest) {
         MathUtil.debugAssert(false,
               "modifyPostRequest==true seems like not used anymore, so it's deprecated. Please mail to Engine-Support if you need this.");
      }
      // The default tag is the decimal identity hash, telling objects apart in logs and toString.
      setTag("" + hashCode());
   }

   public boolean isBusy()
   {
      return busy;
   }

   /**
    * Returns true if response was received with an error
    * 
    * @return boolean - true if it failed on the last sendByXXXX()
    */
   public boolean isFailed()
   {
      return failed;
   }

   public synchronized void cancel()
   {
      // Acts once per request: cancelled stays true until startRequest clears it, so later calls
      // return at once.
      if (!cancelled) {
         cancelled = true;

         // With this setting a cancel from any thread but the worker only marks the request
         // cancelled; streams, connection, busy and thread are left as they are.
         if (Config.httpCancelDisabled && Thread.currentThread() != thread) {
            return;
         }

         if (connection != null) {
            if (Config.httpDebug) {
               MathUtil.log("HTTP:[" + tag + "]: cancel");
            }

            if (input != null) {
               try {
                  // Closing input under the connection's lock keeps it from interleaving with run
                  // opening the stream under the same lock.
                  synchronized (connection) {
                     input.close();
                  }
               } catch (final Exception e) {
                  setException(e);
               }
            }
            if (connection != null) {
               try {
                  synchronized (connection) {
                     connection.close();
                  }
               } catch (final Exception e) {
                  setException(e);
               }
            }
            if (output != null) {
               try {
                  synchronized (output) {
                     output.close();
                  }
               } catch (final Exception e) {
                  setException(e);
               }
            }
            output = null;
         }

         input = null;
         connection = null;
         busy = false;
         thread = null;
      }
   }

   public void reset()
   {
      // cancel closes any open connection of the last request before its result fields are
      // cleared.
      cancel();
      failed = false;
      responseText = null;
      responseBytes = null;
   }

   /**
    * Start a request on a background thread.
    * This method is useful when we don't have to wait to the response.
    */
   public void startRequest(String url, String query, final int method)
   {
      this.method = method;

      MathUtil.onHttpRequest();

      if (Config.httpDebug) {
         final String[] methodStr = { "GET", "POST", "DELETE" };
         MathUtil.log("HTTP:[" + tag + "]: " + methodStr[method] + ": url [" + url + "] [" + query + "] ");
      }

      // The timeout in run is measured from here, including any time spent in waitForCompletion.
      startTime = System.currentTimeMillis();

      waitForCompletion();

      // reset calls cancel with the old flag; cancelled is then cleared so run and a later cancel
      // act on this request.
      reset();
      busy = true;
      cancelled = false;

      // POST keeps url and query apart because run sends the query as the body.
      if (method == METHOD_POST) {
         this.url = url;
         this.query = query;
      } else {
         this.query = null;
         if ((query != null) && (!"".equals(query))) {
            // Adds ? only when neither side has one: url /p with query a=1 gives /p?a=1, and query
            // ?a=1 gives the same.
            if (!query.startsWith("?") && !url.endsWith("?")) {
               query = "?" + query;
            }
            this.url = url + query;
         } else {
            this.url = url;
         }

         // The fixed suffix follows any query on every non-POST request.
         if (Config.useWap2Suffix) {
            this.url += "&bbinfo=;DeviceSide=true;ConnectionUID=WAP2 trans";
         }
      }

      failed = false;
      thread = new Thread(this);
      thread.start();
   }

   /**
    * Waits until the current request is completed sending to the server and the
    * response is being received.
    */
   private void waitForCompletion()
   {
      // Wait until the request is complete before continuing
      while (busy) {
         try {
            synchronized (this) {
               // wait(50) releases this object's monitor while sleeping, so the synchronized
               // cancel can run meanwhile; the loop rechecks busy every 50 ms.
               wait(50);
            }
         } catch (final Exception e) {
            setException(e);
         }
      }
   }

   /*
    * Wrapper for using startRequest() method with the parameter METHOD_GET
    * as its previous form.
    */
   public void sendByGet(final String url, final String query)
   {
      MathUtil.debugAssert(false, "HTTP.sendByGet is deprecated now and will be removed soon. Please use SendRequest() instead");
      startRequest(url, query, 0);
   }

   /*
    * Wrapper for using startRequest() method with the parameter METHOD_POST
    * as its previous form.
    */
   public void sendByPost(final String url, final String query)
   {
      MathUtil.debugAssert(false, "HTTP.sendByPost is deprecated now and will be removed soon. Please use SendRequest() instead");
      startRequest(url, query, 1);
   }

   static public void configure(final String userAgent, final int opts)
   {
      // Intentionally empty
   }

   /**
    * To send the request, reading the response, closing the connection, etc.
    */
   public void run()
   {
      long time = 0;

      if (url == null) {

         if (Config.httpDebug) {
            MathUtil.log("HTTP:[" + tag + "]: run: URL is null");
         }

         cancel();
         failed = true;
         busy = false;

         return;
      }

      if ((method == METHOD_POST) && (query == null)) {

         if (Config.httpDebug) {
            MathUtil.log("HTTP:[" + tag + "]: run: Query is null");
         }

         cancel();
         failed = true;
         busy = false;

         return;
      }

      try {
         failed = false;

         if (Config.httpDebug) {
            MathUtil.log("HTTP:[" + tag + "]: run:connecting to [" + url + "]");
         }

         if (cancelled) {
            busy = false;
            return;
         }

         connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);

         if (method == 1) {
            connection.setRequestMethod(HttpConnection.POST);
         } else if (method == 0) {
            connection.setRequestMethod(HttpConnection.GET);
         }

         // Asks the server to close the connection after the reply; each request opens its own.
         connection.setRequestProperty("Connection", "close");

         // userAgent is static, so one value applies to the requests of every object.
         if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
         }

         if ((requestHeaders != null) && (requestHeaders.size() > 0)) {
            final Enumeration iter = requestHeaders.keys();
            while (iter.hasMoreElements()) {
               final String headerKey = (String) iter.nextElement();
               final String headerValue = (String) requestHeaders.get(headerKey);
               connection.setRequestProperty(headerKey, headerValue);
               if (Config.httpDebug) {
                  MathUtil.log("HTTP:[" + tag + "]: Set header field " + headerKey + ":" + headerValue);
               }
            }
            // Headers are consumed here; a later request sends only headers added after this
            // point.
            clearRequestHeaders();
         }

         if (method == 1) {
            connection.setRequestProperty("Content-Type", contentType);

            String queryWithHead;
            if (modifyPostRequest) {
               queryWithHead = "b=" + query;
            } else {
               queryWithHead = query;
            }

            final byte[] body = queryWithHead.getBytes();
            connection.setRequestProperty("Content-Length", String.valueOf(body.length));

            output = ((OutputConnection) connection).openOutputStream();
            output.write(body, 0, body.length);
            output.flush();
         }

         if (Config.httpDebug) {
            MathUtil.log("HTTP:[" + tag + "]: run: receive");
         }

         // getResponseCode blocks until the server's status line arrives.
         responseCode = connection.getResponseCode();
         responseMessage = connection.getResponseMessage();
         responseDate = connection.getDate();

         // On 302 busy is cleared first, or startRequest, running on this same thread, would wait
         // for this very run to end; its reset also runs cancel on this connection. redirected
         // keeps the finally block from cancelling the new request, whose cancelled flag
         // startRequest has just cleared.
         if (responseCode == HttpConnection.HTTP_MOVED_TEMP) {
            busy = false;
            redirected = true;
            startRequest(connection.getHeaderField("Location"), query, method);
            return;
         }

         // Get specified response header values and place them in Hashtable
         if ((responseHeaderNames != null) && (responseHeaderNames.size() > 0)) {
            for (int i = 0; i < responseHeaderNames.size(); i++) {
               final String headerName = (String) responseHeaderNames.elementAt(i);
               final String headerValue = connection.getHeaderField(headerName);
               if (headerValue != null) {
                  if (Config.httpDebug) {
                     MathUtil.log("HTTP:[" + tag + "]: Get header field " + headerName + ":" + headerValue);
                  }
                  responseHeaders.put(headerName, headerValue);
               }
            }
            // Names are dropped after each reply, so each must be added again for a later request
            // that needs it.
            clearResponseHeaderNames();
         }

         // Only 200 and 202 count as success; any other code except the 302 handled above marks
         // the request failed and leaves the body unread.
         if (responseCode != HttpConnection.HTTP_OK && responseCode != HttpConnection.HTTP_ACCEPTED) {

            if (Config.httpDebug) {
               MathUtil.log("HTTP:[" + tag + "]:  Error: response code: " + responseCode);
            }

            if (Config.httpDebug) {
               MathUtil.log("HTTP:[" + tag + "]:  Error: message: " + responseMessage);
            }

            cancel();
            failed = true;
            busy = false;

            return;
         }

         // Checked again because cancel may have run on another thread while the status was read.
         if (cancelled) {
            busy = false;
            return;
         }

         synchronized (connection) {
            input = ((InputConnection) connection).openInputStream();
         }

         Thread.yield();

         final ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();

         if (fixedLength) {
            // fix length received data
            contentLength = (int) ((ContentConnection) connection).getLength();
            bytesReceived = 0;
            if (contentLength > 0) {
               responseBytes = new byte[contentLength];
            }
         }

         final byte[] buffer = new byte[bufferSize];
         int bytesRead = 0;
         int dataPointer = 0; // pointer where we are storing the received
                              // data

         while (bytesRead != -1) {
            if (cancelled) {
               busy = false;
               return;
            }

            if (Config.httpTimeoutEnabled) {
               time = System.currentTimeMillis();
               if ((time - startTime) > Config.httpTimeout) {
                  failed = true;
                  cancel();
                  return;
               }
            }
            // clear the buffer
            if (!Config.httpKeepNullBytes) {
               // Zeroing all 256 bytes, the full bufferSize, lets the scan below see where this
               // chunk's data ends.
               for (int i = 0; i < 256; i++) {
                  buffer[i] = 0;
               }
            }
            // read may return fewer than bufferSize bytes; -1 marks the end of the body.
            bytesRead = input.read(buffer, 0, bufferSize);

            if (bytesRead == -1) {
               break;
            }

            // processing buffer: delete null data
            if (!Config.httpKeepNullBytes) {
               if (!fixedLength) {
                  // Scans back for the last non-zero byte and takes its index plus one as the
                  // length, so trailing zero bytes of a chunk are dropped; 100 bytes ending in a
                  // non-zero byte keep all 100.
                  int i = bufferSize - 1;
                  while ((i >= 0) && (buffer[i] == 0)) {
                     i--;
                  }
                  bytesRead = i + 1;
               }
            }

            // read the data to the output buffer
            if (fixedLength) {
               // fixedLength data
               if (bytesRead > 0) {
                  // Bytes that would run past responseBytes are not copied; only a debug log
                  // records it, and the counters stay put.
                  if ((dataPointer + bytesRead) <= responseBytes.length) {
                     System.arraycopy(buffer, 0, responseBytes, dataPointer, bytesRead);
                     dataPointer += bytesRead;
                     bytesReceived = dataPointer;
                  } else {
                     if (Config.httpDebug) {
                        MathUtil.log("HTTP:[" + tag + "]: run: file size [ " + responseBytes.length
                              + " ] is smaller than the file received [ " + (dataPointer + bytesRead) + " ]");
                     }
                  }
               }
            } else {
               // dynamicDataLength
               dataBuffer.write(buffer, 0, bytesRead);
            }
         }

         if (Config.httpDebug) {
            if (fixedLength) {
               MathUtil.log("HTTP:[" + tag + "]: run: total bytes read: [" + dataPointer + "]");
            } else {
               MathUtil.log("HTTP:[" + tag + "]: run: received [" + dataBuffer.toString() + "]");
               MathUtil.log("HTTP:[" + tag + "]: run: total bytes read: [" + dataBuffer.size() + "]");
            }
         }

         // Only the growable mode builds responseText, decoding the whole body as UTF-8;
         // fixed-length callers read responseBytes.
         if (!fixedLength) {
            responseBytes = dataBuffer.toByteArray();
            responseText = new String(responseBytes, "UTF-8");
         }

      } catch (final Exception ex) {
         if (Config.httpDebug) {
            MathUtil.log("HTTP:[" + tag + "]: run: exception : " + ex.toString());
            ex.printStackTrace();
         }
         // Any exception marks this thread's request failed and is kept in the public exception field.
         if (thread == Thread.currentThread()) {
            failed = true;
            busy = false;
         }
         setException(ex);
      } finally {
         if (Config.httpDebug) {
            MathUtil.log("HTTP:[" + tag + "]: run: finally");
         }
         // Every run ends in cancel, to close the streams and clear busy, except when a redirect
         // or a later request has already taken over this object.
         if (!redirected && thread == Thread.currentThread()) {
            cancel();
         }
         redirected = false;
      }

   }

   public String toString()
   {
      return tag + ": " + url;
   }

   /** Method name for making request: GET */
   public static final int METHOD_GET = 0;
   /** Method name for making request: POST */
   public static final int METHOD_POST = 1;
   /** Method name for making request: DELETE */
   public static final int METHOD_DELETE = 2;

   private final int bufferSize = 256;
   /** url */
   private String url;
   /** query */
   private String query;
   private int method;
   /** connection */
   private HttpConnection connection;
   /** input */
   private InputStream input;
   /** output */
   private OutputStream output;
   /** tag name */
   private String tag;
   /** the thread */
   private volatile Thread thread;
   /** is a request in progress */
   private volatile boolean busy;
   /** cancelled */
   private boolean cancelled;
   /** redirected */
   private boolean redirected;
   /** fixedLength */
   private boolean fixedLength;
   /** failed */
   public boolean failed;
   private boolean modifyPostRequest;
   /** responseCode */
   public int responseCode;
   /** responseMessage */
   public String responseMessage;
   /** responseDate */
   public long responseDate;
   /** responseText */
   public String responseText;
   /** responseBytes */
   public byte[] responseBytes;
   /** exception */
   public Exception exception;
   /** userAgent */
   public static String userAgent;
   /** Content type */
   private String contentType;
   /** request properties */
   private Hashtable requestHeaders;
   /** response property names */
   private Vector responseHeaderNames;
   /** response properties */
   public Hashtable responseHeaders;
   /** Content Length **/
   public int contentLength;
   /** bytes received **/
   public int bytesReceived;

   /**
    * Set by startRequest; the read loop compares the elapsed time against Config.httpTimeout.
    */
   private long startTime;
}
