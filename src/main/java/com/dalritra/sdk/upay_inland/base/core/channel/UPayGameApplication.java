/*
 * Application subclass that hands its base context to the SDK singleton in attachBaseContext,
 * before onCreate runs, and keeps one LayoutParams object that callers fetch and change through
 * its getter.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;

public class UPayGameApplication extends Application {
    private Context base;
    // 悬浮窗的位置参数
    private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getMywmParams() {
        return mywmParams;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        this.base = base;
        // The false argument is passed straight to the SDK's initApplication call.
        UPayGameSDK.getInstance().initApplication(base, false);
    }

}
