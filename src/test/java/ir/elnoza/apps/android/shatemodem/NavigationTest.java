/*
 * Walks the screen chain from the brand list through models and actions to each settings screen,
 * then back again. It uses the intents that Robolectric records when an activity starts another.
 * next() takes the next recorded intent and checks its target class, and open() builds that target
 * from the same intent, so each step depends on the tap just before it. The font test loads each
 * named typeface through Functions.
 */
package ir.elnoza.apps.android.shatemodem;

import static ir.elnoza.apps.android.shatemodem.Phone.tap;
import static ir.elnoza.apps.android.shatemodem.Phone.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import ir.elnoza.apps.android.shatemodem.Other.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * getNextStartedActivity removes the intent it returns. Each call therefore checks a different
     * start, and one start can't be matched twice.
     */
    private static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, Class<T> to) {
        return Robolectric.buildActivity(to, next(from, to)).setup().get();
    }

    /** The back button, bound to goBack in the layout. */
    private static void back(Activity screen) {
        // Clicks the first child of the layout's root view, so this relies on the back button
        // being first in each layout.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
    }

    @Test
    public void brandsModelsActionsAndBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView brands = main.findViewById(R.id.listModems);
        assertEquals(8, brands.getCount());
        assertEquals("CNet", title(brands, 7));
        tap(brands, 0);
        Models models = open(main, Models.class);
        assertEquals("ZyXEL", Phone.app().getBrand());

        ListView zyxel = models.findViewById(R.id.listModems);
        assertEquals(5, zyxel.getCount());
        // Tapping "DEL 1202" leads to an Actions list with only the two rows checked below, while
        // the model at position 4 gets four rows. The intent from the first tap was already taken
        // by open(), so the second open() sees only the new one.
        tap(zyxel, 1);
        assertEquals("DEL 1202", Phone.app().getModel());
        ListView acsOnly = open(models, Actions.class).findViewById(R.id.listModems);
        assertEquals(2, acsOnly.getCount());
        assertEquals("تنظیمات ACS", title(acsOnly, 0));
        assertEquals("تنظیمات مودم", title(acsOnly, 1));

        tap(zyxel, 4);
        Actions actions = open(models, Actions.class);
        ListView list = actions.findViewById(R.id.listModems);
        assertEquals(4, list.getCount());
        Class<?>[] screens = {SettingsAdsl.class, SettingsWifi.class, SettingsAcs.class, SettingsModem.class};
        // Each settings screen opens from its row, and its back button must start Actions again.
        for (int i = 0; i < screens.length; i++) {
            tap(list, i);
            Activity screen = open(actions, screens[i].asSubclass(Activity.class));
            back(screen);
            next(screen, Actions.class);
        }
        back(actions);
        next(actions, Models.class);
        back(models);
        next(models, MainActivity.class);
    }

    @Test
    public void fontsLoadByName() {
        // Each of the three names must give a non-null typeface from the application context.
        for (String name : new String[]{"yekan", "nazanin", "nastaligh"})
            assertNotNull(name, new Functions().font(name, Phone.app()));
    }
}
