/*
 * Gives typed entry points for the activity_circle_run layout: four inflate overloads and two bind
 * overloads. Each fills in the default binding component when none is passed and casts the result
 * to this class. The concrete object comes from the module's mapper, which builds the Impl once
 * the root tag matches.
 */
package com.dravomex.circle.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravomex.circle.R;

/** Base binding for activity_circle_run: the code reaches no view of it through the binding. */
public abstract class ActivityCircleRunBinding extends ViewDataBinding {
    /**
     * _localFieldCount is the number of observable fields the subclass watches; the Impl passes 0.
     */
    protected ActivityCircleRunBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ActivityCircleRunBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent is null unless one was set for the process.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCircleRunBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout params and the inflated view is not
        // added to it.
        return (ActivityCircleRunBinding)DataBindingUtil.<ActivityCircleRunBinding>inflate(inflater, R.layout.activity_circle_run, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityCircleRunBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCircleRunBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With no parent, the layout_ attributes on the XML root are not turned into layout
        // params.
        return (ActivityCircleRunBinding)DataBindingUtil.<ActivityCircleRunBinding>inflate(inflater, R.layout.activity_circle_run, null, false, component);
    }
    public static ActivityCircleRunBinding bind(@NonNull View view) {
        // bind does not inflate anything; it wraps a view tree that already exists.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCircleRunBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The view must be the root of activity_circle_run (tag "layout/activity_circle_run_0").
        return (ActivityCircleRunBinding)bind(component, view, R.layout.activity_circle_run);
    }
}
