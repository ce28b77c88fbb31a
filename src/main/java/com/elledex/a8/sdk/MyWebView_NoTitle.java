package com.elledex.a8.sdk;

/**
 * MyWebView without the action bar, which its theme in the manifest removes.
 */
public class MyWebView_NoTitle extends MyWebView {
}
