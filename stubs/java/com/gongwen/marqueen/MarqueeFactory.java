// Stand-in for MarqueeView (com.gongwen.marqueen: MarqueeFactory): only what this app calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one marquee item view per data item, for a MarqueeView to flip through.
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected final Context mContext;
    private final List<T> mViews = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        mViews.clear();
        for (E item : data) {
            mViews.add(generateMarqueeItemView(item));
        }
    }

    public List<T> getMarqueeViews() {
        return mViews;
    }
}
