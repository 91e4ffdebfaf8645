/*
 * Schedules daily local notifications and shows them when their alarms fire. Init parses a packed
 * string of events, stores each event's fields in its own preferences file named from PREFS_NAME
 * and the event id, and sets a repeating daily alarm whose broadcast request code is startTag plus
 * that id. When an alarm arrives, onReceive reads that file back and posts a notification only if
 * today is a listed weekday, the current time lies between the start and optional end time, and
 * any epoch section holds. Clear and ClearAll cancel alarms by the same request codes, and
 * getApplicationIntent supplies the tap target.
 */
package com.zalvorix.gamesdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class Notify extends BroadcastReceiver {
	/**
	 * Each event id gets its own file: id 3 is written and read as "DailyNotify3", so Init and
	 * onReceive must build the name the same way.
	 */
	private static final String PREFS_NAME = "DailyNotify";
	/**
	 * Offset added to event ids to form alarm request codes: id 3 is scheduled under 10003, the
	 * code that Clear and ClearAll cancel by.
	 */
	private static int startTag = 10000;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The id extra selects the preferences file to read, so it must match the id Init stored
		// the event under.
		int id= intent.getExtras().getInt("id");
		
		// 获取设置数据
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME + id, Context.MODE_PRIVATE);
		String day = pref.getString("day", "");  //发送的星期
		String title = pref.getString("title", "");  //标题
		String timeStr = pref.getString("time", "");  //发送时间
		String endTime = pref.getString("endTime", "");   //结束发送时间
		String content = pref.getString("content", "");   //内容
		String section = pref.getString("section", "");   //时间区段
		Log.i("Unity","收到推送 > "+title+"。"+content+"。"+timeStr+"。"+endTime+"。"+section+"。"+day);
		// An event with no stored content, including one whose file was never written, posts
		// nothing.
		if(content==null||content.isEmpty()){return;}
		
		boolean sendOk=false;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so today is 0 to 6; on a Monday today is 1, which
		// the stored day "1-3-5" matches at its first entry.
		int today=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
		String[] days = day.split(Pattern.quote("-"));
		for(int i=0;i<days.length;++i){
			if(days[i].equals(String.valueOf(today))){
				sendOk=true;
				break;
				}
			}
		if(sendOk==false){return;}

		// time is stored as hour-minute-second, e.g. "20-30-0"; each part must parse as an integer
		// or parsing throws.
		String[] timeArr = timeStr.split(Pattern.quote("-"));
		int hour = Integer.parseInt(timeArr[0]);
		int min = Integer.parseInt(timeArr[1]);
		int second = Integer.parseInt(timeArr[2]);
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, min);
		time.set(Calendar.SECOND, second);
		// Only today's date is used, so a delivery before today's set clock time is dropped: a
		// 20:30 event received at 20:10 posts nothing.
		if(System.currentTimeMillis()<time.getTimeInMillis()){
			Log.i("Unity","推送时间还没到");
			return;
			}
	    // endTime uses the same hour-minute-second form; a delivery after today's end time, such
	    // as a late one from the inexact alarm, is dropped.
	    if (endTime != null && endTime != "") {
	    	String[] endTimeArr = endTime.split(Pattern.quote("-"));
	    	int endHour = Integer.parseInt(endTimeArr[0]);
	    	int endMin = Integer.parseInt(endTimeArr[1]);
	    	int endSecond = Integer.parseInt(endTimeArr[2]);
	    	Calendar endCalendar = Calendar.getInstance();
	    	endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
	    	endCalendar.set(Calendar.MINUTE, endMin);
	    	endCalendar.set(Calendar.SECOND, endSecond);
	    	if(System.currentTimeMillis() > endCalendar.getTimeInMillis()){
	    		Log.i("Unity","推送时间已经过了");
	    		return;
	    		}
	        }
	    // section holds two epoch-millisecond values as start-end, and the notification posts only
	    // while now lies within them, both ends included.
	    if(section!=""&&section!=null){
			String[]arr=section.split(Pattern.quote("-"));
			long start=Long.parseLong(arr[0]);
			long end=Long.parseLong(arr[1]);
			long now=System.currentTimeMillis();
			if(now<start||now>end){
				Log.i("Unity","推送不在时间区间");
				return;
			}
		    }
	    
	    int iconID =context.getApplicationContext().getApplicationInfo().icon;
	    Bitmap icon = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), iconID);
	    // Request code 0 and flags 0 give every event's notification the same tap intent, which
	    // opens the activity chosen by getApplicationIntent.
	    PendingIntent pendingIntent  = PendingIntent.getActivity( context, 0, getApplicationIntent(context), 0);
	    NotificationManager notificationManager;
	    // Level 23 and up take the small icon as an Icon built from the app icon bitmap, or from its
	    // resource when it decodes to no bitmap (an adaptive or vector icon), while older levels
	    // take the resource id.
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
	    	Icon bitmapicon=icon!=null?Icon.createWithBitmap(icon):Icon.createWithResource(context, iconID);
	    	Notification.Builder builder=new Notification.Builder(context.getApplicationContext())
	    			.setSmallIcon(bitmapicon)  //设置状态栏小图标
	                .setLargeIcon(icon)     //设置通知中的图标
	                .setNumber( 1 );
	    	
	    	builder.setContentTitle(title)
	               .setContentText(content);
	    	// 设置默认铃声
	    	
	    	builder.setDefaults(Notification.DEFAULT_SOUND);
	    	builder.setContentIntent(pendingIntent);
	    	// Auto-cancel removes the notification once it is tapped.
	    	builder.setAutoCancel(true);
	    	// Because the event id is the notification id, a repeat delivery of the same event
	    	// replaces the notification already shown instead of adding another.
	    	notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    //通知ID使用推送事件ID
	    	notificationManager.notify(id, builder.build());
	    	}
	    else{
	    	NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
	                .setSmallIcon(iconID)
	                .setLargeIcon(icon)
	                .setNumber( 1 );
	        builder.setContentTitle(title)
	               .setContentText(content);
	        builder.setDefaults(Notification.DEFAULT_SOUND);
	    	builder.setContentIntent(pendingIntent);
	    	builder.setAutoCancel(true);
	    	notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	notificationManager.notify(id, builder.build() );
	    	}
		}
	
	/**
	 * Builds the intent the notification opens: the package's ACTION_MAIN/CATEGORY_LAUNCHER
	 * activity, or an intent naming the context's own class when package info cannot be read.
	 */
	private  static Intent getApplicationIntent(Context context){
		String packagename = "";
		PackageInfo packageinfo = null;
		try {
			packagename = context.getPackageName();
		    packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
			} 
		catch (PackageManager.NameNotFoundException e)
			{
			e.printStackTrace();
			}
		Intent intent;
		if (packageinfo == null) {
			Log.i("Unity","packageinfo == null > " + packagename);
			intent = new Intent(context, context.getClass());
		    }
		else{
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
	        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        resolveIntent.setPackage(packageinfo.packageName);
	        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
	        // Only the first launcher activity returned is used when the package declares several.
	        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
	        if (resolveinfo != null) {
	          String packageName = resolveinfo.activityInfo.packageName;
	          String className = resolveinfo.activityInfo.name;
	          intent = new Intent(Intent.ACTION_MAIN);
	          intent.addCategory(Intent.CATEGORY_LAUNCHER);
	          ComponentName cn = new ComponentName(packageName, className);
	          intent.setComponent(cn);
	      	  }
	        else{
	        	intent = new Intent(context, context.getClass());
	        	}
			}
		return intent;
	}

	// 初始化推送内容
	public static void Init(final Activity activity, final String content) {
		// All alarms with request codes 10000 to 10131 are cancelled first, so events with ids 0
		// to 131 left out of content stop firing before the new set is scheduled.
		ClearAll(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One intent is reused for every event with only its id extra changing; extras
				// take no part in PendingIntent matching, so the request code alone keeps the
				// alarms apart.
				Intent intent = new Intent(activity, Notify.class);
				try
				{
					if (content != null && content != "")
					{
						int id = -1;
						String timeStr = "";
						String endTime = "";
						String title = "";
						String itemContent = "";
						String day="-1";
						String section="";
						Calendar time;

						// content packs events split by ";", each a "+"-joined list of key:value
						// fields, e.g. "id:3+time:20-30-0+day:1-3-5+title:Hi+content:Play"; values
						// cannot contain ";" or "+", and only the text before a second ":" is
						// kept.
						String[] list = content.split(Pattern.quote(";"));
						int len = list.length;
						for (int i = 0; i < len; ++i)
						{
							// Fields are reset for each event, so one left out takes its default
							// (id -1, day "-1", empty strings) rather than the previous event's
							// value.
							id = -1;
							time = Calendar.getInstance();
							day="-1";
							timeStr = "";
							endTime = "";
							title = "";
							itemContent = "";
							section="";
							String[] arr = list[i].split(Pattern.quote("+"));
							int num = arr.length;
							for (int j = 0; j < num; ++j)
							{
								String[] conf = arr[j].split(Pattern.quote(":"));
								if ("id".equals(conf[0])){id = Integer.parseInt(conf[1]);}
								else if ("time".equals(conf[0])){
									timeStr=conf[1];
									String[] timeArr = conf[1].split(Pattern.quote("-"));
								    int hour = Integer.parseInt(timeArr[0]);
								    int min = Integer.parseInt(timeArr[1]);
								    int second = Integer.parseInt(timeArr[2]);
								    time.set(Calendar.HOUR_OF_DAY, hour);
								    time.set(Calendar.MINUTE, min);
								    time.set(Calendar.SECOND, second);
								    // Zeroing milliseconds makes the first trigger fall exactly on
								    // the given second.
								    time.set(Calendar.MILLISECOND, 0);
								    }
								else if ("endTime".equals(conf[0])){endTime = conf[1];}
								else if ("title".equals(conf[0])){title = conf[1];}
								else if ("content".equals(conf[0])){itemContent = conf[1];}
								else if ("day".equals(conf[0])){day=conf[1];}
								else if ("section".equals(conf[0])){section=conf[1];}
								else{Log.i("Unity","类型错误"+conf[0]);}
							}

							// A time already past today moves to tomorrow: at 21:00, time 20-30-0
							// gives tomorrow at 20:30 as the first trigger.
							if (time.getTimeInMillis() < System.currentTimeMillis())
							{
								time.add(Calendar.DAY_OF_YEAR, 1);
							}
							SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME + id, Context.MODE_PRIVATE).edit().clear();
							// endTime and section are written only when given; the clear drops
							// those stored by an earlier call under the same id.
							if (endTime.length() > 1)
							{
								editor.putString("endTime", endTime);
							}
							// As with endTime, a section of one character or less is not stored.
							if(section.length()>1){
								editor.putString("section", section);
							}
							editor.putString("day", day);
							editor.putString("title", title);
							editor.putString("time", timeStr);
							editor.putString("content", itemContent);
							// commit writes synchronously, so the file is in place before the
							// alarm that reads it is set.
							editor.commit();
							intent.putExtra("id", id);
							// FLAG_UPDATE_CURRENT makes an existing PendingIntent for this request
							// code take the new id extra, and setting an alarm with a matching
							// PendingIntent replaces the earlier alarm.
							PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, Notify.startTag + id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
								// Repeats every day; from level 19 (KitKat) each delivery
								// may come late, as with setRepeating there.
								alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
								}
							else{
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
							    }
						}

					}
				}
				catch (Exception e)
				{
					// Any parse error ends the loop: events before the bad one stay scheduled, and
					// those after it are not.
					Log.i("Unity","解析推送失败" + content);
				}
			}
		});
	}
	
	//清除推送
	public static void Clear(Context context,String ids){
		// ids lists event ids joined by "+": "2+5" cancels request codes 10002 and 10005. Each id
		// must parse as an integer, and the events' preferences files are left as they are.
		Intent intent = new Intent(context, Notify.class);
		if(ids != null && !ids.isEmpty()){
			String[] tagArr = ids.split(Pattern.quote("+"));
			for(int i=0;i<tagArr.length;++i){
				int tag = Integer.parseInt(tagArr[i]);
				intent.putExtra("id", startTag + tag);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, startTag + tag, intent, 0);
				if(pendingIntent!=null){
					AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
				}
			}
		}
	}
	
	//清除所有推送
	public static void ClearAll(Context context){
		Intent intent = new Intent(context, Notify.class);
		// Covers event ids 0 through 131, that is, request codes 10000 to 10131; alarms for other
		// ids keep running.
		for(int i=0;i<132;++i){
			intent.putExtra("id", startTag + i);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, startTag + i, intent, 0);
			if(pendingIntent!=null){
				AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
			}
		}
	}
	
	/**
	 * getIdentifier returns 0 when the app package has no resource of that name and type; that 0
	 * is logged and returned unchanged.
	 */
	public int getResID(Context ctx,String resName,String resType){
		int resID = ctx.getResources().getIdentifier(resName, resType, ctx.getPackageName());
		if(resID<=0){Log.i("unity", "找不到资源" + resName);}
		return resID;
	}
}
