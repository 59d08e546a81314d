/*
 * Shows a LocalMedia list it shares with its owner as a grid, adding one trailing "add" cell while
 * the list holds fewer than selectMax items. Deletions remove from that same list object, so the
 * owner (PictureChooser) sees them at once. Taps leave through the two listener interfaces. A
 * cell's type depends only on its position: the index equal to list.size() is the add cell, and
 * every index before it is a picture.
 */
package com.dravomex.community.picture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片/视频的网格：每格一张缩略图，右上角可删除；没选满时最后一格是“添加”
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    private final Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default cap of 9 until setSelectMax is called; PictureChooser replaces it with its own
     * maximum.
     */
    private int selectMax = 9;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /** 点击“添加” */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /** 点击某一张 */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /** 设置已选的列表（与页面共用同一个 List，删除时页面的列表也随之变化） */
    public void setList(List<LocalMedia> list) {
        // Only the reference is stored, so the caller must trigger a redraw itself, as
        // PictureChooser.add does with notifyDataSetChanged.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: 4 items give 5 cells (4 pictures plus add), 9 items give 9
        // cells and no add cell, and an empty list gives just the add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() only exists when getItemCount added the extra cell, so a full list
        // never produces TYPE_ADD.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_picture_grid_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            //添加
            Glide.with(context).clear(holder.img_picture_grid);
            holder.img_picture_grid.setImageResource(R.drawable.bg_picture_grid_add);
            // A recycled holder may have been a picture cell, so the delete icon and video badge
            // are hidden explicitly; the picture branch below makes the delete icon visible again
            // for the same reason.
            holder.img_picture_grid_del.setVisibility(View.GONE);
            holder.tv_picture_grid_video.setVisibility(View.GONE);
            holder.img_picture_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.img_picture_grid_del.setVisibility(View.VISIBLE);
        // The badge appears only for media whose picture type maps to the video type.
        holder.tv_picture_grid_video.setVisibility(
                PictureMimeType.pictureToVideo(media.getPictureType()) == PictureMimeType.ofVideo() ? View.VISIBLE : View.GONE);
        Glide.with(context).load(new File(media.getPath())).into(holder.img_picture_grid);
        holder.img_picture_grid_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除这一张
                int index = holder.getAdapterPosition();
                // The position is read at click time because the bound position goes stale after
                // earlier deletions; the check skips clicks on a holder that is already being
                // removed.
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the cells from index onward so they reflect their shifted positions.
                    notifyItemRangeChanged(index, getItemCount());
                }
            }
        });
        holder.img_picture_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Passes the live adapter position, which PictureChooser uses directly as the
                    // preview index.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_picture_grid, img_picture_grid_del;
        TextView tv_picture_grid_video;

        public ViewHolder(View view) {
            super(view);
            img_picture_grid = (ImageView) view.findViewById(R.id.img_picture_grid);
            img_picture_grid_del = (ImageView) view.findViewById(R.id.img_picture_grid_del);
            tv_picture_grid_video = (TextView) view.findViewById(R.id.tv_picture_grid_video);
        }
    }
}
