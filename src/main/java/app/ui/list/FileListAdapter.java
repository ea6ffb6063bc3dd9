/*
 * List adapter that binds FileItem objects to a row layout with an icon, a name and a summary. The
 * same list goes to the superclass and to items, so getItem and getView read the rows the base
 * adapter counts.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvobex.mudit.listy.R;

import java.util.List;

public class FileListAdapter extends ArrayAdapter {
    public Context context;
    public List<FileItem> items;
    /**
     * The layout resource given to the constructor, inflated for every row that has no recycled
     * view.
     */
    public int layoutId;

    @Override
    public Object getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its texts and icon are overwritten below.
        View view = convertView;
        if (view == null) {
            // Inflated with a null parent, so the layout's own root layout parameters are not
            // applied against the list.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    this.layoutId, null);
        }
        FileItem fileItem = this.items.get(position);
        if (fileItem != null) {
            TextView nameView = view.findViewById(R.id.textViewFileName);
            TextView summaryView = view.findViewById(R.id.textViewTotalFiles);
            ((ImageView) view.findViewById(R.id.fd_Icon1)).setImageDrawable(
                    this.context.getResources().getDrawable(fileItem.iconRes));
            // The name and summary views are optional in the row layout, so each is filled only if
            // present.
            if (nameView != null) {
                nameView.setText(fileItem.name);
            }
            if (summaryView != null) {
                summaryView.setText(fileItem.summary);
            }
        }
        return view;
    }

    public FileListAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutId = resource;
        this.items = objects;
    }
}
