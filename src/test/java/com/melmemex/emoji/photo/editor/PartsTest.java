/*
 * Robolectric tests for single parts of the app that can be checked apart from the full edit flow:
 * the effect and sticker-menu adapters, the ad helper with no ad loaded, the bitmap preference
 * store and the connectivity check. Each test uses the one plain Activity in the field as its
 * context and as the host for views. The adapter tests either build item views directly or lay
 * them out in a RecyclerView, then read back sizes and colours. The other tests call the helpers
 * and check started intents, finishing state, files on disk and boolean results.
 */
package com.melmemex.emoji.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.melmemex.emoji.photo.editor.Interface.stickersMenuItemClickListener;
import com.melmemex.emoji.photo.editor.Preferences.AISPreference;
import com.melmemex.emoji.photo.editor.activity.CropActivity;
import com.melmemex.emoji.photo.editor.activity.EditActivity;
import com.melmemex.emoji.photo.editor.adapter.FxAdapter;
import com.melmemex.emoji.photo.editor.adapter.StickersMenuAdapter;
import com.melmemex.emoji.photo.editor.app.Ads;
import com.melmemex.emoji.photo.editor.customlibs.ConnectivityHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

import static com.melmemex.emoji.photo.editor.TestData.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up Activity whose
     * shadow records the activities started from it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fxAdapterDrawsTheSelectedItemLargerWithTheAccentBorder() {
        // Sets up the process-wide ImageLoader singleton with a default configuration before the
        // adapter builds any item view.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        FxAdapter adapter = new FxAdapter(activity);
        adapter.setpath("sticker");
        adapter.addList(Arrays.asList("sticker_1.png", "sticker_2.png", "sticker_3.png"));
        // Position 1 becomes the selected item; both getView calls below pass a null convertView,
        // so each builds a fresh view that reflects the selection.
        adapter.setSel(1);
        FrameLayout parent = new FrameLayout(activity);
        CircleImageView selected = adapter.getView(1, null, parent).findViewById(R.id.iv_back_item);
        CircleImageView other = adapter.getView(0, null, parent).findViewById(R.id.iv_back_item);
        // The selected item is 58 dp wide with the accent border, and the other is 45 dp with a
        // white border; both sizes go through the app's own dpToPx, so the check holds at any
        // screen density.
        assertEquals(EditActivity.dpToPx(58, activity), selected.getLayoutParams().width);
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), selected.getBorderColor());
        assertEquals(EditActivity.dpToPx(45, activity), other.getLayoutParams().width);
        assertEquals(ContextCompat.getColor(activity, R.color.white), other.getBorderColor());
    }

    @Test
    public void stickersMenuHighlightFollowsTheTappedItem() {
        // Collects each position passed to the click listener, so the test can check that exactly
        // one tap, at position 1, came through.
        final List<Integer> tapped = new ArrayList<>();
        RecyclerView menu = new RecyclerView(activity);
        menu.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        menu.setAdapter(new StickersMenuAdapter(activity, Arrays.asList("sticker_1.png", "sticker_2.png"),
                new stickersMenuItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        tapped.add(position);
                    }
                }));
        // Setting the RecyclerView as content and idling the main looper lets it lay out and bind
        // its children, so getChildAt(1) exists before the click.
        activity.setContentView(menu);
        idle();
        menu.getChildAt(1).performClick();
        // Idles again so the change the click starts is applied before the backgrounds are read.
        idle();
        assertEquals(Arrays.asList(1), tapped);
        // The tapped item takes the stickers background colour, and the other item stays white.
        assertEquals(ContextCompat.getColor(activity, R.color.Stickers_Background), background(menu, 1));
        assertEquals(ContextCompat.getColor(activity, R.color.white), background(menu, 0));
    }

    /**
     * Reads the solid colour of iv_bg in the holder bound at the given position; the cast needs a
     * ColorDrawable, and a position that is not laid out has no holder and throws here.
     */
    private static int background(RecyclerView menu, int position) {
        View item = menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_bg);
        return ((ColorDrawable) item.getBackground()).getColor();
    }

    @Test
    public void adsWithNoAdLoadedGoOnAtOnce() {
        // The overloads below take an Intent, an activity class or a Context; with no ad loaded,
        // each one goes straight on with what it was given.
        Ads ads = new Ads(activity);
        ads.showInterstitial(new Intent(activity, CropActivity.class));
        assertEquals(CropActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ads.showInterstitial(EditActivity.class);
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Given the application context, which is not an Activity, nothing finishes; given the
        // activity itself, the activity finishes.
        ads.showInterstitial(activity.getApplicationContext());
        assertFalse(activity.isFinishing());
        ads.showInterstitial(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aisPreferenceRoundTripsBitmapsAndDeletesItsFiles() throws Exception {
        // The round trip must give back the same pixels, and null deserializes to null.
        AISPreference preference = AISPreference.getInstance(activity);
        Bitmap bitmap = TestData.photo(8, 6);
        Bitmap back = preference.deserializeBitmap(preference.serializeBitmap(bitmap));
        assertTrue(bitmap.sameAs(back));
        assertNull(preference.deserializeBitmap(null));

        // One file per key, named key.txt, in aisPreferece under the app's external files dir; the
        // test creates three by hand so that removal is checked on disk.
        File dir = new File(activity.getExternalFilesDir(null), "aisPreferece");
        for (String key : new String[]{"a", "b", "c"}) {
            assertTrue(new File(dir, key + ".txt").createNewFile());
        }
        // Removing a present key and an absent one deletes only a.txt and does not fail on the
        // missing key, which leaves 2 files.
        preference.remove("a", "missing");
        assertEquals(2, dir.listFiles().length);
        // clear empties the folder but keeps it, because listFiles returns null for a folder that
        // does not exist and the assertion expects an empty array.
        preference.clear();
        assertArrayEquals(new File[0], dir.listFiles());
    }

    @Test
    public void connectivityHelperCountsConnectingAsConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ConnectivityHelper.isConnectedToNetwork(activity));
        // A network still in the CONNECTING state is also reported as connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(ConnectivityHelper.isConnectedToNetwork(activity));
        // With no active network, the helper returns false rather than failing on the null info.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(ConnectivityHelper.isConnectedToNetwork(activity));
    }
}
