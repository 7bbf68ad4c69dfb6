/*
 * Checks in Robolectric that the manifest's Application is a CommonApplication. It also checks
 * that the launcher query for the app's package lists both MineActivity and MainActivity. Finally
 * it checks that each of the two activities, once set up, shows its expected title text.
 */
package com.fenrorex.information;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.fenrorex.information.activity.MineActivity;
import com.fenrorex.information.module.main.MainActivity;
import com.fenrorex.moui.common.applicationServer.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts in its host from its manifest: its Application and both launcher entries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void manifestStartsApplicationAndBothLauncherEntries() throws Exception {
        // Called for its effect before anything starts; the returned value is not used.
        LocalServer.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CommonApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> names = new ArrayList<>();
        // Only containment is checked, so further launcher entries don't fail the test.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            names.add(info.activityInfo.name);
        }
        assertTrue(names.contains(MineActivity.class.getName()));
        assertTrue(names.contains(MainActivity.class.getName()));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("我的", ((TextView) mine.findViewById(R.id.header_title)).getText().toString());
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reading the expected text through getString keeps this check valid whatever text
        // message_module_info holds.
        assertEquals(list.getString(R.string.message_module_info), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }
}
