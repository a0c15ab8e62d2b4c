package com.valnonor.sdk.homepage;

import android.content.Context;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;

/**
 * The platform's 代金券 page (djqlist) in the user centre.
 */
public class DjqListPage {
    public static LinearLayout create(Context context, HamePageMessage callback) {
        return NoticeWebPage.create(context, callback, NoticeWebPage.homeUrl("djqlist"), "代金券");
    }
}
