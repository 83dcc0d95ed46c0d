/*
 * Checks that the visitors tab's custom filter keeps only visitors whose info or track text
 * matches. It makes three visitors sharing a fresh word: one with it in the page address, one with
 * it plus "x" in the browser string, one with neither, then sets both filter texts through
 * SetVisitorContentFilterActivity. After returning to main by calling its pause and resume steps,
 * only the two matching visitors stay in the list. DeviceSpinner replaces Robolectric's
 * setSelection for all of this class so the filter screen's spinners report selection at layout,
 * as on a device.
 */
package com.brilenor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsSpinner;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.activity.SetVisitorContentFilterActivity;
import com.brilenor.app.activity.VisitorFilterActivity;
import com.brilenor.app.fragement.MainFragmentB;
import com.brilenor.app.fragement.MainTabTwoFragmentA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** The visitors tab's filter: VisitorFilterActivity and its info and track texts. */
@RunWith(AppTestRunner.class)
@Config(shadows = VisitorFilterTest.DeviceSpinner.class)
public class VisitorFilterTest {

    /** setSelection as on a device: onItemSelected follows at layout with the selected view (Robolectric calls it at once with none). */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends ShadowAbsSpinner {
        /**
         * The real spinner this shadow stands in front of, used to reach the framework's own
         * method.
         */
        @RealObject
        private AbsSpinner real;

        @Implementation
        protected void setSelection(int position) {
            // The reflector call runs AbsSpinner's own setSelection, skipping the shadow's
            // version, so selection is reported at layout.
            reflector(Real.class, real).setSelection(position);
        }

        @ForType(AbsSpinner.class)
        interface Real {
            @Direct
            void setSelection(int position);
        }
    }

    /**
     * Asserts the next started intent names the expected class before building it, so a wrong
     * screen fails here with a clear message.
     */
    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Types the filter text in SetVisitorContentFilterActivity and goes back, as the user does. */
    private static void setText(VisitorFilterActivity filter, int row, String text) {
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes one click a frame
        filter.findViewById(row).performClick();
        SetVisitorContentFilterActivity set = started(filter, SetVisitorContentFilterActivity.class);
        // Going back through the screen's own back button lets the filter screen take the typed
        // text.
        set.m_EditTextContent.setText(text);
        set.m_ImageBack.performClick();
    }

    @Test
    public void theListsShowOnlyTheVisitorsMatchingTheInfoOrTrackText() {
        MainActivity main = Host.login("admin", "123456");
        Host.waitFor("the tabs", () -> main.m_TabLayout.getTabCount() == 4);
        main.m_TabLayout.getTabAt(1).select();
        // A word made from nanoTime matches no visitor from earlier tests.
        String word = "w" + System.nanoTime();
        String byTrack = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/" + word);
        String byInfo = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/", "ua", "Browser/" + word + "x");
        String other = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
        MainFragmentB visitors = Screens.fragment(main.getSupportFragmentManager(), MainFragmentB.class);
        RecyclerView visiting = Screens.fragment(main.getSupportFragmentManager(), MainTabTwoFragmentA.class).m_RecyclerViewMsgList;
        // Waiting until the unmatched visitor shows makes its later absence proof that the filter
        // acted.
        Screens.row(visiting, other);
        assertEquals("[未筛选]", visitors.m_TextFilterValue.getText().toString());

        visitors.getView().findViewById(R.id.relative_page_set).performClick();
        VisitorFilterActivity filter = started(main, VisitorFilterActivity.class);
        // The custom filter must be on for the texts to apply.
        filter.m_SwitchCustom.setChecked(true);
        setText(filter, R.id.infoFilterLayout, word + "x");
        setText(filter, R.id.trackFilterLayout, word);
        filter.m_ImageBack.performClick();

        // back on the visitors tab
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        assertEquals("[已设置筛选]", visitors.m_TextFilterValue.getText().toString());
        Host.waitFor("the filtered list", () -> !Screens.lists(visiting, other));
        Screens.row(visiting, byTrack);
        Screens.row(visiting, byInfo);
        // Exactly the two matching rows remain.
        assertEquals(2, visiting.getAdapter().getItemCount());
    }
}
