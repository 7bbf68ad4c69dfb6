/*
 * Logs in, builds the main list and has LocalServer push messages, then opens the detail screen
 * from the list's intent. The fields account, main and lv are set by openList, so openFirst and
 * the checks that read them need openList to run first. The first test follows a chat from pushed
 * lines through a link, a reply, reopening and deletion, checking the message database at each
 * step. The second test covers a location message, a conversation the server does not know and an
 * HTTP error reply.
 */
package com.fenrorex.information;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.information.db.MsgChatDBManager;
import com.fenrorex.information.db.MsgDBManager;
import com.fenrorex.information.entity.MessageDBEntity;
import com.fenrorex.information.module.info.CommonWebviewActivity;
import com.fenrorex.information.module.info.MessageInfoActivity;
import com.fenrorex.information.module.main.MainActivity;
import com.fenrorex.stubs.host.HostScreenActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The message detail screen, opened from the message list. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {
    private String account;
    private MainActivity main;
    private ListView lv;

    @After
    public void tearDown() {
        new MessageModel(RuntimeEnvironment.getApplication()).closeXmppConnect();
    }

    /** Logs in, opens the list, has the server push one message and returns its conversation (sponsorid). */
    private String openList(int type, String content, Double lng, Double lat) throws Exception {
        LocalServer.get();
        account = "0086~" + LocalServer.registerAndLogin("pw123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        lv = main.findViewById(R.id.lv_content);
        // A null last argument starts a new conversation; the returned sid names it and is passed
        // back later to add lines to it.
        String sid = LocalServer.get().postMessage(account, type, content, lng, lat, null);
        // The push arrives on another thread, so the list is polled until it holds the one
        // conversation.
        LocalServer.waitFor(() -> lv.getCount() == 1);
        return sid;
    }

    /** Opens the list's first message as a person does; returns the intent the list started. */
    private Intent openFirst() {
        // Taps row 0; the intent the list starts is read from the main activity's shadow.
        lv.performItemClick(null, 0, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void send(MessageInfoActivity info, String text) {
        EditText edit = info.findViewById(R.id.view_edit);
        edit.setText(text);
        // Sends with the keyboard's send action, as pressing send does; the field must be cleared
        // afterwards.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void chatPushedLineReplyLinkAndDelete() throws Exception {
        String url = LocalServer.get().getUrl() + "/x.png";
        // Type 1 content in the form text;URL: the text before the semicolon is shown, and the URL
        // is opened on tap.
        String sid = openList(1, "看图;" + url, null, null);
        Intent open = openFirst();
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, open).setup().get();
        ListView chat = info.findViewById(R.id.ll_content);
        View line = chat.getAdapter().getView(0, null, chat);
        assertEquals("看图", ((TextView) line.findViewById(R.id.tv_content)).getText().toString());
        // This line shows iv_back and hides the tv_look control.
        assertEquals(View.VISIBLE, line.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.tv_look).getVisibility());
        // Passing the sid adds the line to the open conversation, so the chat grows to 2 while the
        // list keeps 1 row.
        LocalServer.get().postMessage(account, 1, "第二条", null, null, sid);
        LocalServer.waitFor(() -> chat.getCount() == 2);
        assertEquals(1, lv.getCount());

        // Tapping the line opens the web screen, whose WebView is the content view's first child
        // and loads the URL.
        chat.performItemClick(null, 0, 0);
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), web.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(CommonWebviewActivity.class, web).setup().get().findViewById(android.R.id.content);
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

        send(info, "收到");
        assertEquals(3, chat.getCount());
        // The server's answer stores the reply's tid as the message's replierid; waiting on it
        // keeps the checks below in order.
        LocalServer.waitFor(() -> MsgDBManager.INSTANCE.queryByChatId(sid).getReplierid() != null);
        List<JsonObject> replies = LocalServer.get().getReplies();
        JsonObject reply = replies.get(replies.size() - 1);
        assertEquals(sid + " 收到", reply.get("sponsorid").getAsString() + " " + reply.get("content").getAsString());
        String tid = reply.get("tid").getAsString();
        assertEquals(tid, MsgDBManager.INSTANCE.queryByChatId(sid).getReplierid());

        // Going back and reopening leaves the message with the same replierid and state 1, and the
        // detail screen reloads all 3 lines from the database.
        info.findViewById(R.id.ll_left).performClick();
        open = openFirst();
        MessageDBEntity stored = MsgDBManager.INSTANCE.queryByChatId(sid);
        assertEquals(tid + " 1", stored.getReplierid() + " " + stored.getMsgState());
        info = Robolectric.buildActivity(MessageInfoActivity.class, open).setup().get();
        assertEquals(3, ((ListView) info.findViewById(R.id.ll_content)).getCount());
        // A new conversation arrives while the detail screen is open, so the list has 2 rows
        // before the delete.
        LocalServer.get().postMessage(account, 1, "新会话", null, null, null);
        LocalServer.waitFor(() -> lv.getCount() == 2);
        // The right header button deletes the conversation and its chat lines and finishes the
        // screen.
        info.findViewById(R.id.fl_right).performClick();
        assertTrue(info.isFinishing());
        assertNull(MsgDBManager.INSTANCE.queryByChatId(sid));
        assertTrue(MsgChatDBManager.INSTANCE.queryListByChatId(stored.get_id()).isEmpty());
        // Handing the result to the list makes it drop the deleted row, leaving only the new
        // conversation.
        shadowOf(main).receiveResult(open, shadowOf(info).getResultCode(), null);
        assertEquals(1, lv.getCount());
        assertEquals("新会话", ((MessageDBEntity) lv.getItemAtPosition(0)).getContent());
    }

    @Test
    public void locationOpensMapRouteAndUnknownConversationShowsTip() throws Exception {
        // Type 5 carries longitude 116.4 and latitude 39.9 along with the text.
        openList(5, "我在这里", 116.4, 39.9);
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, openFirst()).setup().get();
        ListView chat = info.findViewById(R.id.ll_content);
        assertEquals(View.VISIBLE, chat.getAdapter().getView(0, null, chat).findViewById(R.id.tv_look).getVisibility());
        // ARouter keeps the Application it was first given in this JVM; Robolectric makes one per test.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        chat.performItemClick(null, 0, 0);
        // The map screen is started through ARouter on the application set above, so the intent is
        // read from the application's shadow.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HostScreenActivity.class.getName(), map.getComponent().getClassName());
        // The route data holds longitude, then latitude, in the order they were posted.
        assertArrayEquals(new double[]{116.4, 39.9}, map.getBundleExtra("data").getDoubleArray("data1"), 0);

        // A conversation id the server never issued, stored locally so the screen can open it.
        MessageDBEntity gone = new MessageDBEntity(null, "gone", 1, "旧消息", 1L, 0, null, 0.0, 0.0);
        MsgDBManager.INSTANCE.insert(gone);
        info = Robolectric.buildActivity(MessageInfoActivity.class, new Intent().putExtra("DATA", gone)).setup().get();
        send(info, "还在吗");
        // The server rejects the reply, and the toast names the conversation.
        LocalServer.waitFor(() -> "会话不存在: gone".equals(ShadowToast.getTextOfLatestToast()));
        // A server that answers with an HTTP error status.
        String url = System.getProperty("information.server.url");
        // Appending /missing makes the next request hit a path that answers with an HTTP error;
        // the real URL is set back right after the send.
        System.setProperty("information.server.url", url + "/missing");
        send(info, "在吗");
        System.setProperty("information.server.url", url);
        LocalServer.waitFor(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // After both failed replies the message still has no replierid.
        assertNull(MsgDBManager.INSTANCE.queryByChatId("gone").getReplierid());
    }
}
