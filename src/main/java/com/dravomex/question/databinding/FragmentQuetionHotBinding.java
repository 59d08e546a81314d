/*
 * Exposes the list rlv and the refresh container srl of the fragment_quetion_hot layout as typed
 * fields. It creates the binding by inflating R.layout.fragment_quetion_hot or by binding a view
 * that was inflated from it. Each overload lacking a component argument supplies
 * DataBindingUtil.getDefaultComponent() and calls its sibling. Every path therefore ends in
 * DataBindingUtil.inflate or ViewDataBinding.bind with that one layout id, and the casts hold
 * because those return the binding registered for it.
 */
package com.dravomex.question.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravomex.question.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Base binding for fragment_quetion_hot: the views with ids that the code uses; the Impl supplies them from its bindings array. */
public abstract class FragmentQuetionHotBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rlv;
    @NonNull
    public final SmartRefreshLayout srl;
    /**
     * Subclasses supply the two looked-up views and the count of observable fields, which is 0 for
     * this layout.
     */
    protected FragmentQuetionHotBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , RecyclerView rlv
        , SmartRefreshLayout srl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlv = rlv;
        this.srl = srl;
    }
    @NonNull
    public static FragmentQuetionHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentQuetionHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // When root is non-null it provides layout parameters, and the new view is attached to it
        // only if attachToRoot is true.
        return (FragmentQuetionHotBinding)DataBindingUtil.<FragmentQuetionHotBinding>inflate(inflater, R.layout.fragment_quetion_hot, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentQuetionHotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentQuetionHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With no parent and no attaching, the caller has to add the returned root view to a
        // parent.
        return (FragmentQuetionHotBinding)DataBindingUtil.<FragmentQuetionHotBinding>inflate(inflater, R.layout.fragment_quetion_hot, null, false, component);
    }
    public static FragmentQuetionHotBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentQuetionHotBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The view must be the root of fragment_quetion_hot (tag "layout/fragment_quetion_hot_0").
        return (FragmentQuetionHotBinding)bind(component, view, R.layout.fragment_quetion_hot);
    }
}
