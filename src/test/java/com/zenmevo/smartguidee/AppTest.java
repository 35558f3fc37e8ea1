/*
 * Robolectric tests that drive the app's screens against the in-memory ad and database
 * replacements. Each test starts from a fresh database, because emptyDatabase clears its singleton
 * by reflection, and putAds writes the ADS node whose banner_id and inter_id the screens read. The
 * replacements answer by posting to the main looper, so a test decides when answers arrive: open
 * and idle let them through, while beforeIds stops before they are delivered. Private fields,
 * mInterstitialAd on the screens and listeners on the database, are read by reflection, so
 * renaming them breaks these tests.
 */
package com.zenmevo.smartguidee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void emptyDatabase() throws Exception {
        // Nulls the static singleton, so the next getInstance builds a new tree and listener map;
        // without it, ADS written and listeners registered in one test would reach the next.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Replaces the whole ADS node; every listener at the root, at ADS or below it gets a fresh
     * snapshot on the next idle. Empty strings stay in the tree, since only nulls and empty maps
     * are dropped.
     */
    private static void putAds(String bannerId, String interId) {
        Map<String, Object> ads = new HashMap<>();
        ads.put("banner_id", bannerId);
        ads.put("inter_id", interId);
        FirebaseDatabase.getInstance().getReference().child("ADS").setValue(ads);
    }

    /** The database refuses the reads that are listening, as a server whose rules deny them would. */
    @SuppressWarnings("unchecked")
    private static void refuseReads() throws Exception {
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // Calls onCancelled directly on the test thread, not through the looper, so its effect
        // shows without idling; the loop walks the live map, so onCancelled must not add or remove
        // listeners.
        for (ValueEventListener listener : ((Map<ValueEventListener, ?>) listeners.get(FirebaseDatabase.getInstance())).keySet()) {
            listener.onCancelled(new DatabaseError());
        }
    }

    private static void idle() {
        // Runs what is queued on the main looper, where both replacements deliver ad loads, ad
        // closes and database snapshots.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen is up, its looper idled: the ids, when the database has them, have arrived. */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen is up, but the main looper has not yet delivered the ids. */
    private static <T extends Activity> T beforeIds(Class<T> screen) {
        return Robolectric.buildActivity(screen).create().start().resume().get();
    }

    private static InterstitialAd interstitial(Activity activity) throws Exception {
        // Looks only at fields declared on the activity's own class, not inherited ones; the value
        // is null while the screen has created no interstitial yet.
        Field field = activity.getClass().getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    private static ViewGroup banner(Activity activity) {
        return activity.findViewById(R.id.banner);
    }

    /**
     * The banner refreshes, the ids change and the screen closes: one banner stays, the newest,
     * and a change after the close no longer reaches the screen.
     */
    private static void bannerFollowsTheIdsUntilClosed(ActivityController<? extends Activity> controller) {
        ViewGroup banner = banner(controller.get());
        AdView first = (AdView) banner.getChildAt(0);
        // Reloading the current banner must not add a second view: the count checked below is
        // still expected to be one after this load is delivered.
        first.loadAd(new AdRequest.Builder().build());
        idle();
        // New ids are expected to replace the old AdView with a different one, neither keeping it
        // nor adding beside it.
        putAds("banner-2", "inter-2");
        idle();
        assertEquals(1, banner.getChildCount());
        View second = banner.getChildAt(0);
        assertNotSame(first, second);

        // Once the screen is destroyed, a later ADS change must leave the banner area as it was.
        controller.destroy();
        putAds("banner-3", "inter-3");
        idle();
        assertSame(second, banner.getChildAt(0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity activity, int card) {
        // getNextStartedActivity removes the intent it returns and gives null when the click
        // started nothing, which the tests read as a card that waited or did nothing.
        activity.findViewById(card).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherStartsTheHomeScreenWithFourCardsAndTheBannerArea() {
        // Resolves the launcher intent within the app's package and expects the first match to be
        // MainActivity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);

        putAds("banner-1", "inter-1");
        MainActivity main = open(MainActivity.class);

        int[] cards = {R.id.tips, R.id.privacy, R.id.home, R.id.apps};
        String[] words = {"Tips", "Privacy", "Home", "Apps"};
        for (int i = 0; i < cards.length; i++) {
            CardView card = main.findViewById(cards[i]);
            // Expects each card's first child to be the TextView holding its label, so moving
            // views inside a card breaks this check.
            assertEquals(words[i], ((TextView) card.getChildAt(0)).getText().toString());
        }
        assertTrue(banner(main) instanceof RelativeLayout);
    }

    @Test
    public void adIdsLoadTheBannerAndTheInterstitialAndFollowChanges() throws Exception {
        putAds("banner-1", "inter-1");
        // No setup and no idle yet: the ADS snapshot is still queued, so the banner area must
        // start empty.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity main = controller.get();
        assertEquals(0, banner(main).getChildCount());

        idle();
        assertTrue(banner(main).getChildAt(0) instanceof AdView);
        assertTrue(interstitial(main).isLoaded());
        bannerFollowsTheIdsUntilClosed(controller);
    }

    @Test
    public void cardsOpenTheirScreensAndShowTheInterstitial() throws Exception {
        putAds("banner-1", "inter-1");
        MainActivity main = open(MainActivity.class);
        // The apps card is left out of the loop and checked last, where its click must start no
        // screen.
        int[] cards = {R.id.tips, R.id.privacy, R.id.home};
        Class<?>[] screens = {TipsActivity.class, PrivacyActivity.class, MainActivity.class};

        for (int i = 0; i < cards.length; i++) {
            Intent started = click(main, cards[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Clicking must show the loaded interstitial, which the stub marks used at once; the
            // idle delivers onAdClosed, and by the end of that idle the screen is expected to have
            // a fresh one loaded.
            assertFalse("shown", interstitial(main).isLoaded());
            idle();
            assertTrue("loaded again after closing", interstitial(main).isLoaded());
        }
        assertNull(click(main, R.id.apps));
    }

    @Test
    public void cardsWaitForTheAdIdsUnlessTheyCannotBeRead() throws Exception {
        putAds("banner-1", "inter-1");
        MainActivity main = beforeIds(MainActivity.class);
        // Before the ids arrive, the tips card must start nothing.
        assertNull(click(main, R.id.tips));

        // Once the database refuses the read, the same click must open TipsActivity at once, with
        // no idle in between.
        refuseReads();
        assertEquals(TipsActivity.class.getName(), click(main, R.id.tips).getComponent().getClassName());
    }

    @Test
    public void tipsListRowsOpenTheirTipsScreens() {
        TipsActivity tips = open(TipsActivity.class);
        ListView list = tips.findViewById(R.id.list);
        // Lays the adapter's rows out as child views so getChildAt can reach each one.
        shadowOf(list).populateItems();
        Class<?>[] screens = {Tips1.class, Tips2.class, Tips3.class, Tips4.class};
        int[] images = {R.drawable.tip1, R.drawable.tip2, R.drawable.tip3, R.drawable.tip4};
        assertEquals(screens.length, list.getCount());

        for (int row = 0; row < screens.length; row++) {
            View view = list.getChildAt(row);
            // Titles must read Tip 1 to Tip 4 in row order; subtitles only need to be non-empty.
            assertEquals("Tip " + (row + 1), ((TextView) view.findViewById(R.id.textName)).getText().toString());
            assertFalse(((TextView) view.findViewById(R.id.textSub)).getText().toString().isEmpty());
            assertEquals(images[row], shadowOf(((ImageView) view.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

            shadowOf(list).performItemClick(row);
            // Each row's click is checked on its own, because getNextStartedActivity removes the
            // intent it returns.
            assertEquals(screens[row].getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tipsScreensShowTheirTipAndBanner() {
        putAds("banner-1", "inter-1");
        Class<?>[] screens = {Tips1.class, Tips2.class, Tips3.class, Tips4.class};
        int[] tips = {R.string.tip1_sub, R.string.tip2_sub, R.string.tip3_sub, R.string.tip4_sub};

        for (int i = 0; i < screens.length; i++) {
            // asSubclass turns each Class<?> into an Activity type that buildActivity accepts;
            // each screen is destroyed inside bannerFollowsTheIdsUntilClosed before the next one
            // is built.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            Activity screen = controller.get();
            assertEquals(screen.getString(tips[i]), text(screen, R.id.text));
            assertTrue(banner(screen).getChildAt(0) instanceof AdView);
            bannerFollowsTheIdsUntilClosed(controller);
        }
    }

    @Test
    public void privacyBackShowsTheInterstitial() throws Exception {
        putAds("banner-1", "inter-1");
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class).setup();
        PrivacyActivity privacy = controller.get();
        assertEquals(privacy.getString(R.string.privacy_text), text(privacy, R.id.text));
        assertTrue(banner(privacy).getChildAt(0) instanceof AdView);

        // Back must both finish the screen and show the interstitial, leaving it used up.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
        assertFalse("shown", interstitial(privacy).isLoaded());
        bannerFollowsTheIdsUntilClosed(controller);
    }

    @Test
    public void privacyBackBeforeTheIdsArrived() throws Exception {
        putAds("banner-1", "inter-1");
        PrivacyActivity privacy = beforeIds(PrivacyActivity.class);
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
        // Back before the ids must still finish, and at that point no InterstitialAd may exist
        // yet.
        assertNull(interstitial(privacy));
    }

    @Test
    public void emptyAdIdsGetNoFillButCardsStillOpen() throws Exception {
        // Both ad stubs treat an empty unit id as no fill, so no banner child and no loaded
        // interstitial are expected, and a card must still open its screen without waiting for an
        // ad.
        putAds("", "");
        MainActivity main = open(MainActivity.class);
        assertEquals(0, banner(main).getChildCount());
        assertFalse(interstitial(main).isLoaded());

        Intent started = click(main, R.id.privacy);
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
    }
}
