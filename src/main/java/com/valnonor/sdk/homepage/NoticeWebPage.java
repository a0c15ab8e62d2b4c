package com.valnonor.sdk.homepage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.util.AppUtils;
import com.valnonor.sdk.util.MResource;

/**
 * A web page of the platform as a page of the user centre: the same in and out animations as the
 * other pages, the page's report through the JavaScript interface "valnonor"
 * (valnonor.sendMessage(isok)) handed to the callback, and back giving sendMessage(false) once the
 * out animation has played.
 */
public class NoticeWebPage {

    /**
     * The address of one section of the platform's float/v1/Home/ pages for this game.
     */
    static String homeUrl(String section) {
        return "https://mobile.gameportal.example/float/v1/Home/" + section + "?gameid=" + ValnonorSDKAppService.gameId;
    }

    public static LinearLayout create(Context context, HamePageMessage callback, String url, String title) {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "layout", "valnonor_web_page"), null);
        Animation inAnimation = AnimationUtils.loadAnimation(context,
                MResource.getIdByName(context, "anim", HomePageWindow.isPortrait ? "homepage_in2" : "homepage_in"));
        Animation outAnimation = AnimationUtils.loadAnimation(context,
                MResource.getIdByName(context, "anim", HomePageWindow.isPortrait ? "homepage_out2" : "homepage_out"));
        outAnimation.setFillEnabled(true);
        outAnimation.setFillAfter(true);
        View sumLayout = rootView.findViewById(MResource.getIdByName(context, "id", "sum_lin"));
        sumLayout.setAnimation(inAnimation);
        sumLayout.setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(MResource.getIdByName(context, "id", "title"))).setText(title);

        AppUtils.loadPlatformPage((WebView) rootView.findViewById(MResource.getIdByName(context, "id", "web")),
                url, callback);

        Handler handler = new Handler();

        View back = rootView.findViewById(MResource.getIdByName(context, "id", "back"));
        back.setOnClickListener(v -> {
            back.setClickable(false);
            sumLayout.setAnimation(outAnimation);
            sumLayout.setVisibility(View.INVISIBLE);
            handler.postDelayed(() -> callback.sendMessage(false), 500);
        });
        return rootView;
    }
}
