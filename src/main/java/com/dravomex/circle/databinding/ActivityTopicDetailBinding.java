/*
 * A typed holder for the activity_topic_detail layout: eleven public final view fields filled once
 * through the protected constructor. It also offers inflate and bind overloads that default the
 * binding component and cast the result to this class. The fields are never reassigned after
 * construction, so a caller can keep a reference to any of them for the binding's life.
 */
package com.dravomex.circle.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravomex.circle.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Base binding for activity_topic_detail: the views with ids that the code uses; the Impl supplies them from its bindings array. */
public abstract class ActivityTopicDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final LinearLayout llAll;
    @NonNull
    public final LinearLayout llAllAndSelected;
    @NonNull
    public final LinearLayout llSelected;
    @NonNull
    public final LinearLayout llTop;
    @NonNull
    public final RelativeLayout rlTop;
    @NonNull
    public final RecyclerView rlv;
    /**
     * sb is typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View sb;
    @NonNull
    public final SmartRefreshLayout srl;
    @NonNull
    public final TextView tvJoinTopic;
    @NonNull
    public final TextView tvTitle;
    /**
     * Parameters arrive in field-name order, and the Impl must pass its slots in this same order.
     * A casting mismatch shows only when the types differ: swapping llAll and llSelected, both
     * LinearLayout, would go unnoticed.
     */
    protected ActivityTopicDetailBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , ImageView imgBack
        , LinearLayout llAll
        , LinearLayout llAllAndSelected
        , LinearLayout llSelected
        , LinearLayout llTop
        , RelativeLayout rlTop
        , RecyclerView rlv
        , View sb
        , SmartRefreshLayout srl
        , TextView tvJoinTopic
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.llAll = llAll;
        this.llAllAndSelected = llAllAndSelected;
        this.llSelected = llSelected;
        this.llTop = llTop;
        this.rlTop = rlTop;
        this.rlv = rlv;
        this.sb = sb;
        this.srl = srl;
        this.tvJoinTopic = tvJoinTopic;
        this.tvTitle = tvTitle;
    }
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null default component means no custom binding adapters component is supplied.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // attachToRoot false keeps the inflated tree out of root, using root only for layout
        // params.
        return (ActivityTopicDetailBinding)DataBindingUtil.<ActivityTopicDetailBinding>inflate(inflater, R.layout.activity_topic_detail, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With no parent, the root's layout_ attributes are dropped.
        return (ActivityTopicDetailBinding)DataBindingUtil.<ActivityTopicDetailBinding>inflate(inflater, R.layout.activity_topic_detail, null, false, component);
    }
    public static ActivityTopicDetailBinding bind(@NonNull View view) {
        // The view must already carry the layout tag; otherwise the mapper throws.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTopicDetailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The view must be the root of activity_topic_detail (tag "layout/activity_topic_detail_0").
        return (ActivityTopicDetailBinding)bind(component, view, R.layout.activity_topic_detail);
    }
}
