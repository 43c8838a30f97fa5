/*
 * Maps a layout resource id and its inflated root view to the login module's generated bindings.
 * getDataBinder turns the resource id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks that the root view's tag names the same layout, and constructs the matching Impl;
 * InnerLayoutIdLookup runs the same relation backwards, from tag to resource id, for getLayoutId.
 * collectDependencies lists the mappers of the modules and libraries this one builds on, and
 * InnerBrLookup names the variable ids.
 */
package com.obvevo.model_login;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvevo.model_login.databinding.ActivityLoginBindingImpl;
import com.obvevo.model_login.databinding.FragmentLoginStep1BindingImpl;
import com.obvevo.model_login.databinding.FragmentLoginStep2BindingImpl;
import com.obvevo.model_login.databinding.FragmentLoginStep3BindingImpl;
import com.obvevo.model_login.databinding.FragmentLoginStep4BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout outside this module.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_FRAGMENTLOGINSTEP1 = 2;

  private static final int LAYOUT_FRAGMENTLOGINSTEP2 = 3;

  private static final int LAYOUT_FRAGMENTLOGINSTEP3 = 4;

  private static final int LAYOUT_FRAGMENTLOGINSTEP4 = 5;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_step_1, LAYOUT_FRAGMENTLOGINSTEP1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_step_2, LAYOUT_FRAGMENTLOGINSTEP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_step_3, LAYOUT_FRAGMENTLOGINSTEP3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_step_4, LAYOUT_FRAGMENTLOGINSTEP4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.fragment_login_step_2 this yields 3; for a layout from another module it yields
    // 0, and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A root without a tag fails fast with RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // The tag must equal this exact string; any other value throws IllegalArgumentException
          // that includes the received tag.
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSTEP1: {
          if ("layout/fragment_login_step_1_0".equals(tag)) {
            return new FragmentLoginStep1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_step_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSTEP2: {
          if ("layout/fragment_login_step_2_0".equals(tag)) {
            return new FragmentLoginStep2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_step_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSTEP3: {
          if ("layout/fragment_login_step_3_0".equals(tag)) {
            return new FragmentLoginStep3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_step_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSTEP4: {
          if ("layout/fragment_login_step_4_0".equals(tag)) {
            return new FragmentLoginStep4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_step_4 is invalid. Received: " + tag);
        }
      }
    }
    // null means the layout is not one of this module's five.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the tag check runs; this method binds none of the five layouts from
    // a views array, so the result is still null.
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
    // A null tag maps to 0, the same value as an unknown tag, so callers need only test for 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored resource id, e.g. "layout/activity_login_0" gives
    // R.layout.activity_login.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 or 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below, which are returned in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvevo.business_layer.DataBinderMapperImpl());
    result.add(new com.obvevo.common.DataBinderMapperImpl());
    result.add(new com.obvevo.common_ui.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Keys are local variable ids; the strings are the names convertBrIdToString returns.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are exactly the tags getDataBinder accepts, so both tables must change together when a
     * layout is added.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/fragment_login_step_1_0", R.layout.fragment_login_step_1);
      sKeys.put("layout/fragment_login_step_2_0", R.layout.fragment_login_step_2);
      sKeys.put("layout/fragment_login_step_3_0", R.layout.fragment_login_step_3);
      sKeys.put("layout/fragment_login_step_4_0", R.layout.fragment_login_step_4);
    }
  }
}
