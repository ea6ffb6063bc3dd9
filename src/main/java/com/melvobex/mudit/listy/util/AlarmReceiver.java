/*
 * Handles a reminder broadcast by reading the item id from the "ItemId" extra. For a valid id it
 * loads the record, clears its reminder time, posts a notification with the record's name, writes
 * the record back and cancels the scheduled reminder. An id of -1, the default when the extra is
 * absent, is ignored.
 */
package com.melvobex.mudit.listy.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.AppUtils;

import com.melvobex.mudit.listy.R;

import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;
import app.listy.storage.ReminderNotifier;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Create database helper and get reminder along with details
        int itemId = intent.getIntExtra("ItemId", -1);
        Log.e("AlarmReceiver", "onReceive > itemId : "+itemId);
        if(itemId!=-1) {
            try {
                ListyDatabaseHelper databaseHelper = new ListyDatabaseHelper(context);
                Record record = databaseHelper.getItem(itemId);
                // -1 is set before updateItem so the saved copy of the record no longer holds the
                // reminder time that just fired.
                record.reminderTime = -1;

                // Get notifier helper
                ReminderNotifier notifier = new ReminderNotifier(context, itemId, record.type);
                // The notification text is the localized reminder prefix, a space, then the
                // record's name.
                notifier.showNotification(context.getString(R.string.text_notification_reminder)+ " " + record.name);

                // Update database
                databaseHelper.updateItem(record, itemId);
                AppUtils.cancelReminder(context, itemId);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.cancelReminder(context, itemId);
            }
        }
    }
}
