package com.valnonor.sdk.homepage;

import android.content.Context;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;

/**
 * The platform's 消息 page (message) in the user centre.
 */
public class MessagePage {
    public static LinearLayout create(Context context, HamePageMessage callback) {
        return NoticeWebPage.create(context, callback, NoticeWebPage.homeUrl("message"), "消息");
    }
}
