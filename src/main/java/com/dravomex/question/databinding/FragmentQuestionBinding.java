/*
 * Abstract binding class for the fragment_question layout, holding six view references that the
 * concrete binding passes in after mapping the inflated tree. The static inflate overloads inflate
 * that layout through DataBindingUtil and cast the result, while bind wraps a root view that
 * already exists. Overloads without a DataBindingComponent use DataBindingUtil's default
 * component.
 */
package com.dravomex.question.databinding;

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
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dravomex.question.R;

/** Base binding for fragment_question: the views with ids that the code uses; the Impl supplies them from its bindings array. */
public abstract class FragmentQuestionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgPetType;
    @NonNull
    public final LinearLayout llPetType;
    @NonNull
    public final LinearLayout llSearch;
    @NonNull
    public final PagerSlidingTabStrip psts;
    @NonNull
    public final TextView tvPutQuestions;
    @NonNull
    public final ViewPager vp;
    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable local fields; the
     * constructor only stores the views, in the parameter order shown.
     */
    protected FragmentQuestionBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , ImageView imgPetType
        , LinearLayout llPetType
        , LinearLayout llSearch
        , PagerSlidingTabStrip psts
        , TextView tvPutQuestions
        , ViewPager vp
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgPetType = imgPetType;
        this.llPetType = llPetType;
        this.llSearch = llSearch;
        this.psts = psts;
        this.tvPutQuestions = tvPutQuestions;
        this.vp = vp;
    }
    @NonNull
    public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Short form of the four-argument overload, using the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout params and the new view is not added
        // to it; root may be null.
        return (FragmentQuestionBinding)DataBindingUtil.<FragmentQuestionBinding>inflate(inflater, R.layout.fragment_question, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent, so the view stays detached and its root layout_ attributes have
        // no parent to resolve against.
        return (FragmentQuestionBinding)DataBindingUtil.<FragmentQuestionBinding>inflate(inflater, R.layout.fragment_question, null, false, component);
    }
    public static FragmentQuestionBinding bind(@NonNull View view) {
        // Delegates with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentQuestionBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The view must be the root of fragment_question (tag "layout/fragment_question_0").
        return (FragmentQuestionBinding)bind(component, view, R.layout.fragment_question);
    }
}
