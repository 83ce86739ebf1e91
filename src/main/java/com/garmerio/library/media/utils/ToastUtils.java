package com.garmerio.library.media.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.media.res.LayoutRes;
import app.media.res.ViewIds;

/**
 * 自定义Toast工具类
 */

public class ToastUtils {
	
	private static Toast toast;
	
	/**
	 * Toast短时间显示
	 */
	public static void show(Context context, String text){
		showToast(context, text);
	}

	private static void showToast(Context context, String text) {
		// Null text shows nothing and returns; an empty string still builds and shows a toast.
		if(text == null) return;
		try {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View inflate = layoutInflater.inflate(LayoutRes.base_toast_layout, null);
			TextView tvForToast = (TextView) inflate.findViewById(ViewIds.tvForToast);

			// defaultText is the layout's default text, read before setText, so the previous toast is
			// cancelled only when the new text equals that default.
			String defaultText = tvForToast.getText().toString();
			tvForToast.setText(text);
			if(toast != null && defaultText.equals(text)) {
				toast.cancel();
			}

			// The static field always holds the most recently shown toast.
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 12, 20);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(inflate);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
			// This fallback prepares a Looper so a Toast can be built on a thread without one;
			// prepare throws if the thread already has a looper, which is caught. A looper prepared here
			// runs until the toast view is detached from its window.
			boolean prepared = false;
			try {
				Looper.prepare();
				prepared = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View inflate = layoutInflater.inflate(LayoutRes.base_toast_layout, null);
			TextView tvForToast = (TextView) inflate.findViewById(ViewIds.tvForToast);
			String defaultText = tvForToast.getText().toString();
			tvForToast.setText(text);
			if(toast != null && defaultText.equals(text)) {
				toast.cancel();
			}

			toast = new Toast(context);

			toast.setGravity(Gravity.CENTER, 12, 20);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(inflate);
			toast.show();
			if (prepared) {
				final Looper looper = Looper.myLooper();
				inflate.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View v) {
					}

					@Override
					public void onViewDetachedFromWindow(View v) {
						looper.quit();
					}
				});
				Looper.loop();
			}
		}
	}
}
