/*
 * Exercises the page, help, feedback, file and SMS code screens under Robolectric. Clicks go
 * through click, which idles the main looper and returns the next started intent; that intent then
 * builds the next activity. Network-bound steps poll with LocalServer.waitFor, and the server's
 * stored feedback list is compared before and after sends. The offline cases remove the active
 * network through the ConnectivityManager shadow.
 */
package com.fenrorex.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.activity.*;
import com.fenrorex.information.fragment.TextFileFragment;
import com.fenrorex.information.fragment.VoiceFileFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pages, help and feedback, my files, the SMS code screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFilesTest {
    @After
    public void tearDown() {
        new MessageModel(RuntimeEnvironment.getApplication()).closeXmppConnect();
    }

    /**
     * Returns null when the click started no activity; idling first lets handlers that post to the
     * main looper run before the check.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the page screen and returns the URL its WebView loads, checking its title. */
    private static String page(Intent intent, String title) throws Exception {
        // The WebView's URL is set only after the page address arrives from the server, so page
        // polls until a URL was loaded.
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        assertEquals(title, text(html, R.id.header_title));
        WebView web = html.findViewById(R.id.webview);
        LocalServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void helpAndProtocolLinksLoadTheServersPages() throws Exception {
        String url = LocalServer.get().getUrl() + "/stub/page/";
        HelpFeedActivity help = Robolectric.buildActivity(HelpFeedActivity.class).setup().get();
        // Help links resolve under the server's /stub/page/ path, here ending in help.
        assertEquals(url + "help", page(click(help, R.id.tv_help), "帮助中心"));

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        TextView link = regist.findViewById(R.id.tv_regist_protocal_server);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent server = shadowOf(regist).getNextStartedActivity();
        // The terms link starts the page screen with flag 4.
        assertEquals(4, server.getIntExtra("flag", -1));
        assertEquals(url + "server", page(server, "服务条款"));

        Context app = RuntimeEnvironment.getApplication();
        // A page screen with no flag extra loads the privacy page.
        assertEquals(url + "protocol", page(new Intent(app, HtmlActivity.class), "隐私政策"));
    }

    @Test
    public void refusedPageFailsAndShortOrOfflineFeedbackIsNotSent() throws Exception {
        // Counted first so the end can prove that no feedback arrived.
        int before = LocalServer.get().getFeedback().size();
        Context app = RuntimeEnvironment.getApplication();
        // With flag 1 the server refuses the page: a failure toast appears and the WebView loads
        // nothing.
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class,
                new Intent(app, HtmlActivity.class).putExtra("flag", 1)).setup().get();
        LocalServer.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) html.findViewById(R.id.webview)).getLastLoadedUrl());

        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        EditText content = feed.findViewById(R.id.et_feed_content);
        View submit = feed.findViewById(R.id.btn_feed_confirm);
        // The button needs at least 15 characters: this 14-character text leaves it off, and the
        // 15-character one below turns it on.
        content.setText("十四个字的意见反馈内容还差一");
        assertFalse(submit.isEnabled());
        content.setText("十五个字的意见反馈内容刚好够了");
        assertTrue(submit.isEnabled());
        // With no network the submit only shows a toast: the text stays, the screen stays open and
        // the server's count is unchanged.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals("十五个字的意见反馈内容刚好够了", content.getText().toString());
        assertFalse(feed.isFinishing());
        assertEquals(before, LocalServer.get().getFeedback().size());
    }

    @Test
    public void feedbackIsSentWithTheLoggedInUser() throws Exception {
        LocalServer.registerAndLogin("abc12345");
        HelpFeedActivity help = Robolectric.buildActivity(HelpFeedActivity.class).setup().get();
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, click(help, R.id.tv_feed)).setup().get();
        EditText content = feed.findViewById(R.id.et_feed_content);
        // Only the class bits are compared, so extra flags such as multi-line do not affect the
        // check.
        assertEquals(InputType.TYPE_CLASS_TEXT, content.getInputType() & InputType.TYPE_MASK_CLASS);
        content.setText("地图上的消息位置不对，请检查一下");
        ((EditText) feed.findViewById(R.id.et_input_contract)).setText(" a@b.cn ");
        feed.findViewById(R.id.btn_feed_confirm).performClick();
        LocalServer.waitFor(feed::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> all = LocalServer.get().getFeedback();
        JsonObject sent = all.get(all.size() - 1);
        // The feedback carries the monoid of the user logged in above.
        assertEquals(ALoginResUtil.getLoginRes().monoid, sent.get("monoId").getAsString());
        assertEquals("地图上的消息位置不对，请检查一下", sent.get("content").getAsString());
        assertEquals("a@b.cn", sent.get("contact").getAsString());
    }

    /** Count of the text tab's rows whose check box is shown / checked; -1 for all rows. */
    private static int rows(MineFileActivity a, boolean checked) {
        // Idling first lets the RecyclerView lay out its rows after the last change.
        ShadowLooper.idleMainLooper();
        RecyclerView list = a.findViewById(R.id.text_file_recyclerView);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.cb_item_voice_file_selected);
            // Counts checked boxes when checked is true, and otherwise counts boxes that are
            // visible.
            n += (checked ? box.isChecked() : box.getVisibility() == View.VISIBLE) ? 1 : 0;
        }
        // With no rows the count would equal zero children and read as -1, so an empty list fails
        // here instead.
        assertTrue(list.getChildCount() > 0);
        // For 4 rows, 4 matches give -1, 2 matches give 2, and none give 0.
        return n == list.getChildCount() ? -1 : n;
    }

    @Test
    public void myFilesSwitchTabsAndSelectInEditMode() throws Exception {
        LocalServer.get();
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        MineFileActivity files = Robolectric.buildActivity(MineFileActivity.class, click(mine, R.id.mine_my_file)).setup().get();
        assertEquals("我的文件", text(files, R.id.header_title));
        // The voice tab is shown first, with its marker line visible.
        assertTrue(files.getSupportFragmentManager().findFragmentById(R.id.fl_file_content) instanceof VoiceFileFragment);
        assertEquals(View.VISIBLE, files.findViewById(R.id.voice_mark_line).getVisibility());
        click(files, R.id.tv_file_text);
        assertTrue(files.getSupportFragmentManager().findFragmentById(R.id.fl_file_content) instanceof TextFileFragment);
        assertEquals(View.GONE, files.findViewById(R.id.voice_mark_line).getVisibility());
        assertEquals(View.VISIBLE, files.findViewById(R.id.text_mark_line).getVisibility());
        // Outside edit mode no row shows its check box.
        assertEquals(0, rows(files, false));

        // The title's more button enters edit mode: the edit bar appears and every row's box
        // shows.
        click(files, R.id.iv_title_more);
        assertEquals(View.VISIBLE, files.findViewById(R.id.ll_file_edit_function).getVisibility());
        assertEquals(-1, rows(files, false));
        View all = files.findViewById(R.id.cb_file_select_all);
        all.setPressed(true);
        all.performClick();
        // One click on select all checks every row, and a second click clears them all.
        assertEquals(-1, rows(files, true));
        all.performClick();
        assertEquals(0, rows(files, true));

        // Adding a text leaves edit mode, restores the more button and hides the boxes again.
        click(files, R.id.add_text);
        assertEquals(View.GONE, files.findViewById(R.id.ll_file_edit_function).getVisibility());
        assertEquals(View.VISIBLE, files.findViewById(R.id.iv_title_more).getVisibility());
        assertEquals(0, rows(files, false));
    }

    @Test
    public void smsCodeScreenShowsItsLayout() {
        Activity sms = Robolectric.buildActivity(InputSMSCodeActivity.class).setup().get();
        // The layout's root is the first child of the content view; its first child is the title
        // text and its second is the input.
        ViewGroup root = (ViewGroup) ((ViewGroup) sms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(sms.getString(R.string.input_sms_code), ((TextView) root.getChildAt(0)).getText().toString());
        assertTrue(root.getChildAt(1) instanceof EditText);
    }
}
