/*
 * Robolectric tests that drive the account screens end to end: login, registration with and
 * without an avatar, password recovery by SMS code, and password change. Each test gets its server
 * from LocalServer and creates users through HttpApi or the screens. Robolectric launches no
 * activity by itself, so each next activity is built from the intent the previous one started.
 * Results are checked on screen through texts, toasts and dialogs, on the server, and by logging
 * in again through MessageModel.
 */
package com.fenrorex.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.activity.*;
import com.fenrorex.information.dialog.threedialog.ActionSheetDialog;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.util.CountryCodeUtil;
import com.fenrorex.stubs.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static com.fenrorex.asmack.imenum.LoginStateEnum.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, forgotten password and change password, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {
    /**
     * Resolves a string resource, so assertions follow the app's current text.
     */
    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so views and listeners
        // exist before the test touches them; a null intent gives no extras.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and waits for the toast. */
    static void toast(Activity a, int id, int message) throws Exception {
        // Clicks the view and waits until the latest toast shows the given string.
        toast(a.findViewById(id), message);
    }

    static void toast(View v, int message) throws Exception {
        // Clears earlier toasts so an older toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        v.performClick();
        // The toast can follow a server reply, so the condition is polled by LocalServer.waitFor
        // rather than checked once.
        LocalServer.waitFor(() -> s(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to start the next one. */
    static Intent started(Activity a, Class<?> c) throws Exception {
        // A one-element array lets the lambda hand the intent out. getNextStartedActivity removes
        // what it returns, so it must be kept from the poll that finds it.
        Intent[] i = new Intent[1];
        LocalServer.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        // A null class skips the check, for intents such as the album pick that name an action
        // rather than a screen.
        if (c != null) {
            assertEquals(c.getName(), i[0].getComponent().getClassName());
        }
        return i[0];
    }

    /** A registered user (area 0086) who is not logged in. */
    static String newUser(String password) throws Exception {
        String phone = LocalServer.newPhone();
        LocalServer.get();
        // blockingFirst waits for the registration reply, so the user exists before any screen
        // opens.
        assertEquals(8000, HttpApi.regist(phone, password, "", "小明", "1", "北京", "8", "0086", "CN").blockingFirst().getCode());
        return phone;
    }

    @After
    public void closeConnection() {
        // Runs after every test, passed or failed, closing the XMPP connection through a new
        // MessageModel so it is not left open for the next test.
        new MessageModel(RuntimeEnvironment.getApplication()).closeXmppConnect();
    }

    @Test
    public void loginOpensMine() throws Exception {
        String phone = newUser("abc123");
        LoginAvtivity a = open(LoginAvtivity.class, null);
        assertEquals(s(R.string.login), text(a, R.id.header_title));
        type(a, R.id.et_login_account, phone);
        type(a, R.id.et_login_password, "abc123");
        a.findViewById(R.id.btn_login_confirm).performClick();
        // Right after the click, the latest dialog is the loading dialog, shown before the login
        // reply arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        started(a, MineActivity.class);
        // By the time MineActivity is started, the dialog is gone and the login screen is
        // finishing.
        assertFalse(loading.isShowing());
        assertTrue(a.isFinishing());
        // The stored account is the area code and phone joined by a tilde.
        assertEquals("0086~" + phone, ALoginResUtil.getLoginRes().account);
        assertEquals("0086", CountryCodeUtil.getCountryCode(a));
        assertEquals("CN", CountryCodeUtil.getNanoName(a));
    }

    @Test
    public void loginInputRulesAndFailures() throws Exception {
        String phone = newUser("abc123");
        LoginAvtivity a = open(LoginAvtivity.class, null);
        EditText account = a.findViewById(R.id.et_login_account), psw = a.findViewById(R.id.et_login_password);
        TextView tips = a.findViewById(R.id.tv_login_error_tips);
        // Confirm stays disabled while both fields are empty.
        assertFalse(a.findViewById(R.id.btn_login_confirm).isEnabled());
        account.requestFocus();
        // Leaving the empty account field for the password field shows the enter-phone tip.
        psw.requestFocus();
        assertEquals(s(R.string.please_input_phone_number), tips.getText().toString());
        account.requestFocus();
        account.setText("12a");
        // Typing hides the tip and shows the account field's clear button.
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login_account_clean).getVisibility());
        a.findViewById(R.id.btn_login_account_clean).performClick();
        assertEquals("", account.getText().toString());
        account.setText("12a");
        psw.requestFocus();
        // A value that is not a phone number, such as 12a, gets the separate
        // enter-a-correct-number tip when focus leaves the field.
        assertEquals(s(R.string.please_input_right_phone_number), tips.getText().toString());
        psw.setText("abc");
        // Enabling only needs both fields filled; the number format does not affect it.
        assertTrue(a.findViewById(R.id.btn_login_confirm).isEnabled());
        a.findViewById(R.id.iv_login_password_show).performClick();
        // Each tap on the eye icon switches between plain and masked password.
        assertFalse(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(R.id.iv_login_password_show).performClick();
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);

        account.setText(LocalServer.newPhone());
        // An unregistered number and a wrong password each produce their own toast.
        toast(a, R.id.btn_login_confirm, R.string.account_no_exit);
        account.setText(phone);
        toast(a, R.id.btn_login_confirm, R.string.account_or_psw_error);
        String url = System.getProperty("information.server.url");
        // Points the server address at port 1 on loopback and reports no active network, so this
        // login can only end in the network toast; finally restores the address for later tests.
        System.setProperty("information.server.url", "http://127.0.0.1:1");
        shadowOf((ConnectivityManager) a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        try {
            psw.setText("abc123");
            toast(a, R.id.btn_login_confirm, R.string.error_network_bad);
        } finally {
            System.setProperty("information.server.url", url);
        }
        // None of the failed attempts started another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registerWithAlbumAvatarLogsIn() throws Exception {
        StandInServer server = LocalServer.get();
        String phone = LocalServer.newPhone();
        RegistActivity r = open(RegistActivity.class, null);
        // The protocol line carries a clickable span; clicking the first one opens HtmlActivity
        // with flag 4.
        TextView protocol = r.findViewById(R.id.tv_regist_protocal_server);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        assertEquals(4, started(r, HtmlActivity.class).getIntExtra("flag", 0));
        type(r, R.id.et_regist_input_number, phone);
        r.findViewById(R.id.btn_regist_confirm).performClick();
        // Each screen in the chain is built from the intent the previous one started.
        CodeActivity c = open(CodeActivity.class, started(r, CodeActivity.class));
        // lastSmsCode gives the latest code the server holds for that phone.
        type(c, R.id.et_sms_code_edit, server.lastSmsCode(phone));
        type(c, R.id.et_password_edit, "abc123");
        c.findViewById(R.id.btn_code_next).performClick();
        RegistImproveActivity im = open(RegistImproveActivity.class, started(c, RegistImproveActivity.class));

        im.findViewById(R.id.iv_improve_avatar).performClick();
        ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        // The sheet's option list is the first child of the first child of its content view; item
        // 1 is the album entry.
        ListView items = (ListView) ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(s(R.string.choose_album), items.getAdapter().getItem(1));
        // Choosing an item dismisses the sheet and starts an ACTION_PICK intent.
        items.performItemClick(null, 1, 1);
        assertFalse(sheet.isShowing());
        Intent pick = started(im, null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // This first result, a content URI, starts nothing; only the real PNG file below leads to
        // the crop screen.
        shadowOf(im).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        assertNull(shadowOf(im).getNextStartedActivity());
        File png = new File(im.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A picture 40 wide and 30 high, so the upload check below can see the crop.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(im).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = started(im, CropImageActivity.class);
        // The crop screen receives the picked file's path in the data extra.
        assertEquals(png.getPath(), crop.getStringExtra("data"));
        CropImageActivity ca = open(CropImageActivity.class, crop);
        ca.findViewById(R.id.btn_crop_confirm).performClick();
        // The crop screen's result intent is delivered to the improve screen by hand, as its
        // activity result.
        shadowOf(im).receiveResult(crop, Activity.RESULT_OK, shadowOf(ca).getResultIntent());

        type(im, R.id.et_improve_edit, "小红");
        im.findViewById(R.id.rb_improve_sex_girl).performClick();
        im.findViewById(R.id.btn_improve_comfirm).performClick();
        started(im, MineActivity.class);
        JsonObject user = server.getUser("0086~" + phone);
        assertEquals("小红", user.get("nickname").getAsString());
        // Choosing the girl option stores sex 0; the next test gets 1 when no option is chosen.
        assertEquals("0", user.get("sex").getAsString());
        byte[] avatar = server.getUploads().get(user.get("avatar").getAsString()).data;
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size; the 40 by 30 picture comes back as 30 by 30.
        BitmapFactory.decodeByteArray(avatar, 0, avatar.length, size);
        assertEquals(30, size.outWidth);
        assertEquals(30, size.outHeight);
        assertEquals("0086~" + phone, ALoginResUtil.getLoginRes().account);
    }

    @Test
    public void registerRefusalsCodeErrorsResendAndNoAvatar() throws Exception {
        StandInServer server = LocalServer.get();
        String taken = newUser("abc123"), phone = LocalServer.newPhone();
        RegistActivity r = open(RegistActivity.class, null);
        assertFalse(r.findViewById(R.id.btn_regist_confirm).isEnabled());
        // Blanks count as no number: the tip appears instead of a request.
        type(r, R.id.et_regist_input_number, "  ");
        r.findViewById(R.id.btn_regist_confirm).performClick();
        assertEquals(s(R.string.please_input_you_phone_number), text(r, R.id.tv_regist_error_tips));
        type(r, R.id.et_regist_input_number, taken);
        // An already registered number is refused with a toast.
        toast(r, R.id.btn_regist_confirm, R.string.tips_user_existed);
        type(r, R.id.et_regist_input_number, phone);
        r.findViewById(R.id.btn_regist_confirm).performClick();
        CodeActivity c = open(CodeActivity.class, started(r, CodeActivity.class));
        TextView resend = c.findViewById(R.id.tv_sms_code_resend);
        // Resend is disabled when the code screen opens.
        assertFalse(resend.isEnabled());
        type(c, R.id.et_sms_code_edit, "abc");
        type(c, R.id.et_password_edit, "abc123");
        toast(c, R.id.btn_code_next, R.string.sms_code_error_please_input_right_code);
        // After expireCodes, even the correct code is refused as past due.
        server.expireCodes();
        type(c, R.id.et_sms_code_edit, server.lastSmsCode(phone));
        toast(c, R.id.btn_code_next, R.string.sms_code_past_due);
        // Advancing the main looper by 61 seconds brings back the resend label.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(s(R.string.reSend), resend.getText().toString());
        resend.performClick();
        assertFalse(resend.isEnabled());
        // Resend shows a loading dialog; waiting for it to close lets the request finish before
        // the new code is read.
        Dialog loading = ShadowDialog.getLatestDialog();
        LocalServer.waitFor(() -> !loading.isShowing());
        type(c, R.id.et_sms_code_edit, server.lastSmsCode(phone));
        c.findViewById(R.id.btn_code_next).performClick();
        RegistImproveActivity im = open(RegistImproveActivity.class, started(c, RegistImproveActivity.class));
        im.findViewById(R.id.btn_improve_comfirm).performClick();
        started(im, MineActivity.class);
        // Skipping the avatar leaves it empty, and sex defaults to 1.
        assertEquals("", server.getUser("0086~" + phone).get("avatar").getAsString());
        assertEquals("1", server.getUser("0086~" + phone).get("sex").getAsString());
    }

    @Test
    public void forgottenPasswordSetsNewOne() throws Exception {
        StandInServer server = LocalServer.get();
        String phone = newUser("old123");
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class, null);
        type(f, R.id.et_forget_input_number, phone);
        f.findViewById(R.id.btn_forget_confirm).performClick();
        SetNewPasswordByCodeActivity n = open(SetNewPasswordByCodeActivity.class, started(f, SetNewPasswordByCodeActivity.class));
        type(n, R.id.et_sms_code_edit, server.lastSmsCode(phone));
        type(n, R.id.et_new_password_edit, "new456");
        // A success toast, then the login screen is started.
        toast(n, R.id.btn_modify_password_confirm, R.string.opration_success);
        started(n, LoginAvtivity.class);
        MessageModel model = new MessageModel(n);
        // Logging in directly shows the old password refused and the new one accepted.
        assertEquals(PSWERROR, model.login("0086~" + phone, "old123"));
        assertEquals(SUCCESS, model.login("0086~" + phone, "new456"));
    }

    @Test
    public void forgottenPasswordRefusals() throws Exception {
        StandInServer server = LocalServer.get();
        String phone = newUser("old123");
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class, null);
        // A single space counts as no number.
        type(f, R.id.et_forget_input_number, " ");
        f.findViewById(R.id.btn_forget_confirm).performClick();
        assertEquals(s(R.string.please_input_you_phone_number), text(f, R.id.tv_forget_error_tips));
        type(f, R.id.et_forget_input_number, LocalServer.newPhone());
        // An unregistered number gets the account-not-exist toast.
        toast(f, R.id.btn_forget_confirm, R.string.tips_account_not_exit);
        type(f, R.id.et_forget_input_number, phone);
        f.findViewById(R.id.btn_forget_confirm).performClick();
        SetNewPasswordByCodeActivity n = open(SetNewPasswordByCodeActivity.class, started(f, SetNewPasswordByCodeActivity.class));
        type(n, R.id.et_sms_code_edit, "abc");
        type(n, R.id.et_new_password_edit, "new456");
        // The same code errors as in registration, but with this screen's own strings.
        toast(n, R.id.btn_modify_password_confirm, R.string.sms_code_error_please_input_right);
        server.expireCodes();
        type(n, R.id.et_sms_code_edit, server.lastSmsCode(phone));
        toast(n, R.id.btn_modify_password_confirm, R.string.sms_code_overdue_please_get);
        // After the refusals, no screen was started and the old password still works.
        assertNull(shadowOf(n).getNextStartedActivity());
        assertEquals(SUCCESS, new MessageModel(n).login("0086~" + phone, "old123"));
    }

    @Test
    public void changePasswordByOldPasswordOrSmsCode() throws Exception {
        StandInServer server = LocalServer.get();
        String phone = LocalServer.registerAndLogin("old123");
        // The area code is set because the SMS path passes it on as country_code.
        CountryCodeUtil.setCountryCode(RuntimeEnvironment.getApplication(), "0086");
        ModifyPasswordActivity m = open(ModifyPasswordActivity.class, null);
        m.findViewById(R.id.tv_by_original_password).performClick();
        SetNewPasswordActivirty p = open(SetNewPasswordActivirty.class, started(m, SetNewPasswordActivirty.class));
        // Empty fields are checked in order: original password first, then the new one.
        toast(p, R.id.btn_set_new_password_confirm, R.string.please_input_pre_psw);
        type(p, R.id.et_input_original_password, "wrong1");
        toast(p, R.id.btn_set_new_password_confirm, R.string.please_input_new_psw);
        type(p, R.id.et_input_new_password, "new456");
        // A wrong original password is refused and the screen stays open.
        toast(p, R.id.btn_set_new_password_confirm, R.string.login_psw_error_please_input_right_psw);
        assertFalse(p.isFinishing());
        type(p, R.id.et_input_original_password, "old123");
        toast(p, R.id.btn_set_new_password_confirm, R.string.opration_success);
        // Success finishes the screen, and afterwards the server accepts only the new password.
        assertTrue(p.isFinishing());
        MessageModel model = new MessageModel(m);
        assertEquals(PSWERROR, model.login("0086~" + phone, "old123"));
        assertEquals(SUCCESS, model.login("0086~" + phone, "new456"));

        m.findViewById(R.id.tv_by_sms_code).performClick();
        // The SMS path hands phone and area code to the code screen, and by then the server holds
        // a code for the phone.
        Intent byCode = started(m, SetNewPasswordByCodeActivity.class);
        assertEquals(phone, byCode.getStringExtra("phone"));
        assertEquals("0086", byCode.getStringExtra("country_code"));
        assertNotNull(server.lastSmsCode(phone));
        // The back view finishes the chooser screen.
        m.findViewById(R.id.back).performClick();
        assertTrue(m.isFinishing());
    }
}
