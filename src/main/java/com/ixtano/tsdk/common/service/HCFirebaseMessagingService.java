/*
 * Handles Firebase Cloud Messaging callbacks for the SDK. A refreshed token is passed to
 * NetWorkUtils for upload, together with the activity from HCUtils. An incoming message that
 * carries both "type" and "open_id" in its data is handed to CMSDK.setLocalMessage, and any other
 * message is only logged.
 */
package com.ixtano.tsdk.common.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.util.log.SOLogUtil;

public class HCFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "HCSDK >>>>";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        NetWorkUtils.getInstance().uploadFirebaseToken(HCUtils.getActivity(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Log.d(TAG, "onMessageReceived()");
            // Both keys must be present; if either is missing, or getData() is null, nothing is
            // passed on and only a debug line is written.
            if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("type") && remoteMessage.getData().containsKey("open_id")) {
                String type = remoteMessage.getData().get("type");
                String open_id = remoteMessage.getData().get("open_id");
                CMSDK.getInstance().setLocalMessage(type, open_id);
            } else {// message data is missing or lacks the required keys
                SOLogUtil.d(TAG, "message data is null || no containKey [type,open_id]");
            }
        } catch (Exception e) {
            Log.d(TAG, "onMessageReceived Exception: " + e.getMessage());
        }

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
