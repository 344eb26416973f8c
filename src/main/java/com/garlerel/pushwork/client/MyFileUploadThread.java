/*
 * Uploads one file as a multipart POST on its own thread and reports the outcome through an
 * ActionHandler. run builds the body with a progress listener that hands percentages to
 * broadCastProcess, sends the request, and fills the handler's error, jo or success fields from
 * the response or from any exception. Whatever happens, a non-null handler has process() called
 * once at the end, after those fields are set.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import com.garlerel.pushwork.client.handler.ActionHandler;
import com.garlerel.pushwork.client.packet.IBroadcastProcess;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MyFileUploadThread extends Thread{
	private File file;
	private String url;
	private ActionHandler callback;
	private long startPosition;   
	private long totalSize;
	
	public MyFileUploadThread(long startPosition,File file,String url,ActionHandler callback){
		this.file=file;
		this.url=url;
		this.callback=callback;
		this.startPosition = startPosition;
		// The file length is taken once, at construction, and the progress percentages below are
		// computed against it.
		this.totalSize = file.length();
	}	
		
	@Override
	public void run() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		try {
			MyMultiPartEntity multipartContent = new MyMultiPartEntity(new MyMultiPartEntity.ProgressListener(){
				
				int i = 0;
				int percent = 0;
				@Override
				public void transferred(long num) {
					// an empty file has no meaningful progress
					if(totalSize <= 0)
						return;
					// With totalSize 2000 and num 300, percent is 15; the product is formed in
					// long before the int cast, so large byte counts do not overflow.
					percent =(int)((num * 100) / totalSize);
					// broadcast progress in steps of 5 percent
					if(percent > i*5) {
						i++;
		    			
		    			broadCastProcess(percent);
					}
				}
				
			});
			
			// The server receives the file under the form field name uploadFile.
			multipartContent.addPart("uploadFile", new FileBody(file));
			httpPost.setEntity(multipartContent);
			Logger.i("yantest","url="+url);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			StatusLine head=response.getStatusLine();
			Logger.i("caik", "服务器返回状态："+head.getStatusCode());
			// Any status other than 200 is treated as a failure, and the response body, if there
			// is one, becomes part of the error text.
			if(head.getStatusCode()!=200){
				HttpEntity entity=response.getEntity();
				String errorStr="";
				if(entity!=null)
					errorStr=EntityUtils.toString(entity);
				if(callback!=null)
					callback.error="上传文件出错："+errorStr;
			}else{				
				HttpEntity entity=response.getEntity();
				
				String str="";
				if(entity!=null)
					str=EntityUtils.toString(entity,"utf-8");
					
				if(callback!=null){
					JSONObject jo=null;
					try{
						// If the body is not JSON, or parse() throws, jo is reset to null in the
						// catch and the raw body goes to success instead; callback.jo ends up null
						// in both cases.
						jo=new JSONObject(str);	
						callback.jo=jo;
						callback.parse();
						
					}catch(Exception e2){
						jo=null;
					}
					
					if(jo==null){
						callback.success = str;
					}
					callback.jo=jo;
				
				}
			}
						
			httpPost.abort();
		} catch (Exception e) {
			// If logging or building the message throws, the inner catch still records a generic
			// error text.
			try{
				Logger.i("yantest", e.getMessage());
				if(callback!=null){
					callback.error="上传文件出错："+e.getMessage();
				}
			}catch(Exception e1){
				if(callback!=null){
					callback.error="上传文件出错";
				}
			}
		}
		// process() runs on this upload thread, after success, error or jo has been filled in.
		if(callback != null){
			Logger.i("yantest","callback success=" + callback.success+",error="+callback.error);
			callback.process();
		}
		else{
			Logger.i("yantest","callback is null");
		}
		
	}
	
	/**
	 * Only handlers that also implement IBroadcastProcess receive progress, tagged with the
	 * handler's packetID; other handlers are skipped.
	 */
	protected void broadCastProcess(int percent) {
		if(callback instanceof IBroadcastProcess){
			IBroadcastProcess p = (IBroadcastProcess)callback;
			p.broadcastProcess(callback.packetID, percent);
		}
		
	}



}
