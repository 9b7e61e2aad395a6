package com.callatro.ilife.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.activity.ConversationDetailActivity;
import com.callatro.ilife.ui.activity.CountryActivity;
import com.callatro.ilife.ui.activity.FavouriteListActivity;
import com.callatro.ilife.ui.activity.ShareActivity;
import com.callatro.ilife.ui.activity.WifiActivity;
import com.callatro.ilife.ui.activity.bannerUrlActivity;
import com.callatro.ilife.ui.activity.mychatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the first commit names but did not hold open, signed in, with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    @Test
    public void eachNewScreenOpensWithItsLayout() {
        StandIns.signIn("screens@example.com", "pw12345", "CZ1001-0001");
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent device = new Intent(app, ConversationDetailActivity.class)
                .putExtra(Const.EXTRA_DEVICE, APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean());
        Intent banner = new Intent(app, bannerUrlActivity.class).putExtra("url", Const.BASE + "/");
        Object[][] screens = {
                {CountryActivity.class, null}, {FavouriteListActivity.class, null}, {ShareActivity.class, null},
                {WifiActivity.class, null}, {bannerUrlActivity.class, banner}, {mychatActivity.class, null},
                {ConversationDetailActivity.class, device}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) s[0];
            Intent intent = s[1] != null ? (Intent) s[1] : new Intent(app, type);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertNotNull(type.getSimpleName(), activity.findViewById(android.R.id.content));
            assertNotNull(type.getSimpleName() + " layout", ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        }
    }
}
