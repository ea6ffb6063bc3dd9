package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.melvobex.mudit.listy.util.AlarmReceiver;

import app.listy.storage.SnackbarClickListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: messages, shaped backgrounds, dates, reminders, sharing and links.
 */
public class AppUtils {

    /**
     * Dates are written year first with fixed widths, so their text order is their time order
     * (DashboardActivity sorts ItemCreatedOn as text).
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    public static void showSnackbar(View view, String text) {
        // The action dismisses the snackbar.
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", new SnackbarClickListener(snackbar));
        snackbar.show();
    }

    public static void showToast(Context context, Toast toast, String text) {
        if (toast != null) toast.cancel();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * fill and stroke are colours; strokeDp and radiusDp are in dp.
     */
    public static void setRoundedBackground(Context context, View view, int fill, int stroke, int strokeDp, float radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke((int) dp(context, strokeDp), stroke);
        shape.setCornerRadius(dp(context, radiusDp));
        view.setBackground(shape);
    }

    /**
     * radiiDp gives the top-left, top-right, bottom-right and bottom-left radius in dp.
     */
    public static void setCornerBackground(Context context, View view, int fill, int stroke, int strokeDp, int[] radiiDp) {
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) radii[2 * i] = radii[2 * i + 1] = dp(context, radiiDp[i]);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke((int) dp(context, strokeDp), stroke);
        shape.setCornerRadii(radii);
        view.setBackground(shape);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static String getCurrentDate() {
        return formatTime(System.currentTimeMillis());
    }

    /**
     * Reads epoch millis stored as text. Empty text (no date set) gives empty text.
     */
    public static String formatDate(String millis) {
        return millis.isEmpty() ? "" : formatTime(Long.parseLong(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(millis));
    }

    public static String formatReminderTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Two digits, so 5 gives "05".
     */
    public static String formatDay(int day) {
        return String.format(Locale.US, "%02d", day);
    }

    /**
     * month is 1-based, so 3 gives "Mar".
     */
    public static String formatMonth(int month) {
        return new DateFormatSymbols(Locale.US).getShortMonths()[month - 1];
    }

    /**
     * One alarm per item: the request code is the item id, so a new time replaces the old one.
     */
    public static void scheduleReminder(Context context, int itemId, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, reminderIntent(context, itemId));
    }

    public static void cancelReminder(Context context, int itemId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context, itemId));
    }

    private static PendingIntent reminderIntent(Context context, int itemId) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("ItemId", itemId);
        return PendingIntent.getBroadcast(context, itemId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Shares the text and link, with the poster image as the stream.
     */
    public static void shareApp(Context context, String text, String link, int poster) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_TEXT, text + "\n\n" + link)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + context.getPackageName() + "/" + poster));
        context.startActivity(Intent.createChooser(intent, text));
    }

    /**
     * Links by app type code (1001 to 1005, 1003 being this app).
     */
    public static String getShareLink(int type) {
        return "http://share.example/app?id=" + type;
    }

    public static String getStoreLink(int type) {
        return "http://app.example/download?id=" + type;
    }

    public static void rateApp(Context context) {
        openUrl(context, getStoreLink(1003));
    }
}
