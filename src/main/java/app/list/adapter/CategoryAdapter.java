/*
 * Shows category rows built from three parallel arrays: a title, a count and a background colour
 * per position. Titles and counts come from the caller, while the colours are read from the
 * bg_color_arr resource when the adapter is built.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvobex.mudit.listy.R;

public class CategoryAdapter extends BaseAdapter {

    public Context context;
    public String[] titles;
    public int[] counts, colors;

    public CategoryAdapter(Context context, String[] titles, int[] counts) {
        this.context = context;
        this.titles = titles;
        this.counts = counts;

        // getView indexes colors, counts and titles by the same position, so bg_color_arr and
        // counts need at least as many entries as titles; otherwise a later row throws.
        colors = context.getResources().getIntArray(R.array.bg_color_arr);
    }

    @Override
    public int getCount() {
        // Titles alone set the row count; counts and colours must keep up with it.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_categorised_item_list, null);
        }

        ((TextView) convertView.findViewById(R.id.txtVwItemType)).setText(titles[position]);
        ((TextView) convertView.findViewById(R.id.txtVwItemCtr)).
                setText(String.valueOf(counts[position]));
        convertView.findViewById(R.id.itemLayout).setBackgroundColor(colors[position]);

        return convertView;
    }
}
