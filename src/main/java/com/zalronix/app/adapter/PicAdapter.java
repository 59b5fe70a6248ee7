/*
 * Shows picture paths in a RecyclerView as up to nine tiles, followed by an add tile while fewer
 * than nine are held. The list of paths is the only state: getItemCount and getItemViewType derive
 * the add tile from its size, so every change to the list must be followed by the matching notify
 * call. Pictures arrive through addPictures and leave through each tile's close button. Taps go
 * out through OnItemClickListener, and getPaths hands back the same list.
 */
package com.zalronix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalronix.app.R;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Live list of picture paths; the add tile has no entry here and sits at index
     * pictures.size().
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private static final int TYPE_ADD = 100;
    private static final int TYPE_ITEM = 200;
    private OnItemClickListener listener;

    public PicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends paths and reports the range inserted after the old size; with clear set, the list is
     * emptied first. Example: 7 pictures plus 2 new ones insert at positions 7 and 8. The count
     * then reaches 9, and the add tile, which had shifted to position 9, is reported removed
     * because getItemCount no longer counts it.
     */
    public void addPictures(List<String> imgs, boolean clear) {
        if (clear) {
            pictures.clear();
            notifyDataSetChanged();
        }
        int start = pictures.size();
        pictures.addAll(imgs);
        notifyItemRangeInserted(start, imgs.size());
        if (pictures.size() == 9) {
            //由于图片已经达到9张需要要删除添加图片按钮
            notifyItemRemoved(pictures.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forwarding, parent, false);
                return new ImageViewHolder(itemView);
            }
            case TYPE_ADD: {
                View addView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forwarding_add, parent, false);
                return new AddViewHolder(addView);
            }
            default: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forwarding, parent, false);
                return new ImageViewHolder(itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            String url = pictures.get(position);
            // Both memory and disk caching are off, so every bind loads the path again.
            Glide.with(context).load(url)
                .apply(new RequestOptions()
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true))
                .into(((ImageViewHolder) holder).picture);

            ((ImageViewHolder) holder).closeButton.setOnClickListener((v) -> {
                // The position is read at click time rather than captured at bind, because earlier
                // removals shift the items after this one.
                int adapterPosition = holder.getAdapterPosition();
                pictures.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                if (pictures.size() == 8) {
                    // From 9 down to 8 the add tile comes back at the end.
                    notifyItemInserted(pictures.size());
                } else if (pictures.size() < 9) {
                    //刷新末尾的加号
                    notifyItemRangeChanged(pictures.size(), 1);
                }
            });
            holder.itemView.setOnClickListener((v) -> {
                if (listener != null) {
                    // The listener gets the live list, the position read at click time and the
                    // tapped image view.
                    listener.onItemClick(pictures, holder.getAdapterPosition(), ((ImageViewHolder) holder).picture);
                }
            });
        } else if (holder instanceof AddViewHolder) {
            // At nine pictures the add tile is hidden and not clickable; otherwise it is shown and
            // clickable.
            if (pictures.size() == 9) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
            }
            holder.itemView.setOnClickListener((v) -> {
                if (listener != null) {
                    // Reports the current count, for example 4 when four pictures are shown.
                    listener.onAddClick(pictures.size());
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        //加号直到图片等于9的时候需要消失
        if (pictures.size() == 9) {
            return pictures.size();
        } else {
            // Below nine, one extra slot holds the add tile; for example, 3 pictures give 4 items.
            return pictures.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot one past the last picture is the add tile; with 9 pictures the count is 9,
        // so that position is never requested.
        return
            (position == pictures.size()) ? TYPE_ADD : TYPE_ITEM;
    }

    public interface OnItemClickListener {

        void onItemClick(ArrayList<String> pictures, int position, ImageView view);

        void onAddClick(int currentSize);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView picture;
        private final View closeButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_forwarding_pic);
            closeButton = itemView.findViewById(R.id.iv_close);
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        private final ImageView addImageView;

        public AddViewHolder(View v) {
            super(v);
            addImageView = v.findViewById(R.id.iv_forwarding_add_pic);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it skip the notify calls above.
     */
    public ArrayList<String> getPaths() {
        return pictures;
    }
}
