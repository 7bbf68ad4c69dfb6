/*
 * Drives the main message list in Robolectric against a local server. Each test registers and logs
 * in, builds MainActivity from a MAIN intent and has the server post messages, then waits until
 * the ListView shows them. The helpers push more messages, drag the refresh layout to refresh or
 * load more, toggle edit mode to select and delete rows, and read row contents in list order.
 * Assertions can then compare the whole list as one string such as "m11 m10 .. m0". The pushed
 * counter is shared by open and push, so message texts stay unique and rise across a test.
 */
package com.fenrorex.information;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.bridge.arouterservice.message.MessageManagerArouterService;
import com.fenrorex.information.db.MsgChatDBManager;
import com.fenrorex.information.db.MsgDBManager;
import com.fenrorex.information.entity.MessageDBEntity;
import com.fenrorex.information.module.info.MessageInfoActivity;
import com.fenrorex.information.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The message list, opened from its launcher entry with a user logged in. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    /**
     * Recipient passed to postMessage: "0086~" followed by the value registerAndLogin returns.
     */
    private String account;
    private MainActivity main;
    private ListView lv;
    /**
     * Number of messages posted so far in this test, so the next one is named "m" plus this value.
     * JUnit builds a new instance per test, so each test starts from 0.
     */
    private int pushed;

    @After
    public void tearDown() {
        // Runs after every test so no XMPP connection is left open into the next test.
        new MessageModel(RuntimeEnvironment.getApplication()).closeXmppConnect();
    }

    /** Logs in, opens the list from its launcher entry, then has the server push n messages "m0".."m(n-1)". */
    private void open(int n) throws Exception {
        LocalServer.get();
        account = "0086~" + LocalServer.registerAndLogin("pw123456");
        // setup() runs create, start and resume, so the list is laid out before it is read.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        lv = main.findViewById(R.id.lv_content);
        // The list must start empty so that later counts and texts come only from the messages
        // pushed here.
        assertEquals(0, lv.getCount());
        push(n);
    }

    private void push(int n) throws Exception {
        // Takes the count before posting, because the wait below targets shown + n. For example,
        // with 12 rows shown, push(1) waits for 13.
        int shown = lv.getCount();
        for (int i = 0; i < n; i++) LocalServer.get().postMessage(account, 1, "m" + pushed++, null, null, null);
        // Waits on the row count rather than a fixed delay, because messages reach the list
        // asynchronously.
        LocalServer.waitFor(() -> lv.getCount() == shown + n);
    }

    /** Scrolls the list to its top and drags the SmartRefreshLayout down (refresh), or to its end and up (load more). */
    private void pull(boolean down) {
        // Selecting the first or last row puts the list at its top or bottom, which is where a
        // refresh or a load more can start.
        lv.setSelection(down ? 0 : lv.getCount() - 1);
        ShadowLooper.idleMainLooper();
        View smart = main.findViewById(R.id.view_smart);
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // i == 0 == down parses as (i == 0) == down. For down = true the y values are 100, 400,
        // 400, 400, a drag downward. For down = false they are 400, 100, 100, 100, a drag upward.
        // Event times are 0 to 3 ms and x stays at 50.
        for (int i = 0; i < 4; i++) smart.dispatchTouchEvent(MotionEvent.obtain(0, i, acts[i], 50, i == 0 == down ? 100 : 400, 0));
        // Runs the callbacks the gesture posted on the main looper, so the rows are updated before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** "m<hi> m<hi-1> .. m<lo>" */
    private static String m(int hi, int lo) {
        StringBuilder s = new StringBuilder();
        // Counts down from hi and puts a space before each item. m(3, 1) builds " m3 m2 m1" and
        // substring(1) drops the leading space. hi must be at least lo.
        for (int i = hi; i >= lo; i--) s.append(" m").append(i);
        return s.substring(1);
    }

    /**
     * The first click on fl_right enters edit mode and each item click toggles that row's
     * selection. The second click deletes the selected rows and leaves edit mode.
     */
    private void edit(int... positions) {
        main.findViewById(R.id.fl_right).performClick();
        // Passes a null view and uses the position as the id. Clicking the same position twice
        // deselects it again.
        for (int p : positions) lv.performItemClick(null, p, p);
        main.findViewById(R.id.fl_right).performClick();
    }

    private MessageDBEntity row(int i) {
        return (MessageDBEntity) lv.getItemAtPosition(i);
    }

    private String rows() {
        StringBuilder s = new StringBuilder();
        // Joins the contents in adapter order, newest first, and the trim drops the trailing
        // space.
        for (int i = 0; i < lv.getCount(); i++) s.append(row(i).getContent()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void pushedMessagesPageOpenAsReadAndMultiDelete() throws Exception {
        // After 12 posts the list shows m11 down to m0, newest at the top.
        open(12);
        assertEquals(m(11, 0), rows());
        pull(true);
        // A refresh reloads only the first page: 10 rows, m11 to m2.
        assertEquals(m(11, 2), rows());
        pull(false);
        // A load more appends the remaining m1 and m0, and a second one adds nothing, so the count
        // stays at 12.
        assertEquals(m(11, 0), rows());
        pull(false);
        assertEquals(12, lv.getCount());

        MessageDBEntity m10 = row(1);
        // Row 1 holds m10. Clicking it starts MessageInfoActivity, stores msgState 1 for that row,
        // and hides its tv_state marker, while m11 at row 0 keeps its marker.
        lv.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, MsgDBManager.INSTANCE.queryById(m10.get_id()).getMsgState());
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_state).getVisibility());
        // The detail screen built from the started intent lists exactly one chat entry.
        ListView chat = Robolectric.buildActivity(MessageInfoActivity.class, detail).setup().get().findViewById(R.id.ll_content);
        assertEquals(1, chat.getCount());

        MessageDBEntity m11 = row(0);
        main.findViewById(R.id.fl_right).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_select).getVisibility());
        // At this point positions 0, 3, 5 and 7 hold m11, m8, m6 and m4. Position 7 is clicked
        // twice, so only m11, m8 and m6 stay selected, and in edit mode no click starts a screen.
        for (int p : new int[]{0, 3, 7, 5, 7}) lv.performItemClick(null, p, p);
        assertNull(shadowOf(main).getNextStartedActivity());
        // m12 arrives while in edit mode and takes the top row, shifting every position by one.
        // Deletion still removes exactly m11, m8 and m6.
        push(1);
        main.findViewById(R.id.fl_right).performClick();
        String left = "m12 m10 m9 m7 m5 m4 m3 m2 m1 m0";
        assertEquals(left, rows());
        // Deleting also removes the message's row in MsgDBManager and its chat rows in
        // MsgChatDBManager.
        assertNull(MsgDBManager.INSTANCE.queryById(m11.get_id()));
        assertTrue(MsgChatDBManager.INSTANCE.queryListByChatId(m11.get_id()).isEmpty());
        // A refresh after the delete shows the same 10 rows. m10 at row 1 is still read, and
        // tv_right is hidden because edit mode has ended.
        pull(true);
        assertEquals(left, rows());
        assertEquals(1, row(1).getMsgState());
        assertEquals(View.GONE, main.findViewById(R.id.tv_right).getVisibility());
    }

    /** Messages the connection takes before the list has ever been opened in this process are shown when it opens. */
    @Test
    public void messagesArrivedBeforeTheListOpensAreShown() throws Exception {
        // a new process: no message service is registered on the bridge yet
        Field services = MessageManagerArouterService.class.getDeclaredField("sInstances");
        // Empties the static sInstances map of MessageManagerArouterService through reflection, so
        // no message service is registered when the messages arrive.
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        account = "0086~" + LocalServer.registerAndLogin("pw123456");
        // monoid is the key under which the server's private inbox map holds this user's pending
        // messages.
        String monoid = LocalServer.get().getUser(account).get("monoid").getAsString();
        Field inbox = LocalServer.get().getClass().getDeclaredField("inbox");
        inbox.setAccessible(true);
        Map<?, ?> box = (Map<?, ?>) inbox.get(LocalServer.get());
        for (int i = 0; i < 2; i++) LocalServer.get().postMessage(account, 1, "m" + i, null, null, null);
        // Holds the server's monitor while reading the map and returns once no entry is left for
        // the monoid, which means both posted messages were taken off the server.
        LocalServer.waitFor(() -> {
            synchronized (LocalServer.get()) {
                return !box.containsKey(monoid);
            }
        });
        Thread.sleep(200);
        // MainActivity is built only after the messages were taken, yet the list must still show
        // both of them.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        lv = main.findViewById(R.id.lv_content);
        assertEquals("m1 m0", rows());
    }

    /** Pushed messages and deletions move the store's rows under the pages: load more still shows each once. */
    @Test
    public void loadMoreAfterPushesAndDeletesNeitherRepeatsNorSkips() throws Exception {
        // open(35) posts m0 to m34.
        open(35);
        // The refresh leaves the first page, m34 to m25.
        pull(true);
        assertEquals(m(34, 25), rows());
        // The three new messages m35 to m37 go above m34 while the pages below stay as they were.
        push(3);
        pull(false);
        // Positions 0 to 4 now hold m37 to m33, so these five are deleted and the store's rows
        // shift under the pages already loaded.
        edit(0, 1, 2, 3, 4);
        pull(false);
        pull(false);
        // The next loads continue from where the list ends, so every message from m32 to m0
        // appears once, with none repeated or skipped.
        assertEquals(m(32, 0), rows());
    }
}
