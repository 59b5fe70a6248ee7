// Stand-in for FlycoDialog's message dialog, under the one-letter names this app calls it by.
package com.flyco.dialog.d;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * A message dialog: a title a(..), a content text b(..) and g(n) buttons in a row, labelled by
 * a(texts..). A button calls the listener at its index, set with a(listeners..) before or after
 * show(); a button without one dismisses the dialog.
 */
public class c_2 extends Dialog {

    private String mTitle = "";
    private String mContent = "";
    private int mBtnNum;
    private String[] mBtnTexts = {};
    private com.flyco.dialog.b.a[] mListeners = {};

    public c_2(Context context) {
        super(context);
    }

    public c_2 a(String title) {
        mTitle = title;
        return this;
    }

    public c_2 b(String content) {
        mContent = content;
        return this;
    }

    public c_2 g(int btnNum) {
        mBtnNum = btnNum;
        return this;
    }

    public c_2 a(String... btnTexts) {
        mBtnTexts = btnTexts;
        return this;
    }

    public void a(com.flyco.dialog.b.a... listeners) {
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
                    mListeners[index].a();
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
