/*
 * Connects the nine layouts of this module to their binding classes and supplies the reverse
 * lookups that the data binding library asks a mapper for. getDataBinder turns a global R.layout
 * id into a local number from 1 to 9 via INTERNAL_LAYOUT_ID_LOOKUP, then requires the root view's
 * tag to be exactly that layout's "layout/<name>_0" string before it constructs the matching
 * binding. getLayoutId goes the other way through InnerLayoutIdLookup, and convertBrIdToString
 * names the two variable ids in InnerBrLookup. The three tables must list the same nine layouts: a
 * layout added to only one of them either never binds or never resolves from its tag.
 */
package com.obvevo.model_mine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvevo.model_mine.databinding.ActivityAboutBindingImpl;
import com.obvevo.model_mine.databinding.ActivityAccountAndPushBindingImpl;
import com.obvevo.model_mine.databinding.ActivityBindPhoneBindingImpl;
import com.obvevo.model_mine.databinding.ActivityChangeBindPhoneBindingImpl;
import com.obvevo.model_mine.databinding.ActivityMemberBindingImpl;
import com.obvevo.model_mine.databinding.ActivityPayTypeBindingImpl;
import com.obvevo.model_mine.databinding.ActivityPushSettingBindingImpl;
import com.obvevo.model_mine.databinding.FragmentBindPhoneBindingImpl;
import com.obvevo.model_mine.databinding.FragmentQrcodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves this module's 9 layouts to their binding classes. Layouts it does not know are left
 * to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 9 and serve only as switch labels; 0 is avoided because
   * SparseIntArray.get returns 0 for an absent key.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTANDPUSH = 2;

  private static final int LAYOUT_ACTIVITYBINDPHONE = 3;

  private static final int LAYOUT_ACTIVITYCHANGEBINDPHONE = 4;

  private static final int LAYOUT_ACTIVITYMEMBER = 5;

  private static final int LAYOUT_ACTIVITYPAYTYPE = 6;

  private static final int LAYOUT_ACTIVITYPUSHSETTING = 7;

  private static final int LAYOUT_FRAGMENTBINDPHONE = 8;

  private static final int LAYOUT_FRAGMENTQRCODE = 9;

  /**
   * Capacity 9 matches the nine entries put below; the array grows if more are added.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_and_push, LAYOUT_ACTIVITYACCOUNTANDPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_phone, LAYOUT_ACTIVITYBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_bind_phone, LAYOUT_ACTIVITYCHANGEBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member, LAYOUT_ACTIVITYMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_type, LAYOUT_ACTIVITYPAYTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_setting, LAYOUT_ACTIVITYPUSHSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_phone, LAYOUT_FRAGMENTBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_qrcode, LAYOUT_FRAGMENTQRCODE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: R.layout.fragment_qrcode reads 9, so only the tag "layout/fragment_qrcode_0" yields
    // a FragmentQrcodeBindingImpl; a layout from another module reads 0, and the method returns
    // null so another mapper can answer.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // For a layout of this module, the tag is the only check that the view came from that
        // layout, so an untagged root is an error, not a miss.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          if("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          // The tag must match this case's layout exactly; a root tagged
          // "layout/activity_member_0" passed with R.layout.activity_about throws here rather than
          // falling through to another case.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTANDPUSH: {
          if("layout/activity_account_and_push_0".equals(tag)) {
            return new ActivityAccountAndPushBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_and_push is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDPHONE: {
          if("layout/activity_bind_phone_0".equals(tag)) {
            return new ActivityBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEBINDPHONE: {
          if("layout/activity_change_bind_phone_0".equals(tag)) {
            return new ActivityChangeBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBER: {
          if("layout/activity_member_0".equals(tag)) {
            return new ActivityMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYTYPE: {
          if("layout/activity_pay_type_0".equals(tag)) {
            return new ActivityPayTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHSETTING: {
          if("layout/activity_push_setting_0".equals(tag)) {
            return new ActivityPushSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBINDPHONE: {
          if("layout/fragment_bind_phone_0".equals(tag)) {
            return new FragmentBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRCODE: {
          if("layout/fragment_qrcode_0".equals(tag)) {
            return new FragmentQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qrcode is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root lookups: null or empty arrays give null, and for this module's layouts views[0]
    // must carry a tag, with null as the result in every case.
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
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_pay_type_0" gives R.layout.activity_pay_type; a null tag, or one
    // from another module, gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 ("_all") and 1 ("vm") are present; SparseArray.get gives null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These are the binder mappers of the androidx base adapters and of business_layer, common and
    // common_ui, which cover layouts this mapper returns null for.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvevo.business_layer.DataBinderMapperImpl());
    result.add(new com.obvevo.common.DataBinderMapperImpl());
    result.add(new com.obvevo.common_ui.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, so each switch case there
     * has one entry here.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_account_and_push_0", R.layout.activity_account_and_push);
      sKeys.put("layout/activity_bind_phone_0", R.layout.activity_bind_phone);
      sKeys.put("layout/activity_change_bind_phone_0", R.layout.activity_change_bind_phone);
      sKeys.put("layout/activity_member_0", R.layout.activity_member);
      sKeys.put("layout/activity_pay_type_0", R.layout.activity_pay_type);
      sKeys.put("layout/activity_push_setting_0", R.layout.activity_push_setting);
      sKeys.put("layout/fragment_bind_phone_0", R.layout.fragment_bind_phone);
      sKeys.put("layout/fragment_qrcode_0", R.layout.fragment_qrcode);
    }
  }
}
