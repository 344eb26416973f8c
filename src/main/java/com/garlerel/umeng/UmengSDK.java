/*
 * Wraps one shared push agent for the whole app: init must run before the other methods, because
 * it stores the context and agent they read.
 */
package com.garlerel.umeng;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.UmengRegistrar;

public class UmengSDK {
	
	private static final UmengSDK INSTANCE = new UmengSDK();
	private Context mContext;
	
	private  PushAgent mPushAgent;
	private static final int GUARD_PROCESS_START_TIME = 600;
	
	private UmengSDK(){
		
	}
	
	public static UmengSDK getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Sets up and enables the agent and its handler service, then returns the shared instance so
	 * calls can chain; calling it again replaces the stored context and agent.
	 */
	public UmengSDK init(Context context,boolean bDebug,Class<? extends UmengBaseIntentService> handler){
		mContext = context;
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.setDebugMode(bDebug);
		mPushAgent.setNotificationPlaySound(1);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		
		mPushAgent.setPushIntentServiceClass(handler);
		//guard process
		PushAgent.sendSoTimeout(context,GUARD_PROCESS_START_TIME);
		return INSTANCE;
	}
	
	/**
	 * Replaces the handler that init set; before init, mPushAgent is null and this throws
	 * NullPointerException.
	 */
	public void registerMessageHandler(Class<? extends UmengBaseIntentService> handler){
		mPushAgent.setPushIntentServiceClass(handler);
	}
	
	public String getDeviceToken(){
		String deviceToken = UmengRegistrar.getRegistrationId(mContext);
		return deviceToken;
	}

	public PushAgent getmPushAgent() {
		return mPushAgent;
	}
	
}
