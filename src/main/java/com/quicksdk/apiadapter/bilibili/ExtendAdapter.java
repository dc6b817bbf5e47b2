/*
 * An extension adapter that supports one function type, 105. For that type it builds a
 * verification record from the values stored by setAdultChannel and setAgeChannel. All three call
 * entry points route 105 to getVerifiedInfo, but only callFunctionWithParamsCallBack passes a
 * callback along; any other type is only logged. The record is logged, handed to the callback if
 * there is one, written into the current user's info and then forwarded to a plugin through
 * Extend.
 */
package com.quicksdk.apiadapter.bilibili;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
	/**
	 * Copies ActivityAdapter.TAG when the singleton is created, so it stays empty if that happens
	 * before onApplicationInit.
	 */
	private final String tag = ActivityAdapter.TAG;
	private boolean adultChannel = false;
	/**
	 * Holds -1 until setAgeChannel is called, and that default is what gets reported as the age.
	 */
	private int ageChannel = -1;

	public void setAdultChannel(boolean isAdult){
		adultChannel = isAdult;
		Log.d(tag, "adultChannel=======" + adultChannel);
	}
	
	public void setAgeChannel(int age){
		ageChannel = age;
		Log.d(tag, "ageChannel=======" + ageChannel);
	}


	@Override
	public String callFunction(final Activity activity, final int funcType) {
		Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		switch(funcType){
			case 105:{
				getVerifiedInfo(activity, null);
				break;
			}
		}
		// Returns an empty string for every function type, including 105.
		return "";
	}
	
	@Override
	public boolean isFunctionSupported(final int funcType) {
		Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);
		return funcType == 105;

	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}

	private void getVerifiedInfo(final Activity activity, final BaseCallBack callBack){
		/**
		 *解析字段释义
		 *
		 * "uid"                                内部玩家id
		 * "age":              int         -1      玩家年龄()
		 * "realName":         bool        false   玩家是否实名
		 * "resumeGame":       bool        true    是否允许游戏继续进行()
		 * "other":                                保留字段
		 */
		JSONObject paramsObj = new JSONObject();
		// Takes a snapshot of the stored values; before any setter has run, this gives age -1 and
		// realName false.
		int age = ageChannel;
		boolean realName = adultChannel;
		boolean resumeGame = true;

		try {
			paramsObj.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
			// None of these put calls can reach the empty catch, because every key is a non-null
			// literal and no value is a non-finite double.
			paramsObj.put("age", age);
			paramsObj.put("realName", realName);
			paramsObj.put("resumeGame", resumeGame);
			paramsObj.put("other", "");
		} catch (JSONException e) {
		}

		String resultJsonStr = paramsObj.toString();
		Log.d(tag, ""+resultJsonStr);

		// The callback receives the same JSONObject that was just logged.
		if(null != callBack){
			callBack.onSuccess(paramsObj);
		}
		// The real-name flag is set to "1" on every call, and the age is stored as its decimal
		// string, so -1 becomes "-1".
		UserAdapter.getInstance().getUserInfo(activity).setRealName("1");
		UserAdapter.getInstance().getUserInfo(activity).setAge(age+"");
		// The updated user info then goes to the plugin with call code 10086.
		Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
	}

	@Override
	public void callFunctionWithParams(final Activity activity, final int funcType,
			final Object... args) {
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        switch(funcType){
            case 105:{
                getVerifiedInfo(activity, null);
                break;
            }
        }
	}

	@Override
	public void callFunctionWithParamsCallBack(final Activity activity, 
											   final int funcType,
											   final BaseCallBack callBack,
											   final Object... args) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        switch(funcType){
            case 105:{
                // This is the only entry point that forwards a callback; args is ignored here, as
                // it is in callFunctionWithParams.
                getVerifiedInfo(activity, callBack);
                break;
            }
        }
	}
}
