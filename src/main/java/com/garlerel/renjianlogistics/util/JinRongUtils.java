/*
 * Offers to download an APK from a fixed URL and hand it to the system package installer.
 * showDialog shows a prompt that only its buttons can close, and the positive button starts
 * DownLoadFileThread, which runs downloadFile off the UI thread. downloadFile reports through
 * downloadHandler with the Start, Progress, End and Fail codes. The handler creates, updates and
 * dismisses the shared mProgressDialog and, on End, calls openFile with the saved file. Start is
 * posted before any Progress message, but a file already on disk at the expected size yields End
 * with no Start.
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

public class JinRongUtils {
	/**
	 * Tag for the log lines written in downloadFile.
	 */
	private String TAG="VersionCheck";
	public static final String JINRONG_URL=Constant.server("http://finance.example/mobile/apk/FingerFinance.apk");
	private Context context;
	
	/**
	 * Message codes that downloadFile posts and downloadHandler switches on; they only need to
	 * differ from each other.
	 */
	private static final int Fail = -1;
	private static final int Progress = -2;
	private static final int End = -3;
	private static final int Start = -4;
	/**
	 * Created on each Start message and null before the first one, so the other cases check for
	 * null and isShowing before touching it.
	 */
	private  ProgressDialog mProgressDialog;
	
	public JinRongUtils(Context context){
		this.context=context;
	}
	/**
	 * 获取可供外存写存储的根目录
	 */
	private String getRootPath(){
		// Without a context no directory can be resolved, and the null result makes downloadFile
		// post a Fail message.
		if(context!=null){
			String root=null;
			File ext=null;
			// The app's external files directory is used only while external storage is mounted;
			// otherwise the cache directory, then a private "app" directory, are tried in turn.
			boolean ExternalStroeExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(ExternalStroeExist){
				ext=context.getExternalFilesDir(null);
			}
			if(ext==null){
				ext=context.getCacheDir();
				if(ext==null){
					ext=context.getDir("app", Context.MODE_PRIVATE);
				}
			}
			if(ext!=null){
				root=ext.getAbsolutePath();
			}
			return root;
		}else{
			return null;
		}
	}
	
	/**
	 * Free bytes are available blocks times block size, e.g. 1000 blocks × 4096 bytes = 4,096,000
	 * bytes, compared against the download's content length.
	 */
	private static long freeSpaceOnPath(String filePath){
        StatFs stat = new StatFs(filePath);
        double sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize());

        return (long)sdFreeMB;
    }
	
	public void showDialog(){
		// One listener serves both buttons; the download thread gets downloadHandler so its
		// results return to the handler's thread.
		DialogInterface.OnClickListener listenner =new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton) {
				if(whichButton==DialogInterface.BUTTON_POSITIVE){
					new DownLoadFileThread(context,JINRONG_URL,downloadHandler).start();
				}else if(whichButton==DialogInterface.BUTTON_NEGATIVE){
					dialog.dismiss();
				}
			}
		};
		AlertDialog msgDialog=new AlertDialog.Builder(context).create();
		msgDialog.setButton(DialogInterface.BUTTON_POSITIVE,"下载", listenner);
		msgDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"取消", listenner);
		msgDialog.setTitle("提示");
		msgDialog.setMessage("您尚未安装指尖金融，立即安装？");
		msgDialog.setCanceledOnTouchOutside(false);
		// Together with the key listener below, which consumes every key including Back, the user
		// can leave only through the two buttons.
		msgDialog.setCancelable(false);
		msgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // 屏蔽所有按键，防止对话框被关闭
                return true;
            }
		});
		msgDialog.show();
	}
	
	/**
	 * A Handler built without a Looper argument binds to the thread that constructs this object,
	 * which must be one with a Looper for the dialog work below.
	 */
	Handler downloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case Fail: {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    String strErr = "下载失败!";
                    if (msg.obj.toString() != null)
                        strErr = msg.obj.toString();
                    ProjectUtil.showTextToast(context, strErr);
                }
                break;

                case End: {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // obj carries the File that downloadFile saved or found already complete.
                    if (msg.obj != null) {
                        openFile((File) msg.obj);
                    }
                }
                break;

                case Progress: {
                    if (mProgressDialog != null
                            && mProgressDialog.isShowing()) {
                        // arg1 is a percentage from 0 to 100, matching setMax(100).
                        mProgressDialog.setProgress(msg.arg1);
                    }
                }
                break;

                case Start: {
                    mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setTitle("下载中,请勿关闭...");
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setMax(100);
                    // Subtracting the current progress sets the bar back to zero.
                    mProgressDialog.incrementProgressBy(-mProgressDialog.getProgress());
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                }
                break;

            }
        }

    };
    
    /**
     * Carries the arguments so run() performs the network and file work on a background thread
     * instead of the UI thread.
     */
    class DownLoadFileThread extends Thread {
        Context mContext = null; // 当前窗体
        Handler handler = null; // 消息处理器
        String destURL = null; // 文件URL

        public DownLoadFileThread(Context context, String url, Handler msgHandler) {
            mContext = context;
            handler = msgHandler;
            destURL = url;
        }

        public void run() {
            downloadFile(mContext, destURL, handler);
        }
    }
	
	/**
	 * With a missing argument it returns without posting any message, so no dialog reacts.
	 */
	private void downloadFile(Context mContext, String destURL, Handler handler) {
        if (mContext == null || destURL == null || handler == null) {
            return;
        }
        HttpURLConnection httpconn = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(destURL);
            httpconn = (HttpURLConnection) url.openConnection();
            httpconn.connect();
            int responseCode = httpconn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Message msg = handler.obtainMessage();
                msg.what = Fail;
                msg.obj = "文件下载失败！";
                msg.sendToTarget();

                return;
            } else {
                Log.w(TAG, "download file ! http_ok");
            }
            // A length of zero or less, such as -1 when the server omits it, is treated as
            // failure, which also keeps the percentage division below from dividing by zero.
            int filesize = httpconn.getContentLength();
            if (filesize <= 0) {
                Message msg = handler.obtainMessage();
                msg.what = Fail;
                msg.obj = "下载失败！";
                msg.sendToTarget();

                return;
            }
            String root = getRootPath(); // 本地文件存储根路径
            if (root == null || "".equals(root)) {
                Message msg = handler.obtainMessage();
                msg.what = Fail;
                msg.obj = "拾取不到磁盘目录！";
                msg.sendToTarget();

                return;
            }

            File file = new File(root);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Fails early when the whole file cannot fit in the free space of the storage root.
            if (filesize > freeSpaceOnPath(root)) {
                Message msg = handler.obtainMessage();
                msg.what = Fail;
                msg.obj = "磁盘空间不足！";
                msg.sendToTarget();

                return;
            }
            // Keeps the text after the last '/', e.g. a URL ending in /apk/FingerFinance.apk gives
            // FingerFinance.apk.
            String fileName = destURL.substring(destURL.lastIndexOf('/') + 1);
            Log.i(TAG, "apk name=" + fileName);

            File apkfile = new File(file, fileName);
            // A file of exactly the expected length is reused; End is posted without Start, so no
            // progress dialog appears and the handler's null check skips the dismissal.
            if (apkfile.exists() && apkfile.length() == filesize) {

                Message msgEnd = handler.obtainMessage();
                msgEnd.what = End; // 下载结束
                msgEnd.obj = apkfile;
                msgEnd.sendToTarget();

                return;
            }
            BufferedInputStream inputStream = new BufferedInputStream(httpconn.getInputStream());
            fos = new FileOutputStream(apkfile);
            byte[] byte_ = new byte[1024];
            int downloadedSize = 0;
            int i = 0;
            // Start is posted only after the input stream and output file are open, so the
            // progress dialog appears just before the first chunk.
            Message msgStart = handler.obtainMessage();
            msgStart.what = Start;
            msgStart.arg1 = filesize;
            msgStart.sendToTarget();

            while ((i = inputStream.read(byte_)) != -1) {
                fos.write(byte_, 0, i);
                downloadedSize += i;

                Message msg = handler.obtainMessage();
                msg.what = Progress;
                // The 100L makes the multiplication long, so files larger than about 21 MB do not
                // overflow int; e.g. 512,000 of 2,048,000 bytes gives 25. One Progress message is
                // posted per read of up to 1024 bytes.
                int temp = (int) ((downloadedSize * 100L) / filesize);
                msg.arg1 = temp;
                msg.sendToTarget();
            }
            // Flushing before End ensures every written byte reaches the file before the installer
            // is asked to open it.
            fos.flush();

            Message msgEnd = handler.obtainMessage();
            msgEnd.what = End; // 下载结束
            msgEnd.obj = apkfile;
            msgEnd.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage();
            msg.what = Fail;
            msg.obj = "下载失败！";
            msg.sendToTarget();
        } finally {
            // Runs on every path, including the early returns after connecting, so the file and
            // connection are released.
            try {
                if (fos != null)
                    fos.close();
                if (httpconn != null)
                    httpconn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
     * 打开新程序
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The APK MIME type routes the view intent to the package installer;
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
