/*
 * Shows rows for a splash or intro list, each with a title and an icon from two parallel arrays.
 * The mode given at construction picks which of the two icon views in the item_splash1 layout is
 * visible, and it applies to every row alike.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvobex.mudit.listy.R;

public class SplashAdapter extends BaseAdapter {

    public Context context;
    public String[] titles;
    public int[] icons;
    /**
     * Mode 1 selects the first icon view; any other value, including 0, selects the second.
     */
    public int mode;

    public SplashAdapter(Context context, String[] titles, int[] icons, int mode) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Titles set the row count, so icons must have at least as many entries or binding a later
        // row throws.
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
            convertView = inflater.inflate(R.layout.item_splash1, null);
        }

        TextView txt = convertView.findViewById(R.id.txtVwSplashTxt);
        txt.setText(titles[position]);
        ImageView icon1 = convertView.findViewById(R.id.imgVwSplashIcon1);
        ImageView icon2 = convertView.findViewById(R.id.imgVwSplashIcon2);

        // Mode 1 shows the first icon view, any other mode the second
        icon1.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        icon2.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);

        // Both icon views get the same image, so the visibility choice above alone decides which
        // one is seen.
        icon1.setImageResource(icons[position]);
        icon2.setImageResource(icons[position]);

        return convertView;
    }
}
