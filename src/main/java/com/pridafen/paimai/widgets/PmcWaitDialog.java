/*
 * Builds a plain waiting dialog that only shows an inflated layout, with no text, buttons or
 * callbacks. It closes on an outside touch, while a tracked back-key release is consumed by
 * onKeyUp.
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

import com.pridafen.paimai.R;

public class PmcWaitDialog extends Dialog {

	public PmcWaitDialog(Context context) {
		super(context);
	}

	public PmcWaitDialog(Context context, int theme) {
		super(context, theme);
	}


	public static class Builder {

		private Context context;
		/**
		 * Replaced by each create() call with a newly inflated view.
		 */
		private View layout=null;
		public Builder(Context context) {
			this.context = context;
		}

		public PmcWaitDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final PmcWaitDialog dialog = new PmcWaitDialog(context,
					R.style.CustomDialogStyle);
			layout = inflater.inflate(
					R.layout.pmcwait_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Width and height each follow their own screen dimension: on a 1080 by 1920 screen
			// the window is 853 by 499 px.
			lp.width = (int) (metrics.widthPixels * 0.79); // 宽度
			lp.height = (int) (metrics.heightPixels * 0.26); // 高度
			window.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);

			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * Consuming the back release keeps the dialog up, so an outside touch is the way to close it.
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
