/*
 * Shows one topic: a header with its image, title, join count and description, followed by a
 * two-column staggered grid of posts under that topic, loaded page by page from the presenter. The
 * topic id and title arrive as intent extras from start. init fires the detail request and the
 * first-page request, and the presenter answers through updateTopicTop and updateTopicList.
 * pageNum and ordeyBy are shared by the load-more listener and the sort toggle, so every request
 * uses the current sort. The sort toggle exists twice, once in the header and once in a pinned bar
 * that appears after scrolling, and both copies are kept in the same selected state.
 */
package com.dravomex.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.circle.R;
import com.dravomex.circle.adapter.TopicAdapter;
import com.dravomex.circle.contract.TopicDetailContract;
import com.dravomex.circle.databinding.ActivityTopicDetailBinding;
import com.dravomex.circle.presenter.TopicDetailPresenter;
import com.belrobex.lib.adapter.recyclerview.MultiItemTypeAdapter;
import com.belrobex.lib.adapter.recyclerview.itemdecoration.SpaceItemDecoration;
import com.belrobex.lib.mvp.BaseMvpActivity;
import com.belrobex.lib.utils.SizeUtils;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.TopicTopBean;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.GlideUtils;
import hjt.com.base.utils.NormalParamsUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseMvpActivity<TopicDetailPresenter> implements TopicDetailContract.View {
    /**
     * Callers must pass both the topic id and the title, because init reads them back under the
     * keys "id" and "title".
     */
    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private ActivityTopicDetailBinding mBinding;
    private String id_2, title;

    private TopicAdapter topicAdapter;
    /**
     * This list backs the adapter directly. updateTopicList changes it in place and then notifies
     * the adapter, so it must not be reassigned.
     */
    private List<CircleListBean> dataList = new ArrayList<>();
    /**
     * Holds the page index of the last request, starting at 1. A value of 1 tells updateTopicList
     * to replace the list rather than append to it.
     */
    private int pageNum = 1;
    /**
     * Sort value sent with every list request: "1" when the all toggle is selected and "0" for the
     * selected toggle. It defaults to "1" to match the header's initial toggle state.
     */
    private String ordeyBy = "1";

    private View imgBack;
    private ImageView imgBg;
    private TextView tvTitle, tvJoinNum, tvContent;
    private View llAll, llSelected;
    /**
     * Running sum of vertical scroll deltas, used as the distance scrolled from the top. It drives
     * the title bar fade and the pinned toggle.
     */
    private int totalDy = 0;

    @Override
    protected boolean isHasStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initDataBinding(int layoutResID) {
        mBinding = DataBindingUtil.setContentView(this, layoutResID);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        id_2 = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        mBinding.rlv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets the title wrapped in "#" marks. This is the intent extra, even though
        // updateTopicTop later replaces the title field with the one from the server.
        topicAdapter = new TopicAdapter(getContext(), dataList, "#" + title + "#");
        View headView = initHeadView();
        topicAdapter.addHeaderView(headView);
        mBinding.rlv.setAdapter(topicAdapter);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(2, 5);
        spaceItemDecoration.setNumNot(0);
        spaceItemDecoration.addPositionTopSame(2);
        mBinding.rlv.addItemDecoration(spaceItemDecoration);

        // Both requests run at once. The first list page uses sort "1", the same value as the
        // default ordeyBy.
        getP().getTopicDetail(id_2);
        getP().getTopicList("1", NormalParamsUtils.getInstance().getPetType(), id_2, pageNum + "");
    }

    @Override
    protected void initEvent() {
        // Each action is wired on both the pinned bar copy from the binding and the header copy.
        // This relies on init having already filled the header fields through initHeadView.
        mBinding.imgBack.setOnClickListener(v -> finish());
        imgBack.setOnClickListener(v -> finish());

        mBinding.llAll.setOnClickListener(v -> initClick("1"));
        llAll.setOnClickListener(v -> initClick("1"));
        mBinding.llSelected.setOnClickListener(v -> initClick("0"));
        llSelected.setOnClickListener(v -> initClick("0"));

        // Pull-to-refresh is off and only load-more is used. Load-more requests the next page with
        // whatever sort is current.
        mBinding.srl
                .setEnableRefresh(false)
                .setEnableOverScrollDrag(true)
                .setOnRefreshListener(refreshLayout -> {

                })
                .setOnLoadMoreListener(refreshLayout -> {
                    pageNum++;
                    getP().getTopicList(ordeyBy, NormalParamsUtils.getInstance().getPetType(), id_2, pageNum + "");
                });
        mBinding.rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // The title bar fades in over the first 44dp of scroll. At 22dp scrolled the alpha
                // is 22/44 = 0.5, and past 44dp it stays fully opaque.
                if (totalDy <= SizeUtils.dp2px(44)) {
                    mBinding.sb.setAlpha((float) totalDy / SizeUtils.dp2px(44));
                    mBinding.rlTop.setAlpha((float) totalDy / SizeUtils.dp2px(44));
                } else {
                    mBinding.sb.setAlpha(1f);
                    mBinding.rlTop.setAlpha(1f);
                }
                // Once the list has scrolled 168dp, the pinned sort bar is shown. Above that point
                // it is removed from layout.
                if (totalDy >= SizeUtils.dp2px(168)) {
                    mBinding.llAllAndSelected.setVisibility(View.VISIBLE);
                } else {
                    mBinding.llAllAndSelected.setVisibility(View.GONE);
                }
            }
        });
        // Adapter positions run one ahead of dataList because of the header, so position 1 opens
        // the first post. The current title is sent along with the post's id.
        topicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the header view
                if (position > 0) {
                    ((MainService) ARouter.getInstance()
                            .build("/main/service")
                            .navigation())
                            .startDynamicDetails(dataList.get(position - 1).getId(), title);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The publish screen opens with the title after a single "#" and links the new post to
        // this topic's id.
        mBinding.tvJoinTopic.setOnClickListener(v -> ((MainService) ARouter.getInstance()
                .build("/main/service")
                .navigation())
                .startPublishDynamics("#" + title, id_2));
    }

    /**
     * Switches the sort, syncs both toggle copies and reloads from page 1, so updateTopicList
     * replaces the grid. totalDy is zeroed together with the jump to the top, so the fade and the
     * pinned bar restart from their top state.
     */
    private void initClick(String yb) {
        ordeyBy = yb;
        llAll.setSelected(ordeyBy.equals("1"));
        mBinding.llAll.setSelected(ordeyBy.equals("1"));
        llSelected.setSelected(ordeyBy.equals("0"));
        mBinding.llSelected.setSelected(ordeyBy.equals("0"));
        pageNum = 1;
        mBinding.rlv.scrollToPosition(0);
        totalDy = 0;
        getP().getTopicList(ordeyBy, NormalParamsUtils.getInstance().getPetType(), id_2, pageNum + "");
    }

    private View initHeadView() {
        // The header is inflated with no parent because the adapter attaches it later as its
        // header view.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.rlv_head_topic, null);
        // Setting even an empty listener makes these views clickable, so taps on the header and on
        // the top bar are consumed and do nothing.
        headView.setOnClickListener(v -> {

        });
        mBinding.llTop.setOnClickListener(v -> {

        });
        imgBack = headView.findViewById(R.id.img_back);
        imgBg = headView.findViewById(R.id.img_bg);
        tvTitle = headView.findViewById(R.id.tv_title);
        tvJoinNum = headView.findViewById(R.id.tv_joinNum);
        tvContent = headView.findViewById(R.id.tv_content);
        llAll = headView.findViewById(R.id.ll_all);
        llSelected = headView.findViewById(R.id.ll_selected);

        // Both copies of the all toggle start selected to match the default ordeyBy of "1".
        llAll.setSelected(true);
        mBinding.llAll.setSelected(true);

        return headView;
    }

    @Override
    public void updateTopicTop(TopicTopBean bean) {
        GlideUtils.loadImage(imgBg, bean.getIcon());
        // The server title replaces the intent title, so later detail and publish navigation use
        // the server's version.
        title = bean.getTitle();
        mBinding.tvTitle.setText("#" + bean.getTitle() + "#");
        tvTitle.setText("#" + bean.getTitle() + "#");
        tvJoinNum.setText(bean.getJoinNum() + "人参与");
        tvContent.setText(bean.getRemarks());
    }

    @Override
    public void updateTopicList(List<CircleListBean> dataList) {
        // Load-more stays enabled only after a full page of 10 posts. Any shorter page, including
        // an empty one, ends paging.
        mBinding.srl.finishRefresh().finishLoadMore().setEnableLoadMore(dataList.size() == 10);
        // An empty later page changes nothing. Page 1 always resets the list, so an empty first
        // page clears the grid.
        if (dataList.size() > 0 || pageNum == 1) {
            // The adapter's height list is cleared here and later extended by the same count as
            // dataList, so the two stay in step.
            if (pageNum == 1) {
                this.dataList.clear();
                topicAdapter.getHeightList().clear();
            }
            this.dataList.addAll(dataList);
            topicAdapter.addHeightList(dataList.size());

            // Appending 10 posts to 10 existing ones makes dataList 20 long. The insert then
            // starts at adapter position 20 - 10 + 1 = 11 and covers 10 items.
            if (pageNum == 1) {
                topicAdapter.notifyDataSetChanged();
            } else {
                // The adapter position is offset by the single header view.
                topicAdapter.notifyItemRangeInserted(this.dataList.size() - dataList.size() + 1, dataList.size());
            }
        }
    }
}
