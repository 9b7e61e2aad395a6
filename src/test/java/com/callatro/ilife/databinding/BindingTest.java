/*
 * Checks the app's generated data bindings under Robolectric. Each test inflates layouts through
 * one themed inflater against a shared FrameLayout, sets beans or a presenter on the binding, runs
 * a binding pass with executePendingBindings, and then reads view text or fires clicks. The first
 * test walks the generated mapper's layout table so that every bound layout is covered. The other
 * two tests work through a few item layouts by hand.
 */
package com.callatro.ilife.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.BR;
import com.callatro.ilife.DataBinderMapperImpl;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.ChatBean;
import com.callatro.ilife.logic.bean.ChatRecordBean;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.ListByUserType;
import com.callatro.ilife.logic.bean.UserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;

/** The app's data bindings: layouts inflate to their bindings, beans reach their views, clicks reach the presenter. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    /**
     * The theme wrapper lets attributes that the layouts take from AppTheme resolve during
     * inflation.
     */
    private final LayoutInflater inflater =
            LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    /**
     * Only supplies the layout params that roots are inflated against; inflate passes false, so
     * roots are not added to it.
     */
    private final FrameLayout parent = new FrameLayout(inflater.getContext());

    /**
     * The cast is unchecked, so asking for the wrong binding type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    private <T extends ViewDataBinding> T inflate(int layout) {
        return (T) DataBindingUtil.inflate(inflater, layout, parent, false);
    }

    @Test
    public void everyLayoutTheMapperNamesInflatesToItsBinding() throws Exception {
        // The generated mapper keeps its layout table in a private static SparseIntArray keyed by
        // layout resource id, so the table is read by reflection.
        Field f = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        f.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) f.get(null);
        // Pins the count, so adding or removing a bound layout makes this fail until the number is
        // updated.
        assertEquals(46, layouts.size());
        // Failures are gathered rather than thrown, so one run lists every broken layout.
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < layouts.size(); i++) {
            String name = inflater.getContext().getResources().getResourceEntryName(layouts.keyAt(i));
            try {
                ViewDataBinding b = inflate(layouts.keyAt(i));
                // Runs a binding pass with no variables set, so each layout must cope with null
                // beans.
                b.executePendingBindings();
                assertEquals(b, DataBindingUtil.getBinding(b.getRoot()));
                // For example, item_chat_1 becomes "itemchat1bindingimpl", which must equal
                // ItemChat1BindingImpl lowercased.
                String expected = name.replace("_", "") + "bindingimpl";
                if (!b.getClass().getSimpleName().toLowerCase().equals(expected)) failed.add(name + " -> " + b.getClass().getSimpleName());
            } catch (RuntimeException | Error e) {
                // Catching Error also collects the AssertionError from the getBinding check above.
                failed.add(name + ": " + e);
            }
        }
        // Comparing with an empty list puts every collected failure into the assertion message.
        assertEquals(List.of(), failed);
    }

    @Test
    public void beansSetOnBindingsReachTheirViews() {
        ItemDeviceBinding device = inflate(R.layout.item_device);
        DeviceBean robot = new DeviceBean();
        robot.setMidName("Robot 1");
        // Sets the bean through the generic BR.data path rather than the typed setter, which the
        // later cases use.
        device.setVariable(BR.data, robot);
        device.executePendingBindings();
        assertEquals("Robot 1", device.deviceTx.getText().toString());
        // the bean is watched: a change it announces shows after the next binding pass
        robot.setMidName("Kitchen robot");
        robot.notifyChange();
        device.executePendingBindings();
        assertEquals("Kitchen robot", device.deviceTx.getText().toString());
        // A null bean binds as empty text, not as the word "null".
        device.setData(null);
        device.executePendingBindings();
        assertEquals("", device.deviceTx.getText().toString());

        ItemChat1Binding chat = inflate(R.layout.item_chat_1);
        ChatBean line = new ChatBean();
        line.setContent("Hello robot");
        chat.setData(line);
        chat.executePendingBindings();
        assertEquals("Hello robot", chat.messageTx.getText().toString());

        ItemConversationRecordBinding record = inflate(R.layout.item_conversation_record);
        ChatRecordBean said = new ChatRecordBean();
        said.setContent("Good night");
        record.setData(said);
        record.executePendingBindings();
        // A record whose content is set fills only the left text and leaves the right one empty.
        assertEquals("Good night", record.leftText.getText().toString());
        assertEquals("", record.rightText.getText().toString());
    }

    @Test
    public void clicksReachTheItemPresenter() {
        List<String> heard = new ArrayList<>();
        BaseItemPresenter<Object> presenter = new BaseItemPresenter<Object>() {
            @Override
            public void onItemClick(Object item, int position) {
                heard.add("click " + name(item) + " " + position);
            }

            @Override
            public boolean onItemLongClick(Object item, int position) {
                heard.add("long " + name(item) + " " + position);
                return true;
            }
        };
        ItemDeviceBinding device = inflate(R.layout.item_device);
        // The root is added to the parent before clicking, unlike the other bindings here.
        parent.addView(device.getRoot());
        DeviceBean robot = new DeviceBean();
        robot.setMidName("Robot 2");
        device.setData(robot);
        // The presenter receives this position, which is why the log expects 3.
        device.setPosition(3);
        device.executePendingBindings();
        // no presenter yet: a click does nothing and a long click is not consumed
        device.itemView.performClick();
        // performLongClick reports whether a listener consumed the click; with no presenter it
        // returns false.
        assertFalse(device.itemView.performLongClick());
        device.setItemP(presenter);
        device.itemView.performClick();
        // This is now true because onItemLongClick returns true.
        assertTrue(device.itemView.performLongClick());

        ItemUserTypeBinding type = inflate(R.layout.item_user_type);
        UserType mother = new UserType();
        mother.setKey("mother");
        ListByUserType choice = new ListByUserType();
        choice.setUserType(mother);
        // All three variables go through setVariable, so this layout's binding must declare data,
        // position and itemP.
        type.setVariable(BR.data, choice);
        type.setVariable(BR.position, 1);
        type.setVariable(BR.itemP, presenter);
        type.executePendingBindings();
        assertEquals("mother", type.nameTx.getText().toString());
        type.itemlayout.performClick();

        // The click made before the presenter was set adds nothing, which this exact list shows.
        assertEquals(List.of("click Robot 2 3", "long Robot 2 3", "click mother 1"), heard);
    }

    /**
     * Any item that is not a DeviceBean is cast to ListByUserType, so only these two bean types
     * may reach the presenter.
     */
    private static String name(Object item) {
        return item instanceof DeviceBean ? ((DeviceBean) item).getMidName() : ((ListByUserType) item).getUserType().getKey();
    }
}
