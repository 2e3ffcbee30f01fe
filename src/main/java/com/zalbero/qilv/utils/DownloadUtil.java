/*
 * Downloads an update package through the system DownloadManager and opens the package installer
 * when it completes. updataVersion stores the context, target path and download id in static
 * fields and registers a receiver for completed downloads, which reads those fields, so only the
 * most recent download is tracked. Each call first unregisters any receiver left from an earlier
 * call, and the receiver unregisters itself after handling its own download.
 */
package com.zalbero.qilv.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * 
         *  更新版本下载
         */

public class DownloadUtil {

	/**
	 * Current completion receiver; null when none is registered by this class.
	 */
	static DownloadCompeleteReceiver receiver;
	private static DownloadManager manager;

	/**
	 * Id returned by enqueue for the latest request, compared against each completion broadcast.
	 */
	static long downloadId;

	private static Context context;
	/**
	 * Replaced with the full file path on each download; the receiver builds the file to install
	 * from it.
	 */
	private static String installPath = Environment.getExternalStorageDirectory() + "/Android/data/";

	/**
	 * * 更新版本下载
	 * 
	 * @param message
	 *            通知标题
	 * @param c
	 *            上下文
	 * @param url
	 *            服务器更新地址路径
	 * @param directory
	 *            存放文件夹
	 * @param fileName
	 *            文件名字
	 */
	public static void updataVersion(final String message,Context c, String url, String directory, String fileName) {
		if (receiver != null) {
			try {
				// Uses the context saved by the previous call, since the receiver was registered
				// on that one; if it is already unregistered the exception is logged and ignored.
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				Log.d("DownloadUtil", "receiver not registered");
			}
			receiver = null;
		}
		context = c;
		Toast.makeText(context, "正在下载，请在通知栏查看进度", Toast.LENGTH_LONG).show();
		manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		receiver = new DownloadCompeleteReceiver();

		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Built to match where setDestinationInExternalFilesDir below stores the file: the app's
		// external files dir plus directory and fileName.
		installPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/" + directory + "/" + fileName;
		File apkFile = new File(installPath);
		if (apkFile.exists()) {
			// An earlier copy is removed before enqueuing, so the path the receiver opens holds
			// the new download.
			apkFile.delete();
		}
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
		request.setTitle(message);
		request.setDescription("版本更新...");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setDestinationInExternalFilesDir(context, directory, fileName);
		downloadId = manager.enqueue(request);
	}

	public static class DownloadCompeleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("getAction", "---->" + intent.getAction());
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// A missing id yields -1, and any other download's id fails the check below, so
				// unrelated completions are ignored.
				long refernece = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (downloadId == refernece) {
					File apkFile = new File(installPath);
					Intent intenttwo = new Intent();
					intenttwo.setAction(Intent.ACTION_VIEW);
					// From API 24 a file URI cannot be handed to another app, so a FileProvider
					// content URI with a temporary read grant is used; the authority must match a
					// declared FileProvider.
					if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
						intenttwo.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
						Uri apkUri = FileProvider.getUriForFile(context, "com.zalbero.shuangchuang.fileProvider", apkFile);
						intenttwo.setDataAndType(apkUri, "application/vnd.android.package-archive");
					}else{
						intenttwo.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
						intenttwo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intenttwo);
					
					Toast.makeText(context, "下载完毕!", Toast.LENGTH_SHORT).show();
					
					// The static reference is cleared only if no newer call has replaced it, so
					// updataVersion does not try to unregister this receiver again.
					context.unregisterReceiver(this);
					if (DownloadUtil.receiver == this) {
						DownloadUtil.receiver = null;
					}
				}
			}
		}

	}
}
