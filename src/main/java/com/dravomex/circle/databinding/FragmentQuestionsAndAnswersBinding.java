/*
 * Declares the typed binding for the questions-and-answers layout, holding its search bar, list
 * and refresh layout as final fields filled once by the subclass constructor. The static inflate
 * overloads all pass R.layout.fragment_questions_and_answers to DataBindingUtil, and the bind
 * overloads wrap an existing view of that layout. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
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
import android.widget.RelativeLayout;

import com.dravomex.circle.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentQuestionsAndAnswersBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rlSearch;
    @NonNull
    public final RecyclerView rlv;
    @NonNull
    public final SmartRefreshLayout srl;
    /**
     * _localFieldCount is the number of observable fields the binding tracks; the implementation
     * passes 0.
     */
    protected FragmentQuestionsAndAnswersBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , RelativeLayout rlSearch
        , RecyclerView rlv
        , SmartRefreshLayout srl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlSearch = rlSearch;
        this.rlv = rlv;
        this.srl = srl;
    }
    @NonNull
    public static FragmentQuestionsAndAnswersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates into the given parent only when attachToRoot is true; otherwise root only supplies
     * layout parameters.
     */
    @NonNull
    public static FragmentQuestionsAndAnswersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentQuestionsAndAnswersBinding)DataBindingUtil.<FragmentQuestionsAndAnswersBinding>inflate(inflater, R.layout.fragment_questions_and_answers, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentQuestionsAndAnswersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a hierarchy itself.
     */
    @NonNull
    public static FragmentQuestionsAndAnswersBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentQuestionsAndAnswersBinding)DataBindingUtil.<FragmentQuestionsAndAnswersBinding>inflate(inflater, R.layout.fragment_questions_and_answers, null, false, component);
    }
    public static FragmentQuestionsAndAnswersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an already inflated view, which must come from fragment_questions_and_answers for the
     * cast to hold.
     */
    public static FragmentQuestionsAndAnswersBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentQuestionsAndAnswersBinding)bind(component, view, R.layout.fragment_questions_and_answers);
    }
}
