/*
 * Keeps one RadioButton checked among all RadioButtons in its subtree, however deeply they sit in
 * inner layouts. Once inflation finishes, hook walks the tree depth first. It gives every
 * RadioButton the shared child listener and takes any button already checked as the current id. A
 * button the user checks reaches check through that listener; check unchecks the previous button,
 * checks the new one and then tells the group listener.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit in nested layouts (rows of colour swatches): one checked button among all
 * RadioButtons inside it.
 */
public class RadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}

	private int mCheckedId = View.NO_ID;
	/**
	 * True while check itself calls setChecked, so the child listener ignores those changes
	 * instead of re-entering check.
	 */
	private boolean mChanging = false;
	private OnCheckedChangeListener mListener;

	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!mChanging && isChecked) {
				check(buttonView.getId());
			}
		}
	};

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hook(this);
	}

	private void hook(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(mChildListener);
				if (((RadioButton) child).isChecked()) {
					mCheckedId = child.getId();
				}
			} else if (child instanceof ViewGroup) {
				hook((ViewGroup) child);
			}
		}
	}

	public void check(int id) {
		// Checking the current id again does nothing and fires no callback.
		if (id == mCheckedId) {
			return;
		}
		mChanging = true;
		if (mCheckedId != View.NO_ID) {
			View old = findViewById(mCheckedId);
			if (old instanceof RadioButton) {
				((RadioButton) old).setChecked(false);
			}
		}
		View now = findViewById(id);
		if (now instanceof RadioButton) {
			((RadioButton) now).setChecked(true);
		}
		// Cleared before the listener runs, so a listener that calls check again goes through
		// normally.
		mChanging = false;
		mCheckedId = id;
		if (mListener != null) {
			mListener.onCheckedChanged(this, id);
		}
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}
}
