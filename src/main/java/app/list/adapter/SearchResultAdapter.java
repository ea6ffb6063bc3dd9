/*
 * Lists search results, showing each record's title with a type label, and opens the matching
 * editor activity when a row is tapped. getView maps the record's type code to a label, and
 * openItem maps the same codes to an activity class, passing the record id as the "ItemId" extra.
 */
package app.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvobex.mudit.listy.R;
import com.melvobex.mudit.listy.activity.CheckListActivity;
import com.melvobex.mudit.listy.activity.NotesActivity;
import com.melvobex.mudit.listy.activity.NotesListActivity;
import com.melvobex.mudit.listy.activity.SimpleListActivity;
import com.melvobex.mudit.listy.activity.TaskListActivity;
import com.melvobex.mudit.listy.activity.WebListActivity;

import app.data.model.Record;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    /**
     * Static and reassigned by every constructor, so all instances share the inflater from the
     * most recently built adapter's context.
     */
    public static LayoutInflater inflater = null;

    public Context context;
    public ArrayList<Record> items;

    public SearchResultAdapter(Context context, ArrayList<Record> items) {
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned here, not the Record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each bind also
        // builds new views and a new listener.
        View rowView = inflater.inflate(R.layout.row_dashboard_search_list, null);
        TextView typeView = rowView.findViewById(R.id.textViewItemType);
        TextView titleView = rowView.findViewById(R.id.textViewItemTitle);

        final Record item = items.get(position);
        titleView.setText(item.name);

        int typeId;
        switch(item.type) {
            case 1001:
                typeId = R.string.header_task_list;
                break;
            case 1003:
                typeId = R.string.header_notes_list;
                break;
            case 1006:
                typeId = R.string.header_web_url_list;
                break;
            case 1004:
                typeId = R.string.header_simple_list;
                break;
            case 1002:
                typeId = R.string.header_check_list;
                break;
            default:
                // The default label covers type 1005 and any unrecognised code alike.
                typeId = R.string.header_notes;
                break;
        }
        // The label is followed by " - " so it reads as a prefix to the title shown beside it.
        typeView.setText(context.getString(typeId).concat(" - "));

        rowView.setOnClickListener((View v) -> {
            onItemClick(item, v);
        });

        return rowView;
    }

    public void onItemClick(Record item, View view) {
        // Only the record's id and type are passed on; the clicked view is not used.
        openItem(item.id, item.type);
    }

    // Opens the activity matching the item type
    public final void openItem(int itemId, int type) {
        Intent intent = null;
        switch (type) {
            case 1005:
                intent = new Intent(context, NotesActivity.class);
                break;
            case 1001:
                intent = new Intent(context, TaskListActivity.class);
                break;
            case 1003:
                intent = new Intent(context, NotesListActivity.class);
                break;
            case 1006:
                intent = new Intent(context, WebListActivity.class);
                break;
            case 1004:
                intent = new Intent(context, SimpleListActivity.class);
                break;
            case 1002:
                intent = new Intent(context, CheckListActivity.class);
                break;
        }

        // An unmatched type leaves intent null, so tapping such a row does nothing.
        if (intent != null) {
            intent.putExtra("ItemId", itemId);
            context.startActivity(intent);
        }
    }
}
