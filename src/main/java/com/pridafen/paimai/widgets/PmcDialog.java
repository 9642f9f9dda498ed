/*
 * Builds a list dialog from a JSON array of title/value pairs, with one action button whose
 * meaning depends on an order id. The Builder holds the JSON text, the order id and a callback.
 * create() inflates and sizes the window, labels and wires the action button and the close image,
 * parses the JSON into rows, and only then calls initview to attach the rows to the list. An order
 * id of 0 turns the button into a refresh that runs the callback; any other id opens another
 * screen for that order. A tracked, uncancelled back release is consumed.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.TvBean;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.view.PmcDialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PmcDialog extends Dialog {

	public PmcDialog(Context context) {
		super(context);
	}

	public PmcDialog(Context context, int theme) {
		super(context, theme);
	}


	public static class Builder {

		private Context context;
		/**
		 * Expected to hold JSON array text such as [{"title":"a","value":"1"}]; a missing key
		 * becomes an empty string through optString.
		 */
		private String items;
		private String content;
		private int order_id;
		private OnCancelListener onCancelListener;
		private View layout=null;
		private List<TvBean> mList;
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setItems(String items) {
			this.items = items;
			return this;
		}

		public Builder setOrderId(int order_id) {
			this.order_id = order_id;
			return this;
		}

		public PmcDialog.Builder setOnCancelListener(OnCancelListener onCancelListener){
			this.onCancelListener = onCancelListener;
			return this;
		}
		public interface OnCancelListener{
			public void onYesClick();
		}
		private PmcDialogAdapter mAdapter;
		 ListView lv;
		public PmcDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final PmcDialog dialog = new PmcDialog(context,
					R.style.CustomDialogStyle);
			layout = inflater.inflate(
					R.layout.pmctip_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			DisplayMetrics d = context.getResources().getDisplayMetrics();  // 获取屏幕宽、高
			// Height also follows screen width: a 1080 px wide screen gives a 972 by 1328 px
			// window.
			lp.width = (int) (d.widthPixels * 0.9); // 宽度
			lp.height = (int) (d.widthPixels * 1.23); // 高度
			window.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);
			TextView tv_quzhifu = (TextView) layout.findViewById(R.id.tv_quzhifu);
			// 0 is the no-order case, and the click handler repeats the same check, so the label
			// and the action match when the dialog is built.
			if (order_id==0) {
				tv_quzhifu.setText("刷新");
			}else{
				tv_quzhifu.setText("去支付");
			}
			tv_quzhifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// order_id is read from the Builder at click time, so a later setOrderId
					// changes the action but not the label set above.
					if (order_id==0) {
						if (onCancelListener!=null) {
							onCancelListener.onYesClick();
						}
					}else{
						Activities.startSingleWithTitleActivity(context, order_id, 38);
					}
				}
			});
			((ImageView) layout.findViewById(R.id.img_pmc_close)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			mList=new ArrayList<TvBean>();

			// A parse failure is only printed. Rows parsed before the failure stay in mList, and
			// the dialog is still built.
			try {
				JSONArray data = new JSONArray(items);
				for (int i = 0; i < data.length(); i++) {
					JSONObject jsonObject = data.getJSONObject(i);
					String title= jsonObject.optString("title");
					String value=jsonObject.optString("value");
					TvBean tvBean=new TvBean(title,value);
					mList.add(tvBean);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			initview();

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Needs layout and mList from create(). With no rows, no adapter is set.
		 */
		public void  initview(){
			lv=(ListView) layout. findViewById(R.id.lv_paylistqq_main);
			if (!mList.isEmpty()) {
				mAdapter=new PmcDialogAdapter(context,mList);
				lv.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK && e.isTracking()
				&& !e.isCanceled()) {

			return true;
		}
		return false;
	}

}
