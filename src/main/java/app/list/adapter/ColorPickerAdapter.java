/*
 * Shows a grid or list of colour swatches, one per entry in the bg_color_arr resource. Each swatch
 * is drawn through AppUtils.setRoundedBackground with its own colour and one shared hint colour.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.util.AppUtils;

public class ColorPickerAdapter extends BaseAdapter {

    public Context context;
    public int[] colors;
    public int hintColor;

    public ColorPickerAdapter(Context context) {
        this.context = context;
        colors = context.getResources().getIntArray(R.array.bg_color_arr);
        hintColor = ContextCompat.getColor(context, R.color.hint_color);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour int itself, boxed, so callers can read the picked colour straight
        // from the item.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        // Every swatch reports id 0, so callers must identify a choice by its position or by
        // getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_colors, null);
        }
        // A recycled swatch is painted again with the colour of its new position.
        AppUtils.setRoundedBackground(context, rowView.findViewById(R.id.imgVwBgColor),
                colors[position], hintColor, 1, 16);
        return rowView;
    }
}
