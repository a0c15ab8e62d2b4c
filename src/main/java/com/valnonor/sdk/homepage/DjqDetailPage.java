package com.valnonor.sdk.homepage;

import android.content.Context;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;

/**
 * The platform's 代金券明细 page (djq) in the user centre.
 */
public class DjqDetailPage {
    public static LinearLayout create(Context context, HamePageMessage callback) {
        return NoticeWebPage.create(context, callback, NoticeWebPage.homeUrl("djq"), "代金券明细");
    }
}
