/*
 * Provides the typed binding for the fragment_circle_content layout, which holds the RecyclerView
 * and the SmartRefreshLayout that have ids. The inflate and bind overloads without a component use
 * DataBindingUtil's default one and forward to the forms that fix the layout id. The constructor
 * stores the two views once, as a subclass supplies them.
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

import com.dravomex.circle.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Base binding for fragment_circle_content: the views with ids that the code uses; the Impl supplies them from its bindings array. */
public abstract class FragmentCircleContentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rlvContent;
    @NonNull
    public final SmartRefreshLayout srl;
    protected FragmentCircleContentBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , RecyclerView rlvContent
        , SmartRefreshLayout srl
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks; the base class
        // keeps a watcher slot for each.
        super(_bindingComponent, _root, _localFieldCount);
        this.rlvContent = rlvContent;
        this.srl = srl;
    }
    @NonNull
    public static FragmentCircleContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Calls the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCircleContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true, the inflated view is added to root. With false, root only
        // supplies layout params.
        return (FragmentCircleContentBinding)DataBindingUtil.<FragmentCircleContentBinding>inflate(inflater, R.layout.fragment_circle_content, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentCircleContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCircleContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent, so the returned root has no parent layout params and the caller
        // must attach it.
        return (FragmentCircleContentBinding)DataBindingUtil.<FragmentCircleContentBinding>inflate(inflater, R.layout.fragment_circle_content, null, false, component);
    }
    public static FragmentCircleContentBinding bind(@NonNull View view) {
        // Same as the two-argument form, using DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCircleContentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The view must be the root of fragment_circle_content (tag "layout/fragment_circle_content_0").
        return (FragmentCircleContentBinding)bind(component, view, R.layout.fragment_circle_content);
    }
}
