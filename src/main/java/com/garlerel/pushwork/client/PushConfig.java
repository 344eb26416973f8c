/*
 * Persists the push client's user ID, device ID, encrypted password, started flag, token, channel
 * status and device description in SharedPreferences, one preferences file per value, and keeps an
 * in-memory copy in the static map wait. Getters and setters lock wait, load all seven values from
 * preferences whenever the map is empty, and then serve reads from the map. Setters write through:
 * they commit to preferences first and then update the map. clearData empties the map so that the
 * next access reloads everything from preferences.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

public class PushConfig {
	//key的值
	private static final String CONFIG_USERID = "useridConfig";
	private static final String CONFIG_DEVICEID = "deviceidConfig";	
	private static final String CONFIG_PWD = "passwordConfig";		
	private static final String CONFIG_STARTFLAG = "startedFlagConfig";
	private static final String CONFIG_TOKEN = "tokenConfig";
	private static final String CONFIG_CHANNELSTATUS = "channelStatusConfig";
	private static final String CONFIG_DEVICEDES = "deviceDesConfig";
	
	/**
	 * Key-to-value cache whose values are String, Integer or Boolean; each getter casts to the
	 * type that loadData stores. An empty map means the values have not been loaded yet.
	 */
	private static ConcurrentHashMap<String, Object> wait=new ConcurrentHashMap<String, Object>();
	
	/**
	 * Reads all seven values with defaults of an empty string, 0 or false, so after it runs every
	 * key has a non-null entry. It takes no lock itself; the accessors call it while holding wait.
	 */
	public static void loadData(Context mContext){
		
		//登录id
		SharedPreferences preferences = mContext.getSharedPreferences(
				CONFIG_USERID, Context.MODE_PRIVATE);
		wait.put("userID", preferences.getString("userID", ""));
		Logger.i("yantest", "loaddata userID ="+wait.get("userID"));
		//设备id
		preferences = mContext.getSharedPreferences(
				CONFIG_DEVICEID, Context.MODE_PRIVATE);
		wait.put("deviceID", preferences.getInt("deviceID", 0));
		preferences = mContext.getSharedPreferences(
				CONFIG_PWD, Context.MODE_PRIVATE);
		wait.put("encryptPassword", preferences.getString("encryptPassword", ""));
			
		preferences = mContext.getSharedPreferences(
				CONFIG_STARTFLAG, Context.MODE_PRIVATE);
		wait.put("startedFlag", preferences.getBoolean("startedFlag", false));
		preferences = mContext.getSharedPreferences(
				CONFIG_TOKEN, Context.MODE_PRIVATE);
		wait.put("token", preferences.getString("token", ""));
		
	    preferences = mContext.getSharedPreferences(
				CONFIG_CHANNELSTATUS, Context.MODE_PRIVATE);
		wait.put("channelStatus", preferences.getInt("channelStatus", 0));
		
		preferences = mContext.getSharedPreferences(
				CONFIG_DEVICEDES, Context.MODE_PRIVATE);
		wait.put("deviceDes", preferences.getString("deviceDes","") );
		
	}
	
	
	/**
	 * Committed preferences are untouched, so the next getter or setter reloads the same values.
	 */
	public static void clearData(){
		synchronized (wait) {
			wait.clear();
			Logger.i("yantest", "after clearData wait object count"+wait.size());
		}
	}
	
	/**
	 * Returns an empty string if the cached value is not a String or any other exception occurs.
	 */
	public static String getUserID(Context mContext){
		synchronized (wait) {
			try{
				Logger.i("yantest","wait object count"+wait.size());
				if(wait.isEmpty())
					loadData(mContext);
				String userID = (String) wait.get("userID");
				return userID;
			}catch(Exception e){
				return "";
			}
		}
	}
	public static void setUserID(Context mContext,String userID){
		synchronized (wait) {
			// Loading before the put matters: putting one key into an empty map would make the map
			// non-empty, so later getters would skip loadData and find the other keys missing, and
			// getDeviceID, for example, would fall into its catch and return 0.
			if(wait.isEmpty())
				loadData(mContext);
			SharedPreferences preferences = mContext.getSharedPreferences(
					CONFIG_USERID, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("userID", userID);
			// commit writes synchronously; its boolean result is not checked, so the map is
			// updated even if the write failed.
			editor.commit();
	
			// A null userID is committed to preferences but then makes this put throw
			// NullPointerException, because ConcurrentHashMap does not accept null values.
			wait.put("userID", userID);

		}		
	}
	
	public static int getDeviceID(Context mContext){
		synchronized (wait) {
			try{
				if(wait.isEmpty())
					loadData(mContext);
				
				// Unboxing a missing entry throws, and the catch turns that into 0.
				return (Integer) wait.get("deviceID");
			}catch(Exception e){
				return 0;
			}
		}	
	}
	public static void setDeviceID(Context mContext,int deviceID){
		synchronized (wait) {
			if(wait.isEmpty())
				loadData(mContext);
			
			SharedPreferences preferences = mContext.getSharedPreferences(
					CONFIG_DEVICEID, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("deviceID", deviceID);
			editor.commit();
			

			wait.put("deviceID", deviceID);
		}	
	}
	
	public static String getDeviceDes(Context mContext){
		synchronized (wait) {
			try{
				if(wait.isEmpty())
					loadData(mContext);
				
				// Unlike getUserID, this returns null rather than an empty string on an exception.
				return (String) wait.get("deviceDes");
			}catch(Exception e){
				return null;
			}
		}	
	}
	
	public static void setDeviceDes(Context mContext,String deviceDes){
		synchronized (wait) {
			if(wait.isEmpty())
				loadData(mContext);
			
			SharedPreferences preferences = mContext.getSharedPreferences(
					CONFIG_DEVICEDES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("deviceDes", deviceDes);
			editor.commit();
			

			wait.put("deviceDes", deviceDes);
		}	
	}
	
	
	
	public static String getEncryptPassword(Context mContext){
		synchronized (wait) {
			try{
				if(wait.isEmpty())
					loadData(mContext);
				return (String) wait.get("encryptPassword");
			}catch(Exception e){
				return null;
			}
		}	
	}
	public static void setEncryptPassword(Context mContext,String encryptPassword){
		synchronized (wait) {
			if(wait.isEmpty())
					loadData(mContext);
				
			SharedPreferences preferences = mContext.getSharedPreferences(
					CONFIG_PWD, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("encryptPassword", encryptPassword);
			editor.commit();
			
			wait.put("encryptPassword",encryptPassword);
		}		
	}
	
	/**
	 * Returns false both when nothing is stored and on any exception.
	 */
	public static boolean isStartedFlag(Context mContext){
		synchronized (wait) {
			try {
				if(wait.isEmpty())
					loadData(mContext);			
				boolean isStartedFlag = (Boolean) wait.get("startedFlag");
				return isStartedFlag;
			} catch (Exception e) {
				return false;
			}
		}
		
	}
	
	public static void setStartedFlag(Context mContext,boolean startedFlag){
		synchronized (wait) {
			if(wait.isEmpty())
				loadData(mContext);			
			
			SharedPreferences preferences = mContext.getSharedPreferences(
					CONFIG_STARTFLAG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("startedFlag", startedFlag);
			editor.commit();
			
			wait.put("startedFlag",startedFlag);		
		}
	}
	
	public static String getToken(Context mContext){
		synchronized (wait) {
			
			try{
				if(wait.isEmpty())
					loadData(mContext);
				
				return  (String) wait.get("token");
			}catch(Exception e){
				return null;
			}
			
		}
	}
	
	public static void setToken(Context mContext,String token){
		synchronized (wait) {
			if(wait.isEmpty())
				loadData(mContext);			
			
			SharedPreferences preferences = mContext.getSharedPreferences(
					CONFIG_TOKEN, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("token", token);
			editor.commit();
			
			wait.put("token",token);			
		}
	}
	
	public static int getChannelStatus(Context mContext){
		synchronized (wait) {
			try{
				if(wait.isEmpty())
					loadData(mContext);
				return (Integer) wait.get("channelStatus");
			}catch(Exception e){
				return 0;
			}
		}
	}
	
	/**
	 * Unlike the other setters, this also locks on the PushConfig class before taking the wait
	 * lock.
	 */
	public synchronized static void setChannelStatus(Context mContext,int channelStatus){
		synchronized (wait) {
			if(wait.isEmpty())
				loadData(mContext);			
			
			SharedPreferences preferences = mContext.getSharedPreferences(
					CONFIG_CHANNELSTATUS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("channelStatus", channelStatus);
			editor.commit();
			
			wait.put("channelStatus",channelStatus);
		}
	}
}
