/*
 * Turns inflated Android layouts into their typed data binding classes for this app's 46 layouts,
 * and answers the reverse lookups the data binding runtime asks of a mapper. A request arrives as
 * an R.layout id plus a root view. INTERNAL_LAYOUT_ID_LOOKUP turns that resource id into a small
 * local id from 1 to 46. The switch in getDataBinder picks the matching BindingImpl class, and the
 * root view's tag must equal the expected layout/<name>_0 string before that class is built.
 * getLayoutId runs the other way, from such a tag string back to the resource id, and
 * convertBrIdToString names binding variable ids. All tables are static, filled once when their
 * class loads and only read afterwards, so the layout id map, the switch and the tag map must be
 * kept in step whenever a layout is added or removed.
 */
package com.callatro.ilife;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.databinding.ActivityAddDeviceBindingImpl;
import com.callatro.ilife.databinding.ActivityBaobaoRzBindingImpl;
import com.callatro.ilife.databinding.ActivityCallBindingImpl;
import com.callatro.ilife.databinding.ActivityCancelAccountBindingImpl;
import com.callatro.ilife.databinding.ActivityChatBindingImpl;
import com.callatro.ilife.databinding.ActivityChatRecordBindingImpl;
import com.callatro.ilife.databinding.ActivityConversationDetailBindingImpl;
import com.callatro.ilife.databinding.ActivityFeedbackBindingImpl;
import com.callatro.ilife.databinding.ActivityLoginBindingImpl;
import com.callatro.ilife.databinding.ActivityMainBindingImpl;
import com.callatro.ilife.databinding.ActivityPersonalBindingImpl;
import com.callatro.ilife.databinding.ActivityPinbackBindingImpl;
import com.callatro.ilife.databinding.ActivityRegisterBindingImpl;
import com.callatro.ilife.databinding.ActivityRobotMindBindingImpl;
import com.callatro.ilife.databinding.ActivityRobotPreviewBindingImpl;
import com.callatro.ilife.databinding.ActivitySetNameBindingImpl;
import com.callatro.ilife.databinding.ActivitySetShenfenBindingImpl;
import com.callatro.ilife.databinding.ActivityShareBindingImpl;
import com.callatro.ilife.databinding.ActivityTuling1BindingImpl;
import com.callatro.ilife.databinding.ActivityVideoRecordBindingImpl;
import com.callatro.ilife.databinding.ActivityWaitCallBindingImpl;
import com.callatro.ilife.databinding.DialogMessageBindingImpl;
import com.callatro.ilife.databinding.EmptyViewBindingImpl;
import com.callatro.ilife.databinding.FragmentBaobaoRzBindingImpl;
import com.callatro.ilife.databinding.FragmentBindBindingImpl;
import com.callatro.ilife.databinding.FragmentCommunityBindingImpl;
import com.callatro.ilife.databinding.FragmentMain2BindingImpl;
import com.callatro.ilife.databinding.FragmentMainBindingImpl;
import com.callatro.ilife.databinding.FragmentMeBindingImpl;
import com.callatro.ilife.databinding.FragmentMydeviceBindingImpl;
import com.callatro.ilife.databinding.FragmentReMinderBindingImpl;
import com.callatro.ilife.databinding.HuibenFragmentBindingImpl;
import com.callatro.ilife.databinding.ItemAllRecordBindingImpl;
import com.callatro.ilife.databinding.ItemBaobaoRzBindingImpl;
import com.callatro.ilife.databinding.ItemChat0BindingImpl;
import com.callatro.ilife.databinding.ItemChat1BindingImpl;
import com.callatro.ilife.databinding.ItemConversationRecordBindingImpl;
import com.callatro.ilife.databinding.ItemDeviceBindingImpl;
import com.callatro.ilife.databinding.ItemMainMenuBindingImpl;
import com.callatro.ilife.databinding.ItemOtherCallBindingImpl;
import com.callatro.ilife.databinding.ItemSharePeopleBindingImpl;
import com.callatro.ilife.databinding.ItemUserTypeBindingImpl;
import com.callatro.ilife.databinding.ItemVideoDetailBindingImpl;
import com.callatro.ilife.databinding.ItemVideoRecordBindingImpl;
import com.callatro.ilife.databinding.MusicPushFragmentBindingImpl;
import com.callatro.ilife.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each of the four overrides below is a hook that DataBinderMapper defines. For a layout id, tag
 * or variable id it does not know, each lookup answers null or 0 instead of throwing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout ids run from 1 to 46 with no gaps, in alphabetical order of the layout file
   * names. The value 0 is never used, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYADDDEVICE = 1;

  private static final int LAYOUT_ACTIVITYBAOBAORZ = 2;

  private static final int LAYOUT_ACTIVITYCALL = 3;

  private static final int LAYOUT_ACTIVITYCANCELACCOUNT = 4;

  private static final int LAYOUT_ACTIVITYCHAT = 5;

  private static final int LAYOUT_ACTIVITYCHATRECORD = 6;

  private static final int LAYOUT_ACTIVITYCONVERSATIONDETAIL = 7;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 8;

  private static final int LAYOUT_ACTIVITYLOGIN = 9;

  private static final int LAYOUT_ACTIVITYMAIN = 10;

  private static final int LAYOUT_ACTIVITYPERSONAL = 11;

  private static final int LAYOUT_ACTIVITYPINBACK = 12;

  private static final int LAYOUT_ACTIVITYREGISTER = 13;

  private static final int LAYOUT_ACTIVITYROBOTMIND = 14;

  private static final int LAYOUT_ACTIVITYROBOTPREVIEW = 15;

  private static final int LAYOUT_ACTIVITYSETNAME = 16;

  private static final int LAYOUT_ACTIVITYSETSHENFEN = 17;

  private static final int LAYOUT_ACTIVITYSHARE = 18;

  private static final int LAYOUT_ACTIVITYTULING1 = 19;

  private static final int LAYOUT_ACTIVITYVIDEORECORD = 20;

  private static final int LAYOUT_ACTIVITYWAITCALL = 21;

  private static final int LAYOUT_DIALOGMESSAGE = 22;

  private static final int LAYOUT_EMPTYVIEW = 23;

  private static final int LAYOUT_FRAGMENTBAOBAORZ = 24;

  private static final int LAYOUT_FRAGMENTBIND = 25;

  private static final int LAYOUT_FRAGMENTCOMMUNITY = 26;

  /**
   * fragment_main takes 27 and fragment_main2 takes 28, following the alphabetical order of the
   * file names. The number only has to match its case label in getDataBinder and its entry in the
   * static block, not any resource value.
   */
  private static final int LAYOUT_FRAGMENTMAIN = 27;

  private static final int LAYOUT_FRAGMENTMAIN2 = 28;

  private static final int LAYOUT_FRAGMENTME = 29;

  private static final int LAYOUT_FRAGMENTMYDEVICE = 30;

  private static final int LAYOUT_FRAGMENTREMINDER = 31;

  private static final int LAYOUT_HUIBENFRAGMENT = 32;

  private static final int LAYOUT_ITEMALLRECORD = 33;

  private static final int LAYOUT_ITEMBAOBAORZ = 34;

  /**
   * item_chat_0 keeps its own trailing _0, so its expected tag later becomes layout/item_chat_0_0,
   * with a second _0 appended.
   */
  private static final int LAYOUT_ITEMCHAT0 = 35;

  private static final int LAYOUT_ITEMCHAT1 = 36;

  private static final int LAYOUT_ITEMCONVERSATIONRECORD = 37;

  private static final int LAYOUT_ITEMDEVICE = 38;

  private static final int LAYOUT_ITEMMAINMENU = 39;

  private static final int LAYOUT_ITEMOTHERCALL = 40;

  private static final int LAYOUT_ITEMSHAREPEOPLE = 41;

  private static final int LAYOUT_ITEMUSERTYPE = 42;

  private static final int LAYOUT_ITEMVIDEODETAIL = 43;

  private static final int LAYOUT_ITEMVIDEORECORD = 44;

  private static final int LAYOUT_MUSICPUSHFRAGMENT = 45;

  /**
   * 46 is the highest local id and equals the number of entries put into INTERNAL_LAYOUT_ID_LOOKUP
   * and into InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_TOOLBAR = 46;

  /**
   * Maps an R.layout resource id to the local id above. The initial capacity of 46 matches the
   * number of put calls, so the array needs no growth. Resource ids are large values assigned by
   * the build, while the local ids are small and dense, and the switch statement keys on those
   * local ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Runs once when the class is loaded, before any getDataBinder call can read the map. Each put
    // pairs one layout file with its local id. A layout left out here makes getDataBinder return
    // null for it even though the switch has a case for it. A duplicate resource id would keep
    // only the later local id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_device, LAYOUT_ACTIVITYADDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_baobao_rz, LAYOUT_ACTIVITYBAOBAORZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call, LAYOUT_ACTIVITYCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancel_account, LAYOUT_ACTIVITYCANCELACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_record, LAYOUT_ACTIVITYCHATRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_conversation_detail, LAYOUT_ACTIVITYCONVERSATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal, LAYOUT_ACTIVITYPERSONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pinback, LAYOUT_ACTIVITYPINBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_robot_mind, LAYOUT_ACTIVITYROBOTMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_robot_preview, LAYOUT_ACTIVITYROBOTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_name, LAYOUT_ACTIVITYSETNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_shenfen, LAYOUT_ACTIVITYSETSHENFEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share, LAYOUT_ACTIVITYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tuling1, LAYOUT_ACTIVITYTULING1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_record, LAYOUT_ACTIVITYVIDEORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wait_call, LAYOUT_ACTIVITYWAITCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_message, LAYOUT_DIALOGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_view, LAYOUT_EMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_baobao_rz, LAYOUT_FRAGMENTBAOBAORZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind, LAYOUT_FRAGMENTBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_community, LAYOUT_FRAGMENTCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main2, LAYOUT_FRAGMENTMAIN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mydevice, LAYOUT_FRAGMENTMYDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_re_minder, LAYOUT_FRAGMENTREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.huiben_fragment, LAYOUT_HUIBENFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_all_record, LAYOUT_ITEMALLRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_baobao_rz, LAYOUT_ITEMBAOBAORZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_0, LAYOUT_ITEMCHAT0);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_1, LAYOUT_ITEMCHAT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_conversation_record, LAYOUT_ITEMCONVERSATIONRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_menu, LAYOUT_ITEMMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_other_call, LAYOUT_ITEMOTHERCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_people, LAYOUT_ITEMSHAREPEOPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_type, LAYOUT_ITEMUSERTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_detail, LAYOUT_ITEMVIDEODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_record, LAYOUT_ITEMVIDEORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_push_fragment, LAYOUT_MUSICPUSHFRAGMENT);
    // Last of 46 entries. A new layout needs a line here, a constant above, a case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup, or one of the lookups will disagree
    // with the others.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  /**
   * Builds the typed binding for one inflated layout whose root is view. The result is null when
   * layoutId is not one of the 46 listed layouts. Otherwise it is either the matching BindingImpl,
   * built from component and view, or an exception when the view's tag does not fit. Example:
   * R.layout.toolbar maps to 46, the switch reaches LAYOUT_TOOLBAR, and a root tagged
   * layout/toolbar_0 yields a ToolbarBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId was never put, so any resource id outside the
    // table becomes 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts go on. For 0 the method skips to return null without touching view, so an
    // unknown layout never triggers the tag checks.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every case. The cases compare it with String.equals, so
      // a tag that is not a String, or a String with any other text, fails the match.
      final Object tag = view.getTag();
      // A missing tag on a known layout is treated as a hard error rather than a miss, so the
      // caller gets a RuntimeException instead of a null binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Example: a root tagged layout/activity_add_device_0 gives an
        // ActivityAddDeviceBindingImpl. The same root tagged layout/activity_call_0 throws here,
        // because that tag belongs to a different layout than the one layoutId asked for.
        case  LAYOUT_ACTIVITYADDDEVICE: {
          if ("layout/activity_add_device_0".equals(tag)) {
            // A new binding object is created on every call with the given component and view.
            // This mapper keeps no reference to it.
            return new ActivityAddDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBAOBAORZ: {
          if ("layout/activity_baobao_rz_0".equals(tag)) {
            return new ActivityBaobaoRzBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_baobao_rz is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALL: {
          if ("layout/activity_call_0".equals(tag)) {
            return new ActivityCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANCELACCOUNT: {
          if ("layout/activity_cancel_account_0".equals(tag)) {
            return new ActivityCancelAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHAT: {
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATRECORD: {
          if ("layout/activity_chat_record_0".equals(tag)) {
            return new ActivityChatRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONVERSATIONDETAIL: {
          if ("layout/activity_conversation_detail_0".equals(tag)) {
            return new ActivityConversationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_conversation_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONAL: {
          if ("layout/activity_personal_0".equals(tag)) {
            return new ActivityPersonalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPINBACK: {
          if ("layout/activity_pinback_0".equals(tag)) {
            return new ActivityPinbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pinback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROBOTMIND: {
          if ("layout/activity_robot_mind_0".equals(tag)) {
            return new ActivityRobotMindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_robot_mind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROBOTPREVIEW: {
          if ("layout/activity_robot_preview_0".equals(tag)) {
            return new ActivityRobotPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_robot_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETNAME: {
          if ("layout/activity_set_name_0".equals(tag)) {
            return new ActivitySetNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETSHENFEN: {
          if ("layout/activity_set_shenfen_0".equals(tag)) {
            return new ActivitySetShenfenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_shenfen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARE: {
          if ("layout/activity_share_0".equals(tag)) {
            return new ActivityShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTULING1: {
          if ("layout/activity_tuling1_0".equals(tag)) {
            return new ActivityTuling1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tuling1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEORECORD: {
          if ("layout/activity_video_record_0".equals(tag)) {
            return new ActivityVideoRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAITCALL: {
          if ("layout/activity_wait_call_0".equals(tag)) {
            return new ActivityWaitCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wait_call is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMESSAGE: {
          if ("layout/dialog_message_0".equals(tag)) {
            return new DialogMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_message is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYVIEW: {
          if ("layout/empty_view_0".equals(tag)) {
            return new EmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBAOBAORZ: {
          if ("layout/fragment_baobao_rz_0".equals(tag)) {
            return new FragmentBaobaoRzBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_baobao_rz is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIND: {
          if ("layout/fragment_bind_0".equals(tag)) {
            return new FragmentBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMUNITY: {
          if ("layout/fragment_community_0".equals(tag)) {
            return new FragmentCommunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        // Distinct from the fragment_main case above: the tag must carry main2, so a fragment_main
        // tag on this layout throws.
        case  LAYOUT_FRAGMENTMAIN2: {
          if ("layout/fragment_main2_0".equals(tag)) {
            return new FragmentMain2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYDEVICE: {
          if ("layout/fragment_mydevice_0".equals(tag)) {
            return new FragmentMydeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mydevice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMINDER: {
          if ("layout/fragment_re_minder_0".equals(tag)) {
            return new FragmentReMinderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_re_minder is invalid. Received: " + tag);
        }
        case  LAYOUT_HUIBENFRAGMENT: {
          if ("layout/huiben_fragment_0".equals(tag)) {
            return new HuibenFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for huiben_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALLRECORD: {
          if ("layout/item_all_record_0".equals(tag)) {
            return new ItemAllRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_all_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBAOBAORZ: {
          if ("layout/item_baobao_rz_0".equals(tag)) {
            return new ItemBaobaoRzBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_baobao_rz is invalid. Received: " + tag);
        }
        // The file name already ends in _0, so the expected tag ends in _0_0. A root tagged
        // layout/item_chat_0 alone would throw here.
        case  LAYOUT_ITEMCHAT0: {
          if ("layout/item_chat_0_0".equals(tag)) {
            return new ItemChat0BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_0 is invalid. Received: " + tag);
        }
        // item_chat_1 has its own tag, layout/item_chat_1_0, and its own binding class, so the two
        // chat item layouts cannot stand in for each other.
        case  LAYOUT_ITEMCHAT1: {
          if ("layout/item_chat_1_0".equals(tag)) {
            return new ItemChat1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONVERSATIONRECORD: {
          if ("layout/item_conversation_record_0".equals(tag)) {
            return new ItemConversationRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_conversation_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICE: {
          if ("layout/item_device_0".equals(tag)) {
            return new ItemDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINMENU: {
          if ("layout/item_main_menu_0".equals(tag)) {
            return new ItemMainMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOTHERCALL: {
          if ("layout/item_other_call_0".equals(tag)) {
            return new ItemOtherCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_other_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREPEOPLE: {
          if ("layout/item_share_people_0".equals(tag)) {
            return new ItemSharePeopleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_people is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERTYPE: {
          if ("layout/item_user_type_0".equals(tag)) {
            return new ItemUserTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEODETAIL: {
          if ("layout/item_video_detail_0".equals(tag)) {
            return new ItemVideoDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEORECORD: {
          if ("layout/item_video_record_0".equals(tag)) {
            return new ItemVideoRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_record is invalid. Received: " + tag);
        }
        case  LAYOUT_MUSICPUSHFRAGMENT: {
          if ("layout/music_push_fragment_0".equals(tag)) {
            return new MusicPushFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for music_push_fragment is invalid. Received: " + tag);
        }
        // This is the last case. Its local id, 46, is the highest the lookup can return, and every
        // value from 1 to 46 has a case, so any nonzero lookup result lands on a case here.
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0, since every known id returns or throws inside the
    // switch.
    return null;
  }

  /**
   * Variant for a layout inflated with several root views. It returns null for a null or empty
   * array, and checks the first root's tag when the layout is known. None of the 46 layouts has a
   * case in its switch, so it returns null after that check for every layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] read below. This check comes before the lookup, so an empty array
    // returns null even for a known layout.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method, with 0 meaning the layout is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root is inspected. Tags on views[1] onward are not read.
      final Object tag = views[0].getTag();
      // A known layout whose first root has no tag still throws, even though no binding would be
      // built for it below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // Returned for every input that did not throw above.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. It turns a tag such as layout/activity_login_0 into
   * R.layout.activity_login through InnerLayoutIdLookup. The result is 0 for a null tag and for
   * any string not in the map, so callers can read 0 as no layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also give null here and lead to 0. This early return only skips the
    // map lookup and forces InnerLayoutIdLookup to load.
    if (tag == null) {
      return 0;
    }
    // This is an exact string match. Case, the layout/ prefix and the _0 suffix must all agree, so
    // layout/toolbar without _0 gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException. The ternary avoids that by mapping
    // a miss to 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id: 3 gives data and 10 gives userBean. SparseArray.get returns null
   * for an id outside 0 to 10, so an unknown id yields null rather than an exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Supplies two further mappers, the androidx base adapters mapper and a DataBinderMapperImpl
   * from another package. Each call builds a new list and new mapper instances, and the capacity
   * of 2 fits the two adds exactly.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.nineox.xframework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table behind convertBrIdToString, pairing binding variable ids 0 to 10 with their names. The
   * capacity of 11 matches the 11 entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 is named _all. The other ten follow in alphabetical order of their names, so id order
      // and name order agree.
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "data");
      sKeys.put(4, "equipment");
      sKeys.put(5, "headPic");
      sKeys.put(6, "itemP");
      sKeys.put(7, "mobile");
      sKeys.put(8, "name");
      sKeys.put(9, "position");
      // The highest id is 10. Any id above it, or any negative id, gets null from
      // convertBrIdToString.
      sKeys.put(10, "userBean");
    }
  }

  /**
   * Table behind getLayoutId, pairing every tag that getDataBinder accepts with its layout's
   * resource id. As a nested class it is initialised on first use, so the map is built only when
   * getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 46 rounds up to a 64-bucket table. At the default 0.75 load factor
     * its resize threshold is 48, so the 46 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(46);

    static {
      // Each key is the exact string that getDataBinder compares against for the same layout. The
      // round trip therefore agrees: layout/activity_add_device_0 gives
      // R.layout.activity_add_device, which INTERNAL_LAYOUT_ID_LOOKUP maps to 1.
      sKeys.put("layout/activity_add_device_0", R.layout.activity_add_device);
      sKeys.put("layout/activity_baobao_rz_0", R.layout.activity_baobao_rz);
      sKeys.put("layout/activity_call_0", R.layout.activity_call);
      sKeys.put("layout/activity_cancel_account_0", R.layout.activity_cancel_account);
      sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
      sKeys.put("layout/activity_chat_record_0", R.layout.activity_chat_record);
      sKeys.put("layout/activity_conversation_detail_0", R.layout.activity_conversation_detail);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_personal_0", R.layout.activity_personal);
      sKeys.put("layout/activity_pinback_0", R.layout.activity_pinback);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_robot_mind_0", R.layout.activity_robot_mind);
      sKeys.put("layout/activity_robot_preview_0", R.layout.activity_robot_preview);
      sKeys.put("layout/activity_set_name_0", R.layout.activity_set_name);
      sKeys.put("layout/activity_set_shenfen_0", R.layout.activity_set_shenfen);
      sKeys.put("layout/activity_share_0", R.layout.activity_share);
      sKeys.put("layout/activity_tuling1_0", R.layout.activity_tuling1);
      sKeys.put("layout/activity_video_record_0", R.layout.activity_video_record);
      sKeys.put("layout/activity_wait_call_0", R.layout.activity_wait_call);
      sKeys.put("layout/dialog_message_0", R.layout.dialog_message);
      sKeys.put("layout/empty_view_0", R.layout.empty_view);
      sKeys.put("layout/fragment_baobao_rz_0", R.layout.fragment_baobao_rz);
      sKeys.put("layout/fragment_bind_0", R.layout.fragment_bind);
      sKeys.put("layout/fragment_community_0", R.layout.fragment_community);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_main2_0", R.layout.fragment_main2);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_mydevice_0", R.layout.fragment_mydevice);
      sKeys.put("layout/fragment_re_minder_0", R.layout.fragment_re_minder);
      sKeys.put("layout/huiben_fragment_0", R.layout.huiben_fragment);
      sKeys.put("layout/item_all_record_0", R.layout.item_all_record);
      sKeys.put("layout/item_baobao_rz_0", R.layout.item_baobao_rz);
      // The doubled _0_0 here must match the item_chat_0 case in getDataBinder, or the two lookups
      // would disagree about that layout's tag.
      sKeys.put("layout/item_chat_0_0", R.layout.item_chat_0);
      sKeys.put("layout/item_chat_1_0", R.layout.item_chat_1);
      sKeys.put("layout/item_conversation_record_0", R.layout.item_conversation_record);
      sKeys.put("layout/item_device_0", R.layout.item_device);
      sKeys.put("layout/item_main_menu_0", R.layout.item_main_menu);
      sKeys.put("layout/item_other_call_0", R.layout.item_other_call);
      sKeys.put("layout/item_share_people_0", R.layout.item_share_people);
      sKeys.put("layout/item_user_type_0", R.layout.item_user_type);
      sKeys.put("layout/item_video_detail_0", R.layout.item_video_detail);
      sKeys.put("layout/item_video_record_0", R.layout.item_video_record);
      sKeys.put("layout/music_push_fragment_0", R.layout.music_push_fragment);
      // Last of 46 entries. The count equals the number of layout constants, so each local layout
      // has exactly one tag.
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
    }
  }
}
