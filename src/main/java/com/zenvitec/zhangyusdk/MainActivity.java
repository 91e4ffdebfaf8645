/*
 * Connects a Unity player activity to the ZYSDK platform SDK: it forwards activity lifecycle
 * events to ZYSDK, starts SDK initialisation in onCreate and exposes public methods that take JSON
 * strings for login, account switching, payment and role reporting. Results go back to Unity
 * through callUnityFunc, which needs a bound game object name. Until setUnityGameObjectName is
 * called, every outgoing message is only logged, and only the init result is kept in initState to
 * be replayed on binding. The back key and onBackPressed both lead to the SDK exit flow.
 */
package com.zenvitec.zhangyusdk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.landeza.integrate.ZYSDK;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;
import com.landeza.integrate.util.RSAUtils;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity
{
	private static final String TAG = "ZhangYu_MainActivity";
	/**
	 * Target object for UnitySendMessage; it stays null until setUnityGameObjectName runs, and
	 * callUnityFunc drops messages while it is empty.
	 */
	private String gameObjectName = null;
	/**
	 * Holds an init result that has not yet been replayed: 1 success, -1 failure, 0 nothing
	 * pending. The init callbacks keep a result only when no game object is bound yet, since
	 * callUnityFunc then only logs it, so it can be replayed later.
	 */
	private int initState = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The SDK gets the same saved state right after super, and before initSDK below, so its
		// onCreate has run before init starts.
		ZYSDK.onCreate(savedInstanceState, MainActivity.this);
        // From Android P on, the window is allowed to draw into the display cutout along the short
        // edges.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        initSDK();
	}

	 public void setUnityGameObjectName(String InUnityGameObjectName)
	{
		gameObjectName = InUnityGameObjectName;
		Log.d(TAG, "bind gameObjectName=" + gameObjectName);

        // replay an init result that arrived before the game object was bound
        switch (this.initState) 
        {
            // The replayed failure carries a JSON payload {"msg":""}, while a failure delivered
            // directly from initFail carries an empty string.
            case -1:
            {
                JSONObject jobj=new JSONObject();
                try {
					jobj.put("msg", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
                this.callUnityFunc("OnInitFailed", jobj.toString());
                break;
            }
            case 1:
            {
                // Worked case: init succeeds while unbound, so initState is 1; binding "GameRoot"
                // later sends "OnInitSuccess;" to GameRoot.OnMsg.
                this.callUnityFunc("OnInitSuccess", "");
                break;
            }
        }
		// Reset after any replay so that binding again, or binding a second name, does not resend
		// the same init result.
		this.initState = 0;
	}
    /**
     * Packs the call as "funcName;paramStr" into a single OnMsg message. For example,
     * ("OnLoginFailed", "cancel") sends "OnLoginFailed;cancel", an empty param still adds the
     * semicolon ("OnInitSuccess;"), and a null param sends the bare name.
     */
    public void callUnityFunc(String funcName, String paramStr) 
    {    
		if(TextUtils.isEmpty(gameObjectName)){
			Log.e("unity.support","gameObject is null, please set gameObject first>"+funcName+ "_"+paramStr);
		}else{
	    	String param = funcName;
	        if (paramStr != null) {
	            param = funcName + ";" + paramStr;
	        }
	        UnityPlayer.UnitySendMessage(gameObjectName, "OnMsg", param);
		}
    }
    
    private void initSDK()
    {
    	Log.d(TAG, "初始化sdk>>>");
		ZYSDK.initSDK(MainActivity.this, "", new GameInitCallBack()
		{
			@Override
			public void initSuccess()
			{
				Log.d(TAG, "初始化成功");
                callUnityFunc("OnInitSuccess", "");
                // If a name was already bound, the message above was delivered, so nothing stays
                // pending (0). Otherwise 1 is kept for replay.
                initState = TextUtils.isEmpty(gameObjectName) ? 1 : 0;
			}
			@Override
			public void initFail()
			{
				Toast("初始化失败");
				Log.d(TAG, "初始化失败");
				callUnityFunc("OnInitFailed", "");
				// Same rule as the success path, with -1 marking a failure that is waiting to be
				// replayed.
				initState = TextUtils.isEmpty(gameObjectName) ? -1 : 0;
			}
		});
		// Account-switch events are forwarded as "doSwitch;" with no buffering, so they are lost
		// while no game object is bound.
		ZYSDK.sdkChangeAccListener(this, new SDKChangeAccCallBack()
		{
			@Override
			public void doSwitch() {
				callUnityFunc("doSwitch", "");
			}
		});

    }
    
	/**
	 * The toast is posted through runOnUiThread, so callers on any thread can use it.
	 */
	public void Toast(final String msg) 
    {
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{ 
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});   	
    }
	
    // 登录
    public void doLogin(String jsonStr) 
    {
    	ZYSDK.login(MainActivity.this, "",new GameLoginCallBack()
		{
			@Override
			public void loginSuccess(LoginResult result) 
			{
				Log.d(TAG, "login 登录成功");
				Toast("登录成功");		
				// The login result is serialised with toJsonString and becomes the text after the
				// semicolon.
				callUnityFunc("OnLoginSuccess", result.toJsonString());			
			}
			
			@Override
			public void loginFail() 
			{
				Log.d(TAG, "login 登录失败，请重新登录");
				// Failure and cancel both map to OnLoginFailed. Unity tells them apart only by the
				// "login failed" or "cancel" parameter.
				callUnityFunc("OnLoginFailed", "login failed");
			}

			@Override
			public void loginCancel() 
			{
				Log.d(TAG, "login 登录取消，请重新登录");
				callUnityFunc("OnLoginFailed", "cancel");
			}
		});
    }

    // 切换账号
	public void doSwitchAccount()
    {
		// Reuses the login message names, so a switched account reaches Unity exactly like a fresh
		// login.
		ZYSDK.changeAccount(MainActivity.this, new GameLoginCallBack()
		{
			@Override
			public void loginSuccess(LoginResult result) 
			{
                Toast("切换账号成功！");
				callUnityFunc("OnLoginSuccess", result.toJsonString());	
			}
			
			@Override
			public void loginFail() 
			{
				Log.d(TAG, "login 登录失败，请重新登录");
                callUnityFunc("OnLoginFailed", "login failed");
			}

			@Override
			public void loginCancel() 
			{
				Log.d(TAG, "login 登录取消，请重新登录");
                callUnityFunc("OnLoginFailed", "cancel");
			}
		});
    }

    // 充值
    public void doPay(String jsonStr) 
    {
		JsonParser parser = new JsonParser();
        // The cast requires a JSON object at the top level. Each required key read below throws a
        // NullPointerException if it is missing, because get returns null and getAsString is then
        // called on it.
        JsonObject json = (JsonObject) parser.parse(jsonStr);
    	PayParams param = new PayParams();
        param.setOrderId(json.get("orderId").getAsString());
        param.setServerId(json.get("serverId").getAsString());
        param.setRoleId(json.get("roleId").getAsString());
        param.setRoleLevel(json.get("roleLevel").getAsString());
        param.setRoleName(json.get("roleName").getAsString());
        param.setExchangeRate(json.get("exchangeRate").getAsString());
        param.setRoleBalance(json.get("roleBalance").getAsString());
        // The JSON keys "party" and "roleVip" feed the RoleParty and RoleVIPLevel fields, so the
        // key names differ from the setter names.
        param.setRoleParty(json.get("party").getAsString());
        param.setRoleVIPLevel(json.get("roleVip").getAsString());
        param.setMoney(json.get("money").getAsString());
        param.setProductId(json.get("productId").getAsString());
        
        // 加密服务器提供的参数
        if(json.get("notifyUrl") != null)
        {
        	// The notify URL is RSA-encoded with RSAUtils before it goes into the params. When the
        	// key is absent, the URL is left unset.
        	param.setNotifyUrl(RSAUtils.rsaEncode(json.get("notifyUrl").getAsString()));
        }
        if(json.get("coinType") != null)
        {
        	param.setCoinType(json.get("coinType").getAsString());
        }
        else
        {
        	param.setCoinType("人民币");
        }
        if(json.get("productName") != null)
        {
        	param.setProductName(json.get("productName").getAsString());
        }
        else
        {
        	param.setProductName("");
        }
        if(json.get("productDesc") != null)
        {
        	param.setProductDesc(json.get("productDesc").getAsString());
        }
        else
        {
        	param.setProductDesc("");
        }
        // count is read as an int. For example, a missing count becomes 1, while "count":3 becomes
        // 3.
        if(json.get("count") != null)
        {
        	param.setCount(json.get("count").getAsInt());
        }
        else
        {
        	param.setCount(1);
        }
        
		if(json.get("rexInfo") != null)
		{
			param.setrExInfo(json.get("rexInfo").getAsString());
		}
        if(json.get("oexInfo") != null)
        {
        	param.setoExInfo(json.get("oexInfo").getAsString());
        }  	
        // Every pay outcome, including the transaction id, is only logged. No message is sent back
        // to Unity.
        ZYSDK.startPay(MainActivity.this, param, new GameNewPayCallBack()
        {
			@Override
			public void paySuccess() 
			{
				Log.d(TAG, "支付成功");
			}
			
			@Override
			public void payFail() 
			{
				Log.d(TAG, "支付失败！");
			}
			
			@Override
			public void payCancel()
			{
				Log.d(TAG, "取消支付！");
			}
			
			@Override
			public void payTransactionId(String transactionId) 
			{
				Log.d(TAG, "支付流水账号:" + transactionId);
			}
		});
    }
    
    // 上传角色信息(createRole创建角色使用)
    public void doRecordCreateRole(String jsonStr) 
    {
		JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(jsonStr);

        SubmitExtraDataParams params = new SubmitExtraDataParams();
        // Submit type 2 marks role creation. The enter-game and level-up methods build the same
        // params with types 1 and 3.
        params.setSubmitType(2);
        // The seven keys roleLevel, roleId, serverId, serverName, roleName, vipLevel and society
        // are required. Only rexInfo is optional.
        params.setRoleLevel(json.get("roleLevel").getAsString());
        params.setRoleId(json.get("roleId").getAsString());
        params.setServerId(json.get("serverId").getAsString());
        params.setServerName(json.get("serverName").getAsString());
        params.setRoleName(json.get("roleName").getAsString());
        params.setRoleVIPLevel(json.get("vipLevel").getAsString());
        params.setSociety(json.get("society").getAsString());
		if(json.get("rexInfo") != null)
		{
			params.setrExInfo(json.get("rexInfo").getAsString());
		}
                
        ZYSDK.setData(MainActivity.this, params, new GameSetDataBack()
        {
			@Override
			public void setDataSuccess()
			{
				Log.d(TAG,"记录成功 create role");
			}
			@Override
			public void setDataFail() 
			{
				Log.d(TAG,"记录失败 create role");
			}
		});
    }
    
    // 上传角色信息(enter使用)
	public void doRecordEnterGame(String jsonStr)
    {
    	JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(jsonStr);

        SubmitExtraDataParams params = new SubmitExtraDataParams();
        // Submit type 1 is used when entering the game. Apart from the type and the log text, the
        // method matches doRecordCreateRole.
        params.setSubmitType(1);
        params.setRoleLevel(json.get("roleLevel").getAsString());
        params.setRoleId(json.get("roleId").getAsString());
        params.setServerId(json.get("serverId").getAsString());
        params.setServerName(json.get("serverName").getAsString());
        params.setRoleName(json.get("roleName").getAsString());
        params.setRoleVIPLevel(json.get("vipLevel").getAsString());
        params.setSociety(json.get("society").getAsString());
		if(json.get("rexInfo") != null)
		{
			params.setrExInfo(json.get("rexInfo").getAsString());
		}

        ZYSDK.setData(MainActivity.this, params, new GameSetDataBack()
        {
			@Override
			public void setDataSuccess()
			{
				Log.d(TAG,"记录成功 enter game");
			}
			@Override
			public void setDataFail()
			{
				Log.d(TAG,"记录失败 enter game");
			}
		});
    }
    
    // 上传角色等级(levelUp使用)
    public void doRecordLevelUp(String jsonStr) 
    {
        JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(jsonStr);

    	SubmitExtraDataParams params = new SubmitExtraDataParams();
        // Submit type 3 is used for level-ups, with the same required keys as the other two record
        // methods.
        params.setSubmitType(3);
        params.setRoleLevel(json.get("roleLevel").getAsString());
        params.setRoleId(json.get("roleId").getAsString());
        params.setServerId(json.get("serverId").getAsString());
        params.setServerName(json.get("serverName").getAsString());
        params.setRoleName(json.get("roleName").getAsString());
        params.setRoleVIPLevel(json.get("vipLevel").getAsString());
        params.setSociety(json.get("society").getAsString());
		if(json.get("rexInfo") != null)
		{
			params.setrExInfo(json.get("rexInfo").getAsString());
		}

        ZYSDK.setData(MainActivity.this, params, new GameSetDataBack()
        {
			@Override
			public void setDataSuccess()
			{
				Log.d(TAG,"记录成功 level up");
			}
			@Override
			public void setDataFail()
			{
				Log.d(TAG,"记录失败 level up");
			}
		});
    }
    
    // 释放原生退出
	private void exit() 
	{
    	// Both back paths end here. Only didExit ends the app, and cancelExit does nothing, so the
    	// game keeps running.
    	ZYSDK.exit(MainActivity.this,new GameExitCallBack() 
    	{
			@Override
			public void didExit()
			{
				ZYSDK.onBackPressed();
				// This ends the whole process right after ZYSDK's back handling. No further
				// lifecycle callbacks of this activity are relied on.
				System.exit(0);
			}
			@Override
			public void cancelExit()
			{
			}
		});
    }

	@Override
	public void onRestart() 
	{
		super.onRestart();
		// Each lifecycle override below calls super first and then the matching ZYSDK hook, except
		// onDestroy.
		ZYSDK.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		ZYSDK.onNewIntent(intent);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		ZYSDK.onStop();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		ZYSDK.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		ZYSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		ZYSDK.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		// Here the SDK is torn down before super.onDestroy, which reverses the order used by the
		// other hooks.
		ZYSDK.onDestroy();
		super.onDestroy();
	}

	@Override
    public void onBackPressed()
    {
    	// The default back behaviour, which finishes the activity, is replaced by the SDK exit
    	// flow.
    	exit();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	   Log.d(TAG, "OnKeyDown:" + keyCode);
	   boolean result = false;
	   // The back key goes straight to exit() and returns true, marking the key as handled. Every
	   // other key is passed to super.
	   if(keyCode == KeyEvent.KEYCODE_BACK)
	   {
		   exit();
		   result = true;
	   }
	   else
	   {
		   result = super.onKeyDown(keyCode, event);
	   }
		return result;
	}
}
