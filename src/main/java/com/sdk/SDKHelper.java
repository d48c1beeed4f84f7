/*
 * Takes JSON command strings, optionally moves to the UI thread, parses them and routes each one
 * to an SDK call by its "type" field. Replies go back through NativeCallback as a JSON string
 * passed to Helper.SendMessage2Unity. JsonAddValue is the shared way to put keys into a
 * JSONObject: a failing put is logged rather than thrown.
 */
package com.sdk;

import android.util.Log;

import com.game.channelsdk.APIManager;
import com.game.natives.helper.Helper;
import com.sdk.channels.ChannelSDKManager;

import org.json.JSONObject;

public class SDKHelper {
	/**
	 * Each call overwrites this value, and only the error log below reads it.
	 */
	public static String curCmdString;
	public static void ExecuteNativeFunction(final String cmdString) {
		try {
			curCmdString=cmdString;
			// When APIManager asks for it, the command is posted to the activity's UI thread and
			// this method returns before the command runs. Exceptions thrown there are caught by
			// CallFunction's own try, not by this one.
			if (APIManager.GetInstance().NeedRunOnUiThread()) {
				Helper.GetInstance().MainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CallFunction(cmdString);
					}
				});
			} else {
				CallFunction(cmdString);
			}

		} catch (Exception e) {
			Helper.LogError(e.toString());
			Log.e("ExecuteNativeFunction", curCmdString);
		}
	}

	/**
	 * Dispatches a JSON command to the SDK according to its "type" field.
	 * 
	 * @param data
	 */
	public static void CallFunction(String data) {
		try {
			JSONObject jsonData = new JSONObject(data);
			if(jsonData.has("type")){
				String type = jsonData.optString("type", "");
				Log.d("CallFunction type", type);
				// The string is first mapped to a code, and the code then picks the call. For
				// example, "recharge" gives 1 and goes to APIManager.Recharge. An unknown type
				// keeps -1 and reaches default, so nothing is called.
				int typeCode = -1;
				switch (type) {
				case "getplatform":
					typeCode = 0;
					break;
				case "recharge":
					typeCode = 1;
					break;
				case "gameeventrecord":
					typeCode = 2;
					break;
				case "logout":
					typeCode = 3;
					break;
				case "switchaccount":
					typeCode = 4;
					break;
				case "quitapp":
					typeCode = 5;
					break;
				case "share":
					typeCode = 6;
					break;
				case "login":
					typeCode = 7;
					break;
				case "addlocalpush":
					typeCode = 8;
					break;
				case "pushstop":
					typeCode = 9;
					break;
				case "startpush":
					typeCode = 10;
					break;
				case "isstoppush":
					typeCode = 11;
					break;
				case "getpushid":
					typeCode = 12;
					break;
				case "cleanlocalpush":
					typeCode = 13;
					break;
				case "getquitmode":
					typeCode = 14;
					break;
				case "language":
					typeCode = 15;
					break;
				case "showballmenu":
					typeCode = 16;
					break;
				case "ad":
					typeCode = 17;
					break;
				}
				switch (typeCode) {
				case 0:
					// getplatform is answered here rather than by APIManager: ChannelSDKManager
					// fills this same jsonData with platform keys and sends it back through
					// NativeCallback.
					ChannelSDKManager.GetPlantform(jsonData);
					break;
				case 1:
					APIManager.GetInstance().Recharge(jsonData);
					break;
				case 2:
					APIManager.GetInstance().GameEventRecord(jsonData);
					break;
				case 3:
					APIManager.GetInstance().Logout(jsonData);
					break;
				case 4:
					APIManager.GetInstance().SwitchAccount(jsonData);
					break;
				case 5:
					APIManager.GetInstance().QuitApp(jsonData);
					break;
				case 6:
					APIManager.GetInstance().Share(jsonData);
					break;
				case 7:
					APIManager.GetInstance().Login(jsonData);
					break;
				case 14:
					APIManager.GetInstance().GetQuitmode(jsonData);
					break;
				case 15:
					APIManager.GetInstance().UpdateLanguage(jsonData);
					break;
				case 16:
					APIManager.GetInstance().ShowBallMenu(jsonData);
					break;
				case 17:
					APIManager.GetInstance().ShowAd(jsonData);
					break;
				default:
					break;
				}
			}else{
				Helper.LogError("The type is empty!\t"+data);
			}
		} catch (Exception e) {
			Log.e("CallFunction", e.toString());
			Helper.LogError(e.toString());
		}
	}

	public static void JsonAddValue(JSONObject jsonData, String key, Object value) {
		try {
			jsonData.put(key, value);
		} catch (Exception e) {
			Helper.LogError(e.toString());
		}
	}

	public static void NativeCallback(JSONObject jsonData) {
		try {
			Helper.SendMessage2Unity("NativeCallback", jsonData.toString());
		} catch (Exception e) {
			Helper.LogError(e.toString());
		}
	}
}
