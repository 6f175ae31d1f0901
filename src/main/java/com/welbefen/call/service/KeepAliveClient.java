/*
 * Keeps one shared client that opens a TCP connection to a server whose host and ports the task
 * classes fill in, sends one registration packet per house row from the local database, and hands
 * the open socket to the callback. fetchUrl is the HTTP GET used to look up that server. The tasks
 * write serverHost, serverPort, defaultPort and serverInfo on the shared instance just before
 * calling connect. setContext and setCallback must come first, because connect uses both on every
 * path.
 */
package com.welbefen.call.service;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welbefen.call.database.DoorBellDbHelper;
import com.welbefen.call.utlis.ByteCodec;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.call.utlis.Packets;
import com.welbefen.call.utlis.Record;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 负责客户端与服务端的心跳
 */
public class KeepAliveClient {
	static final String logTag = KeepAliveClient.class.getSimpleName();
	Context context;// 上下文环境

	/**
	 * singleton pattern.
	 */
	private static volatile KeepAliveClient instance = null;

	/**
	 * Created once in getInstance; being single-threaded, queued tasks run one at a time.
	 */
	public static ExecutorService executor = null;

	private Socket socket = null;// 套接字
	private DataOutputStream outputStream;// 输出流
	int defaultPort = 9090;// 第三个端口
	String serverHost;// 服务器地址
	int serverPort;// 第二个端口
	int status = 0;// 状态
	private Cursor cursor = null;// 游标

	private DoorBellDbHelper dbHelper = null;

	boolean debugMode = false;

	ConnectCallback callback;

	/**
	 * Default built from the "proxy.url" system property with a built-in fallback;
	 * ServerLookupTask overwrites it on each run.
	 */
	String serverUrl = System.getProperty("proxy.url", "http://203.0.113.10:6767") + "/proxyserver/ProxyServlet";

	/**
	 * Empty means ServerLookupTask uses the default proxy URL.
	 */
	String customUrl = "";

	public final void setContext(Context cont) {
		this.context = cont;
	}

	public final void setDebugMode(boolean flag) {
		this.debugMode = flag;
	}

	public final void setCustomUrl(String customurl) {
		this.customUrl = customurl;
	}

	public final void setCallback(ConnectCallback callback) {
		this.callback = callback;
	}

	/**
	 * Double-checked locking on the volatile instance; the executor is checked afterwards, outside
	 * the lock.
	 */
	public static KeepAliveClient getInstance() {
		if (instance == null) {
			synchronized (KeepAliveClient.class) {
				if (instance == null) {
					instance = new KeepAliveClient();
				}
			}
		}
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return instance;
	}

	/**
	 * Returns the whole body with a "\n" after every line, or null on any exception; both timeouts
	 * are ten seconds.
	 */
	static String fetchUrl(String url) {
		String ret = null;
		Log.e(logTag, "url=" + url);
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(10000);// 设置连接超时时间
			urlConnection.setReadTimeout(10000);// 设置读取数据超时时间
			urlConnection.setChunkedStreamingMode(0);

			InputStream in = urlConnection.getInputStream();
			if (in == null)
				return ret;
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuffer buffer = new StringBuffer();
			String inputLine;
			while ((inputLine = reader.readLine()) != null) {
				buffer.append(inputLine).append("\n");
			}

			in.close();
			ret = buffer.toString();
			Log.e(logTag, "ret=" + ret);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return ret;

	}

	/**
	 * Returns 144 once packets are sent and the open socket is handed to the callback, which still
	 * stays in the socket field. Returns 145 after calling back with nulls when the house table is
	 * empty or anything throws.
	 */
	int connect(Record record) {
		Log.e(logTag, "开始尝试建立连接！。。。");
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(serverHost, serverPort), 10000);
			Log.e(logTag, "keepaliveserver Connection established to-- " + serverHost + ":" + serverPort);
			outputStream = new DataOutputStream(socket.getOutputStream());
			DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
			// Rows ordered by House_Id, so packets go out in that order.
			cursor = dbHelper.query("select * from tb_house order by House_Id");
			if (null != cursor && cursor.getCount() > 0) {
				Log.i(logTag, "cursor count:" + cursor.getCount());
				byte[] first = Packets.fourthPacket;
				byte[] nn = new byte[4];
				while (cursor.moveToNext()) {
					String houseNo1 = cursor.getString(cursor.getColumnIndex("House_No"));
					int houseSeq1 = cursor.getInt(cursor.getColumnIndex("House_Seq"));
					Log.e(logTag, "houseNo1数据是:" + houseNo1);
					
					if (houseNo1 != null && houseNo1.length() > 0) {
						// Layout: bytes 0–9 are the header from Packets.fourthPacket, and the
						// house number starts at byte 10.
						byte[] aa = new byte[26];
						byte[] bb3 = ByteCodec.toBytes(houseNo1);
						byte[] mm = ByteCodec.toBytes(String.valueOf(houseSeq1));
						System.arraycopy(first, 0, aa, 0, 10);
						// A 12-byte house number fills bytes 10–21 and bytes 22–25 are zero.
						// Otherwise 14 bytes fill 10–23, byte 24 is the first byte of the encoded
						// sequence, and byte 25 is zero.
						if(bb3.length == 12){
							System.arraycopy(bb3, 0, aa, 10, 12);
							System.arraycopy(nn, 0, aa, 22, 4);
						}else{
							System.arraycopy(bb3, 0, aa, 10, 14);
							System.arraycopy(mm, 0, aa, 24, 1);
							System.arraycopy(nn, 0, aa, 25, 1);
						}
						KeepAliveService.log(logTag + "---->" + "connect start" + " HEX String is:\n\t"
								+ ByteCodec.toHexString(aa) + "  " + 12 * 2500);
						outputStream.write(aa, 0, aa.length);
						outputStream.flush();
					}

				}
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				dbHelper.close();
				// Called only after the cursor and helper are closed.
				callback.onSocketReady(socket, record);
				return 144;
			} else {
				Log.e(logTag, "null == cursor || cursor.getCount() <= 0");
				// Nothing was sent, so the socket is closed; control then reaches the null
				// callback below.
				closeSocket();
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				dbHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			KeepAliveService.log(logTag + "---->" + "Unexpected I/O error: " + e.toString());
			Log.e(logTag, "---->" + "Unexpected I/O error: " + e.toString());
			closeSocket();
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
			// Besides closing resources, a failure cancels any call and clears the incoming-call
			// flag.
			CommonUtils.callCancel(context);
			CommonUtils.setCallIn(context, false);
		}

		// Reached from both the empty-table path and the exception path.
		callback.onSocketReady(null, null);
		return 145;
	}

	/**
	 * Close errors are ignored; nulling the field makes repeated calls do nothing.
	 */
	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception ignored) {
			}
			socket = null;
		}
	}

	private boolean started = false;
	private int attempts = 0;
	/**
	 * Set by the tasks before connect and passed back through the callback on success.
	 */
	Record serverInfo = null;
}
