/*
 * Tests the country code picker and its search as reached from login, and the bind and change
 * phone flow reached from account safety. Screens are chained by hand: a started intent is read
 * off one activity, the next activity is built from it, and results are handed back with
 * receiveResult. shape records a RecyclerView's row types as a string and collects section
 * headers, so the grouping can be checked with a regex. Each step that calls the server waits for
 * a visible change or a toast. Helpers such as open, started, type and toast are statically
 * imported from AccountFlowsTest.
 */
package com.fenrorex.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.activity.*;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.util.CountryCodeUtil;
import com.fenrorex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import static com.fenrorex.asmack.imenum.LoginStateEnum.SUCCESS;
import static com.fenrorex.information.AccountFlowsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Country code picker and search, bind / change phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndCountryTest {
    @After
    public void closeConnection() {
        new MessageModel(RuntimeEnvironment.getApplication()).closeXmppConnect();
    }

    /** The row types of the list as a string ("5" search, "0" header, "1" sole, "2" first, "3" middle, "4" last). */
    static String shape(RecyclerView rv, Map<String, String> headerOf, List<String> headers) {
        // Binds every position into a fresh holder instead of reading on-screen children, so rows
        // outside the viewport are covered too.
        RecyclerView.Adapter adapter = rv.getAdapter();
        StringBuilder shape = new StringBuilder();
        String header = null;
        for (int p = 0; p < adapter.getItemCount(); p++) {
            int type = adapter.getItemViewType(p);
            shape.append(type);
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, type);
            adapter.bindViewHolder(h, p);
            // A header row sets the current section. Each later name row is mapped to the most
            // recent header above it, and the search row (type 5) is skipped. A list "50234" reads
            // as search, header, first, middle, last.
            if (type == 0) {
                header = ((TextView) h.itemView.findViewById(R.id.tv_item_country_code_list_title)).getText().toString();
                headers.add(header);
            } else if (type != 5) {
                headerOf.put(((TextView) h.itemView.findViewById(R.id.tv_item_name)).getText().toString(), header);
            }
        }
        return shape.toString();
    }

    static void tapRow(RecyclerView rv, int position) {
        // Scrolls first so a holder exists for the position, then idles the looper so layout runs.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        View root = row.findViewById(R.id.ll_item_country_code_root_view);
        (root == null ? row.findViewById(R.id.ll_country_code_search_root_view) : root).performClick();
    }

    @Test
    public void countryPickerAndSearchReturnCodeAndNanoName() throws Exception {
        LocalServer.get();
        String phone = LocalServer.newPhone();
        // The same number is registered under 0086 and 00852 with different passwords. Logging in
        // with hk1234 later shows that the chosen code selects the account.
        assertEquals(8000, HttpApi.regist(phone, "abc123", "", "小明", "1", "", "8", "0086", "CN").blockingFirst().getCode());
        assertEquals(8000, HttpApi.regist(phone, "hk1234", "", "小明", "1", "", "8", "00852", "HK").blockingFirst().getCode());
        LoginAvtivity login = open(LoginAvtivity.class, null);
        assertEquals("+86", text(login, R.id.tv_login_country_code));
        login.findViewById(R.id.tv_login_country_code).performClick();
        Intent pick = started(login, CountryCodeActivity.class);
        CountryCodeActivity cc = open(CountryCodeActivity.class, pick);
        RecyclerView rv = cc.findViewById(R.id.rc_country_code_recyclerView);
        LocalServer.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        Map<String, String> headerOf = new HashMap<>();
        List<String> headers = new ArrayList<>();
        String shape = shape(rv, headerOf, headers);
        // One search row, then one or more sections. Each section is a header followed by either a
        // sole row or a first row, any middle rows and a last row.
        assertTrue(shape, shape.matches("5(0(1|23*4))+"));
        assertEquals(58, headerOf.size());
        // Equal to a sorted copy with duplicates removed, so the headers come in alphabetical
        // order and none repeats.
        assertEquals(new ArrayList<>(new TreeSet<>(headers)), headers);
        // Sections follow the pinyin initial of the Chinese name: Z for 中国, M for 美国, A for 阿根廷.
        assertEquals("Z", headerOf.get("中国"));
        assertEquals("M", headerOf.get("美国"));
        assertEquals("A", headerOf.get("阿根廷"));

        // Position 0 is the search row, which opens SearchCountryCodeActivity.
        tapRow(rv, 0);
        Intent search = started(cc, SearchCountryCodeActivity.class);
        // Writes the intent to a Parcel and reads it back so its extras are really serialized. The
        // class loader is set so those extras can be read back into this test's classes.
        Parcel parcel = Parcel.obtain();
        search.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        search = Intent.CREATOR.createFromParcel(parcel);
        search.setExtrasClassLoader(getClass().getClassLoader());
        SearchCountryCodeActivity sc = open(SearchCountryCodeActivity.class, search);
        RecyclerView found = sc.findViewById(R.id.rc_country_code_search_recyclerView);
        ((EditText) sc.findViewById(R.id.header_editText)).setText("火星");
        sc.findViewById(R.id.add_text).performClick();
        // A name that matches nothing shows the empty layout instead of rows.
        LocalServer.waitFor(() -> sc.findViewById(R.id.ll_country_code_search_empty_layout).getVisibility() == View.VISIBLE);
        ((EditText) sc.findViewById(R.id.header_editText)).setText("中国");
        sc.findViewById(R.id.add_text).performClick();
        LocalServer.waitFor(() -> found.getAdapter().getItemCount() == 5);
        // "中国" gives five rows: one header, then a first row, two middle rows and a last row.
        assertEquals("02334", shape(found, new HashMap<>(), new ArrayList<>()));
        ((EditText) sc.findViewById(R.id.header_editText)).setText("香港");
        sc.findViewById(R.id.add_text).performClick();
        LocalServer.waitFor(() -> found.getAdapter().getItemCount() == 2);
        // "香港" gives one header and one row, and tapping that row finishes the search screen with
        // a result.
        tapRow(found, 1);
        assertTrue(sc.isFinishing());
        // The search result is passed to the picker, which finishes, and the picker's result is
        // passed to login, which then shows +852.
        shadowOf(cc).receiveResult(search, Activity.RESULT_OK, shadowOf(sc).getResultIntent());
        assertTrue(cc.isFinishing());
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(cc).getResultIntent());
        assertEquals("+852", text(login, R.id.tv_login_country_code));
        type(login, R.id.et_login_account, phone);
        type(login, R.id.et_login_password, "hk1234");
        login.findViewById(R.id.btn_login_confirm).performClick();
        started(login, MineActivity.class);
        // A successful login stores the chosen code and its two-letter name.
        assertEquals("00852", CountryCodeUtil.getCountryCode(login));
        assertEquals("HK", CountryCodeUtil.getNanoName(login));
    }

    /** Opens the password dialog of the bind phone screen, types the password and returns its confirm button. */
    static View password(BindPhoneActivity b, String password) {
        b.findViewById(R.id.btn_bind_phone_confirm).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The title check confirms that the dialog is the password prompt before it is filled in.
        assertEquals(s(R.string.make_account_safe_please_input_psw), ((TextView) d.findViewById(R.id.tv_edit_dialog_title)).getText().toString());
        ((EditText) d.findViewById(R.id.et_edit_dialog_content)).setText(password);
        return d.findViewById(R.id.btn_edit_dialog_confirm);
    }

    @Test
    public void bindPhoneChangesNumber() throws Exception {
        StandInServer server = LocalServer.get();
        String phone = LocalServer.registerAndLogin("abc123"), newPhone = LocalServer.newPhone();
        String monoid = ALoginResUtil.getLoginRes().monoid;
        // Presets the stored country to 0086 and CN before the safety screen opens.
        CountryCodeUtil.setCountryCode(RuntimeEnvironment.getApplication(), "0086");
        CountryCodeUtil.setNanoName(RuntimeEnvironment.getApplication(), "CN");
        AccountAndSafeActivity safe = open(AccountAndSafeActivity.class, null);
        assertEquals(phone, text(safe, R.id.tv_safe_phone_nember));
        safe.findViewById(R.id.ll_safe_bind_phone).performClick();
        BindPhoneActivity b = open(BindPhoneActivity.class, started(safe, BindPhoneActivity.class));
        assertEquals(phone, text(b, R.id.tv_bind_phone_number));
        // The right password opens UpdatePhoneActivity.
        password(b, "abc123").performClick();
        UpdatePhoneActivity u = open(UpdatePhoneActivity.class, started(b, UpdatePhoneActivity.class));
        u.findViewById(R.id.tv_country_code).performClick();
        Intent pick = started(u, CountryCodeActivity.class);
        CountryCodeActivity cc = open(CountryCodeActivity.class, pick);
        RecyclerView rv = cc.findViewById(R.id.rc_country_code_recyclerView);
        LocalServer.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        // Position 2 is the first country row: 0 is the search row and 1 is the first header.
        tapRow(rv, 2);
        String code = shadowOf(cc).getResultIntent().getStringExtra("data");
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, shadowOf(cc).getResultIntent());
        // The result extra "data" holds a code such as "0086", and the label drops its first two
        // characters: "0086" becomes "+86".
        assertEquals("+" + code.substring(2), text(u, R.id.tv_country_code));
        type(u, R.id.et_update_phone_edit, newPhone);
        u.findViewById(R.id.btn_update_phone_confirm).performClick();
        Intent toCode = started(u, UpdatePhoneCodeActivity.class);
        // Sending the new number starts the SMS code screen and finishes the update screen.
        assertTrue(u.isFinishing());
        UpdatePhoneCodeActivity uc = open(UpdatePhoneCodeActivity.class, toCode);
        // Uses the code the local server recorded as last sent to the new number.
        type(uc, R.id.et_update_phone_code_edit, server.lastSmsCode(newPhone));
        toast(uc, R.id.btn_update_phone_code_confirm, R.string.opration_success);
        started(uc, AccountAndSafeActivity.class);
        LoginRes res = ALoginResUtil.getLoginRes();
        // After the change, the cached login and the server both use code~newPhone with the same
        // monoid. The old 0086 account no longer exists, and the old password still logs in.
        assertEquals(code + "~" + newPhone, res.account);
        assertEquals(newPhone, res.username);
        assertEquals(monoid, server.getUser(code + "~" + newPhone).get("monoid").getAsString());
        assertNull(server.getUser("0086~" + phone));
        assertEquals(SUCCESS, new MessageModel(uc).login(code + "~" + newPhone, "abc123"));
    }

    @Test
    public void phoneChangeRefusals() throws Exception {
        StandInServer server = LocalServer.get();
        // newUser registers a separate account first, so its phone is already in use when the
        // logged in user tries to take it.
        String taken = newUser("abc123"), newPhone = LocalServer.newPhone();
        LocalServer.registerAndLogin("abc123");
        BindPhoneActivity b = open(BindPhoneActivity.class, null);
        password(b, "abc123");
        // Cancel only closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit_dialog_cancle).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Each bad password gives its own toast: empty, 5 characters (too short), and wrong. None
        // of them opens the next screen.
        toast(password(b, ""), R.string.please_setting_psw);
        toast(password(b, "12345"), R.string.please_input_6_to_24_letter_number);
        toast(password(b, "wrong99"), R.string.password_error);
        assertNull(shadowOf(b).getNextStartedActivity());

        UpdatePhoneActivity u = open(UpdatePhoneActivity.class, null);
        // A number with letters and a number already registered are each refused with a toast.
        type(u, R.id.et_update_phone_edit, "12ab");
        toast(u, R.id.btn_update_phone_confirm, R.string.please_input_right_phone);
        type(u, R.id.et_update_phone_edit, taken);
        toast(u, R.id.btn_update_phone_confirm, R.string.phone_exist);
        type(u, R.id.et_update_phone_edit, newPhone);
        u.findViewById(R.id.btn_update_phone_confirm).performClick();
        UpdatePhoneCodeActivity uc = open(UpdatePhoneCodeActivity.class, started(u, UpdatePhoneCodeActivity.class));
        // An empty code and a wrong code are refused. After expireCodes, even the last code sent
        // is refused as overdue.
        toast(uc, R.id.btn_update_phone_code_confirm, R.string.input_sms_code);
        type(uc, R.id.et_update_phone_code_edit, "abc");
        toast(uc, R.id.btn_update_phone_code_confirm, R.string.sms_code_error_please_input_right);
        server.expireCodes();
        type(uc, R.id.et_update_phone_code_edit, server.lastSmsCode(newPhone));
        toast(uc, R.id.btn_update_phone_code_confirm, R.string.sms_code_overdue);
        TextView resend = uc.findViewById(R.id.tv_update_phone_code_resend);
        // Resend is disabled during the countdown. Advancing the main looper 61 seconds lets it be
        // clicked.
        assertFalse(resend.isEnabled());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        resend.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Resending shows a loading dialog until the request returns, and the code sent after that
        // is accepted.
        LocalServer.waitFor(() -> !loading.isShowing());
        type(uc, R.id.et_update_phone_code_edit, server.lastSmsCode(newPhone));
        toast(uc, R.id.btn_update_phone_code_confirm, R.string.opration_success);
        assertEquals(newPhone, ALoginResUtil.getLoginRes().username);
    }
}
