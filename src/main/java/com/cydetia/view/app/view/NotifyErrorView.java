package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.yhsqgj.R;

/**
 * 加载失败提示: a message and the button_try_again button (its clicks are the owner's); a tap on
 * the view itself goes to the retry listener.
 */
public class NotifyErrorView extends LinearLayout {

	public interface OnRetryClickListener {
		void onRetry();
	}

	public NotifyErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		TextView text = new TextView(context);
		text.setText(R.string.load_failed);
		addView(text);

		Button button = new Button(context);
		button.setId(R.id.button_try_again);
		button.setText(R.string.btn_try_again);
		addView(button);
	}

	public void setOnRetryListener(final OnRetryClickListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRetry();
			}
		});
	}
}
