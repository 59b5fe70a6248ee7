/*
 * Builds a two-column filter: the left list shows categories, and the right list shows the sub
 * items of the chosen category. setData drives the flow. It stores the categories, marks the first
 * as selected, fills the right list with that category's sons and wires both click handlers.
 * Choosing a category swaps in a fresh sub-item adapter; choosing a sub item turns it red and
 * passes it to the listener set through setOnSubItemClickListener. Each adapter tracks a selected
 * position and a selected flag, and a row is highlighted only when both match.
 */
package com.zalronix.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalronix.app.R;
import com.zalronix.app.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 二级联动的筛选布局
 */

public class FilterLinearLayout extends LinearLayout {
    private Context context;
    /**
     * Inflated from layout_two_list and added as a child of this layout; both lists are looked up
     * inside it.
     */
    private View conentView;

    private ListView categoryList;//一级目录
    private ListView subItemList;//二级目录

    private ArrayList<ClassifyBean> categories;//一级
    private Map<String, ArrayList<ClassifyBean.CategoryItem>> subItemsByCategory;//所有
    /**
     * Sub items shown on the right; the sub-item click handler reads from this list, so it must
     * change together with subAdapter.
     */
    private ArrayList<ClassifyBean.CategoryItem> currentSubItems;//二级

    private CategoryAdapter categoryAdapter;
    private SubItemAdapter subAdapter;

    private FilterPopupWindow.OnSubItemSelectedListener listener;


    public FilterLinearLayout(Context context) {
        this(context, null);
    }

    public FilterLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the inflated view's own layout_ attributes are not applied before
        // addView.
        conentView = inflater.inflate(R.layout.layout_two_list, null);
        addView(conentView);
        initViews();
    }

    private void initViews() {
        categoryList = conentView.findViewById(R.id.one);
        subItemList = conentView.findViewById(R.id.two);
    }

    /**
     * Maps each category name to its sub items, in list order; each category shows its own son
     * list. Null or empty data leaves the previous categories and map in place, and shows nothing
     * when no categories were set before.
     */
    public void setData(ArrayList<ClassifyBean> data) {
        if (data != null && data.size() > 0) {
            this.categories = data;
            // The map is rebuilt from scratch, so names from earlier calls are dropped; a repeated
            // category name keeps the son list of its last occurrence.
            subItemsByCategory = new LinkedHashMap<>();
            for (int i = 0; i < data.size(); i++) {
                ClassifyBean category = data.get(i);
                subItemsByCategory.put(category.getName(), category.getSon());
            }
        }
        // Null here only when no non-empty data has ever been passed in.
        if (categories == null) {
            return;
        }

        // Adapters and click handlers are rebuilt on every call, so the selection returns to the
        // first category.
        categoryAdapter = new CategoryAdapter();
        categoryList.setAdapter(categoryAdapter);
        selectFirstItem(categoryAdapter);
        categoryList.setOnItemClickListener((parent, view, position, id) -> {
            categoryAdapter.setSelectedPosition(position);
            categoryAdapter.setSelected(true);
            categoryAdapter.notifyDataSetChanged();
            currentSubItems = categories.get(position).getSon();
            // A new adapter for each category starts with nothing selected, so no sub item is red
            // until one is tapped.
            subAdapter = new SubItemAdapter(currentSubItems);
            subItemList.setAdapter(subAdapter);
        });

        // Index 0 exists because categories is only assigned a non-empty list.
        currentSubItems = categories.get(0).getSon();
        subAdapter = new SubItemAdapter(currentSubItems);
        subItemList.setAdapter(subAdapter);
        subItemList.setOnItemClickListener((parent, view, position, id) -> {
            subAdapter.setSelectedPosition(position);
            subAdapter.setSelected(true);
            subAdapter.notifyDataSetChanged();
            // listener is called without a null check, so setOnSubItemClickListener must run
            // before a sub item can be tapped.
            listener.onSubItemSelected(currentSubItems.get(position));
        });
    }

    private void selectFirstItem(CategoryAdapter adapter) {
        adapter.setSelectedPosition(0);
        adapter.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    class SubItemAdapter extends BaseAdapter {
        private ArrayList<ClassifyBean.CategoryItem> subItems;

        public SubItemAdapter(ArrayList<ClassifyBean.CategoryItem> subItems) {
            this.subItems = subItems;
        }

        /**
         * Starts at 0 but unselected, so row 0 is not highlighted until setSelected(true) is
         * called.
         */
        private int selectedPosition = 0;
        private boolean selected = false;

        @Override
        public int getCount() {
            return subItems.size();
        }

        @Override
        public Object getItem(int i) {
            return subItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A recycled row is reused; its text and colour are set again below on every path,
                // so nothing stale carries over.
                view = LayoutInflater.from(context).inflate(R.layout.list_item_text, null);
            }
            TextView text = view.findViewById(R.id.txt_name);
            text.setText(subItems.get(i).getName());
            // Red marks the tapped sub item and grey marks the rest; both checks are needed
            // because selectedPosition starts at 0.
            if (selectedPosition == i && selected) {
                text.setTextColor(Color.parseColor("#ff0000"));
            } else {
                text.setTextColor(Color.parseColor("#666666"));
            }
            return view;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    class CategoryAdapter extends BaseAdapter {

        private int selectedPosition = 0;
        private boolean selected = false;

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int i) {
            return categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_text, null);
            }
            TextView text = view.findViewById(R.id.txt_name);
            RelativeLayout relativeLayout = view.findViewById(R.id.rl_layout);

            text.setText(categories.get(i).getName());

            // The selected category gets a white background and the others light grey; the text
            // colour is the same either way.
            if (selectedPosition == i && selected) {
                relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                text.setTextColor(Color.parseColor("#666666"));
            } else {
                relativeLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
                text.setTextColor(Color.parseColor("#666666"));
            }
            return view;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Takes the popup window's listener type, not the nested interface declared below.
     */
    public void setOnSubItemClickListener(FilterPopupWindow.OnSubItemSelectedListener listener) {
        this.listener = listener;
    }

    interface OnSubItemSelectedListener {
        void onSubItemSelected(ClassifyBean.CategoryItem item);
    }
}
