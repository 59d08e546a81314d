/*
 * Adapter for a RecyclerView grid of posts: each row shows a media item from list_img, a caption
 * made of the shared title plus that row's content with the title part coloured, the author's
 * avatar and name, and a like count. Items whose address ends in mp4 show an overlay icon that
 * opens VideoFullPlayActivity with that address. Row taps and long taps go to optional listeners
 * set through the two setters, which receive the bound position.
 */
package com.dravomex.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.activity.VideoFullPlayActivity;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.CustomRoundAngleImageView1;

import hjt.com.base.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DetailsStillsAdapter extends RecyclerView.Adapter<DetailsStillsAdapter.MyViewHolder> {
    private Context context;
    private List<String> list_img;
    private String title;
    private List<String> list_content;
    private List<String> list_headpic;
    private List<String> list_uname;
    private List<String> list_thumbs;

    /**
     * All lists are read by the same position while getItemCount uses list_img, so each other list
     * must hold at least as many entries as list_img.
     */
    public DetailsStillsAdapter(Context context, List<String> list_img, String title, List<String> list_content, List<String> list_headpic, List<String> list_uname, List<String> list_thumbs) {
    this.context=context;
    this.list_img=list_img;
    this.title=title;
    this.list_content=list_content;
    this.list_headpic=list_headpic;
    this.list_uname=list_uname;
    this.list_thumbs=list_thumbs;
    // heights gets one random value from 250 to 349 per image; its field initializer runs before
    // this constructor body, so the list already exists here.
    for (int i=0;i<list_img.size();i++){
        int he = new Random().nextInt(100) + 250;
        heights.add(he);
    }
}
    List<Integer> heights = new ArrayList<>();
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_staggere_grid_item, null, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The first item is set to 300 pixels high and every later item to 400, which gives the
        // grid its uneven rows.
        ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
        if(position==0){
            layoutParams.height = 300;
        }else{
            layoutParams.height = 400;
        }
        holder.img.setLayoutParams(layoutParams);
        if (holder.img != null) {
            String s = list_img.get(position);
            // The last three characters decide whether the item is a video. For example,
            // "a/b.mp4" yields "mp4"; a post without pictures has "", which is no video.
            String substring = s.length() < 3 ? "" : s.substring(s.length() - 3, s.length());
            if("mp4".equals(substring)) {
                holder.img1.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(context).load(list_img.get(position)).into(holder.img);
            }else{
                holder.img1.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
                GlideUtils.loadImageCenterSize(holder.img, list_img.get(position));
            }
        }
        if (holder.tv_title != null) {
            // For example, title "abc" and content "xyz" give "abcxyz" with "abc" in blue1;
            // SPAN_EXCLUSIVE_INCLUSIVE would also extend the colour to text inserted right at the
            // title's end.
            String s1 = title + list_content.get(position);
            SpannableStringBuilder builder = new SpannableStringBuilder(s1);
            ForegroundColorSpan  blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue1));
            builder.setSpan(blueSpan, 0, this.title.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_title.setText(builder);
        }
        if (holder.cir_pic != null) {
            GlideUtils.loadImageSmallSize(holder.cir_pic, list_headpic.get(position));
        }
        if (holder.tv_uname != null) {
            // Concatenating with "" makes a null entry show as the text "null" instead of passing
            // null to setText.
            holder.tv_uname.setText(""+list_uname.get(position));
        }
        if (holder.tv_dianzan != null) {
            holder.tv_dianzan.setText(""+list_thumbs.get(position));
        }
        // Listeners receive the position captured by this bind call; the null checks let rows be
        // tapped before any listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener!=null){
                    longClickListener.onClick(position);
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for it.
                return true;
            }
        });
        // The overlay opens full-screen playback of this row's address; it is visible only for mp4
        // items, and a view set to GONE receives no clicks.
        holder.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoFullPlayActivity.class);
                intent.putExtra("url", list_img.get(position));
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list_img.size();
    }
    /**
     * Looks up the item views once per inflated layout so later binds reuse them; onBindViewHolder
     * null-checks most of them before use.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.img_item_grid1);
            img = itemView.findViewById(R.id.img_item_grid);
            tv_title = itemView.findViewById(R.id.tv_item_grid_title);
            cir_pic = itemView.findViewById(R.id.cir_item_grid_pic);
            tv_uname = itemView.findViewById(R.id.tv_item_grid_uname);
            tv_dianzan = itemView.findViewById(R.id.tv_item_grid_dianzan);
        }
        private final ImageView img1;
        private final CustomRoundAngleImageView1 img;
        private final TextView tv_title;
        private final CircleImageView cir_pic;
        private final TextView tv_uname;
        private final TextView tv_dianzan;
    }
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    private OnItemLongClickListener longClickListener;

    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
