/*
 * Android service driven by an "ExtraData" bundle whose int "action" selects the step. Action 0
 * starts a download of a "name" file from the "lpg" URL. On API 9 and up it goes to the system
 * DownloadManager. Below that it queues a task, run one at a time on a plain thread, with actions
 * 1, 2 and 3 for cancel, retry and finish. Action 4 checks a DownloadManager id and shows an
 * install notification. The queue, the task map and the single active worker are static, so they
 * outlive the service instance and are shared by every call.
 */
package com.jallatix.android;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class JallaTixApkService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Tasks by messageId string, kept until cancelled or completed successfully; failed tasks stay
	 * so a retry can find them.
	 */
	private static ConcurrentHashMap<String, ApkDownloadTask> downloadTasks = new ConcurrentHashMap<String, ApkDownloadTask>();
	/**
	 * Tasks waiting for the single worker slot.
	 */
	private static LinkedBlockingQueue<ApkDownloadTask> pendingTasks = new LinkedBlockingQueue<ApkDownloadTask>();
	
	/**
	 * The only running worker; non-null means a download is in progress and blocks starting
	 * another.
	 */
	private static MessageWorker activeRunnable = null;

	/**
	 * Starts the next queued task only when no worker is active, so downloads run strictly one
	 * after another. Callers must clear activeRunnable first, as the cancel and finish actions do.
	 */
	private static void startNextDownload() {		
		if (null != activeRunnable) return;
		if (0 == pendingTasks.size()) return;
		
		ApkDownloadTask msg = pendingTasks.poll();
		activeRunnable = (MessageWorker)msg.createMessageRunnable();
		Thread run = new Thread(activeRunnable);
		run.start();
	}
	
	@Override 
	public int onStartCommand (Intent intent, int flags, int startId) {
		// A null intent carries no action, so it is passed straight to the default handling.
		if (null == intent) return super.onStartCommand (intent, flags, startId);
		Bundle data = intent.getBundleExtra("ExtraData");
		
		switch (data.getInt("action")) {
			case 0:
				DownloadManager downloadManager;
				DownloadManager.Request request;
				
				// Target is the public Downloads folder, created if absent.
				File filePath=Environment.getExternalStorageDirectory();
				File path=new File(filePath.getPath()+"/"+Environment.DIRECTORY_DOWNLOADS+"/");
				path.mkdirs();
					
				// Only the last path element of "name" is used, and the extension includes the
				// dot.
				String fileName = new File(data.getString("name")).getName();
				String fullName = filePath.getPath()+"/"+Environment.DIRECTORY_DOWNLOADS+"/"+fileName;
				String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
				File apkFile = new File(fullName);
				Integer i = 1;
					
				// Picks a free name by inserting a counter before the extension. Example:
				// "app.apk" existing gives "app(1).apk", then "app(2).apk". With no dot the
				// counter goes at the end.
				while(apkFile.exists()) {
					apkFile = new File(fullName.substring(0, fullName.length() - extension.length())+"("+i.toString()+")"+extension);
					i++;
				}
				
				// System DownloadManager path; it is not tracked in downloadTasks, so actions 1 to
				// 3 do not apply to it.
				if (Build.VERSION.SDK_INT >= 9) {
					downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
					request = new DownloadManager.Request(Uri.parse(data.getString("lpg")));
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFile.getName());
					
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
							| DownloadManager.Request.NETWORK_MOBILE);
					request.setAllowedOverRoaming(true);
					request.setMimeType("application/vnd.android.package-archive");
					
					downloadManager.enqueue(request);
				}
				else {
					// Fallback path: the task writes to a ".tp" temp path beside the unsuffixed
					// name, while targetURL holds the de-duplicated final name.
					ApkDownloadTask task = new ApkDownloadTask();
					task.sourceURL = data.getString("lpg");
					task.name = data.getString("name");
					task.targetURL = apkFile.getPath();
					task.tempURL = fullName + ".tp";
					downloadTasks.put(task.messageId.toString(), task);
					pendingTasks.add(task);
					
					NotificationManager notificationManager = (NotificationManager)JallaTixAppInfo.sAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
					
					Intent inotifyCancel = new Intent(JallaTixAppInfo.sAppContext, JallaTixApkService.class);
					Bundle b = new Bundle();
					b.putString("did", task.messageId.toString());
					b.putInt("action", 1);
					inotifyCancel.putExtra("ExtraData", b);
					// The request code is the task's hash, so each task gets its own
					// PendingIntent; FLAG_UPDATE_CURRENT refreshes its extras.
					PendingIntent notifyCancelIntent = PendingIntent.getService(JallaTixAppInfo.sAppContext, task.messageId.hashCode(), inotifyCancel, 
					        PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification notification = new Notification();
					notification.flags=Notification.FLAG_AUTO_CANCEL;
					
		  			notification.tickerText = task.name;

		  			notification.icon = android.R.drawable.stat_sys_download;		  			
		  			notification.setLatestEventInfo(JallaTixAppInfo.sAppContext, task.name, "下载准备中，点击取消下载", notifyCancelIntent);
		  			
					// The same notification id is reused for the failed and done states, so each
					// replaces this one.
					notificationManager.notify(task.messageId.hashCode(), notification);
					
					startNextDownload();
				}
			break;
			case 1:
				//用户点击了取消下载
			{
				// Action 1 is cancel; an unknown id is ignored.
				String did = data.getString("did");
				Log.d("ApkService", did);
				if (false == downloadTasks.containsKey(did)) break;
				ApkDownloadTask task = downloadTasks.get(did);
				downloadTasks.remove(did);
				// A queued task is simply dropped. Otherwise it is taken to be the running one:
				// the worker is cancelled and the slot freed so the next task can start.
				if (pendingTasks.contains(task)) {
					pendingTasks.remove(task);
				}
				else {
					if (null != activeRunnable) {
						activeRunnable.cancel();
						activeRunnable = null;
					}
					// Partial data is discarded, so a later fresh download starts from zero.
					File file = new File(task.tempURL);
					file.delete();
			
				}
				
				Context context = getApplicationContext();
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(task.messageId.hashCode());
				
				startNextDownload();
			}
			break;	
			case 2:
				//用户要求重新下载
			{
				String did = data.getString("did");
				if (false == downloadTasks.containsKey(did)) break;
				// Action 2 re-queues a known task with an empty result bundle so earlier status
				// keys do not carry over.
				ApkDownloadTask task = downloadTasks.get(data.getString("did"));
				task.result = new Bundle();
				pendingTasks.add(task);
			
				startNextDownload();
			}	
			break;
			case 3:
				
			{
				//下载任务完成
				String did = data.getString("did");
				// Unknown id: only the notification is cleared, using the same hashCode scheme as
				// the id the notification was posted with.
				if (false == downloadTasks.containsKey(did)) {
					Context context = getApplicationContext();
					NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(data.getString("did").hashCode());
					break;
				}
				ApkDownloadTask task = downloadTasks.get(data.getString("did"));
				Context context;
				NotificationManager notificationManager;
				Notification notification;
				// Failure is an "ErrorText" key or an HTTP status of 400 or more; the task stays
				// in downloadTasks and the notification offers retry through action 2.
				if (data.containsKey("ErrorText") || data.getInt("StatusCode") >= 400) {
					context = JallaTixAppInfo.sAppContext;
					notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					
					Intent inotifyRetry = new Intent(context, JallaTixApkService.class);
					Bundle b = new Bundle();
					b.putString("did", task.messageId.toString());
					b.putInt("action", 2);
					inotifyRetry.putExtra("ExtraData", b);
					PendingIntent notifyRetryIntent = PendingIntent.getService(context, task.messageId.hashCode(), inotifyRetry, 
					        PendingIntent.FLAG_UPDATE_CURRENT);
					
		  			notification = new Notification();
		  			notification.flags=Notification.FLAG_AUTO_CANCEL;
		  			notification.tickerText = task.name;

		  			notification.icon = android.R.drawable.stat_notify_error;		  			
		  			notification.setLatestEventInfo(context, task.name, "下载失败，点击重试", notifyRetryIntent);
		  			
					notificationManager.notify(task.messageId.hashCode(), notification);
				} else {
					// Success removes the task and offers to open the final file as an APK.
					downloadTasks.remove(task.messageId.toString());
					context = JallaTixAppInfo.sAppContext;
					notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
					Intent notifyIntent = new Intent();
					notifyIntent.setAction(android.content.Intent.ACTION_VIEW);				
					notifyIntent.setDataAndType( Uri.parse("file://"+task.targetURL),"application/vnd.android.package-archive");
					notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
					// Request code 0 is shared, but install intents differ by data URI, so they
					// stay distinct PendingIntents.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					notification = new Notification();
					
					notification.tickerText = task.name;
		  			notification.icon = android.R.drawable.stat_sys_download_done;
		  			notification.flags=Notification.FLAG_AUTO_CANCEL;
		  			
		  			notification.setLatestEventInfo(JallaTixAppInfo.sAppContext, task.name, "下载完成。点击进行安装", pendingIntent);
					
					notificationManager.notify(task.messageId.hashCode(), notification);
				}
				
				// The worker slot is freed whether the download failed or succeeded, letting the
				// queue move on.
				activeRunnable = null;
				startNextDownload();
			}
			break;
			case 4:
				
			{
				//检查系统下载任务是否已成功完成
				long downloadId = data.getLong("did");
				
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(new long[]{downloadId});
				DownloadManager dl = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
				Cursor c =dl.query(query);
				// Only a successful download produces a notification; any other status, or no row,
				// does nothing.
				if(c.getCount() != 0){
					c.moveToFirst();
					int column = c.getColumnIndex("status");
					if (c.getInt(column) == DownloadManager.STATUS_SUCCESSFUL) {
						column = c.getColumnIndex("title");
						String title = c.getString(column);
						column = c.getColumnIndex("local_uri");
						String uri = c.getString(column);
						
						Context context = JallaTixAppInfo.sAppContext;
						NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					
						Intent notifyIntent = new Intent();
						notifyIntent.setAction(android.content.Intent.ACTION_VIEW);				
						notifyIntent.setDataAndType( Uri.parse(uri),"application/vnd.android.package-archive");
						notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
						PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						
						Notification notification = new Notification();
						
						notification.tickerText = title;
			  			notification.icon = android.R.drawable.stat_sys_download_done;
			  			notification.flags=Notification.FLAG_AUTO_CANCEL;
			  			
			  			notification.setLatestEventInfo(context, title, "下载完成。点击进行安装", pendingIntent);
						
						// The notification id comes from the local URI's hash, since this download
						// has no task UUID.
						notificationManager.notify(uri.hashCode(), notification);
						
					}
				}
				c.close();
			}
			
			break;
			
			default:
			break;
		}
		return super.onStartCommand (intent, flags, startId);
	}

}
