/*
 * Application subclass that adds nothing: onCreate only calls AbxApplication's.
 */
package com.elledex.a8.sdk;

import com.igaworks.v2.core.application.AbxApplication;

public class YunWaApplication extends AbxApplication
{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
