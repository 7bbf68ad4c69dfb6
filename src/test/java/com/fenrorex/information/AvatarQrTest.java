package com.fenrorex.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.information.activity.AvatarImageActivity;
import com.fenrorex.information.activity.CropImageActivity;
import com.fenrorex.information.activity.MeInfoActivity;
import com.fenrorex.information.activity.MineActivity;
import com.fenrorex.information.activity.QRCodeActivity;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.stubs.server.StandInServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.fenrorex.information.MineScreensTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Avatar: pick, crop, upload, shown on profile and Mine; the QR code of the monoid with the avatar logo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarQrTest {
    @After
    public void close() {
        // Closes the XMPP connection that a test's login may have opened, so the next test logs in
        // afresh.
        new MessageModel(RuntimeEnvironment.getApplication()).closeXmppConnect();
    }

    /** A red picture of the given size as a PNG file. */
    private static File picture(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // The name holds only the width, so pictures of equal width share and overwrite one cache
        // file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static ListView sheet() {
        // Reaches the latest dialog's content view and takes its first child's first child, so the
        // dialog layout must keep the list at that spot.
        return (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static boolean shown(Activity a, int id) {
        // A screen counts as showing an image only once its ImageView holds a BitmapDrawable;
        // before loading it holds another drawable or none.
        return ((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void pickedAndCroppedAvatarIsUploadedAndShown() throws Exception {
        // Same account form that the login in registerAndLogin uses; it is needed to look the user
        // up on the server.
        String account = "0086~" + LocalServer.registerAndLogin("pw123456");
        StandInServer server = LocalServer.get();
        MeInfoActivity me = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        click(me, R.id.rl_meinfo_avatar_view);
        // The intent is kept because receiveResult on the profile screen must be given the same
        // intent it started for a result.
        Intent toAvatar = shadowOf(me).getNextStartedActivityForResult().intent;

        Activity avatar = Robolectric.buildActivity(AvatarImageActivity.class, toAvatar).setup().get();
        // Item 1 of the sheet starts the gallery pick checked below.
        sheet().performItemClick(null, 1, 1);
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery whose provider gives no cursor: the pick is ignored.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        // No crop screen was started for that URI.
        assertNull(shadowOf(avatar).getNextStartedActivityForResult());
        // A 300×200 file URI is accepted and leads on to the crop screen.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(300, 200))));
        Intent toCrop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        click(crop, R.id.btn_crop_confirm);
        // Passes the crop screen's result code and data back to the avatar screen, which then
        // finishes and hands its own result on to the profile screen.
        shadowOf(avatar).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(avatar.isFinishing());
        shadowOf(me).receiveResult(toAvatar, shadowOf(avatar).getResultCode(), shadowOf(avatar).getResultIntent());

        // The upload answers on another thread, so the test polls the server's user record until
        // its avatar path is filled.
        LocalServer.waitFor(() -> !server.getUser(account).get("avatar").getAsString().isEmpty());
        String path = server.getUser(account).get("avatar").getAsString();
        StandInServer.Upload up = server.getUploads().get(path);
        Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(up.data, 0, up.data.length);
        // The 300×200 source reaches the server as 200×200, a square as tall as the source, after
        // confirming the crop without moving it.
        assertEquals(200, sent.getWidth());
        assertEquals(200, sent.getHeight());
        LoginRes res = ALoginResUtil.getLoginRes();
        // The login result stores the full URL: the server URL, then /files/, then the uploaded
        // path.
        assertEquals(server.getUrl() + "/files/" + path, res.avatar);
        // The upload's parameter text carries the user's monoid.
        assertTrue(up.parameter.contains(res.monoid));
        LocalServer.waitFor(() -> shown(me, R.id.iv_meinfo_avatar));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // A freshly built Mine screen shows the new avatar too.
        LocalServer.waitFor(() -> shown(mine, R.id.iv_mine_info_avatar));

        // The same intent is reused for a fresh avatar screen; sheet item 2 makes it finish with
        // nothing picked.
        Activity cancelled = Robolectric.buildActivity(AvatarImageActivity.class, toAvatar).setup().get();
        sheet().performItemClick(null, 2, 2);
        LocalServer.waitFor(cancelled::isFinishing);
    }

    @Test
    public void qrCodeEncodesMonoidWithAvatarLogoAndOfflineToasts() throws Exception {
        LocalServer.get();
        // Uploads a 100×100 red picture for monoid 10000099 straight through HttpApi; the reply's
        // httpUrl and filePath together form the avatar URL passed to the QR screen.
        JSONObject body = new JSONObject(HttpApi.uploadFile(picture(100, 100).getPath(), "10000099", 3).blockingFirst().getBodyContent());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class)
                .putExtra("monoid", "10000099").putExtra("avatar", body.getString("httpUrl") + body.getString("filePath"));
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        LocalServer.waitFor(() -> shown(qr, R.id.iv_dimension_code));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_dimension_code)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] px = new int[w * h];
        code.getPixels(px, 0, w, 0, 0, w, h);
        // Reads the centre pixel at index h/2*w + w/2 (for a 400×400 bitmap, 200*400+200 = 80200).
        // OR-ing in full alpha compares only the colour, which must be the red logo.
        assertEquals(Color.RED, px[h / 2 * w + w / 2] | 0xFF000000);
        // ZXing must still decode the code with the logo over its centre, and the text is the
        // fixed prefix followed by the monoid.
        assertEquals("fenrorex/person/10000099", new QRCodeReader()
                .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());

        ConnectivityManager cm = (ConnectivityManager) qr.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network info makes the app see no network. The activity built next
        // shows the network error toast and leaves the code image empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        QRCodeActivity off = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        LocalServer.waitFor(() -> qr.getString(R.string.error_network_bad).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ImageView) off.findViewById(R.id.iv_dimension_code)).getDrawable());
    }
}
