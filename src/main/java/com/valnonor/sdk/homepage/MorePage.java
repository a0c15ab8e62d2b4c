package com.valnonor.sdk.homepage;

import android.content.Context;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;

/**
 * The platform's 资讯攻略 page (gonglue) in the user centre.
 */
public class MorePage {
    public static LinearLayout create(Context context, HamePageMessage callback) {
        return NoticeWebPage.create(context, callback, NoticeWebPage.homeUrl("gonglue"), "资讯攻略");
    }
}
