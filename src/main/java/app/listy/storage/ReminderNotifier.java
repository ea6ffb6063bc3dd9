/*
 * Builds and posts one reminder notification for the item id and type code given at construction.
 * showNotification picks the editor activity from the type code and wraps an intent carrying the
 * id as "ItemId" in a PendingIntent. On API 26 and later it creates the notification channel
 * before building. It then posts a notification that opens that editor when tapped and clears
 * itself afterwards.
 */
package app.listy.storage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melvobex.mudit.listy.R;
import com.melvobex.mudit.listy.activity.CheckListActivity;
import com.melvobex.mudit.listy.activity.NotesActivity;
import com.melvobex.mudit.listy.activity.NotesListActivity;
import com.melvobex.mudit.listy.activity.SimpleListActivity;
import com.melvobex.mudit.listy.activity.TaskListActivity;
import com.melvobex.mudit.listy.activity.WebListActivity;

/**
 * Posts the reminder notification of one item; tapping it opens that item's editor. The
 * notification id is the item id, so a later reminder of the same item replaces it.
 */
public class ReminderNotifier {
    /**
     * Used both to create the channel and to build the notification; on API 26 and later a
     * notification needs a channel with this id to exist.
     */
    public static final String CHANNEL_ID = "ListyReminders";

    public Context context;
    public int itemId;
    public int itemType;

    public ReminderNotifier(Context context, int itemId, int itemType) {
        this.context = context;
        this.itemId = itemId;
        this.itemType = itemType;
    }

    public void showNotification(String text) {
        Class<?> editor;
        // Same type codes as DashboardActivity.openItem; 1005 takes the default.
        switch (itemType) {
            case 1001: editor = TaskListActivity.class; break;
            case 1002: editor = CheckListActivity.class; break;
            case 1003: editor = NotesListActivity.class; break;
            case 1004: editor = SimpleListActivity.class; break;
            case 1006: editor = WebListActivity.class; break;
            default: editor = NotesActivity.class; break;
        }
        Intent intent = new Intent(context, editor).putExtra("ItemId", itemId);
        // The request code is the item id, so each item gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT lets a repeat for the same item replace the extras of the earlier
        // one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, itemId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Creating a channel that already exists is allowed, so doing it on every call keeps the
        // channel in place without a separate setup step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Before API 26 the builder takes no channel, so the one-argument constructor is used.
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_app_listy)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Using itemId as the tag-less notification id means a second reminder for the same item
        // replaces the first instead of stacking.
        manager.notify(itemId, builder.build());
    }
}
