package com.valnonor.sdk.ui;

/**
 * The WeChat H5 pay page; it behaves as JZWebPayActivity does.
 */
public class WXH5PayActivity extends JZWebPayActivity {
}
