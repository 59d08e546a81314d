/*
 * Routes data-binding requests for this module's layouts. A layout resource id is first mapped to
 * a small local code, then the root view's tag is checked against one expected string before the
 * matching binding class is built. Reverse lookups turn a tag into a layout id and a BR id into a
 * name. collectDependencies lists the base-adapter mapper and two other modules' mappers, which
 * the binding runtime consults alongside this one.
 */
package com.dravomex.circle;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dravomex.circle.databinding.ActivityCircleRunBindingImpl;
import com.dravomex.circle.databinding.ActivityTopicDetailBindingImpl;
import com.dravomex.circle.databinding.FragmentCircleBindingImpl;
import com.dravomex.circle.databinding.FragmentCircleContentBindingImpl;
import com.dravomex.circle.databinding.FragmentQuestionsAndAnswersBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's five layouts and their root view tags to generated binding classes, and
 * returns null for any other layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local codes are small ints so that the switch below can branch on them; they must stay
   * distinct and above zero.
   */
  private static final int LAYOUT_ACTIVITYCIRCLERUN = 1;

  private static final int LAYOUT_ACTIVITYTOPICDETAIL = 2;

  private static final int LAYOUT_FRAGMENTCIRCLE = 3;

  private static final int LAYOUT_FRAGMENTCIRCLECONTENT = 4;

  private static final int LAYOUT_FRAGMENTQUESTIONSANDANSWERS = 5;

  /** Local codes start at 1: SparseIntArray.get gives 0 for a layout of another module. */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_circle_run, LAYOUT_ACTIVITYCIRCLERUN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topic_detail, LAYOUT_ACTIVITYTOPICDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_circle, LAYOUT_FRAGMENTCIRCLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_circle_content, LAYOUT_FRAGMENTCIRCLECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_questions_and_answers, LAYOUT_FRAGMENTQUESTIONSANDANSWERS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_circle maps to 3 and reaches the FRAGMENTCIRCLE case; an
    // unknown id gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a layout, so this throws instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCIRCLERUN: {
          // Only this exact tag is accepted. Any other string throws instead of building a binding
          // over the wrong view tree.
          if ("layout/activity_circle_run_0".equals(tag)) {
            return new ActivityCircleRunBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_circle_run is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICDETAIL: {
          if ("layout/activity_topic_detail_0".equals(tag)) {
            return new ActivityTopicDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCIRCLE: {
          if ("layout/fragment_circle_0".equals(tag)) {
            return new FragmentCircleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_circle is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCIRCLECONTENT: {
          if ("layout/fragment_circle_content_0".equals(tag)) {
            return new FragmentCircleContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_circle_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUESTIONSANDANSWERS: {
          if ("layout/fragment_questions_and_answers_0".equals(tag)) {
            return new FragmentQuestionsAndAnswersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_questions_and_answers is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only for layouts with several root views; none of these five has them.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout, a missing tag on views[0] still throws; a tagged one falls through to
    // null.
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
    // A null tag gives 0, the same "not found" value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // A missing key returns null, which is mapped to 0 before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This returns null for any id other than 0, the only entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belrobex.lib.DataBinderMapperImpl());
    result.add(new hjt.com.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialized on first access, so this table is built only when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * As with InnerBrLookup, this map is built only when getLayoutId first runs.
   */
  private static class InnerLayoutIdLookup {
    /** Keys must stay identical to the tag strings checked in getDataBinder. */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_circle_run_0", R.layout.activity_circle_run);
      sKeys.put("layout/activity_topic_detail_0", R.layout.activity_topic_detail);
      sKeys.put("layout/fragment_circle_0", R.layout.fragment_circle);
      sKeys.put("layout/fragment_circle_content_0", R.layout.fragment_circle_content);
      sKeys.put("layout/fragment_questions_and_answers_0", R.layout.fragment_questions_and_answers);
    }
  }
}
