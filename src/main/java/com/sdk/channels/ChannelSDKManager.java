/*
 * Answers the "getplatform" command. It adds the SDK name, the platform and source strings, a
 * channel name, a PC flag and the value of APIManager.getIMEI to the incoming JSON, then returns
 * it through SDKHelper.NativeCallback.
 */
package com.sdk.channels;

import com.game.channelsdk.APIManager;
import com.game.natives.helper.Helper;
import com.dravonia.cwqmx2.R;
import com.sdk.SDKHelper;

import org.json.JSONObject;

public class ChannelSDKManager {
	public static void GetPlantform(JSONObject data) {
		SDKHelper.JsonAddValue(data, "sdk", APIManager.GetInstance().GetSDKName());
		String platform = Helper.GetInstance().MainActivity.getResources().getString(R.string.platform);
		String source = Helper.GetInstance().MainActivity.getResources().getString(R.string.source);

		// A non-empty channel name from APIManager's extras config is used; an empty one falls
		// back to the R.string.CWTSDKChannelName resource.
		String cwqmxSDKChannelName = APIManager.GetInstance().GetExtrasConfig("CwqmxSDKChannelName");
		if(cwqmxSDKChannelName.equals(null) || cwqmxSDKChannelName.equals("")){
			cwqmxSDKChannelName = Helper.GetInstance().MainActivity.getResources().getString(R.string.CWTSDKChannelName);
		}

		SDKHelper.JsonAddValue(data, "platform", platform);
		SDKHelper.JsonAddValue(data, "source", source);
		SDKHelper.JsonAddValue(data, "SDKCahnnelName", cwqmxSDKChannelName);
		// ispc is true when the package manager reports the "org.chromium.arc" system feature.
		SDKHelper.JsonAddValue(data, "ispc", Helper.GetInstance().MainActivity.getPackageManager().hasSystemFeature("org.chromium.arc")?true:false);
		SDKHelper.JsonAddValue(data, "IDFA", APIManager.getIMEI(Helper.GetInstance().MainActivity));
		SDKHelper.NativeCallback(data);
	}
}
