// Stand-in for FlycoDialog (NormalDialog): only what this app calls.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;


/**
 * A message dialog: a title, a content text and btnNum buttons in a row, labelled by btnText.
 * A button calls the listener at its index, set with setOnBtnClickL before or after show();
 * a button without one dismisses the dialog.
 */
public class NormalDialog extends Dialog {

    private String mTitle = "";
    private String mContent = "";
    /**
     * The count starts at 0 here, so no buttons appear unless btnNum is called, while the real
     * NormalDialog starts with two buttons.
     */
    private int mBtnNum;
    private String[] mBtnTexts = {};
    private OnBtnClickL[] mListeners = {};

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        mBtnNum = btnNum;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        mBtnTexts = btnTexts;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, 0);
        TextView title = new TextView(getContext());
        title.setText(mTitle);
        title.setTextSize(18);
        root.addView(title);
        TextView content = new TextView(getContext());
        content.setText(mContent);
        content.setPadding(0, padding, 0, padding);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < mBtnNum && i < mBtnTexts.length; i++) {
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(mBtnTexts[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding, 0, padding);
            button.setOnClickListener(v -> {
                if (index < mListeners.length && mListeners[index] != null) {
                    mListeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
    }
}
