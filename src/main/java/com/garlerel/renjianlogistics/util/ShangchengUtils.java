/*
 * Offers to download and install an APK. The positive button of showDialog starts a
 * DownLoadFileThread, which runs downloadFile off the UI thread. downloadFile reports its steps as
 * Start, Progress, End or Fail messages to downloadHandler. The handler creates and updates
 * mProgressDialog, shows a toast on failure, and on End passes the saved file to openFile for the
 * system installer. Only Start creates mProgressDialog, so the Progress, Fail and End cases check
 * that it exists before using it.
 */
package com.garlerel.renjianlogistics.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;

import com.garlerel.renjianlogistics.net2.Constant;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShangchengUtils {
	
	/**
	 * Log tag used by downloadFile for its HTTP and file name messages.
	 */
	private String TAG = "VersionCheck";
	/** 下载进度*/
	private static final int Progress = -2;
	/** 下载失败*/
	private static final int Fail = -1;
	/** 下载成功*/
	private static final int End = -3;
	/** 下载开始*/
	private static final int Start = -4;
	private Context context;
	/**
	 * Download source passed to every DownLoadFileThread started from showDialog; the file name
	 * saved on disk is taken from its last path segment.
	 */
	public static final String JINRONG_URL = Constant.server("http://203.0.113.10:8080/apk/FingerShop.apk");
	private ProgressDialog mProgressDialog;
	public ShangchengUtils(Context context){
		this.context = context;
	}
	/**
	 * 获取下载的目录
	 */
	private String getRootPath(){
		// Tries the app's external files directory when storage is mounted, then the cache
		// directory, then a private "app" directory, and returns null only if all of these fail or
		// context is null.
		String rootPath = null;
		if (context != null) {
			File rootFile = null;
			boolean ExternalStroeExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (ExternalStroeExist) {
				rootFile = context.getExternalFilesDir(null);
			}
			if (rootFile == null) {
				rootFile = context.getCacheDir();
				if (rootFile == null) {
					rootFile = context.getDir("app", 0);
				}
			}
			if (rootFile != null) {
				rootPath = rootFile.getAbsolutePath();
			}
		}
		return rootPath;
	}
	/**
     * 获取剩余磁盘空间（字节）
     */
    private static long freeSpaceOnPath(String path) {
        StatFs stat = new StatFs(path);
        // The block count and block size are multiplied as doubles so the product cannot overflow
        // int, e.g. 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes, which is above
        // the int maximum.
        double sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize());
        return (long)sdFreeMB;
    }
    /**
     * 显示下载提示对话框
     */
    public void showDialog() {
    	DialogInterface.OnClickListener listenner = new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int whichButton) {
    			if (whichButton == DialogInterface.BUTTON_POSITIVE) {
    				DownLoadFileThread thread = new DownLoadFileThread(context, JINRONG_URL, downloadHandler);
    				thread.start();
    			}else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
    				dialog.dismiss();
    			}
    		}
    	};
    	AlertDialog msgDialog = new AlertDialog.Builder(context).create();
    	msgDialog.setButton(DialogInterface.BUTTON_POSITIVE, "下载", listenner);
    	msgDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listenner);
    	msgDialog.setTitle("提示");
    	msgDialog.setMessage("您尚未安装指尖商城，立即安装？");
    	msgDialog.setCanceledOnTouchOutside(false);
    	msgDialog.setCancelable(false);
    	msgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes every key, including back, so the dialog can only be closed through its
				// buttons.
				return true;
			}
		});
    	msgDialog.show();
    }
    /**
     * 下载指定url内容
     */
    private void downloadFile(Context mContext, String destURL, Handler handler) {
        // Missing input ends the download silently, because without a handler there is no way to
        // report a failure.
        if (mContext == null || destURL == null) {
            return;
        }
        if (handler == null) {
            return;
        }
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        HttpURLConnection httpconn = null;
        try {
            URL url = new URL(destURL);
            httpconn = (HttpURLConnection) url.openConnection();
            httpconn.connect();
            int state = httpconn.getResponseCode();
            if (state != 200) {
                Message msg = handler.obtainMessage();
                msg.what = Fail;
                msg.obj = "文件下载失败！";
                msg.sendToTarget();
                return;
            }
            Log.w(TAG, "download file ! http_ok");
            int filesize = httpconn.getContentLength();
            // A missing or unknown content length fails the download, because the progress
            // calculation divides by filesize.
            if (filesize <= 0) {
                Message msg = handler.obtainMessage();
                msg.what = Fail;
                msg.obj = "下载失败！";
                msg.sendToTarget();
                return;
            }
            String rootPath = getRootPath();
            if (rootPath == null || "".equals(rootPath)) {
                Message msg = handler.obtainMessage();
                msg.what = Fail;
                msg.obj = "拾取不到磁盘目录！";
                msg.sendToTarget();
                return;
            }
            File savePath  = new File(rootPath);
            if (!savePath.exists()) {
            	savePath.mkdirs();
            }
            //判断存储空间是否足够
            if (filesize > freeSpaceOnPath(rootPath)) {
                Message msg = handler.obtainMessage();
                msg.what = Fail;
                msg.obj = "磁盘空间不足！";
                msg.sendToTarget();
                return;
            }
            // Keeps only the text after the last slash, so a URL ending in "a/b/c.apk" saves as
            // "c.apk".
            int index = destURL.lastIndexOf('/');
            String fileName = destURL.substring(index + 1);
            Log.i(TAG, "apk name=" + fileName);
            File newFile = new File(savePath,fileName);
            // A file already present with exactly the reported length is reused without reading
            // the body. End is then sent without Start, so no progress dialog appears.
            if (newFile.exists() && newFile.length() == filesize) {
                //已存在则直接打开
                Message msgEnd = handler.obtainMessage();
                msgEnd.what = End;
                msgEnd.obj = newFile;
                msgEnd.sendToTarget();
            }else {
                bis = new BufferedInputStream(httpconn.getInputStream());
                fos = new FileOutputStream(newFile);
                byte[] buffer = new byte[1024];
                int size, downloaded = 0;
                Message msgStart = handler.obtainMessage();
                msgStart.what = Start;
                msgStart.arg1 = filesize;
                msgStart.sendToTarget();
                while ((size = bis.read(buffer)) != -1) {
                	fos.write(buffer, 0, size);
                    downloaded += size;
                    Message msg = handler.obtainMessage();
                    msg.what = Progress;
                    // Multiplying by 100L keeps the product in long, e.g. 512 of 2048 bytes gives
                    // 25.
                    msg.arg1 = (int) (downloaded * 100L / filesize);
                    msg.sendToTarget();
                }
                fos.flush();
                Message msgEnd = handler.obtainMessage();
                msgEnd.what = End;
                msgEnd.obj = newFile;
                msgEnd.sendToTarget();
            }
        }catch (Exception e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage();
            msg.what = Fail;
            msg.obj = "下载失败！";
            msg.sendToTarget();
        }finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (httpconn != null) {
                    httpconn.disconnect();
                }
            }catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    private void openFile(File f) {
		Intent intent = new Intent();
		// NEW_TASK is needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The APK MIME type makes the system route the file to its package installer.
		intent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
    /**
     * 下载文件线程
     */
    class DownLoadFileThread extends Thread {
        Context mContext = null;
        Handler handler = null;
        String destURL = null;
        public DownLoadFileThread(Context context, String url, Handler msgHandler) {
            this.mContext = context;
            this.handler = msgHandler;
            this.destURL = url;
        }
        @Override
        public void run() {
            // Runs the entire download on this worker thread, and all UI changes go back through
            // the handler.
            downloadFile(this.mContext, this.destURL, this.handler);
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * instances must be constructed on the UI thread for the dialog calls here to be valid.
     */
    Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Progress:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.setProgress(msg.arg1);
				}
				break;
			case Fail:
				//下载失败
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				ProjectUtil.showTextToast(context, (msg.obj.toString() == null) ? "下载失败!" : msg.obj.toString());
				break;
			case Start:
				// A new dialog is built for each download, replacing any earlier reference.
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setTitle("下载中,请勿关闭...");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setMax(100);
				// Subtracting the current progress resets the bar to zero before it is shown.
				mProgressDialog.incrementProgressBy(-mProgressDialog.getProgress()); 
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				break;
			case End:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// openFile is only called when the message carries a file.
				if(msg.obj != null ){
	            	openFile((File) msg.obj);
	            }
				break;
			default:
				break;
			}
		}
	};
}
