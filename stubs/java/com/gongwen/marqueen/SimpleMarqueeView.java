// Stand-in for MarqueeView (com.gongwen.marqueen: SimpleMarqueeView): only what this app calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A MarqueeView of single-line texts, fed by a SimpleMF.
 */
public class SimpleMarqueeView<E> extends MarqueeView<TextView, E> {

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
