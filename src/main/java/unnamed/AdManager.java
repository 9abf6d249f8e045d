/*
 * Fetches one advertisement over HTTP and reports it to an AdListener. Before any ad request, the
 * device user agent is resolved once per process: the constructor starts a UserAgentThread and
 * waits for it to finish. fetchUserAgent then takes the agent from Storage, or asks the server for
 * it by platform model, and keeps the result in the static userAgent and userAgentHeader. start()
 * launches an UpdateThread; fetchAds posts the app id, screen size, user agent, store and wrapper,
 * parses the JSON reply, downloads the ad image and optional beacon, and passes the result to the
 * listener. The HTTP helpers return null instead of throwing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import selroRix.Storage;

public final class AdManager
{

    private Thread userAgentThread;
    private Thread adsThread;
	private String adsUrl = "http://api.ads-provider.example/Advertisement/1.1/GetAds";
	private String userAgentUrl = "http://api.ads-provider.example/Advertisement/1.1/GetUserAgent?model="; 
	private String setUserAgentUrl = "http://api.ads-provider.example/Advertisement/1.1/SetUserAgent?model=";
    private int width = 240;
	private int height = 320;
	private Image adImage = null;
	private String adClickUrl = "";
	private String appId = "";
	private MIDlet midlet;
	private String showAt = "";
	private String isAdFound = "";
	private String beaconUrl = "";	
	/**
	 * Percent-encoded user agent sent as the ua form field; it is static, so every AdManager in
	 * the process shares the value found by the first lookup.
	 */
	public static String userAgent = "";
	/**
	 * Raw user agent sent as the User-Agent header by every GET; the cached branch of
	 * fetchUserAgent sets only userAgent, so this stays empty unless a server lookup succeeded.
	 */
	private static String userAgentHeader = "";
	private AdListener listener = null;
	private String adText;
	private String userAgentKey = "deviceuseragent";
	private String appStore="other";
	private String wrapper="";
	/**
	 * Static count of lookups started; once it is nonzero, later constructors skip the lookup.
	 */
	private static int requestCount = 0;
	/**
	 * Set when the lookup GET returns null, so a network failure is not taken as the server not
	 * knowing the model.
	 */
	private boolean uaRequestFailed = false;

	public AdManager(MIDlet mid, String aid, int w, int h,
			AdListener listener,String appStore,String wrapper) {
		try {
			this.midlet = mid;
			this.appId = aid;
			this.width = w;
			this.height = h;
			this.listener = listener;
			this.appStore=appStore;
			this.wrapper=wrapper;
			// Encoding again changes nothing: encodeUrl's output contains none of the characters
			// it replaces, so encoding twice gives the same string as encoding once.
			userAgent = encodeUrl(userAgent);
			// the user agent is looked up only once per run
			if (requestCount == 0) {
				userAgentThread = new UserAgentThread(this);
				userAgentThread.start();
				try {
					// join blocks the constructor until the lookup thread ends, so userAgent is
					// settled before start() can post it.
					userAgentThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				requestCount++;
				System.out.println("Count of getUserAgentInThread = "+ requestCount);
			}						
		} catch (Exception e) {

		}

	}

	public final void start() {
		adsThread = new UpdateThread(this);
		adsThread.start();
	}

	/**
	 * Percent-encodes only colon, slash, angle brackets, space and hyphen, and copies every other
	 * character; for example "Nokia 6300/05" becomes "Nokia%206300%2F05".
	 */
	private static String encodeUrl(String url)
	{
		StringBuffer coded_url = new StringBuffer();
		for(int i=0;i<url.length();i++)
		{
			char c = url.charAt(i);
			switch(c)
			{
			case ':':
				coded_url.append("%3A");
				break;
			case '/':
				coded_url.append("%2F");
				break;
			case '<':
				coded_url.append("%3C");
				break;
			case '>':
				coded_url.append("%3E");
				break;
			case ' ':
				coded_url.append("%20");
				break;
			case '-':
				coded_url.append("%2D");
				break;
			default:
				coded_url.append(c);
				break;
			}
		}
		return coded_url.toString();
	}
	
	/**
	 * Returns the named string, or an empty string when getString throws JsonException, so callers
	 * can use equalsIgnoreCase without a catch.
	 */
	private static String parseJsonField(JsonParser parser,String type)
	{
		String temp="";
		try {

			temp = parser.getString(type);
		} catch (JsonException e) 
		{
			temp="";
			e.printStackTrace();
		}
		return temp;
	}
	
	
	/**
	 * Returns null on any failure: a null download, a body too short to index, or bytes
	 * Image.createImage rejects all throw inside the try. The FF D8 signature test only logs and
	 * does not reject other data.
	 */
	private Image loadImage(String imageurl) {
		Image tempImage = null;
		System.out.println("10 " + imageurl);

		byte[] myData;
		try {
			myData = getRequest(imageurl);
			System.out.println("11" + myData.toString());
			if ((myData[0] == (byte) 0xff) && (myData[1] == (byte) 0xd8)) {
				System.out.println("Image Length valid ");
			}
			System.out.println("12 1");
			tempImage = Image.createImage(myData, 0, myData.length);
			System.out.println("12");

		} catch (Exception e) {
			System.out.println(e.toString());
			
		}
		System.out.println("13");
		return tempImage;
	}

	/**
	 * With a known len it reads exactly that many bytes and throws EOFException if the stream ends
	 * first; a negative len (getLength gives -1 when unknown) reads to end of stream. For len 2500
	 * the reads ask for 1024, 1024, then 452 bytes; len 0 returns an empty array without reading.
	 */
	private static byte[] readBody(DataInputStream dis, int len) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int remaining = len;
		while (len < 0 || remaining > 0) {
			int max = len < 0 ? chunk.length : Math.min(chunk.length, remaining);
			int n = dis.read(chunk, 0, max);
			if (n == -1) {
				if (len >= 0) {
					throw new EOFException();
				}
				break;
			}
			baos.write(chunk, 0, n);
			remaining -= n;
		}
		byte[] data = baos.toByteArray();
		baos.close();
		return data;
	}

	public final void openUrl(String url) {
		try {
			midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the body of a 200 reply, or null when the connection cannot open, the status is not
	 * 200, or any exception occurs. Only the ua value is percent-encoded in the form.
	 */
	private byte[] postRequest(String url) {
		byte[] myData = null;
		HttpConnection conn = null;
		try {
			try {
				conn = (HttpConnection) Connector.open(url);
			} catch (Exception e) {
				// a failed open leaves conn null
			}
			if (conn != null) {
				conn.setRequestMethod(HttpConnection.POST);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				OutputStream os = conn.openOutputStream();

				String postContent = "aid=" + appId;
				postContent += "&width=" + width;
				postContent += "&height=" + height;
				postContent += "&ua=" + userAgent;
				postContent += "&AppStore=" + appStore;	
				postContent += "&wrapper=" + wrapper;
				System.out.println(postContent);
				os.write(postContent.getBytes());
				// The body is written and its stream closed before the status is read.
				os.close();

				if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
					DataInputStream dis = conn.openDataInputStream();

					int len = (int) conn.getLength();
					myData = readBody(dis, len);

					dis.close();

				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is closed on every path, including failures after it opened.
			try {
				if (conn != null)
					conn.close();
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return myData;
	}

	/**
	 * Static GET that sends userAgentHeader and follows at most five redirects (301, 302, 307)
	 * through the location header. If the fifth hop still redirects, or opening a location fails,
	 * the result is null, as for any other non-200 reply.
	 */
	private static byte[] getRequest(String url) {
		byte[] myData = null;
		HttpConnection conn = null;
		try {
			try {
				conn = (HttpConnection) Connector.open(url);
			} catch (Exception e) {
				// a failed open leaves conn null
			}
			if (conn != null) {
				conn.setRequestMethod(HttpConnection.GET);

				conn.setRequestProperty("User-Agent", userAgentHeader);
				int response = conn.getResponseCode();

				//check for redirects if response code is any of the redirected code..
				int i = 0;
				while (i < 5
						&& (response == 307 || response == HttpConnection.HTTP_TEMP_REDIRECT
								|| response == HttpConnection.HTTP_MOVED_TEMP || response == HttpConnection.HTTP_MOVED_PERM)) {
					String getUrl = conn.getHeaderField("location");
					conn.close();
					System.gc();
					conn = (HttpConnection) Connector.open(getUrl);
					conn.setRequestMethod(HttpConnection.GET);
					conn.setRequestProperty("User-Agent", userAgentHeader);
					response = conn.getResponseCode();
					i++;
				}

				if (response == HttpConnection.HTTP_OK) {
					DataInputStream dis = conn.openDataInputStream();
					int len = (int) conn.getLength();

					myData = readBody(dis, len);

					dis.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null)
					conn.close();
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return myData;
	}

	/**
	 * Runs one ad request and ends with one listener call: adsReceived with a Vector, or
	 * adsReceivedError(-1) if an exception escapes the outer try.
	 */
	static void fetchAds(AdManager adManager) {
        String adData = null;
		Vector resp = new Vector();
		
		try {
			byte[] responce;
            if ((responce = adManager.postRequest(adManager.adsUrl)) != null)
			{
				adData = new String(responce);
			
			}
            
            // A reply that is not a JSON object, or is just "{}", skips parsing and yields an
            // empty Vector.
            if (adData != null && adData.startsWith("{") && adData.length() > 2) {
				System.out.println("Json  new = " + adData);
				// Cleared first, so a parse that throws early reports no beacon URL from an
				// earlier ad.
				adManager.beaconUrl = "";
				try {
					JsonParser m = new JsonParser(adData);
					adManager.adClickUrl = parseJsonField(m, "url");
					String tempImageUrl = parseJsonField(m, "image");
					String tempText = parseJsonField(m, "type");
					adManager.adText = parseJsonField(m, "text");
					adManager.showAt = parseJsonField(m, "ShowAt");
					adManager.isAdFound = parseJsonField(m, "isAdFound");
					adManager.beaconUrl = parseJsonField(m, "BeaconURL");
					adManager.adImage = adManager.loadImage(tempImageUrl);
					// The beacon and full-screen requests run only when the image decoded; a
					// BeaconURL of "false" or empty means there is no beacon.
					if (adManager.adImage != null) {
						if (!(adManager.beaconUrl.equalsIgnoreCase("false") || adManager.beaconUrl
								.equalsIgnoreCase(""))) {
							adManager.parseBeaconData(); 
						}
						
						if (adManager.showAt.equalsIgnoreCase("full")) {
							// For a full-screen ad the click URL is fetched by GET and the reply
							// is discarded.
							getRequest(adManager.adClickUrl);
						}

					}
				} catch (JsonException e) {
					System.out.println("Json Parser Ex");
					e.printStackTrace();

				} catch (IOException e) {
					System.out.println("Json Parser Ex");
					e.printStackTrace();
				} catch (Exception e) {
					System.out.println("Json Parser Ex");
					e.printStackTrace();
				}
				System.out.println("Json Parser end");
				// The Vector holds image, click URL, beacon URL and text, in that order, only when
				// isAdFound is "true"; otherwise adsReceived gets an empty Vector.
				if (adManager.isAdFound.equalsIgnoreCase("true")) {

					resp.addElement(adManager.adImage);
					resp.addElement(adManager.adClickUrl);
					resp.addElement(adManager.beaconUrl);
					resp.addElement(adManager.adText);

				}
			}
		} catch (Exception e1) {
			adManager.listener
					.adsReceivedError(-1);

			return;
		}
		adManager.listener.adsReceived(
				resp);
	}

	/**
	 * The beacon reply is only logged; a null reply throws inside the try and is logged too.
	 */
	private void parseBeaconData() 
	{
		try {
			System.out.println("parseBeaconData = " + beaconUrl);
			byte[] beaconDetails = getRequest(beaconUrl);
			String beaconResp = new String(beaconDetails);
			System.out.println("Becon Resposce = " + beaconResp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A Storage entry under userAgentKey wins; otherwise the server is asked for the agent of the
	 * model given by the microedition.platform property.
	 */
	static void fetchUserAgent(AdManager obj) {
		try {
			String temp = Storage.read(obj.userAgentKey);
			if (temp.equalsIgnoreCase("")) {

				String url = obj.userAgentUrl + encodeUrl(System.getProperty("microedition.platform"));
				String uaString = "";

				byte[] responce;
				if ((responce = getRequest(url)) != null) {
					uaString = new String(responce);
				} 
				else {
					obj.uaRequestFailed = true;
				}

				// "false" or an empty reply means the server lacks this model; the set-UA URL
				// opens in the platform browser only if the request itself succeeded, and nothing
				// is cached, so the next run asks again.
				if (uaString.equalsIgnoreCase("false") || uaString.equalsIgnoreCase(""))
				{
					// unknown model: let the browser report its user agent
					if (!(obj.uaRequestFailed)) 
					{
						String getUrl = obj.setUserAgentUrl
								+ encodeUrl(System.getProperty("microedition.platform"));
						System.out.println("UA SET UA"
								+ encodeUrl(System.getProperty("microedition.platform")));
						try {
							obj.midlet.platformRequest(getUrl);
						} 
						catch (ConnectionNotFoundException e) {
							e.printStackTrace();
						}
					}
				} 
				else 
				{
					// The header copy stays raw while userAgent and the stored copy are encoded.
					userAgent = uaString;
					userAgentHeader = uaString;
					userAgent = encodeUrl(userAgent);
					Storage.write(obj.userAgentKey, userAgent);
				}
			} 
			else 
			{
				// The stored copy was written already encoded, so it is used as is.
				userAgent = temp;
			}
		} 
		catch (Exception e) 
		{

		}
	}
}
