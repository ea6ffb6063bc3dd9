/*
 * Static helpers for promoting an app entry. shareApp chooses a message string and a poster image
 * by the entry type and shares both with the type's link, and openStore opens the type's store
 * link.
 */
package app.ui.sheet;

import android.content.Context;
import android.view.View;

import app.data.model.AppEntry;
import app.util.AppUtils;

import com.melvobex.mudit.listy.R;

public class ShareHelper {
    public static void shareApp(Context context, AppEntry appEntry, View v) {
        int i;
        String message;
        // 1002 to 1005 each have their own message. Any other type, 1001 included, falls back to
        // the default string.
        switch (appEntry.type) {
            case 1002:
                i = R.string.share_time_tracker_app;
                message = context.getString(i);
                break;
            case 1003:
                i = R.string.share_listy_app;
                message = context.getString(i);
                break;
            case 1004:
                i = R.string.share_dslate_app;
                message = context.getString(i);
                break;
            case 1005:
                i = R.string.share_pixmark_app;
                message = context.getString(i);
                break;
            default:
                i = R.string.share_pwd_secure_app;
                message = context.getString(i);
        }

        String appUrl =AppUtils.getShareLink(appEntry.type);
        // Type 1001 has its own poster here even though it shares the default message. Unknown
        // types get the same poster as 1003.
        switch (appEntry.type) {
            case 1002:
                i = R.mipmap.time_tracker_poster;
                break;
            case 1003:
            default:
                i = R.mipmap.listy_poster;
                break;
            case 1004:
                i = R.mipmap.dslate_poster;
                break;
            case 1005:
                i = R.mipmap.pixmark_poster;
                break;
            case 1001:
                i = R.mipmap.pwd_secure_poster;
                break;
        }
        AppUtils.shareApp(context, message, appUrl, i);
    }

    /**
     * Only the type is used to build the link that is opened.
     */
    public static void openStore(Context context, AppEntry appEntry, View v) {
        AppUtils.openUrl(context, AppUtils.getStoreLink(appEntry.type));
    }
}
