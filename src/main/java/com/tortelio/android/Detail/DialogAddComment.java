/*
 * Wraps a Dialog that holds the comment editor and reports back through the caller's Handler. The
 * layout is inflated once, and text length is watched against a 140-character limit. Sending posts
 * a SENDCOMMENT message carrying comment, commentid and videoid. Every dismissal posts a DATA
 * message with the editor's current text and calls the PopupWindow dismiss listener. A static
 * draft string carries unsent text across instances, and a layout listener closes the dialog when
 * the soft keyboard goes away; set the comment id or reply name before calling show.
 */
package com.tortelio.android.Detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baseproject.utils.Logger;
import com.tortelio.android.Detail.widget.CommentDialogRelativeLayout;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

public class DialogAddComment {

    /**
     * Message codes sent to the caller's Handler: SENDCOMMENT carries a Bundle in its data, DATA
     * carries the editor text as obj.
     */
    public static final int SENDCOMMENT = 2001;
    public static final int DATA = 2000;
    private String commentid;
    private int width;
    private int height;
    Context context;
    PopupWindow.OnDismissListener ondisslistener;
    Dialog dialog;
    private View other;
    private EditText edit;
    Handler handler;
    Rect frame = new Rect();
    boolean isSoftVisible = false;
    int port_blank;
    int land_blank;
    LayoutInflater inflater;
    private CommentDialogRelativeLayout contentView;
    TextView text_lenght;
    private String replayname;
    private TextView btn_send;
    private TextView btn_cancel;
    String videoid;

    /**
     * Draft shared by all instances: updated on each keystroke, restored into a new editor by
     * initView, kept when the outside area is tapped and cleared on cancel or a successful send.
     */
    static String prolongCommentStr = "";

    public static void clearProlongStr() {
        prolongCommentStr = "";
    }

    public void setCommentId(String commentid) {
        this.commentid = commentid;
    }

    public String getReplayname() {
        return replayname;
    }

    /**
     * Returns an empty string while no editor is bound.
     */
    public String getText() {
        return edit != null ? edit.getText() + "" : "";
    }

    public void setReplay(String replayname) {
        this.replayname = replayname;
    }

    private boolean isfist = true;
    private WindowManager wm;
    private boolean isshow = false;
    String imgPath;

    /**
     * info may be null, leaving videoid and imgPath null; the dialog is built right away, so
     * context must be able to host a Dialog.
     */
    public DialogAddComment(Context context, Bundle info, Handler handler, PopupWindow.OnDismissListener ondissmisslistener, int height) {
        this.context = context;
        this.handler = handler;
        this.ondisslistener = ondissmisslistener;
        this.height = height;
        inflater = LayoutInflater.from(context);
        if (info != null) {
            videoid = info.getString("videoid");
            imgPath = info.getString("imgPath");
        }

        initDialog();
    }

    /**
     * Guarded by dialog == null, so repeated calls keep the first dialog and its listeners.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.CommentDialog);
            dialog.setContentView(R.layout.popwindow_detail_comment);
            // ADJUST_RESIZE lets the window shrink when the keyboard opens, which is what fires
            // the layout listener; STATE_VISIBLE asks for the keyboard when the dialog appears.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            Logger.d("PlayFlow", "DialogAddComment->showAddComment flag = " + dialog.getWindow().getAttributes().flags);
            contentView = (CommentDialogRelativeLayout) dialog.findViewById(R.id.commentDialogRelativeLayout);
            initView(contentView);
            contentView.setLayoutListener(new CommentDialogRelativeLayout.LayoutChangeListener() {
                @Override
                public void onLayoutChange(boolean visible) {
                    dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int bottom = frame.bottom;
                    int right = frame.right;

                    // Reference height taken from DetailUtil.readPortScreen; the meaning of its
                    // indices is set there.
                    port_blank = DetailUtil.readPortScreen()[4] - DetailUtil.readPortScreen()[3];

                    Logger.e("CommentDialogRelativeLayout", "CommentDialogRelativeLayout--------------------" + "bottom = " + bottom + ", right = " + right
                            + " port_blank = " + port_blank + " changed= " + visible);
                    // The keyboard counts as visible when the visible frame falls more than 200
                    // short of port_blank. Example: with port_blank 1920, a 1080x1100 frame gives
                    // 1300 < 1920, so visible; a later 1080x1900 frame gives 2100, and since the
                    // keyboard had been visible the dialog closes. A first layout without the
                    // keyboard does not dismiss, because isSoftVisible starts false.
                    if (Math.max(bottom, right) + 200 < port_blank) {
                        isSoftVisible = true;
                    } else {
                        if (isSoftVisible) {
                            dismiss();
                        }
                        isSoftVisible = false;
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every close path, including the dismiss() calls from send, cancel,
                    // outside taps and back-key cancel.
                    hideSoftInput();
                    if (ondisslistener != null) {
                        ondisslistener.onDismiss();
                    }
                    // The DATA message lets the caller mirror whatever text remains in the editor
                    // at close time.
                    String data = edit.getText().toString();
                    Message msg = new Message();
                    msg.what = DATA;
                    msg.obj = data;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            });
            // Routes a cancel through dismiss() so the keyboard is hidden as well.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
        }
    }

    private void initView(View convertView) {
        edit = (EditText) convertView.findViewById(R.id.edit_comment);
        btn_send = (TextView) convertView.findViewById(R.id.btn_comment);
        btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prolongCommentStr = "";
                dismiss();
            }
        });

        other = convertView.findViewById(R.id.otherview);
        text_lenght = (TextView) convertView.findViewById(R.id.text_lenght);
        // Tapping outside keeps the typed text as the draft, while the cancel button above
        // discards it.
        other.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prolongCommentStr = getText();
                dismiss();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TorteLioApi.unionOnEvent(context, "tl1.detail_sdetail.commentsend", null);
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    return;
                }

                String comment = edit.getText().toString().trim();
                String lenth = text_lenght.getText().toString().trim();
                // Rejects empty or whitespace-only text, and text equal to the hint string while
                // the counter reads "140"; more than 140 characters after trimming only shows the
                // limit tip and leaves the dialog open.
                if (!TextUtils.isEmpty(comment) && !(comment.equals(context.getString(R.string.new_detail_comment_Text_hint)) && lenth.equals("140"))) {
                    if (comment.length() > 140) {
                        Utils.showTips(R.string.comment_send_limit_140);
                    } else {
                        prolongCommentStr = "";
                        Message msg = new Message();
                        msg.what = SENDCOMMENT;
                        Bundle data = new Bundle();
                        data.putString("comment", comment);
                        // commentid is copied into the Bundle before it is cleared below, so this
                        // order must hold; clearing the reply state makes the next open start as a
                        // new comment.
                        data.putString("commentid", commentid);
                        data.putString("videoid", videoid);
                        msg.setData(data);
                        commentid = null;
                        replayname = null;
                        imgPath = null;
                        dismiss();
                        edit.setText("");
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    Utils.showTips(R.string.new_detail_comment_Text_null);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including the setText calls in initView, show and clearEdit,
                // refreshes the draft, the send button and the counter; an empty editor makes send
                // unclickable.
                prolongCommentStr = s.toString();
                if (s.length() > 0) {
                    btn_send.setTextColor(Color.parseColor("#ff612a"));
                    btn_send.setClickable(true);
                } else {
                    btn_send.setTextColor(Color.parseColor("#d3d3d4"));
                    btn_send.setClickable(false);
                }
                // The counter reads N/140 and turns red from 140 characters on: 139 leaves 1,
                // gray; 140 leaves 0, red.
                text_lenght.setText(s.length() + "/140");
                if ((140 - s.length()) > 0) {
                    text_lenght.setTextColor(Color.GRAY);
                } else {
                    text_lenght.setTextColor(Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Restoring the draft fires onTextChanged, so the counter and send button match it from
        // the start.
        edit.setText(prolongCommentStr);
    }

    public void show(View anchor, String replay) {
        dialog.show();
        edit.requestFocus();
        if (!TextUtils.isEmpty(replayname)) {
            edit.setHint("@" + replayname + ": ");
        } else {
            edit.setHint(R.string.new_detail_comment_Text_hint);
        }
        if (!TextUtils.isEmpty(replay)) {
            edit.setText(replay);
            CharSequence chartext = edit.getText();
            if (chartext instanceof Spannable) {
                Spannable spanText = (Spannable) chartext;
                Selection.setSelection(spanText, chartext.length());
            }
        }
    }

    private void openSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard tied to the editor's window.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public void dismiss() {
        hideSoftInput();
        dialog.dismiss();
    }

    /**
     * Returns false when no dialog exists.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void clearEdit() {
        edit.setText("");
    }

    public interface OnCommentImgClickListener {
        void onCommentImgClick(String imgPath);
    }

    public OnCommentImgClickListener mOnCommentImgClickLis;
}
