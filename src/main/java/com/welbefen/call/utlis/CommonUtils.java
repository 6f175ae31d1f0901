/*
 * Static helpers for an incoming-call flow: waking the device and launching the calling screen,
 * and keeping small settings in tables reached through DoorBellDbHelper (house list, debug and
 * doorbell flags, debug URL, domain IP, call-in flag, auto-test sessions and history). Most
 * database methods open their own helper, run one clear-and-insert, update or query, and close it.
 * Most getters read only the first row, while getDebugMode, getDomainIP and getCallIn keep the
 * last. The auto-test methods treat the tb_debug_info row with the highest Debug_Id as the current
 * session. Other helpers resolve a server address, check connectivity and create directories on
 * external storage.
 */
package com.welbefen.call.utlis;

import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import com.welbefen.call.database.DoorBellDbHelper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.UUID;

public class CommonUtils {

	/**
	 * 唤醒与激活等物
	 */
	public static void wakeUpAndUnlock(Context context, String hostIp, int port, int udpPort, int ssrc){

		// Steps run in this order: dismiss the keyguard, wake the screen, record the call-in flag
		// in tb_call, pause 100 ms, store isCallIn in preferences, start the calling activity,
		// then release the wake lock.
		KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        // 解锁
        if (km != null) {
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
            kl.disableKeyguard();
        }

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = null;
        if (pm != null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and ON_AFTER_RELEASE
            // keeps it lit briefly after release; the 1000 ms timeout frees the lock even if
            // release is not reached.
            wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
            PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "call:bright");
            // 点亮屏幕
            wl.acquire(1000);
        }

        //忙线
        setCallIn(context, true);

        try {
            // An interruption is only printed; the method carries on and still launches the
            // activity.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent i = new Intent();
        i.setAction("com.welbefen.call.action.CALLING");
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An implicit intent resolves only to a filter that declares every one of its categories,
        // so the target must list both the package name and DEFAULT.
        i.addCategory(context.getPackageName());
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The calling screen receives the caller's host, ports and ssrc under exactly these four
        // keys.
        i.putExtra("HOST_IP", hostIp);
        i.putExtra("PORT", port);
        i.putExtra("UDP_PORT", udpPort);
        i.putExtra("ssrc", ssrc);

        SettingsStore settings = new SettingsStore(context);
        // The call-in flag is kept both here in preferences and in tb_call through setCallIn
        // above.
        settings.putBoolean("isCallIn", true);

		context.startActivity(i);

		// wl stays null when no PowerManager was obtained, so the release is skipped.
		if (wl != null) {
            // 释放锁
            wl.release();
        }
	}


    public static void callCancel(Context context){
        // 发送广播消除此界面
        Intent i = new Intent();
        // Any receiver registered for this action gets it; nothing here waits for delivery.
        i.setAction("called.cancel");
        context.sendBroadcast(i);
    }


	public static boolean setHouseNo(Context context, String[] arrayHouse) {
		
		// All house rows are cleared first, so the table ends up holding only this call's entries.
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "delete from tb_house";
		dbHelper.execute(sql);
		
		ContentValues[] values = new ContentValues[arrayHouse.length];
		for (int i = 0; i < arrayHouse.length; i++) {
			values[i] = new ContentValues();
			
			// Each entry must read "number,seq": "0101,3" stores House_No "0101" and House_Seq 3.
			// A missing comma or a non-numeric seq throws after the delete above has already
			// emptied the table.
			String[] houseSplit = arrayHouse[i].split(",");
			values[i].put("House_No", houseSplit[0]);
			values[i].put("House_Seq", Integer.parseInt(houseSplit[1]));
		}
		
		int sum = dbHelper.bulkInsert("tb_house", values);
		dbHelper.close();
		
		
		Log.i("sum", "sum:"+sum);
		
		// True only when bulkInsert reports as many rows as entries were given.
		return (sum == arrayHouse.length);
	}
	
	public static String getHouseNo(Context context){
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_house order by House_Id";
		Cursor cursor = dbHelper.query(sql);
		String houseNo = "";
		// Only the first row by House_Id is read; later rows are iterated but ignored.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.isFirst()) {
					houseNo = cursor.getString(cursor.getColumnIndex("House_No"));
					Log.i("HOUSE_NO", houseNo);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		// Null stands for no rows or an empty stored number.
		if (houseNo.equals(""))
			return null;
		else
			return houseNo;
	}	

	public static int getSeqNo(Context context){
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_house order by House_Id";
		Cursor cursor = dbHelper.query(sql);
		// Stays 0 when the table has no rows.
		int seqNo = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.isFirst()) {
					seqNo = cursor.getInt(cursor.getColumnIndex("House_Seq"));
					Log.i("SeqNo", "SeqNo:"+seqNo);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		
		return seqNo;
		
	}
	
	public static boolean setDebugMode(Context context, boolean debugMode, String debugModeUrl) {
		if (debugMode) {
			AppLog.enableVerbose();
		}
		// Verbose logging is only switched on, never off: passing false leaves the AppLog level as
		// it is. The doorbell column is written as 0 through this overload.
		return setDebugMode(context, false, debugMode, debugModeUrl);
		
	}
	
	public static boolean setDebugMode(Context context, boolean isDisableDoorBell, boolean debugMode, String debugModeUrl) {
		
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		// tb_config is emptied and refilled with one row, so every call rewrites all three
		// columns, including the doorbell flag.
		String sql = "delete from tb_config";
		dbHelper.execute(sql);
		
		ContentValues value = new ContentValues();
		if (debugMode == true) {
			value.put("Enable_DebugMode", 1);
			// The URL is stored in both branches; only the debug flag differs.
			value.put("Config_DebugMode_Url", debugModeUrl);
		}
		else {
			value.put("Enable_DebugMode", 0);
			value.put("Config_DebugMode_Url", debugModeUrl);
		}
		
		// isDisableDoorBell true maps to Enable_DoorBell 1, which getDisableService later reports
		// as true.
		if (isDisableDoorBell == true) {
			value.put("Enable_DoorBell", 1);
		}
		else {
			value.put("Enable_DoorBell", 0);
		}
				
		long rowId = dbHelper.insert("tb_config", value);
		dbHelper.close();
		
		return (rowId != -1);
	}

	public static boolean getDebugMode(Context context) {
		
		boolean debugMode = false;
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_config";
		Cursor cursor = dbHelper.query(sql);
		if (cursor != null) {
			// Every row overwrites the result, so the last row decides; an empty table gives
			// false.
			while (cursor.moveToNext()) {
				int i = cursor.getInt(cursor.getColumnIndex("Enable_DebugMode"));
				Log.i("debugMode", "debugMode:"+debugMode);
				if (i == 1)
					debugMode = true;
				else
					debugMode = false;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		return debugMode;		
	}
	
	public static boolean setDisableService(Context context, boolean enable_disable){
		
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_config";
		Cursor cursor = dbHelper.query(sql);
		// Config_Id ends as the last row's id, or 0 when tb_config is empty. In that case the
		// update matches no row, yet the method still returns true unless update reports -1.
		int Config_Id = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Config_Id = cursor.getInt(cursor.getColumnIndex("Config_Id"));
			}
			
			ContentValues values = new ContentValues();
			if (enable_disable == true)
				values.put("Enable_DoorBell", 1);
			else
				values.put("Enable_DoorBell", 0);
			
			long r = dbHelper.update("tb_config", values, "Config_Id=?", new String[] { String.valueOf(Config_Id)});
			
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
			
			if (r != -1)
				return true;
		}
		// Reached only when the query gave no cursor or the update reported -1.
		return false;
	}
	
	public static boolean getDisableService(Context context){
		
		boolean debugMode = false;
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_config";
		Cursor cursor = dbHelper.query(sql);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Only the first row's Enable_DoorBell counts; 1 means true, and any other value
				// false.
				if (cursor.isFirst()) {
					int i = cursor.getInt(cursor.getColumnIndex("Enable_DoorBell"));
					Log.i("debugMode", "debugMode:"+debugMode);
					if (i == 1)
						debugMode = true;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		return debugMode;
	}
	
	public static String getDebugServer(Context context) {
		
		// Starts from the callserver.url system property or the built-in fallback. It is replaced
		// by the first tb_config row's URL whenever a row exists, even if that stored URL is null.
		String ret = System.getProperty("callserver.url", "http://server.example:2222");
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_config";
		Cursor cursor = dbHelper.query(sql);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.isFirst()) {
					ret = cursor.getString(cursor.getColumnIndex("Config_DebugMode_Url"));
					Log.i("debugModeUrl", "debugModeUrl:"+ret);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		return ret;
	}
	
	public static int getAutoTestCount(Context context) {
		// Returns 0 whatever is stored.
		return 0;
	}
	
	public static boolean setAutoTestMode(Context context) {
		// Each call opens a new session row; the auto-test methods below all target the row with
		// the highest Debug_Id.
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		
        ContentValues values = new ContentValues();
        values.put("Debug_Mode", 1);
        values.put("Debug_Count", 0);
        long id = dbHelper.insert("tb_debug_info", values);
        
        dbHelper.close();
        
        return (id != -1);
	}
	
	public static boolean setAutoTestModeDisable(Context context) {
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		
		// Sorted descending, so the first row is the newest session.
		String sql = "select * from tb_debug_info order by Debug_Id desc";
		Cursor cursor = dbHelper.query(sql);
		
		// With no session, debug_id stays 0 and the update matches nothing.
		int debug_id = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {

				if (cursor.isFirst()) {
					debug_id = cursor.getInt(cursor.getColumnIndex("Debug_Id"));

				}

			}

	        ContentValues values = new ContentValues();
	        values.put("Debug_Mode", 0);
	        
	        long r = dbHelper.update("tb_debug_info", values, "Debug_Id=?", new String[] { String.valueOf(debug_id)} );
	        
	        dbHelper.close();
	        
	        if (r != -1)
	        	return true;
		}
		return false;
	}
	
	
	public static boolean getAutoTestMode(Context context) {
		boolean isDebug = false;
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		// Reports the newest session's Debug_Mode; false when there is no session.
		String sql = "select * from tb_debug_info order by Debug_Id desc";
		Cursor cursor = dbHelper.query(sql);
		if (cursor != null) {
			while (cursor.moveToNext()) {				
				if (cursor.isFirst()) {
					int i = cursor.getInt(cursor.getColumnIndex("Debug_Mode"));
					Log.i("debugMode", "debugMode:"+isDebug);
					if (i == 1)
						isDebug = true;
				}

			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		return isDebug;
	}
	
	public static boolean setAutoTestCount(Context context, int count) {
		
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_debug_info order by Debug_Id desc";
		Cursor cursor = dbHelper.query(sql);
		
		int debug_id = 0;
		int debug_count = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {

				if (cursor.isFirst()) {
					debug_id = cursor.getInt(cursor.getColumnIndex("Debug_Id"));
					debug_count = cursor.getInt(cursor.getColumnIndex("Debug_Count"));
					Log.e("debug_id", "debug_id=" + debug_id);
				}

			}
			
	        ContentValues values = new ContentValues();
	        // The count argument plays no part: the newest session's stored count is incremented,
	        // so 4 becomes 5.
	        values.put("Debug_Count", debug_count+1);
	        long r = dbHelper.update("tb_debug_info", values, "Debug_Id=?", new String[] { String.valueOf(debug_id)} );
	        
	        if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
			
			if (r != -1)
				return true;
		}
		
		return false;
	}
	
	
	public static boolean setAutoTestHistory(Context context) {
		
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_debug_info order by Debug_Id desc";
		Cursor cursor = dbHelper.query(sql);
		
		int debug_id = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {

				if (cursor.isFirst()) {
					debug_id = cursor.getInt(cursor.getColumnIndex("Debug_Id"));
					Log.e("debug_id", "debug_id=" + debug_id);
				}

			}
			
	        ContentValues values = new ContentValues();
	        // Only Debug_Id is set, linking the history row to the newest session, or to 0 when
	        // there is none.
	        values.put("Debug_Id", debug_id);
	        long id = dbHelper.insert("tb_auto_test_history", values);
	        
	        if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
			
			if (id != -1)
				return true;
		}
		return false;
	}
	
	public static void clearAutoTestHistory(Context context) {
		
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		
		// Both tables are emptied before their sqlite_sequence entries are set to 0, so the next
		// AUTOINCREMENT ids restart from 1. A table with no entry there is left unaffected by the
		// update.
		String sql = "delete from tb_debug_info";		
		dbHelper.execute(sql);
		
		sql = "delete from tb_auto_test_history";
		dbHelper.execute(sql);
		
		ContentValues values = new ContentValues();
		values.put("seq", 0);
		dbHelper.update("sqlite_sequence", values, "name = ?", new String[] {"tb_debug_info"});
		dbHelper.update("sqlite_sequence", values, "name = ?", new String[] {"tb_auto_test_history"});
		
	}
	
	public static Cursor getAutoTestHistory(Context context) {
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		// The cursor is returned open and the helper is left unclosed, so the caller must close
		// the cursor. Rows are grouped per session, and Total is Debug_Id times the group's row
		// count: session 3 with 4 history rows gives 12.
		String sql = "select sum(Debug_Id) as Total, AUTO_TEST_HISTORY_DATETIME , Debug_Id from tb_auto_test_history GROUP BY (Debug_Id) order by Auto_Test_History_Datetime asc";
		Cursor cursor = dbHelper.query(sql);
		return cursor;
	}
	
	public static Cursor getAutoTestHistoryList(Context context, int Debug_Id) {
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		// Debug_Id is an int, so it enters the SQL as a plain number. Rows come newest first, and
		// the caller must close the cursor.
		String sql = "select * from tb_auto_test_history where Debug_Id = " + Debug_Id + " order by Auto_Test_History_Datetime desc " ;
		Cursor cursor = dbHelper.query(sql);
		return cursor;
	}
	
	
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        // Drops the four hyphens of the 36-character form by taking the groups at 0-8, 9-13,
        // 14-18, 19-23 and 24-36, which leaves 32 hex characters.
        return (uuid.substring(0,8) + uuid.substring(9,13) + uuid.substring(14,18) + uuid.substring(19,23) + uuid.substring(24));
    }
    
    
    public static String[] getUUID(int size) {
    	// A size of zero or less gives null rather than an empty array.
    	if (size<=0)
    		return null;
    	String[] ret = new String[size];
    	
    	for (int i = 0; i < size; i++) {
    		ret[i] = getUUID();
    	}
    	return ret;
    }
	
	/** 
     * 检测网络是否可用 
     */  
    public static boolean isNetworkConnected(Context context) {  
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (mConnectivityManager != null) {  
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
            if (mNetworkInfo != null) {  
                // Both checks must hold; no service or no active network gives false.
                return mNetworkInfo.isConnected() && (mNetworkInfo.getState()==NetworkInfo.State.CONNECTED);  
            }  
        }  
        return false;  
    }  
  
    /** 
     * 获取当前网络连接的类型信息 
     */  
    public static int getConnectedType(Context context) {  
        // Returns a ConnectivityManager type constant such as TYPE_WIFI, or -1 for a null context
        // or when no active network is available.
        if (context != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {  
                return mNetworkInfo.getType();  
            }  
        }  
        return -1;  
    }
    

	public static String getServerIP() {
		// Starts from the callserver.host property or a fixed fallback. Each resolved address
		// overwrites it, so the last one returned by the lookup wins.
		String hostIp = System.getProperty("callserver.host", "203.0.113.32");
        // Any lookup failure, such as an unknown host, is swallowed and the default is kept; the
        // call blocks while DNS resolves.
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName("server.example");
	        for(int index=0; index<inetAddresses.length; index++) {
	        	Log.i("getServerIP", "" + inetAddresses[index].getHostAddress());
	        	hostIp = inetAddresses[index].getHostAddress();
	        }
        } catch (Exception e) {
        	
        }	        
        return hostIp;
	}

    public static String getDomainServerIP() {
    	// Same lookup as getServerIP; only the fallback address differs, and results are logged at
    	// error level.
    	String hostIp = System.getProperty("callserver.host", "203.0.113.2");
    	try {
            InetAddress[] inetAddresses = InetAddress.getAllByName("server.example");
	        for(int index=0; index<inetAddresses.length; index++) {
	        	Log.e("getServerIP", "" + inetAddresses[index].getHostAddress());
	        	hostIp = inetAddresses[index].getHostAddress();
	        }
        } catch (Exception e) {
        	
        }
    	return hostIp;
	}
    
    public static boolean setDomainIP(Context context, String Domain_Ip) {
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		// tb_config_domain is reduced to this single row on each call.
		String sql = "delete from tb_config_domain";
		dbHelper.execute(sql);
		
		ContentValues values = new ContentValues();
		values.put("Domain_Ip", Domain_Ip);
		
		long r = dbHelper.insert("tb_config_domain", values);
		dbHelper.close();
		
		return (r != -1);
    }

    public static String getDomainIP(Context context) {
    	DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_config_domain order by Domain_Id";
		Cursor cursor = dbHelper.query(sql);
		String hostIp = "";
		if (cursor != null) {
			// The last row wins; the result is null when there are no rows or the stored value is
			// empty.
			while (cursor.moveToNext()) {
					hostIp = cursor.getString(cursor.getColumnIndex("Domain_Ip"));
					Log.e("getDomainIP() hostip", hostIp);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		if (hostIp.equals(""))
			return null;
		else
			return hostIp;
	}
    
	/**
	 * Both this method and getCallIn are synchronized on the class, so the two never interleave.
	 * The table is cleared and given a single row holding 1 or 0.
	 */
	public static synchronized boolean setCallIn(Context context, boolean isCallIn) {

		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "delete from tb_call";
		dbHelper.execute(sql);

		ContentValues values = new ContentValues();
		if (isCallIn == true) {
			values.put("Is_Call_In", 1);
		} else {
			values.put("Is_Call_In", 0);
		}

		long rowId = dbHelper.insert("tb_call", values);
		dbHelper.close();

		Log.d("sum", "sum:" + rowId);

		return (rowId != -1);
	}

    public static synchronized boolean getCallIn(Context context) {

		boolean isCallIn = false;
		DoorBellDbHelper dbHelper = new DoorBellDbHelper(context);
		String sql = "select * from tb_call order by Call_Id";
		Cursor cursor = dbHelper.query(sql);
		int i = 0;
		if (cursor != null) {
			// The last row's flag decides; with no row, i stays 0 and the result is false.
			while (cursor.moveToNext()) {
				i = cursor.getInt(cursor.getColumnIndex("Is_Call_In"));
				Log.e("isCallIn", "isCallIn:" + i);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();

		if (i != 0) {
			isCallIn = true;
		}
		return isCallIn;
	}
    
    public static String getSDPath(){ 
    	String sdcardPath = null;
    	// Only MEDIA_MOUNTED counts; read-only or absent storage yields null.
    	boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sdcard是否存在

    	if(sdcardExist){   
    		sdcardPath = Environment.getExternalStorageDirectory().toString();    	
    	}   
    	return sdcardPath;    	
    }  
    
    @SuppressWarnings("unused")
	public static File createDirInSdDir(final String dir) throws IOException {
        // When no storage is mounted, getSDPath returns null and the File constructor throws
        // NullPointerException.
        return (makeDir(new File(getSDPath()), dir));
    }

    static public File makeDir(final File parent, final String name) throws IOException {
    	final File file = new File(parent, name);

    	// An existing path, even a plain file, is returned unchanged. Otherwise any missing parent
    	// directories are created too, and a failure throws IOException.
    	if (!file.exists() && !file.mkdirs())
    		throw new IOException("Unable to make dir.");
    	return (file);
    }
    
    
}
