/*
 * Sets up app-wide utilities once per process, before any activity: verbose logging that prints
 * everything and writes logs using this context, SPUtil storage, and toast support.
 */
package com.ixtano.hc.a;

import android.app.Application;

import com.ixtano.hc.u.SPUtil;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SOLogUtil.setDebug(true);
        SOLogUtil.setPrintAll(true);
        SOLogUtil.setWriteLog(true, this);

        SPUtil.init(this);

        SOToastUtil.init(this);

    }
}
