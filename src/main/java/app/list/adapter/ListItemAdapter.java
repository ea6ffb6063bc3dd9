/*
 * Shows the user's saved records, one row each, with a type label, icon, item counter, lock, pin
 * and reminder markers, and a background picked from bg_color_arr. For each row, getView queries
 * the record's child table through ListyDatabaseHelper to build the counter text, so every bind
 * opens and closes a database handle. It may also write back to ItemsTable when a reminder has
 * passed. The type codes 1001 to 1006 pick the label, icon, table and counter style.
 */
package app.list.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;
import app.util.AppUtils;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Record> items;
    public ListyDatabaseHelper database;

    public int[] colors;

    public ListItemAdapter(Context context, ArrayList<Record> items) {
        this.context = context;
        this.items = items;

        colors = context.getResources().getIntArray(R.array.bg_color_arr);
        // A single helper serves every row; each branch below opens a database from it and closes
        // it before the branch ends.
        database = new ListyDatabaseHelper(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The record's own id is reported, so the list's item-click callbacks get the database id
        // and not the position.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // These defaults hold for the notes type and any unknown type: no label text, the notes
        // icon and, after the switch, an empty counter.
        String itemType = "";
        String itemCounter = "0 Item";
        int iconId = R.mipmap.ic_db_notes;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = (convertView == null) ? inflater.inflate(R.layout.row_item_list, null) :
                convertView;

        final Record item = items.get(position);
        switch (item.type) {
            case 1005:
            {
                itemType = context.getString(R.string.header_notes);
                // Notes get no counter; the empty string later hides the counter view.
                itemCounter = "";
            } break;

            case 1001:
            {
                itemType = context.getString(R.string.header_task_list);
                iconId = R.mipmap.ic_db_task_list;

                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                // Only the checked flag of each task row is read, bound to this record's id.
                Cursor cursor = readableDatabase.rawQuery(
                        "SELECT TaskListIsChecked FROM TaskListTable WHERE TaskListItemId = ?",
                        new String[]{String.valueOf(item.id)});
                if (database.isCursorEmpty(cursor)) {
                    itemCounter = "0 / 0";
                    readableDatabase.close();
                }
                else {
                    // Counts the checked tasks
                    cursor.moveToFirst();
                    int size = cursor.getCount();
                    int ctr = 0;
                    // The loop steps through every row once, so the counter shows checked over
                    // total; for example, 5 rows with flags 1,0,1,1,0 give "3 / 5".
                    for (int i = 0; i < cursor.getCount(); i++) {
                        // Any flag above zero counts as checked.
                        if (cursor.getInt(0) > 0)
                            ctr++;
                        cursor.moveToNext();
                    }
                    cursor.close();
                    readableDatabase.close();

                    itemCounter = ctr + " / " + size;
                }
            } break;

            case 1003:
            {
                itemType = context.getString(R.string.header_notes_list);
                iconId = R.mipmap.ic_db_desc_list;

                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery(
                        "SELECT * FROM NotesListTable WHERE NotesListItemId = ?",
                        new String[]{String.valueOf(item.id)});
                if (database.isCursorEmpty(cursor)) {
                    itemCounter = "0 Item";
                    readableDatabase.close();
                }
                else {
                    // For notes lists, web lists and simple lists only the row count matters, so
                    // the counter is a bare number such as "4".
                    int ctr = cursor.getCount();
                    cursor.close();
                    readableDatabase.close();

                    itemCounter = String.valueOf(ctr);
                }
            } break;

            case 1006:
            {
                itemType = context.getString(R.string.header_web_url_list);
                iconId = R.mipmap.ic_db_web_list;

                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery(
                        "SELECT * FROM WebListTable WHERE WebListItemId = ?",
                        new String[]{String.valueOf(item.id)});
                if (database.isCursorEmpty(cursor)) {
                    itemCounter = "0 Item";
                    readableDatabase.close();
                }
                else {
                    int ctr = cursor.getCount();
                    cursor.close();
                    readableDatabase.close();

                    itemCounter = String.valueOf(ctr);
                }
            } break;

            case 1004:
            {
                itemType = context.getString(R.string.header_simple_list);
                iconId = R.mipmap.ic_db_list;

                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery(
                        "SELECT * FROM SimpleListTable WHERE SimpleListItemId = ?",
                        new String[]{String.valueOf(item.id)});
                if (database.isCursorEmpty(cursor)) {
                    itemCounter = "0 Item";
                    readableDatabase.close();
                }
                else {
                    int ctr = cursor.getCount();
                    cursor.close();
                    readableDatabase.close();

                    itemCounter = String.valueOf(ctr);
                }
            } break;

            case 1002:
            {
                itemType = context.getString(R.string.header_check_list);
                iconId = R.mipmap.ic_db_check_list;

                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery(
                        "SELECT CheckListIsChecked FROM CheckListTable WHERE CheckListItemId = ?",
                        new String[]{String.valueOf(item.id)});
                if (database.isCursorEmpty(cursor)) {
                    itemCounter = "0 / 0";
                    readableDatabase.close();
                }
                else {
                    // Counts the checked entries
                    cursor.moveToFirst();
                    int size = cursor.getCount();
                    int ctr = 0;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        if (cursor.getInt(0) > 0)
                            ctr++;
                        cursor.moveToNext();
                    }
                    cursor.close();
                    readableDatabase.close();

                    itemCounter = ctr + " / " + size;
                }
            } break;

            // An unrecognised type gets neither a label nor a counter and keeps the notes icon.
            default:
            {
                itemType = "";
                itemCounter = "";
            } break;
        }

        ((TextView) rowView.findViewById(R.id.txtVwItemType)).setText(itemType);
        ((TextView) rowView.findViewById(R.id.txtVwTitle)).setText(item.name);
        ((ImageView) rowView.findViewById(R.id.imgVwNoteType)).setImageResource(iconId);
        rowView.findViewById(R.id.imgVwLock).setVisibility(item.locked ? View.VISIBLE : View.GONE);
        rowView.findViewById(R.id.imgVwPin).setVisibility(item.pinned ? View.VISIBLE : View.GONE);

        long reminderTime = item.reminderTime;
        // A reminder in the past is cleared in the database
        if (reminderTime < System.currentTimeMillis()) {
            // A cleared time is kept locally as -1 so this bind hides the reminder icon at once,
            // without reading the record again.
            reminderTime = -1;

            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Writing -1 to ItemReminderTime for this ItemId stores the cleared state for later
            // loads.
            values.put("ItemReminderTime", -1);
            writableDatabase.update("ItemsTable", values, "ItemId = ?",
                    new String[]{String.valueOf(item.id)});
            writableDatabase.close();
        }
        rowView.findViewById(R.id.imgVwReminder).
                setVisibility(reminderTime != -1 ? View.VISIBLE : View.GONE);

        int counterColor = ContextCompat.getColor(context, R.color.counter_color);
        TextView counterView = rowView.findViewById(R.id.txtVwCounter);
        counterView.setText(itemCounter);
        // The counter length picks the rounding: one character such as "7" gets 16, and longer
        // text such as "12" or "3 / 5" gets 12.
        int length = itemCounter.length();
        AppUtils.setRoundedBackground(context, counterView, counterColor, counterColor, 1,
                length == 1 ? 16 : 12);
        boolean showCounter = false;
        // The counter is shown only for non-notes types with non-empty text, which covers both "0
        // Item" and "0 / 0".
        if (item.type != 1005 && !itemCounter.equals(""))
            showCounter = true;
        // INVISIBLE rather than GONE keeps the counter's space, so the other views in the row hold
        // their place.
        counterView.setVisibility(showCounter ? View.VISIBLE : View.INVISIBLE);

        // color indexes bg_color_arr and must lie within its bounds, or this throws.
        rowView.findViewById(R.id.itemLayout).setBackgroundColor(colors[item.color]);
        // Only the last row shows the margin view, which gives the end of the list extra space.
        rowView.findViewById(R.id.imgVwMargin).setVisibility(position == (items.size() - 1) ?
                View.VISIBLE : View.GONE);

        return rowView;
    }
}
