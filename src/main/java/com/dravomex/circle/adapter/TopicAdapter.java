/*
 * Binds topic posts into cards. Each card has an optional cover whose height comes from a per-post
 * list of random heights, content prefixed with the colored topic tag, the author's name and
 * avatar, and the like count. convert reads heightList by post index, so heights must be added
 * through addHeightList for at least as many posts as get bound.
 */
package com.dravomex.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrobex.lib.adapter.recyclerview.CommonAllAdapter;
import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;
import com.belrobex.lib.utils.SizeUtils;
import com.dravomex.circle.R;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * desc  话题详情的动态（两列瀑布流）：封面、#话题# 加内容、作者、点赞数
 */
public class TopicAdapter extends CommonAllAdapter<CircleListBean> {
    /**
     * This prefix is placed in front of every post's content and colored as a unit.
     */
    private final String tag;
    /**
     * One cover height per post, in the order of the posts, so that the staggered grid keeps its
     * shape when rows are bound again.
     */
    private final List<Integer> heightList = new ArrayList<>();
    private final Random random = new Random();

    public TopicAdapter(Context context, List<CircleListBean> datas, String tag) {
        super(context, datas);
        this.tag = tag;
    }

    public List<Integer> getHeightList() {
        return heightList;
    }

    /**
     * Each call appends count heights between 150 and 229 dp, converted to px; for example, count
     * 10 after 20 posts fills indexes 20 to 29.
     */
    public void addHeightList(int count) {
        for (int i = 0; i < count; i++) {
            heightList.add(SizeUtils.dp2px(150 + random.nextInt(80)));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rlv_topic;
    }

    @Override
    protected void convert(ViewHolder holder, CircleListBean bean, int position) {
        // position counts the header, the posts start at 1
        ImageView img = holder.getView(R.id.img);
        // Posts without resources hide the cover, and their height entry goes unread.
        boolean hasImage = bean.getResources() != null && bean.getResources().size() > 0;
        img.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            ViewGroup.LayoutParams params = img.getLayoutParams();
            // position 3 reads heightList.get(2). If there are fewer heights than posts, this
            // throws IndexOutOfBoundsException.
            params.height = heightList.get(position - 1);
            img.setLayoutParams(params);
            GlideUtils.loadConerImageCenterSize(img, bean.getResources().get(0).getOurl(), 5);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tag + bean.getContent());
        // Only the first tag.length() characters get the color; EXCLUSIVE_INCLUSIVE stretches the
        // span over text inserted right after its end.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3F7FBF")), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tv_content, builder)
                .setText(R.id.tv_author, bean.getUser().getUserName())
                .setText(R.id.tv_likeNum, bean.getThumbupCount());
        GlideUtils.loadCircleImageSmallSize(holder.getView(R.id.img_author), bean.getUser().getAvatar());
    }
}
