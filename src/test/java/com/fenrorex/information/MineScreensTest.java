/*
 * Exercises MineActivity while logged out and while logged in, and the entries that lead to other
 * modules' screens. The static helpers here are imported by ProfileTest. button finds a dialog's
 * view by its text by walking the view tree depth first. next resolves the next started intent
 * through the package manager to a class, so implicit intents can be compared with screen classes.
 * The tests wait on the local server wherever the screen fills in asynchronously, and the XMPP
 * connection is closed after each test.
 */
package com.fenrorex.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.activity.AccountAndSafeActivity;
import com.fenrorex.information.activity.HelpFeedActivity;
import com.fenrorex.information.activity.LoginAvtivity;
import com.fenrorex.information.activity.MeInfoActivity;
import com.fenrorex.information.activity.MineActivity;
import com.fenrorex.information.activity.MineFileActivity;
import com.fenrorex.stubs.host.HostScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine screen logged out / in, its login dialog, other modules' entries. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    @After
    public void close() {
        new MessageModel(RuntimeEnvironment.getApplication()).closeXmppConnect();
    }

    static String text(Activity a, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The view of the shown dialog whose text is the given one. */
    static TextView button(Dialog d, String label) {
        // Searches from the decor view, so a dialog button can be found by its label without
        // knowing its id.
        return find(d.getWindow().getDecorView(), label);
    }

    private static TextView find(View v, String label) {
        // Checks the view itself before its children and returns the first match in pre-order, or
        // null if no TextView in the subtree has exactly that text.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), label);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The screen the next started intent resolves to through the manifest, or null. */
    static Class<?> next(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call moves on to the
        // following started intent. Resolving through the package manager turns an implicit intent
        // into the activity the manifest maps it to.
        return i == null ? null : Class.forName(a.getPackageManager().resolveActivity(i, 0).activityInfo.name);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLoggedOutThenLoginAndEntriesOpenScreens() throws Exception {
        LocalServer.get();
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = c.get();
        // Logged out, the name shows "未登录" and the monoid view is hidden.
        assertEquals("未登录", text(mine, R.id.tv_mine_info_nickname));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_mine_info_monoid).getVisibility());
        // The avatar is set asynchronously, so the test waits until the ImageView has a drawable.
        LocalServer.waitFor(() -> ((ImageView) mine.findViewById(R.id.iv_mine_info_avatar)).getDrawable() != null);
        click(mine, R.id.ll_mine_info_view);
        assertEquals(LoginAvtivity.class, next(mine));
        // Account and safety shows the unlogin_tips dialog instead of opening a screen. Cancel
        // closes the dialog and starts nothing.
        click(mine, R.id.mine_account_and_safe);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(mine.getString(R.string.unlogin_tips), text(d, R.id.tv_dialog_content));
        button(d, "取消").performClick();
        assertFalse(d.isShowing());
        assertNull(next(mine));
        click(mine, R.id.mine_account);
        d = ShadowDialog.getLatestDialog();
        // For mine_account, the dialog's "登录" button closes the dialog and opens the login screen.
        button(d, "登录").performClick();
        assertFalse(d.isShowing());
        assertEquals(LoginAvtivity.class, next(mine));

        // back from the login screen, logged in
        LocalServer.registerAndLogin("pw123456");
        // Replays pause through resume as when coming back to the screen, and the screen must then
        // show the new login's nickname and monoid.
        c.pause().stop().restart().start().resume();
        assertEquals("小明", text(mine, R.id.tv_mine_info_nickname));
        assertEquals(ALoginResUtil.getLoginRes().monoid, text(mine, R.id.tv_mine_info_monoid));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_mine_info_monoid).getVisibility());
        int[] ids = {R.id.ll_mine_info_view, R.id.mine_account_and_safe, R.id.mine_my_file, R.id.mine_help_feed, R.id.mine_account, R.id.mine_my_info};
        // This array runs parallel to ids. A null entry means the click starts nothing while
        // logged in, as for mine_account and mine_my_info.
        Class<?>[] screens = {MeInfoActivity.class, AccountAndSafeActivity.class, MineFileActivity.class, HelpFeedActivity.class, null, null};
        for (int i = 0; i < ids.length; i++) {
            click(mine, ids[i]);
            assertEquals(screens[i], next(mine));
        }
        // Neither of the entries that start nothing opens a dialog either.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otherModulesEntriesOpenHostScreens() throws Exception {
        LocalServer.get();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        int[] ids = {R.id.mine_rent_server, R.id.mine_global_net_meal, R.id.mine_offline_packet_manage, R.id.mine_setting};
        // Each entry starts an implicit intent with one of these actions, and every one resolves
        // to HostScreenActivity.
        String[] actions = {"extra.intent.action.history_combo", "com.fenrorex.moui.common.globle.net.home",
                "com.fenrorex.moui.common.offline.home", "com.fenrorex.moui.common.mine.setting"};
        for (int i = 0; i < ids.length; i++) {
            click(mine, ids[i]);
            // peekNextStartedActivity leaves the intent in the queue, so next() below can still
            // take it and resolve it.
            Intent intent = shadowOf(mine).peekNextStartedActivity();
            assertEquals(actions[i], intent.getAction());
            assertEquals(HostScreenActivity.class, next(mine));
            HostScreenActivity host = Robolectric.buildActivity(HostScreenActivity.class, intent).setup().get();
            // The host screen puts a view inside a container under android.R.id.content. That
            // view's text names the requested action after "请求的页面：".
            View shown = ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            assertTrue(((TextView) shown).getText().toString().contains("请求的页面：" + actions[i]));
        }
    }
}
