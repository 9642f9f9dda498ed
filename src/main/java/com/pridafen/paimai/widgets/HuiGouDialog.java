/*
 * Builds a fixed-size tip dialog. The Builder collects the tip text and a click callback, and
 * create() inflates the layout, sizes the window from the screen width, fills in the text and
 * wires the two controls. The pay text runs the callback and the close image dismisses the dialog.
 * The dialog also consumes a tracked, uncancelled back-key release.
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
import android.widget.TextView;

import com.pridafen.paimai.R;

public class HuiGouDialog extends Dialog {

	public HuiGouDialog(Context context) {
		super(context);
	}

	public HuiGouDialog(Context context, int theme) {
		super(context, theme);
	}


	public static class Builder {

		private Context context;
		private String items;
		private String content;
		private int order_id;
		private OnCancelListener onCancelListener;
		/**
		 * Set by create(), and each create() call inflates a fresh view and replaces it.
		 */
		private View layout=null;
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTip(String items) {
			this.items = items;
			return this;
		}

		public Builder setOrderId(int order_id) {
			this.order_id = order_id;
			return this;
		}

		public HuiGouDialog.Builder setOnCancelListener(OnCancelListener onCancelListener){
			this.onCancelListener = onCancelListener;
			return this;
		}
		public interface OnCancelListener{
			public void onYesClick();
		}

		public HuiGouDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final HuiGouDialog dialog = new HuiGouDialog(context,
					R.style.CustomDialogStyle);
			layout = inflater.inflate(
					R.layout.huigoutip_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Both sides scale with screen width, so the window is close to square: on a 1080 px
			// wide screen it is 799 by 756 px.
			lp.width = (int) (metrics.widthPixels * 0.74); // 宽度
			lp.height = (int) (metrics.widthPixels * 0.7); // 高度
			window.setAttributes(lp);

			dialog.setCanceledOnTouchOutside(true);
			TextView tv_huigou_tip= (TextView)layout.findViewById(R.id.tv_huigou_tip);
			tv_huigou_tip.setText(items);
			((TextView) layout.findViewById(R.id.tv_hg_quzhifu)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click does not dismiss the dialog, so the callback, if one is set, must
					// do that itself.
					if (onCancelListener!=null) {
						onCancelListener.onYesClick();
					}
				}
			});
			((ImageView) layout.findViewById(R.id.img_hg_close)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * Returning true for a tracked, uncancelled back release consumes it before Dialog's default
	 * handling, which would cancel the dialog. Other keys return false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK && e.isTracking()
				&& !e.isCanceled()) {

			return true;
		}
		return false;
	}

}
