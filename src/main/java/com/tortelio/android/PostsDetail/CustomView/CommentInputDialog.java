/*
 * Popup comment editor built on a Dialog that reports to its owner through a Handler. Any
 * dismissal posts DATA carrying the current text, and a valid send posts SENDCOMMENT with the
 * comment, reply id and video id in a Bundle. The constructor stores the context, handler and
 * dismiss listener, then initDialog inflates the layout once and wires the listeners. A static
 * prolongCommentStr keeps the unsent draft across instances, so reopening restores it. On each
 * layout change the visible display frame is measured, and the dialog closes itself when the frame
 * grows back after having shrunk.
 */
package com.tortelio.android.PostsDetail.CustomView;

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
import com.tortelio.android.Detail.DetailUtil;
import com.tortelio.android.Detail.widget.CommentDialogRelativeLayout;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

public class CommentInputDialog
{
    /**
     * Handler message codes: DATA puts the editor text in msg.obj on dismiss, and SENDCOMMENT
     * carries a Bundle with the comment to post.
     */
    public static final int DATA = 2000;
    public static final int SENDCOMMENT = 2001;

    Context context;

    Handler handler;
    PopupWindow.OnDismissListener ondisslistener;

    private EditText edit;
    private TextView btn_send;
    private TextView btn_cancel;
    private String replayname;// 回复的名字
    private View other;
    Dialog dialog;
    LayoutInflater inflater;
    private String commentid = null;// 在发送评论的时候，是否需要使用相应的id
    String imgPath;
    String videoid;
    private WindowManager wm;

    private int width;
    private int height;
    private CommentDialogRelativeLayout contentView;

    TextView text_lenght;
    Rect frame = new Rect();
    boolean isSoftVisible = false;

    public void setCommentId(String id)
    {
        commentid = id;
    }

    public String getReplayname()
    {
        return replayname;
    }

    /**
     * Being static, the draft is shared by every instance. The text watcher overwrites it on each
     * edit, and both cancel and a successful send reset it. initView copies it back into the
     * editor.
     */
    static String prolongCommentStr = "";

    public static void clearProlongStr()
    {
        prolongCommentStr = "";
    }

    public String getText()
    {
        return (edit != null) ? (edit.getText() + "") : "";
    }

    public void setReplay(String name)
    {
        this.replayname = name;
    }

    /**
     * extras may be null. In that case videoid and imgPath stay null, and the sent Bundle carries
     * a null videoid.
     */
    public CommentInputDialog(Context context, Bundle extras, Handler handler,
            PopupWindow.OnDismissListener ondissmisslistener, int height)
    {
        this.context = context;
        this.handler = handler;
        this.ondisslistener = ondissmisslistener;
        this.height = height;
        inflater = LayoutInflater.from(context);
        if (extras != null)
        {
            videoid = extras.getString("videoid");
            imgPath = extras.getString("imgPath");
        }
        initDialog();
    }

    private boolean isfist = true;
    private boolean isshow = false;

    public void initDialog()
    {
        // The null check makes repeat calls do nothing, so listeners are registered only once per
        // instance.
        if (null == dialog)
        {
            dialog = new Dialog(context, R.style.CommentDialog);
            dialog.setContentView(R.layout.popwindow_detail_comment);
            // Keeps the keyboard shown and resizes the window for it, which changes the visible
            // frame measured in the layout listener.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Logger.d("PlayFlow", "DialogAddComment->showAddComment flag = " + dialog.getWindow().getAttributes().flags);

            contentView = (CommentDialogRelativeLayout) dialog.findViewById(R.id.commentDialogRelativeLayout);
            initView(contentView);
            contentView.setLayoutListener(new CommentDialogRelativeLayout.LayoutChangeListener()
            {
                @Override
                public void onLayoutChange(boolean changed)
                {
                    // frame is reused on every call and filled with the window's currently visible
                    // display area.
                    dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

                    int right = frame.right;
                    int buttom = frame.bottom;

                    // port_blank is recomputed on each layout pass as the difference of two
                    // entries from DetailUtil.readPortScreen().
                    port_blank = DetailUtil.readPortScreen()[4] - DetailUtil.readPortScreen()[3];
                    Logger.e("CommentDialogRelativeLayout", "CommentDialogRelativeLayout--------------------" +
                            "bottom = " + buttom + ", right = " + right + " port_blank = " + port_blank + " changed= " + changed);
                    // Example: port_blank 1920 with bottom 1100 and right 1080 gives 1300 < 1920,
                    // so the keyboard counts as open. A later bottom of 1920 gives 2120, which is
                    // not below 1920, so a dialog whose keyboard was open is dismissed.
                    if (Math.max(buttom, right) + 200 < port_blank)
                    {
                        isSoftVisible = true;
                    } else
                    {
                        if(isSoftVisible)
                        {
                            dismiss();
                        }

                        isSoftVisible = false;
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Cancel, the other view, the cancel button and send all reach this listener
                    // through dismiss().
                    hideSoftInput();
                    if (null != ondisslistener)
                    {
                        ondisslistener.onDismiss();
                    }

                    // The untrimmed text is posted as DATA even when empty, provided a handler is
                    // set.
                    String str = edit.getText().toString();
                    Message msg = new Message();
                    msg.what = DATA;
                    msg.obj = str;
                    if (null != handler)
                        handler.sendMessage(msg);
                }
            });

            // Cancelling, for example with back, goes through dismiss() so the keyboard is hidden
            // before the dialog closes.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    dismiss();
                }
            });
        }
    }

    private void initView(final View v)
    {
        edit = (EditText) v.findViewById(R.id.edit_comment);
        btn_send = (TextView) v.findViewById(R.id.btn_comment);
        btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel discards the draft, whereas a tap on the other view keeps it.
                prolongCommentStr = "";
                dismiss();
            }
        });
        other = v.findViewById(R.id.otherview);
        text_lenght = (TextView) v.findViewById(R.id.text_lenght);
        other.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Saves the current text as the draft before closing, so the next initView can
                // restore it.
                prolongCommentStr = getText();
                dismiss();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // With no connection only a tip is shown, and the dialog stays open with its text.
                if (!Utils.hasInternet())
                {
                    Utils.showTips(R.string.none_network);
                } else
                {
                    String str = edit.getText().toString().trim();
                    String left = text_lenght.getText().toString().trim();
                    // Rejects empty trimmed text, and also text equal to the hint string while the
                    // counter reads exactly 140. Both cases show the empty-comment tip.
                    if (!TextUtils.isEmpty(str) && !(str.equals(context.getString(R.string.new_detail_comment_Text_hint)) && left.equals("140")))
                    {
                        // The limit applies to the trimmed text. For example, 141 characters show
                        // the limit tip and keep the dialog open.
                        if (str.length() > 140)
                        {
                            Utils.showTips(R.string.comment_send_limit_140);
                            return;
                        }
                        prolongCommentStr = "";
                        Message msg = new Message();
                        msg.what = SENDCOMMENT;
                        Bundle b = new Bundle();
                        b.putString("comment", str);
                        b.putString("commentid", commentid);
                        b.putString("videoid", videoid);
                        msg.setData(b);
                        // Reply state is cleared after being copied into the Bundle, so the next
                        // comment is not a reply unless setCommentId is called again.
                        commentid = null;
                        replayname = null;
                        imgPath = null;
                        dismiss();
                        // Clearing the editor fires the watcher, which resets the draft and sets
                        // the counter to 0/140.
                        edit.setText("");
                        if (null != handler)
                            handler.sendMessage(msg);
                    } else
                    {
                        Utils.showTips(R.string.new_detail_comment_Text_null);
                    }
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Every change updates the draft, the send button colour and the n/140 counter.
                // The counter turns red once the length reaches 140.
                prolongCommentStr = s.toString();
                if (s.length() > 0)
                {
                    btn_send.setTextColor(Color.parseColor("#ff612a"));
                } else
                {
                    btn_send.setTextColor(Color.parseColor("#d3d3d4"));
                }

                text_lenght.setText(s.length() + "/140");

                if ((140 - s.length()) > 0)
                    text_lenght.setTextColor(Color.GRAY);
                else
                    text_lenght.setTextColor(Color.RED);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // The watcher is already attached, so restoring the draft also refreshes the counter and
        // the button colour.
        edit.setText(prolongCommentStr);
    }

    public void show(View location, String text)
    {
        dialog.show();
        edit.requestFocus();

        // The hint names the reply target only when replayname is set. Otherwise the layout's own
        // hint stays.
        if (! TextUtils.isEmpty(replayname))
        {
            edit.setHint("回复" + replayname + ": ");
        }
        // Non-empty text replaces the editor content, and the cursor moves to its end.
        if (!TextUtils.isEmpty(text))
        {
            edit.setText(text);
            CharSequence chartext = edit.getText();
            if (chartext instanceof Spannable)
            {
                Spannable spanText = (Spannable)chartext;
                Selection.setSelection(spanText, chartext.length());
            }

        }
    }

    private void openSoftInput()
    {
        InputMethodManager inputMgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr.isActive())
        {
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard for the editor's window. Both dismiss() and the dismiss listener call it,
     * so it runs twice on a normal close.
     */
    private void hideSoftInput()
    {
        InputMethodManager imm = (InputMethodManager)contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 关闭评论输入框
     */
    public void dismiss()
    {
        // The keyboard is hidden before the dialog closes. The dismiss listener then reports DATA
        // to the handler.
        hideSoftInput();
        dialog.dismiss();
    }

    public boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    public interface OnCommentImgClickListener
    {
        public void onCommentImgClick(String str);
    }

    public OnCommentImgClickListener mOnCommentImgClickLis;

    /**
     * Holds the last value computed in the layout listener.
     */
    int port_blank;
    int land_blank;
}
