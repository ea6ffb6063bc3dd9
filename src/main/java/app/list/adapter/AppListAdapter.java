/*
 * Shows a list of app entries, one row each, tinted from each entry's own colours. getView fills a
 * recycled or newly inflated row and wires two click targets: download hands the entry to
 * openAppStore, and play hands it to playPromoVideo. parentLayout is held only so playPromoVideo
 * can show a snackbar when no activity can open the video link.
 */
package app.list.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvobex.mudit.listy.R;

import app.data.model.AppEntry;
import app.ui.sheet.ShareHelper;

import app.util.AppUtils;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<AppEntry> apps;
    public RelativeLayout parentLayout;

    public AppListAdapter(Context context, ArrayList<AppEntry> apps, RelativeLayout parentLayout) {
        this.context = context;
        this.apps = apps;
        this.parentLayout = parentLayout;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's type is returned as the row id, so two entries sharing a type report the
        // same id.
        return apps.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the list offers one, so every view in the row is set again
        // below; anything left unset would keep the values of the entry the row showed before.
        View rowView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_app_list, null);
        }
        final AppEntry appEntry = apps.get(position);
        ((ImageView) rowView.findViewById(R.id.imgVwAppIcon)).
                setImageResource(appEntry.iconRes);

        ((TextView) rowView.findViewById(R.id.txtVwAppTitle)).setText(appEntry.name);
        ((TextView) rowView.findViewById(R.id.txtVwAppTitle)).setTextColor(appEntry.primaryDarkColor);
        ((TextView) rowView.findViewById(R.id.txtVwAppDesc)).setText(appEntry.description);

        // The same appEntry.primaryColor value goes into the rounded row shape here and colours
        // the divider line below.
        AppUtils.setRoundedBackground(context, rowView.findViewById(R.id.parentLayout),
                Color.TRANSPARENT, appEntry.primaryColor, 1, 4);
        rowView.findViewById(R.id.imgVwLine).setBackgroundColor(appEntry.primaryColor);

        // Each call sets a new listener that captures this position's entry, replacing the one a
        // recycled row held for its old entry.
        rowView.findViewById(R.id.layoutDownload).setOnClickListener((View v) -> {
            openAppStore(appEntry, v);
        });

        // The play button is shown only when a promo video URL is set
        rowView.findViewById(R.id.layoutPlay).setVisibility(appEntry.videoUrl.equals("") ?
                View.GONE : View.VISIBLE);
        // A GONE view gets no clicks, so this listener only fires when videoUrl is non-empty.
        // videoUrl must not be null, or the equals check above throws.
        rowView.findViewById(R.id.layoutPlay).setOnClickListener((View v) -> {
            playPromoVideo(appEntry, v);
        });

        return rowView;
    }

    public void openAppStore(AppEntry appEntry, View view) {
        // Delegates to ShareHelper.openStore with this adapter's context, the entry and the
        // clicked view.
        ShareHelper.openStore(context, appEntry, view);
    }

    public void playPromoVideo(AppEntry appEntry, View view) {
        // The video URL is parsed as-is into an ACTION_VIEW intent, and the system picks the app
        // that handles it.
        Intent appWebIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(appEntry.videoUrl));
        try {
            context.startActivity(appWebIntent);
        }
        catch (ActivityNotFoundException e) {
            AppUtils.showSnackbar(parentLayout,
                    "No supporting app found to load Promotional YouTube Video!");
            e.printStackTrace();
        }
    }
}
