/*
 * Turns a layout resource id and a root view into the matching binding object for this module's
 * six data-bound layouts, and resolves layout tags and bindable ids in the other direction. A
 * layout id is first reduced to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP; that
 * constant picks a branch, which checks the root view's tag string before it builds the binding.
 * Tag strings map back to layout ids through InnerLayoutIdLookup, and bindable ids map to names
 * through InnerBrLookup. Layouts this class does not know are left to the mappers returned by
 * collectDependencies.
 */
package com.lanvevan.whiztoys;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvevan.whiztoys.databinding.ActivityPakkaFaceDetectorBindingImpl;
import com.lanvevan.whiztoys.databinding.FragmentDetectorBindingImpl;
import com.lanvevan.whiztoys.databinding.FragmentGameCarpetMatchMahjongBindingImpl;
import com.lanvevan.whiztoys.databinding.FragmentGameCarpetTugNewBindingImpl;
import com.lanvevan.whiztoys.databinding.FragmentSearchMemberBindingImpl;
import com.lanvevan.whiztoys.databinding.ItemGameCarpetMatchMahjongBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 so that 0, the value a SparseIntArray returns for a missing
   * key, can mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYPAKKAFACEDETECTOR = 1;

  private static final int LAYOUT_FRAGMENTDETECTOR = 2;

  private static final int LAYOUT_FRAGMENTGAMECARPETMATCHMAHJONG = 3;

  private static final int LAYOUT_FRAGMENTGAMECARPETTUGNEW = 4;

  private static final int LAYOUT_FRAGMENTSEARCHMEMBER = 5;

  private static final int LAYOUT_ITEMGAMECARPETMATCHMAHJONG = 6;

  /**
   * Resource layout id to local constant; filled once in the static block below, one entry per
   * data-bound layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pakka_face_detector, LAYOUT_ACTIVITYPAKKAFACEDETECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detector, LAYOUT_FRAGMENTDETECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_carpet_match_mahjong, LAYOUT_FRAGMENTGAMECARPETMATCHMAHJONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_carpet_tug_new, LAYOUT_FRAGMENTGAMECARPETTUGNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_member, LAYOUT_FRAGMENTSEARCHMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_carpet_match_mahjong, LAYOUT_ITEMGAMECARPETMATCHMAHJONG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An unknown layoutId yields 0, which skips the whole switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is a string of the form "layout/<layout name>_0"; it is compared exactly, so a
      // view inflated from a different layout is rejected even when the id lookup matched.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag is an error rather than a null result.
        throw new RuntimeException("view must have a tag");
      }
      // Each case builds its binding only when the tag matches; on a mismatch it throws
      // IllegalArgumentException that names the layout and shows the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPAKKAFACEDETECTOR: {
          if ("layout/activity_pakka_face_detector_0".equals(tag)) {
            return new ActivityPakkaFaceDetectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pakka_face_detector is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETECTOR: {
          if ("layout/fragment_detector_0".equals(tag)) {
            return new FragmentDetectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detector is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMECARPETMATCHMAHJONG: {
          if ("layout/fragment_game_carpet_match_mahjong_0".equals(tag)) {
            return new FragmentGameCarpetMatchMahjongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_carpet_match_mahjong is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMECARPETTUGNEW: {
          if ("layout/fragment_game_carpet_tug_new_0".equals(tag)) {
            return new FragmentGameCarpetTugNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_carpet_tug_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHMEMBER: {
          if ("layout/fragment_search_member_0".equals(tag)) {
            return new FragmentSearchMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAMECARPETMATCHMAHJONG: {
          if ("layout/item_game_carpet_match_mahjong_0".equals(tag)) {
            return new ItemGameCarpetMatchMahjongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_game_carpet_match_mahjong is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids this module does not map.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null at once, before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for a known layout; this overload returns
    // null in every case, known layout or not.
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
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The HashMap gives null for an unknown tag, which is turned into 0 on the next line.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it does not hold, so an unknown id gives a null name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers of the four modules this one depends on, each built fresh on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanvevan.framework.mvvm.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Bindable id to name, the reverse of the constants in BR: 0, 1 and 2.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "mahjong");
    }
  }

  /**
   * Tag string to resource layout id; the keys are the same tag strings getDataBinder checks.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_pakka_face_detector_0", com.lanvevan.whiztoys.R.layout.activity_pakka_face_detector);
      sKeys.put("layout/fragment_detector_0", com.lanvevan.whiztoys.R.layout.fragment_detector);
      sKeys.put("layout/fragment_game_carpet_match_mahjong_0", com.lanvevan.whiztoys.R.layout.fragment_game_carpet_match_mahjong);
      sKeys.put("layout/fragment_game_carpet_tug_new_0", com.lanvevan.whiztoys.R.layout.fragment_game_carpet_tug_new);
      sKeys.put("layout/fragment_search_member_0", com.lanvevan.whiztoys.R.layout.fragment_search_member);
      sKeys.put("layout/item_game_carpet_match_mahjong_0", com.lanvevan.whiztoys.R.layout.item_game_carpet_match_mahjong);
    }
  }
}
