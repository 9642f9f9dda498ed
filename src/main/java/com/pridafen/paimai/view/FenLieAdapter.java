/*
 * Binds a list of Modules entries to rows that each show an image and a name, and turns a tap on a
 * row into navigation chosen by the entry's action type and action value. getView inflates
 * item_home_strategy only for a row that has no recycled view, keeps its views in a ViewHolder,
 * and then rebinds the image, the text and the click listener for the current position. Action
 * types 1 to 6 pass the value and the name to Activities helpers. Type 7 instead switches on named
 * string values, some of which call back into MainActivity or need a login first.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Modules;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.GlideImageLoader;
import com.pridafen.paimai.view.activity.MainActivity;

import java.util.List;

public class FenLieAdapter extends BaseAdapter {
    private List<Modules> items;
    private Context mContext;

    public FenLieAdapter(Context mContext, List<Modules> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host list asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout parameters of the row's XML root are not resolved
            // against the parent.
            convertView = View.inflate(mContext, R.layout.item_home_strategy, null);
            holder.img = convertView.findViewById(R.id.fl_img);
            holder.name = convertView.findViewById(R.id.fl_name);
            holder.ll = convertView.findViewById(R.id.home_fra_fl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is final so the click listener below captures the entry for this position. Each
        // bind replaces the old listener, so a recycled row acts for the entry it now shows.
        final Modules itemEntity = items.get(position);
        String image = itemEntity.getImage();
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(mContext, image, holder.img);
        String name = itemEntity.getName();
        holder.name.setText(name);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int actionType=itemEntity.getAction_type();
                String actionValue = itemEntity.getAction_value();
                String title = itemEntity.getName();
                // Type 0, and any type below 0 or above 7, matches no branch that acts, so the tap
                // does nothing.
                if (actionType == 0) {
                } else if (actionType == 1) {// 根据跳转类型 自动决定跳转页面
                    Activities.startH5(mContext, actionValue, title, "2");
                } else if (actionType == 2) {
                    Activities.startSingleWithTitleActivity(mContext, actionValue, title, 50);
                } else if (actionType == 3) {
                    // Types 3 and 4 use the same call, which also passes the type itself ahead of
                    // the value and the title.
                    Activities.startSingleWithTitleActivity(mContext, actionType, actionValue, title, 43);
                } else if (actionType == 4) {
                    Activities.startSingleWithTitleActivity(mContext, actionType, actionValue, title, 43);
                } else if (actionType == 5) {
                    Activities.startSingleWithTitleActivity(mContext, actionValue, title, 53);

                } else if (actionType == 6) {
                    Activities.startSingleWithTitleActivity(mContext, actionValue, title, 54);
                } else if (actionType == 7) {
                    // Only the values listed here react, and any other type 7 value is ignored.
                    // For integral_shop1 and integral_shop2 the adapter's context must be a
                    // MainActivity, or the cast fails.
                    if (actionValue.equals("home_vip")) {
                        Activities.startSingleWithTitleActivity(mContext, "6", "尊享拍", 61);
                    } else if (actionValue.equals("integral_shop1")) {
                        ((MainActivity) mContext).shopApp(1);
                    } else if (actionValue.equals("integral_shop2")) {
                        ((MainActivity) mContext).shopApp(2);
                    } else if (actionValue.equals("zero_auction")) {
                        Activities.startSingleWithTitleActivity(mContext, "5", "0元起拍", 60);
                    } else if (actionValue.equals("one_price")) {
                        Activities.startSingleWithTitleActivity(mContext, "4", "一口价", 60);
                    } else if (actionValue.equals("my_account")) {
                        // The three account values open their screen only when App reports a
                        // logged-in user; otherwise this listener does nothing more.
                        if (App.getInstance().isLogin(mContext)) {
                            Activities.startSingleWithTitleActivity(mContext,  7);
                        }

                    } else if (actionValue.equals("my_vip")) {
                        if (App.getInstance().isLogin(mContext)) {
                            Activities.startSingleWithTitleActivity(mContext, 34);
                        }
                    } else if (actionValue.equals("chat")) {
                        if (App.getInstance().isLogin(mContext)) {

                            Activities.startSingleWithTitleActivity(mContext, 49);
                        }
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * Holds the row's image, its name and its clickable container, so rebinding needs no view
     * lookups.
     */
    class ViewHolder {
        private ImageView img;
        private TextView name;
        private LinearLayout ll;
    }
}
