package com.valnonor.sdk.ui;

import android.support.v4.app.FragmentActivity;

/**
 * The SDK's screens: the support library's FragmentActivity, for their dialog fragments.
 */
public class BaseActivity extends FragmentActivity {
}
