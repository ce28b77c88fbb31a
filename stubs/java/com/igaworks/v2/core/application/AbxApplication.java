package com.igaworks.v2.core.application;

import android.app.Application;

/**
 * Stand-in for AdBrix's Application class; the AdBrix service is not rebuilt here, so its start
 * has nothing to set up.
 */
public class AbxApplication extends Application {
}
