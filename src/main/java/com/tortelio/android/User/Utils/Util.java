/*
 * Static helpers for the user screens. The two enable helpers differ only in the faded alpha, 0.4
 * versus 0.5. The two focus helpers share one implementation, watch, which ties an input field to
 * its clear icon and to the screen's Handler.
 */
package com.tortelio.android.User.Utils;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelio.android.Utils.Utils;

import java.util.regex.Pattern;

/**
 * Small helpers of the user screens: button states, the clear icon of input fields, phone number
 * check and size text.
 */
public class Util {
    /**
     * For example, "12345678901" matches, while "22345678901" or a ten-digit "1234567890" does
     * not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** Main action button: enabled and opaque, or disabled and faded. */
    public static void setTextEnable(TextView textView, boolean enable) {
        textView.setEnabled(enable);
        textView.setAlpha(enable ? 1.0f : 0.4f);
    }

    /** "Get code" button: enabled and opaque, or disabled and faded. */
    public static void setTextVertifyEnable(TextView textView, boolean enable) {
        textView.setEnabled(enable);
        textView.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Shows the clear icon while the field has focus and text, and sends message 1 to the handler
     * whenever focus or text changes, so the screen can recompute its buttons.
     */
    public static void setOnFocusChangeListener(EditText editText, ImageView cancel, Handler handler) {
        watch(editText, cancel, handler);
    }

    /** The same for a password or code field. */
    public static void setOnFocusChangeListenerForPassword(EditText editText, ImageView cancel, Handler handler) {
        watch(editText, cancel, handler);
    }

    private static void watch(final EditText editText, final ImageView cancel, final Handler handler) {
        // The icon starts hidden even if the field already holds text; it shows only after the
        // first focus or text change.
        cancel.setVisibility(View.INVISIBLE);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                cancel.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // The message goes out on every focus change, gained or lost, not only when the
                // icon's visibility changes.
                handler.sendEmptyMessage(1);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set in code also passes through here, so a setText call shows or hides the
                // icon and sends the message as well.
                cancel.setVisibility(editText.hasFocus() && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                handler.sendEmptyMessage(1);
            }
        });
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPhone(String phone) {
        // A null number is rejected before the pattern is applied.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static String formatSize(long size) {
        return Utils.formatSize(size);
    }
}
