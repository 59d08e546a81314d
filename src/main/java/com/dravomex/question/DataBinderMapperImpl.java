/*
 * Maps layout resource ids and root-view tags to the data binding classes for the four question
 * fragment layouts. getDataBinder turns a resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, then builds the matching binding.
 * getLayoutId goes the other way, from tag to resource id. collectDependencies hands over the
 * mappers of three other modules so their layouts and ids can be resolved too.
 */
package com.dravomex.question;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dravomex.question.databinding.FragmentQuestionBindingImpl;
import com.dravomex.question.databinding.FragmentQuestionFollowBindingImpl;
import com.dravomex.question.databinding.FragmentQuestionNewBindingImpl;
import com.dravomex.question.databinding.FragmentQuetionHotBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a key it lacks, so 0 must stay
   * free to mean "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTQUESTION = 1;

  private static final int LAYOUT_FRAGMENTQUESTIONFOLLOW = 2;

  private static final int LAYOUT_FRAGMENTQUESTIONNEW = 3;

  private static final int LAYOUT_FRAGMENTQUETIONHOT = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question, LAYOUT_FRAGMENTQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_follow, LAYOUT_FRAGMENTQUESTIONFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_new, LAYOUT_FRAGMENTQUESTIONNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quetion_hot, LAYOUT_FRAGMENTQUETIONHOT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_question_new gives 3, which leads to the
    // LAYOUT_FRAGMENTQUESTIONNEW case and, if the tag is "layout/fragment_question_new_0", a
    // FragmentQuestionNewBindingImpl. A layout from another module gives 0 and the method returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // With no tag there is nothing to check the view against, so the call fails with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTQUESTION: {
          // A tag naming some other layout throws IllegalArgumentException rather than binding the
          // view with the wrong class.
          if ("layout/fragment_question_0".equals(tag)) {
            return new FragmentQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUESTIONFOLLOW: {
          if ("layout/fragment_question_follow_0".equals(tag)) {
            return new FragmentQuestionFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_question_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUESTIONNEW: {
          if ("layout/fragment_question_new_0".equals(tag)) {
            return new FragmentQuestionNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_question_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUETIONHOT: {
          if ("layout/fragment_quetion_hot_0".equals(tag)) {
            return new FragmentQuetionHotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quetion_hot is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0, the same "not found" value the layout lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is known here; any other id gets null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three dependency mappers added below, each of which covers the
    // layouts of its own module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belrobex.lib.DataBinderMapperImpl());
    result.add(new hjt.com.base.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_question_0", R.layout.fragment_question);
      sKeys.put("layout/fragment_question_follow_0", R.layout.fragment_question_follow);
      sKeys.put("layout/fragment_question_new_0", R.layout.fragment_question_new);
      sKeys.put("layout/fragment_quetion_hot_0", R.layout.fragment_quetion_hot);
    }
  }
}
