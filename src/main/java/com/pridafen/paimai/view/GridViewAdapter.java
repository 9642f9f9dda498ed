/*
 * Fills a grid with Childs entries, where each cell shows an image loaded by GlideImageLoader and
 * a name. The Holder constructor finds both views once for each inflated cell, and getView rebinds
 * them from the list item at that position.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Childs;
import com.pridafen.paimai.utils.GlideImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private List<Childs> list;
    /**
     * child and the holder field below are overwritten by each getView call, so they hold only the
     * last bound cell and carry no meaning between calls.
     */
    private Childs child;
    private Context context;
    Holder holder;

    public GridViewAdapter(Context context, List<Childs> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 cells.
        if (list != null && list.size() > 0)
            return list.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item gets the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            child = list.get(position);

            String image = child.getImage();
            // A new loader is created for each cell bind.
            GlideImageLoader imageLoader = new GlideImageLoader();
            imageLoader.displayImage(context, image, holder.icon);
            holder.name.setText(child.getName());

        }
        return convertView;
    }

    private class Holder {
        private TextView name;
        private ImageView icon;

        public Holder(View view) {
            icon = (ImageView) view.findViewById(R.id.typeicon);
            name = (TextView) view.findViewById(R.id.typename);
        }
    }
}
