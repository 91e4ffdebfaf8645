/*
 * Replays queued touch actions on the running activity, optionally waiting for the Unity side to
 * confirm a check before each one. AddTestOption queues Options on list, reusing them from
 * listCachePool. A single worker thread takes them in order, polls Unity through UnitySendMessage
 * until CheckSuccess reports the matching uid, then injects the touch with Instrumentation and
 * marks its position on a PosView overlay. Init must run before AddTestOption, since it creates
 * the lists and the overlay and starts the worker.
 */
package com.zalvorix.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestAction {
	private static TestAction instance;
	// The game thread adds to list and takes from the pool; the worker does the opposite.
	private List<Option> list;
	private List<Option> listCachePool;
	/**
	 * Last uid handed out; the first Option gets 1, so a uid never equals the idle values -1 and
	 * -2.
	 */
	private int nowAllotId = 0;
	private int doingId = -1;   //当前正在等待回复的id
	private int recieveId = -2;  //unity返回的id，初始值与doingId不同
	private Instrumentation inst;
	private TestAction.PosView view;
	
	//测试动作，执行后放回缓存池复用
	public class Option{
		public int actId;
		public int uid;  //执行对应的id
		public String checkPath;
		public int checkTime;
		public int waitTime;
		public float x;
		public float y;
	}
	
	public static TestAction GetInstance(){
		if(instance==null){
			instance = new TestAction();
		}
		return instance;
	}
	
	/**
	 * sendPointerSync cannot be called on the main thread, so all replay runs on this worker.
	 */
	private Thread thread = new Thread(new Runnable() {
		@SuppressLint("NewApi")
		@Override
		public void run() {
			Option act;
			while (true) {
				// Idle polling every 100 ms also redraws the overlay, so the marker disappears
				// once its 1500 ms window ends.
				if (list.isEmpty()) {
					try {
						Thread.sleep(100);
						view.postInvalidate();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				act = list.get(0);
				list.remove(0);
				
				//unity检测通过,返回真则继续执行
				doingId = act.uid;
				// The check is skipped when checkTime is 0 or less or the path is empty; otherwise
				// the message repeats every checkTime ms, with no limit, until Unity answers with
				// this uid.
				if (act.checkTime > 0 && !act.checkPath.isEmpty()) {
					do {
						try {
							UnityPlayer.UnitySendMessage("[TestAction]", "CheckAction", act.checkPath+"+"+act.uid);
							Thread.sleep(act.checkTime);
							view.postInvalidate();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} while (recieveId != doingId);
				}
				doingId=-1;
				recieveId = -2;
				
				//执行时显示点击区域
				view.SetPos(act.x, act.y);
				view.postInvalidate();
				// actId is the MotionEvent action, e.g. 0 for ACTION_DOWN or 1 for ACTION_UP, at
				// raw coordinates x, y with no meta state.
				MotionEvent evt = MotionEvent.obtain(SystemClock.uptimeMillis(),
				          SystemClock.uptimeMillis(), act.actId, act.x, act.y, 0);
				inst.sendPointerSync(evt);
				evt.recycle();
				
				if(act.waitTime>0){
					try {
						Thread.sleep(act.waitTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				listCachePool.add(act);
			}
		}
	});
	
	
	/**
	 * Only the first call sets up, and AddTestOption needs the lists created here. The worker
	 * starts once the overlay view it draws on exists.
	 */
	public void Init(final Activity activity){
		if(list == null) {
			list = Collections.synchronizedList(new ArrayList<Option>());
			listCachePool = Collections.synchronizedList(new ArrayList<Option>());
			inst=new Instrumentation();
			activity.runOnUiThread(new Runnable() {
				public void run(){
					view = new PosView(activity);
					FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
					flp.gravity = Gravity.CENTER;
					activity.addContentView(view,flp);
					thread.start();
				}
			});
		}
	}
	
	//动作, 检查路径, 检查间隔, 等待时间, x, y
	public void AddTestOption(int actId, String path, int checkTime, int waitTime, float x, float y){
		Option option;
		if(listCachePool.isEmpty()){
			option = new Option();
		}
		else{
			option = listCachePool.get(0);
			listCachePool.remove(0);
		}
		// A fresh uid is assigned even to a reused Option, so it cannot match a reply to an
		// earlier check.
		option.uid = ++nowAllotId;
		option.actId = actId;
		option.x = x;
		option.y = y;
		option.checkPath = path;
		option.checkTime = checkTime;
		option.waitTime = waitTime;
		
		list.add(option);
	}
	
	//被unity callback,如果是正在执行的
	public void CheckSuccess(int uid){
		// Only a uid equal to the one being waited on ends the worker's check loop; a stale uid
		// leaves it waiting.
		recieveId = uid;
	}
	
	public class PosView extends View{
		private Paint paint;
		private float posX;
		private float posY;
		private long showTime;
		
		public PosView(Context context){
			super(context);
			paint = new Paint();
			setClickable(false);
			// Semi-transparent red (alpha 0x88); because the view is not clickable, touches pass
			// through to the views beneath it.
			paint.setColor(0x88FF0000);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Draws a circle of radius 30 px for 1500 ms after SetPos; later redraws leave the
			// view blank.
			if(System.currentTimeMillis()-showTime<1500){
				canvas.drawCircle(posX, posY, 30.0f, paint);
				}
		}
		
		public void SetPos(float x, float y){
			posX=x;
			posY=y;
			showTime=System.currentTimeMillis();
			}
		}
}
