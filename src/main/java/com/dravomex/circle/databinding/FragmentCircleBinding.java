/*
 * Provides the typed binding for the fragment_circle layout: five public view references that are
 * set once in the constructor, plus static factories that inflate the layout or attach to a root
 * that is already inflated. Each inflate or bind overload without a component argument calls its
 * counterpart with DataBindingUtil's default component. Only those counterparts name
 * R.layout.fragment_circle. FragmentCircleBindingImpl maps the inflated views into an array and
 * passes them to the protected constructor.
 */
package com.dravomex.circle.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.dravomex.circle.R;

/** Base binding for fragment_circle: the views with ids that the code uses; the Impl supplies them from its bindings array. */
public abstract class FragmentCircleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgMsg;
    @NonNull
    public final ImageView imgPetType;
    @NonNull
    public final LinearLayout llPetType;
    @NonNull
    public final PagerSlidingTabStrip psts;
    @NonNull
    public final ViewPager vp;
    protected FragmentCircleBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , ImageView imgMsg
        , ImageView imgPetType
        , LinearLayout llPetType
        , PagerSlidingTabStrip psts
        , ViewPager vp
    ) {
        // The local field count is the number of observable fields the subclass tracks.
        // FragmentCircleBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgMsg = imgMsg;
        this.imgPetType = imgPetType;
        this.llPetType = llPetType;
        this.psts = psts;
        this.vp = vp;
    }
    @NonNull
    public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root. With false, root only
        // supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // DataBindingUtil chooses the binding class from the layout id, and the cast relies on
        // that id mapping to this type.
        return (FragmentCircleBinding)DataBindingUtil.<FragmentCircleBinding>inflate(inflater, R.layout.fragment_circle, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with a null parent and attachToRoot false, so the root gets no parent layout
        // params and the caller must add it to a hierarchy.
        return (FragmentCircleBinding)DataBindingUtil.<FragmentCircleBinding>inflate(inflater, R.layout.fragment_circle, null, false, component);
    }
    public static FragmentCircleBinding bind(@NonNull View view) {
        // Same as the two-argument form, using DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCircleBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The view must be the root of fragment_circle (tag "layout/fragment_circle_0").
        return (FragmentCircleBinding)bind(component, view, R.layout.fragment_circle);
    }
}
