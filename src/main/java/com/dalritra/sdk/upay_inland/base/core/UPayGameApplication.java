/*
 * Initialises the SDK once per process, after the framework's own onCreate, by passing the
 * application context and false to UPayGameSDK.initApplication. It takes effect only when declared
 * as the app's Application class.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Application;

import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;

public final class UPayGameApplication extends Application {
    /** {@inheritDoc} */
    @Override
    public final void onCreate() {
        super.onCreate();
        // uPaySDK初始化需要
        UPayGameSDK.getInstance().initApplication(
                getApplicationContext(), false);
    }

}
