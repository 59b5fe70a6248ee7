/*
 * Shows a two-column popup for picking a category: the left list holds the first level groups and
 * the right list holds the children of the chosen group. The constructor stores the groups and
 * then builds both lists, opening with the first group marked and its children shown. Clicking a
 * group swaps in a fresh child adapter over that group's children, kept in selectedChildren.
 * Clicking a child highlights it, hands the item to the registered OnSubItemSelectedListener and
 * dismisses the popup. GroupAdapter reads the outer groups and context fields directly, while
 * ChildAdapter holds its own reference to one group's child list.
 */
package com.zalronix.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalronix.app.R;
import com.zalronix.app.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterPopupWindow extends PopupWindow {
    private ChildAdapter subAdapter;
    private LayoutInflater inflater;
    private ArrayList<ClassifyBean> groups;    // first level item collection
    private Map<String, ArrayList<ClassifyBean.CategoryItem>> childrenMap;// second level
    private ArrayList<String> groupTitles;
    /**
     * Children of the group now shown on the right; the child click handler indexes into it, so it
     * must stay in step with the list given to subAdapter.
     */
    private ArrayList<ClassifyBean.CategoryItem> selectedChildren;
    Context context;

    private View contentView;
    private OnSubItemSelectedListener listener;
    public FilterPopupWindow(Context context, ArrayList<ClassifyBean> groups,
                             int popHeight) {
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own params are ignored; size comes
        // from setWidth and setHeight below.
        contentView = inflater.inflate(R.layout.layout_two_list, null);

        setContentView(contentView);// 设置View
        // Must run before initListViews, since both adapters and the default selection read
        // groups.
        setData(groups);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // popHeight is used as pixels, as PopupWindow.setHeight expects; width is MATCH_PARENT.
        setHeight(popHeight);
        setAnimationStyle(R.style.FilterPopupWindow);  // 设置动画
        setBackgroundDrawable(new ColorDrawable());
        // Not focusable and not outside-touchable, so touches outside the popup go to the views
        // beneath it; the menu's tabs stay clickable while it is open and can toggle it.
        setFocusable(false);
        setOutsideTouchable(false);
        setTouchable(true);

        initListViews();
        doNothing();
    }

    /**
     * Maps each group name to its second level items.
     *
     * @param groups first level groups
     */
    private void setData(ArrayList<ClassifyBean> groups) {
        // The caller's list is kept as-is, and both adapters index into it.
        this.groups = groups;
        // LinkedHashMap keeps list order; a repeated group name overwrites the earlier entry's
        // children but keeps its first position.
        this.childrenMap = new LinkedHashMap<String, ArrayList<ClassifyBean.CategoryItem>>();
        for (int i = 0; i < groups.size(); i++) {
            ClassifyBean group = groups.get(i);
            childrenMap.put(group.getName(), group.getSon());
        }
    }

    /**
     * dp to px
     *
     * @param dpValue value in dp
     * @return value in px, rounded
     */
    public int dpToPx(float dpValue) {
        // Adds 0.5 before the int cast to round to nearest: at density 1.5, 3dp gives 4.5 + 0.5 =
        // 5.0, so 5px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5);
    }


    private void initListViews() {
        final ListView groupList = contentView.findViewById(R.id.one);
        final ListView childList = contentView.findViewById(R.id.two);
        final GroupAdapter groupAdapter = new GroupAdapter();

        groupList.setAdapter(groupAdapter);

        // default select first group
        selectFirstGroup(groupAdapter);

        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the group adapter is redrawn; the child side gets a brand-new adapter, so
                // its selectedPosition is back to 0 and highlighted to false, and no child shows
                // red until clicked.
                groupAdapter.setSelectedPosition(position);
                groupAdapter.setHighlighted(true);
                groupAdapter.notifyDataSetChanged();

                // Children are taken from the group at the clicked position, so groups with the
                // same name each show their own.
                selectedChildren = groups.get(position).getSon();
                subAdapter = new ChildAdapter(selectedChildren);
                childList.setAdapter(subAdapter);
            }
        });

        // default to the first group's children; with no groups there are none
        if (groups.isEmpty()) {
            // Returning here also leaves the child list without a click listener; row 0 is still
            // marked selected on the group side, though there are no rows to paint.
            return;
        }
        selectedChildren = groups.get(0).getSon();
        subAdapter = new ChildAdapter(selectedChildren);
        childList.setAdapter(subAdapter);
        // Registered once on the ListView; it reads subAdapter and selectedChildren at click time,
        // so it follows whichever group was chosen last.
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                subAdapter.setSelectedPosition(position);
                subAdapter.setHighlighted(true);
                subAdapter.notifyDataSetChanged();

                // The listener is called with no null check, so setOnSubItemSelectedListener must
                // be called before a child can be clicked; it runs before dismiss(), so the menu
                // still has its tab selected during the callback.
                listener.onSubItemSelected(selectedChildren.get(position));
                // Dismissal fires the dismiss listener set by the owner, which in
                // FilterTwoLevelMenu resets the tab highlight.
                dismiss();

            }
        });
    }


    /**
     * Marks row 0 before any click so the first group starts with the white background.
     */
    private void selectFirstGroup(GroupAdapter groupAdapter) {
        groupAdapter.setSelectedPosition(0);
        groupAdapter.setHighlighted(true);
        groupAdapter.notifyDataSetChanged();
    }

    private void doNothing() {
    }

    public void setOnSubItemSelectedListener(OnSubItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by FilterTwoLevelMenu, which forwards the item to its own OnFilterClickListener.
     */
    interface OnSubItemSelectedListener {
        void onSubItemSelected(ClassifyBean.CategoryItem subItem);
    }

    /**
     * Right-hand adapter; a new one is made for each group shown, holding that group's child list
     * by reference.
     */
    class ChildAdapter extends BaseAdapter {
        private int selectedPosition = 0;
        private boolean highlighted = false;
        private ArrayList<ClassifyBean.CategoryItem> items;

        public ChildAdapter(ArrayList<ClassifyBean.CategoryItem> children) {
            items = children;
        }

        @Override
        public int getCount() {
            // items is the group's son list, so a group whose getSon() returns null makes this
            // throw.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so the color branch below sets a color on both paths, or a reused
            // row would keep the red of an earlier selected row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_text, null);
            }
            TextView txt_name = convertView.findViewById(R.id.txt_name);
            txt_name.setText(items.get(position).getName());

            // Red only for the clicked row; highlighted starts false, so a fresh adapter shows no
            // red even though selectedPosition is 0.
            if (selectedPosition == position && highlighted) {
                txt_name.setTextColor(Color.parseColor("#ff0000"));
            } else {
                txt_name.setTextColor(Color.parseColor("#666666"));
            }
            return convertView;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }
    }

    /**
     * Left-hand adapter over the outer groups list; one instance lives as long as the popup.
     */
    class GroupAdapter extends BaseAdapter {
        private int selectedPosition = 0;
        private boolean highlighted = false;

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_text, null);
            }

            TextView txt_name = convertView.findViewById(R.id.txt_name);
            RelativeLayout rl_layout = convertView.findViewById(R.id.rl_layout);
            txt_name.setText(groups.get(position).getName());

            // The selected group gets a white background and the rest grey; the text color is the
            // same in both branches, so only the background marks the choice.
            if (selectedPosition == position && highlighted) {
                rl_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                txt_name.setTextColor(Color.parseColor("#666666"));
            } else {
                rl_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));

                txt_name.setTextColor(Color.parseColor("#666666"));
            }
            return convertView;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }
    }
}
