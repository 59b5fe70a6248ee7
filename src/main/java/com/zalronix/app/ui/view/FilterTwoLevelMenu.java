/*
 * Builds a tab bar of equal-width text tabs with a drop-down FilterPopupWindow under each, and
 * forwards the category chosen in any popup to an OnFilterClickListener. Stacked vertically are
 * the tab row, a 1dp underline and a full-size frame; within the tab row, tabs sit at even child
 * indices and thin dividers at odd ones, so tab k is child 2k. setDropDownMenu builds the tabs and
 * setMenuContentData builds one popup per tab, keyed by tab index. A tab click closes any other
 * open popup, then toggles its own and paints the tab as selected, while each popup's dismissal
 * calls clearSelection to restore the tab.
 */
package com.zalronix.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.app.R;
import com.zalronix.app.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterTwoLevelMenu extends LinearLayout {

    private Context context;

    private LinearLayout tabContainer;
    private View divider;


    /**
     * Drawable resource ids for the selected and unselected tab icons; both stay 0 unless the
     * style attributes supply them.
     */
    private int selectedIcon;
    private int arrow;


    // child index of the selected tab in tabContainer, -1 when none
    private int selectedIndex = -1;

    private int dividerColor = 0xffcccccc;
    private int selectedColor = 0xff890c85;
    private int textColor = 0xff111111;
    private int maskColor = 0x88888888;

    /**
     * Used as pixels: the default 14 is read through getDimensionPixelSize and applied with
     * COMPLEX_UNIT_PX, so an unset size means 14px, not 14sp.
     */
    private int textSize = 14;

    private FilterTwoLevelMenu.OnFilterClickListener listener;

    /**
     * Key is the tab index (0, 1, 2...), not the child index in tabContainer; multiply by 2 to
     * reach the tab view.
     */
    private Map<Integer, FilterPopupWindow> popupWindows = new HashMap<>();

    public FilterTwoLevelMenu(Context context) {
        this(context, null);
    }

    public FilterTwoLevelMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTwoLevelMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        // Only used for the tab row's background, so it stays local to the constructor.
        int menuBackgroundColor = 0xffffffff;

        // If no attribute is set, the field defaults above are kept.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        // The underline color is read into a local with the same default as dividerColor but from
        // its own attribute.
        int underlineColor = array.getColor(R.styleable.DropDownMenu_ddunderlineColor, 0xffcccccc);
        dividerColor = array.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);
        selectedColor = array.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, selectedColor);
        textColor = array.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, textColor);
        menuBackgroundColor = array.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, menuBackgroundColor);
        maskColor = array.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        textSize = array
                .getDimensionPixelSize(R.styleable.DropDownMenu_ddmenuTextSize, textSize);

        selectedIcon = array.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, selectedIcon);
        arrow = array.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, arrow);
        array.recycle();

        tabContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackgroundColor(menuBackgroundColor);
        tabContainer.setLayoutParams(params);
        // Fixed child order 0, 1, 2 keeps the tab row on top, then the underline the popups open
        // under, then the frame.
        addView(tabContainer, 0);

        divider = new View(getContext());
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1)));
        divider.setBackgroundColor(underlineColor);
        addView(divider, 1);

        FrameLayout popLayout = new FrameLayout(context);
        FrameLayout.LayoutParams popLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popLayout.setLayoutParams(popLayoutParams);
        addView(popLayout, 2);
    }

    /**
     * init DropDownMenu
     *
     * @param tabTexts tab titles
     */
    public void setDropDownMenu(@NonNull List<String> tabTexts) {
        // Adds tabs in list order; calling it again appends a second set after the first.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }
    }

    /**
     * Creates one popup window per tab.
     *
     * @param groupDatas first level groups shown in each popup
     */
    public void setMenuContentData(List<String> tabTexts, ArrayList<ClassifyBean> groupDatas, int popHeight) {
        // Needs the same tab list as setDropDownMenu: popup i is matched to child 2i of
        // tabContainer, so extra popups would point past the tabs. Every popup gets the same
        // groupDatas list.
        for (int i = 0; i < tabTexts.size(); i++) {
            FilterPopupWindow popupWindow = new FilterPopupWindow(context, groupDatas, popHeight);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs for a child click, a tab toggle or dismissAll alike, so every dismissal
                    // path resets the selected tab's color and icon.
                    clearSelection();
                }
            });
            popupWindow.setOnSubItemSelectedListener(new FilterPopupWindow.OnSubItemSelectedListener() {
                @Override
                public void onSubItemSelected(ClassifyBean.CategoryItem item) {
                    // Forwards straight to the menu's listener with no null check, so
                    // setOnFilterClickListener is needed before a child can be picked.
                    listener.onFilterSelected(item);
                }
            });
            popupWindows.put(i, popupWindow);
        }
    }

    /**
     * init tabs
     *
     * @param tabTexts tab titles
     * @param i        index of the tab to add
     */
    private void addTab(@NonNull List<String> tabTexts, int i) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Width 0 with weight 1 splits the row evenly among the tabs, after the fixed-width
        // dividers take their space.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        tab.setLayoutParams(params);
        tab.setTextColor(textColor);

        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrow), null);
        tab.setText(tabTexts.get(i));
        tab.setCompoundDrawablePadding(dpToPx(5));
        tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(20), dpToPx(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(tab);
            }
        });
        tabContainer.addView(tab);

        // add divider
        if (i < tabTexts.size() - 1) {
            View view = new View(getContext());
            LayoutParams vparams = new LayoutParams(dpToPx(0.5f), dpToPx(25));
            vparams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(vparams);
            view.setBackgroundColor(dividerColor);
            tabContainer.addView(view);
        }
    }

    public void setTabText(String text) {
        // Renames the tab whose popup is open; after dismissal selectedIndex is -1 and nothing
        // changes, but it works inside the filter callback, which runs before the popup is
        // dismissed.
        if (selectedIndex != -1) {
            ((TextView) tabContainer.getChildAt(selectedIndex)).setText(text);
        }
    }

    public void setTabClickable(boolean clickable) {
        // Steps by 2 to reach only tabs and leave the dividers alone.
        for (int i = 0; i < tabContainer.getChildCount(); i = i + 2) {
            tabContainer.getChildAt(i).setClickable(clickable);
        }
    }

    public void clearSelection() {
        if (selectedIndex != -1) {
            ((TextView) tabContainer.getChildAt(selectedIndex)).setTextColor(textColor);
            ((TextView) tabContainer.getChildAt(selectedIndex)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrow), null);
            // Reset so a later call, as from another dismissal, does nothing.
            selectedIndex = -1;
        }
    }

    public boolean isTabSelected() {

        return selectedIndex != -1;
    }

    /**
     * Toggles the popup of the clicked tab and closes the others.
     *
     * @param view clicked tab
     */
    private void onTabClicked(View view) {
        // Stays -1 if the view is not a tab; then no popup matches and the loop below closes every
        // open popup.
        int index = -1;
        for (int i = 0, length = tabContainer.getChildCount(); i < length; i = i + 2) {
            if (view == tabContainer.getChildAt(i)) {
                // Converts child index to tab index: the tab at child 4 is tab 2.
                index = i / 2;
            }
        }
        final Set<Integer> keys = popupWindows.keySet();
        for (Integer key : keys) {
            // The Integer key is unboxed against the int index, so this compares values.
            if (key != index) {
                FilterPopupWindow popupWindow = popupWindows.get(key);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    ((TextView) tabContainer.getChildAt(key * 2)).setTextColor(textColor);
                    ((TextView) tabContainer.getChildAt(key * 2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrow), null);
                }
            }
        }
        FilterPopupWindow popupWindow = popupWindows.get(index);
        if (popupWindow != null) {
            // A second click on the open tab closes it and restores its look.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                ((TextView) tabContainer.getChildAt(index * 2)).setTextColor(textColor);
                ((TextView) tabContainer.getChildAt(index * 2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrow), null);
            } else {
                showPopup(popupWindow);
                // Stored as the child index (tab 2 becomes 4), the form setTabText and
                // clearSelection use with getChildAt.
                selectedIndex = index * 2;
                ((TextView) tabContainer.getChildAt(index * 2)).setTextColor(selectedColor);
                ((TextView) tabContainer.getChildAt(index * 2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(selectedIcon), null);
            }
        }
    }

    /**
     * dp to px
     *
     * @param dpValue value in dp
     * @return value in px, rounded
     */
    public int dpToPx(float dpValue) {
        // Same rounding as FilterPopupWindow.dpToPx: 0.5dp at density 1.0 gives 0.5 + 0.5 = 1.0,
        // so the tab dividers come out 1px wide there.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5);
    }

    private void showPopup(PopupWindow pw) {
        // Below API 24 the popup is anchored under the divider with showAsDropDown; from API 24
        // on, its y is the divider's top on screen plus its height, passed to showAtLocation at x
        // 0, so it opens just below the underline.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pw.showAsDropDown(divider);
        } else {
            int[] location = new int[2];
            divider.getLocationOnScreen(location);
            pw.showAtLocation(divider, Gravity.NO_GRAVITY, 0, location[1] + divider.getHeight());
        }

    }

    public void setOnFilterClickListener(FilterTwoLevelMenu.OnFilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface OnFilterClickListener {
        void onFilterSelected(ClassifyBean.CategoryItem subItem);
    }

    /**
     * Closes every open popup and restores its tab; each dismissal also runs clearSelection
     * through the dismiss listener.
     */
    public void dismissAll() {
        final Set<Integer> keys = popupWindows.keySet();
        if (keys.size() > 0) {
            for (Integer key : keys) {
                FilterPopupWindow popupWindow = popupWindows.get(key);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    ((TextView) tabContainer.getChildAt(key * 2)).setTextColor(textColor);
                    ((TextView) tabContainer.getChildAt(key * 2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrow), null);
                }
            }
        }
    }
}
