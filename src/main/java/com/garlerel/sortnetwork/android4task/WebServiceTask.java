/*
 * Runs one SOAP call with ksoap2 on the calling thread and reports through the state listener:
 * status 100 at start, 500 with the response body on success, 700 with the exception on any
 * failure. The request takes namespace, method, URL and the .NET flag from urlConfig, and its
 * properties from the task's string parameters.
 */
package com.garlerel.sortnetwork.android4task;

import android.content.Context;

import com.garlerel.sortnetwork.util.Logger;

import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;


public class WebServiceTask  extends NetTask{

	public WebServiceTask(Context context,int functionID) {
		super(context,functionID);
	}
	
	@Override
	public void run() {
		SoapObject result;
        try{
        	// A missing config is turned into an exception so it reaches the status 700 path.
        	if(urlConfig == null) throw new Exception("task request net config is null");
        	setTastStatus(100);
        	if(stateListenner!=null) stateListenner.onStatusChanged(100,0 ,new String("task is start run"));
	        SoapObject rpc = new SoapObject(urlConfig.getNamespace(), urlConfig.getMethod_name());
	        if (param != null && !param.isEmpty()) {
	        	Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
	        	Map.Entry<String, String> entry ;
	        	String key;
	        	String val;
	        	while(it.hasNext()){
	        		entry = it.next();
	        		key = entry.getKey();
	        		val = entry.getValue();
	        		// Entries with a null key or value are skipped rather than sent.
	        		if((key != null) && (val != null)){
		        		rpc.addProperty(key, val);
	        		}
	        	}
			}
	        
			Logger.i("lintest", "\n-------发出的请求------\n"+rpc.toString());
    		HttpTransportSE ht;

    		// responseTime, when set, is the transport timeout in milliseconds; otherwise 15000 ms
    		// is used.
    		if(this.responseTime != null){
    			ht = new HttpTransportSE(urlConfig.getUrl(), responseTime.intValue());
    		}else{
    	    	ht = new HttpTransportSE(urlConfig.getUrl(), 15000);
    		}
	        ht.debug=true;
	        SoapSerializationEnvelope envelope =   new SoapSerializationEnvelope(SoapEnvelope.VER12);
	        envelope.bodyOut = rpc;
	        envelope.dotNet = urlConfig.isDotNet();
			envelope.setOutputSoapObject(rpc);
			ht.call(null, envelope);
			// A failed cast here, like any transport error, also ends in status 700.
			result = (SoapObject)envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			taskStatus = 700;
			if(stateListenner!=null) stateListenner.onStatusChanged(700,0 ,e);
			return;
		}
		taskStatus = 500;
		if(stateListenner!=null) stateListenner.onStatusChanged(500,3 ,result);
	}

}
