package com.valnonor.sdk.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.homepage.HomePageWindow;
import com.valnonor.sdk.util.AppUtils;
import com.valnonor.sdk.util.MResource;

/**
 * The SDK's floating icon over the game. It shows while ValnonorSDKAppService.floatEnabled; a tap
 * opens the user centre, and the centre's closing shows the icon again.
 */
public class FloatWindowManager {
    /**
     * The game's listener for the user switching account.
     */
    public static OnLogoutListener logoutListener;
    private static FloatWindowManager mInstance;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final ImageView mFloatView;
    private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
    private boolean mShowing;

    private FloatWindowManager(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mFloatView = new ImageView(context);
        mFloatView.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_float_icon"));
        mFloatView.setOnClickListener(v -> openHomePage(null));
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mLayoutParams.width = AppUtils.dip2px(context, 48);
        mLayoutParams.height = AppUtils.dip2px(context, 48);
        mLayoutParams.y = AppUtils.dip2px(context, 120);
    }

    /**
     * The first call with a context makes the manager and shows the icon; later calls, also with
     * null, return it.
     */
    public static FloatWindowManager getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new FloatWindowManager(context);
            if (ValnonorSDKAppService.floatEnabled) {
                mInstance.showFloat();
            }
        }
        return mInstance;
    }

    private void showFloat() {
        if (!mShowing) {
            mWindowManager.addView(mFloatView, mLayoutParams);
            mShowing = true;
        }
    }

    private void hideFloat() {
        if (mShowing) {
            mWindowManager.removeView(mFloatView);
            mShowing = false;
        }
    }

    /**
     * Opens the user centre, at the notice when one is given, with the icon hidden until it
     * closes.
     */
    private void openHomePage(NoticeJumpResult.CDTO cdto) {
        hideFloat();
        HamePageMessage closed = isok -> {
            if (mInstance == this && ValnonorSDKAppService.floatEnabled) {
                showFloat();
            }
        };
        if (cdto == null) {
            HomePageWindow.show(mContext, closed);
        } else {
            HomePageWindow.showWithNotice(mContext, closed, cdto);
        }
    }

    public void showNotice(NoticeJumpResult.CDTO cdto) {
        openHomePage(cdto);
    }

    public static void removeFloat() {
        if (mInstance != null) {
            mInstance.hideFloat();
        }
    }

    /**
     * Removes the icon and the open user centre, and forgets the manager.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance.hideFloat();
            if (HomePageWindow.instance != null) {
                HomePageWindow.instance.release();
            }
            mInstance = null;
        }
    }
}
