/*
 * Supplies the platform info the GameApplication base requests: a JSON object whose "source" key
 * holds the R.string.source resource.
 */
package com.dravonia;

import com.game.channelsdk.GameApplication;
import com.dravonia.cwqmx2.R;
import com.sdk.SDKHelper;

import org.json.JSONObject;

public class CwqmxApplication extends GameApplication {

    @Override
    public JSONObject GetPlatformInfo() {
        JSONObject platform = new JSONObject();
        SDKHelper.JsonAddValue(platform, "source", getResources().getString(R.string.source));

        return platform;
    }
}
