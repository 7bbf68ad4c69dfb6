/*
 * Tests the profile screen MeInfoActivity: the values it shows after login, its text editors, its
 * wheel pickers, the branches a save can take, and logout. edit chains an editor activity by hand
 * and hands its result back. pick finds the dialog's NumberPickers in view-tree order, sets them,
 * and confirms. After each save the test checks both the server's user record and the cached
 * LoginRes. Screen and dialog helpers are shared with MineScreensTest.
 */
package com.fenrorex.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.ASpUtil;
import com.fenrorex.information.activity.LoginAvtivity;
import com.fenrorex.information.activity.MeInfoActivity;
import com.fenrorex.information.activity.MineActivity;
import com.fenrorex.information.activity.SetMyNicknameActivity;
import com.fenrorex.information.activity.SetSignatureActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.fenrorex.information.MineScreensTest.button;
import static com.fenrorex.information.MineScreensTest.click;
import static com.fenrorex.information.MineScreensTest.next;
import static com.fenrorex.information.MineScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and its edits, the save branches, logout (confirm dialog, toasts). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The server key of the logged in user, "0086~" plus the registered phone, read back by
     * user().
     */
    private String account;

    @After
    public void close() {
        new MessageModel(RuntimeEnvironment.getApplication()).closeXmppConnect();
    }

    private MeInfoActivity login() throws Exception {
        // Registers and logs in before the screen is built, so it starts with that user's profile.
        account = "0086~" + LocalServer.registerAndLogin("pw123456");
        return Robolectric.buildActivity(MeInfoActivity.class).setup().get();
    }

    private JsonObject user() throws Exception {
        return LocalServer.get().getUser(account);
    }

    /** Opens the editor from the row, types the value, confirms and hands the result back. */
    private static void edit(MeInfoActivity me, int row, Class<? extends Activity> editor, int field, int confirm, String value) {
        click(me, row);
        // The intent is kept because receiveResult matches it to its request code. The result code
        // and data come from the finished editor.
        Intent intent = shadowOf(me).getNextStartedActivityForResult().intent;
        Activity e = Robolectric.buildActivity(editor, intent).setup().get();
        ((EditText) e.findViewById(field)).setText(value);
        click(e, confirm);
        assertTrue(e.isFinishing());
        shadowOf(me).receiveResult(intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /** Opens a picker from the row, turns its wheels to the values and confirms. */
    private static void pick(MeInfoActivity me, int row, int... values) {
        click(me, row);
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(d.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            // NumberPicker.setValue does not notify its listener, so the listener, if there is
            // one, is called by hand with the old and new value, as a user's turn would do.
            w.setValue(values[i]);
            if (shadowOf(w).getOnValueChangeListener() != null)
                shadowOf(w).getOnValueChangeListener().onValueChange(w, old, values[i]);
        }
        button(d, "确定").performClick();
        assertFalse(d.isShowing());
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // A NumberPicker is collected without descending into it, because its own children are not
        // wheels. Order follows the view tree, so values[0] goes to the first wheel found.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void showsLoginAndEachEditSavesToServerAndCache() throws Exception {
        MeInfoActivity me = login();
        LoginRes res = ALoginResUtil.getLoginRes();
        // The profile starts from the registered data: 男, 北京 and 小明, with empty birthday and
        // signature.
        assertEquals("男", text(me, R.id.tv_meinfo_sex));
        assertEquals("北京", text(me, R.id.tv_meinfo_address));
        assertEquals("", text(me, R.id.tv_meinfo_birthday));
        assertEquals("小明", text(me, R.id.tv_meinfo_nickname));
        assertEquals(res.monoid, text(me, R.id.tv_meinfo_monoid));
        assertEquals(res.creationDate, text(me, R.id.tv_meinfo_create_date));
        assertEquals("", text(me, R.id.tv_meinfo_signature));

        edit(me, R.id.ll_meinfo_nickname_view, SetMyNicknameActivity.class, R.id.et_set_nickname_edit, R.id.btn_set_nickname_confirm, "大明");
        LocalServer.waitFor(() -> text(me, R.id.tv_meinfo_nickname).equals("大明"));
        edit(me, R.id.ll_meinfo_signature_view, SetSignatureActivity.class, R.id.et_set_signature_edit, R.id.btn_set_signature_confirm, "你好");
        LocalServer.waitFor(() -> text(me, R.id.tv_meinfo_signature).equals("你好"));
        // Wheel values 2 and 1 select 河北省 and 唐山市.
        pick(me, R.id.ll_meinfo_address_view, 2, 1);
        LocalServer.waitFor(() -> text(me, R.id.tv_meinfo_address).equals("河北省唐山市"));
        // The month wheel value 4 is shown as 05, so 1990, 4, 20 becomes "1990-05-20".
        pick(me, R.id.ll_meinfo_birthday_view, 1990, 4, 20);
        LocalServer.waitFor(() -> text(me, R.id.tv_meinfo_birthday).equals("1990-05-20"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // The server record and the cached LoginRes must both hold all four edits.
        JsonObject u = user();
        res = ALoginResUtil.getLoginRes();
        assertEquals("大明", u.get("nickname").getAsString());
        assertEquals("你好", u.get("intro").getAsString());
        assertEquals("河北省唐山市", u.get("adr").getAsString());
        assertEquals("1990-05-20", u.get("birthdate").getAsString());
        assertEquals("大明你好河北省唐山市1990-05-20", res.nickname + res.intro + res.adr + res.birthdate);
    }

    @Test
    public void offlineStopsFailedSaveLeavesScreenEmptySignatureShowsPlaceholder() throws Exception {
        MeInfoActivity me = login();
        ConnectivityManager cm = (ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the save stops before any request or loading dialog, and only a
        // toast shows. Screen and server keep 小明.
        shadowOf(cm).setActiveNetworkInfo(null);
        edit(me, R.id.ll_meinfo_nickname_view, SetMyNicknameActivity.class, R.id.et_set_nickname_edit, R.id.btn_set_nickname_confirm, "离线");
        assertEquals(me.getString(R.string.error_network_bad), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("小明", text(me, R.id.tv_meinfo_nickname));
        assertEquals("小明", user().get("nickname").getAsString());

        // Restores the network info saved before it was cleared.
        shadowOf(cm).setActiveNetworkInfo(online);
        // An empty signature is saved as "" and shown as the placeholder text.
        edit(me, R.id.ll_meinfo_signature_view, SetSignatureActivity.class, R.id.et_set_signature_edit, R.id.btn_set_signature_confirm, "");
        LocalServer.waitFor(() -> text(me, R.id.tv_meinfo_signature).equals("您还没有设置个性签名"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ALoginResUtil.getLoginRes().intro);

        LoginRes stranger = ALoginResUtil.getLoginRes();
        // Points the cached login at an account the test never registered, so the server refuses
        // the save.
        stranger.account = "0086~1";
        stranger.username = "1";
        ALoginResUtil.setLoginRes(stranger);
        MeInfoActivity other = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        edit(other, R.id.ll_meinfo_nickname_view, SetMyNicknameActivity.class, R.id.et_set_nickname_edit, R.id.btn_set_nickname_confirm, "失败");
        // A refused save shows "操作失败", leaves the screen and cache at 小明, and closes its loading
        // dialog.
        LocalServer.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", text(other, R.id.tv_meinfo_nickname));
        assertEquals("小明", ALoginResUtil.getLoginRes().nickname);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutAsksThenClosesAndOpensLogin() throws Exception {
        MeInfoActivity me = login();
        click(me, R.id.btn_meinfo_logout);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(me.getString(R.string.logout_tips), text(d, R.id.tv_dialog_content));
        // Cancel keeps the user logged in and the screen open.
        button(d, "取消").performClick();
        assertFalse(d.isShowing() || me.isFinishing() || !ASpUtil.getHasLogin(me));
        click(me, R.id.btn_meinfo_logout);
        d = ShadowDialog.getLatestDialog();
        // Confirming clears the login flag, finishes the screen and opens login. A fresh
        // MineActivity then shows "未登录".
        button(d, "确定").performClick();
        assertFalse(d.isShowing() || ASpUtil.getHasLogin(me));
        assertTrue(me.isFinishing());
        assertEquals(LoginAvtivity.class, next(me));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("未登录", text(mine, R.id.tv_mine_info_nickname));
    }
}
