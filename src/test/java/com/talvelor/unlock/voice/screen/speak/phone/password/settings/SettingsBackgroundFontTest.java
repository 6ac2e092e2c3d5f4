/*
 * Robolectric tests for the settings screen, the lock's background and the clock font, each
 * reached by tapping tiles from Main or Settings, then the fallback and marking rules the
 * background rests on. Tests seed SharedPrefs with passwords, a picture path or a preset, open the
 * screen through its started intent, act, then check both the stored preferences and what
 * Preview2Activity or SecurityActivity draws afterwards. MediaRows stands in for the MediaStore
 * provider and writePng writes real PNG files so pictures decode. The static helpers here are also
 * used by AlbumBrowserTest, and setUp resets shared statics and stores a 90x160 screen size that
 * picked pictures are scaled to.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.Gson;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.AlbumImagesActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.BackgroundActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.FontStyleActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.Preview2Activity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.SecurityActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.SettingsActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The settings switches, the lock's background (presets and a picked picture) and the
 * clock font, each as a user reaches it from the main screen, then the rules they rest on.
 * Pictures decode as on a device: a real PNG gives its bitmap, a missing file none (legacy
 * graphics with invalid image data refused; native decoding needs JVM module opens the build
 * does not give).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SettingsBackgroundFontTest {

    /**
     * Set in setUp for each test; preferences saved through it are read by the screens built
     * later.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static screen references survive earlier tests of the run.
        BackgroundActivity.activity = null;
        AlbumImagesActivity.activity = null;
        FontStyleActivity.activity = null;
        // Clearing the static rows keeps one test's media rows out of another's.
        MediaRows.rows.clear();
        // With invalid data refused, a missing or broken file decodes to nothing, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // What the splash stores for every later screen.
        SharedPrefs.save(app, SharedPrefs.SCREEN_WIDTH, 90);
        // A picked picture is scaled to this size, which assertScreenSizedPicture checks as 90 by
        // 160.
        SharedPrefs.save(app, SharedPrefs.SCREEN_HEIGHT, 160);
    }

    @Test
    public void settingsSwitchesChangeWhatThePreviewShows() {
        // Both passwords are stored so the preview tile opens Preview2Activity instead of
        // toasting.
        SharedPrefs.save(app, Share.VOICE_PASSWORD, "open sesame");
        SharedPrefs.save(app, Share.PIN_PASSWORD, "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = follow(main, R.id.cl_main_settings);

        SwitchCompat dateTime = settings.findViewById(R.id.sw_settings_date_time);
        SwitchCompat hint = settings.findViewById(R.id.sw_settings_unlock_hint);
        // By default the date/time switch is on and the unlock-hint switch is off.
        assertTrue(dateTime.isChecked());
        assertFalse(hint.isChecked());
        click(dateTime);
        click(hint);
        // Each click writes the switch's new state straight to its preference.
        assertFalse(SharedPrefs.getBoolean(app, Share.Show_Date_Time, true));
        assertTrue(SharedPrefs.getBoolean(app, Share.Show_Unlock_Hint, false));

        // Settings is finished and the preview is opened from Main so it reads the switches just
        // saved.
        settings.finish();
        Preview2Activity preview = follow(main, R.id.cl_main_preview);
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.txt_pre_time).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.txt_pre_date).getVisibility());
        TextView voiceHint = preview.findViewById(R.id.txt_voice_pass_hint);
        TextView pinHint = preview.findViewById(R.id.txt_pin_pass_hint);
        assertEquals(View.VISIBLE, voiceHint.getVisibility());
        // The hint shows the first two characters of each password: "open sesame" gives "op" and
        // "1234" gives "12".
        assertEquals("Password Hint :- op", voiceHint.getText().toString());
        assertEquals("Password Hint :- 12", pinHint.getText().toString());
    }

    @Test
    public void presetFiveBecomesTheBackgroundAndNoPutsTheEarlierMarkBack() throws IOException {
        // The user had picked a gallery picture before: no preset is marked.
        SharedPrefs.save(app, Share.BackGround_ImageUri, writePng("Camera", "earlier.png"));
        // Position 0 together with a picture path means a gallery picture is in use.
        SharedPrefs.save(app, Share.BackGround_ImagebyPosition, 0);
        BackgroundActivity background = openFromSettings(R.id.cl_settings_background);
        assertMarked(background, 0);

        waitPastDoubleTapGuard();
        // The tap marks preset 5 at once, before anything is confirmed.
        click(background.findViewById(R.id.iv_bg_5));
        assertMarked(background, 5);
        // Negative puts the earlier mark back and leaves the stored position at 0.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertMarked(background, 0);
        assertEquals(0, SharedPrefs.getInt(app, Share.BackGround_ImagebyPosition));

        waitPastDoubleTapGuard();
        click(background.findViewById(R.id.iv_bg_5));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Positive stores the drawable id pre_5 under BackGround_ImagebyPosition, the preset
        // number 5 under "ImagePosition", removes the picture path and finishes the screen.
        assertEquals(R.drawable.pre_5, SharedPrefs.getInt(app, Share.BackGround_ImagebyPosition));
        assertEquals(5, SharedPrefs.getInt(app, "ImagePosition"));
        assertNull(SharedPrefs.getString(app, Share.BackGround_ImageUri, null));
        assertTrue(background.isFinishing());

        Preview2Activity preview = Robolectric.buildActivity(Preview2Activity.class).setup().get();
        // The preview draws pre_5 as its layout background.
        assertEquals(R.drawable.pre_5, resId(preview.findViewById(R.id.cl_pre_main).getBackground()));
        Intent security = new Intent(app, SecurityActivity.class).putExtra("what", "newPIN");
        // SecurityActivity, opened for "newPIN", puts the preset in iv_main's background and
        // leaves its image drawable empty.
        SecurityActivity securityScreen = Robolectric.buildActivity(SecurityActivity.class, security).setup().get();
        ImageView securityBackground = securityScreen.findViewById(R.id.iv_main);
        assertEquals(R.drawable.pre_5, resId(securityBackground.getBackground()));
        assertNull(securityBackground.getDrawable());
    }

    @Test
    public void pickedPictureBecomesTheBackground() throws IOException {
        String picture = writePng("Camera", "beach.png");
        MediaRows.rows.add(new Object[]{"Camera", picture, 7});
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        BackgroundActivity background = openFromSettings(R.id.cl_settings_background);
        ShadowActivity shadow = shadowOf(background);
        // Clears whatever was started while building, so the queue holds only what the taps start.
        shadow.clearNextStartedActivities();

        // First tap: the storage permissions are asked for; the grant itself opens nothing.
        waitPastDoubleTapGuard();
        click(background.findViewById(R.id.ivb_bg_from_gallery));
        // The first tap asks for both storage permissions.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(List.of(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(background.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The permission request is recorded as a started-for-result activity; taking it here
        // leaves the queue empty for the check below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        // Request code 1 with every permission granted; the empty queue afterwards shows the grant
        // started no picker.
        background.onRequestPermissionsResult(1, asked, granted);
        idle();
        assertNull(shadow.getNextStartedActivityForResult());

        // Second tap: the picker; backing out of it only toasts.
        Intent pick = tapGallery(background);
        // Cancelling the picker shows only the cancel toast and stores no picture path.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(app.getString(R.string.cancel_image_selection), ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefs.contain(app, Share.BackGround_ImageUri));

        pick = tapGallery(background);
        // A content URI ending in 7, so MediaRows answers with the single row whose id is 7.
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        idle();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Confirming stores the file path from the row's DATA column and position 0, then
        // finishes.
        assertEquals(picture, SharedPrefs.getString(app, Share.BackGround_ImageUri));
        assertEquals(0, SharedPrefs.getInt(app, Share.BackGround_ImagebyPosition, -1));
        assertTrue(background.isFinishing());

        Preview2Activity preview = Robolectric.buildActivity(Preview2Activity.class).setup().get();
        // The 40x30 picture comes back scaled to the stored 90x160 screen.
        assertScreenSizedPicture(preview.findViewById(R.id.cl_pre_main).getBackground());
    }

    @Test
    public void likedStyleBecomesTheClockFont() {
        FontStyleActivity fonts = openFromSettings(R.id.cl_settings_font_style);
        RecyclerView list = fonts.findViewById(R.id.rv_font_style);
        // One row per entry in Share.Number.
        assertEquals(Share.Number.length, list.getAdapter().getItemCount());

        // Row 3 counted from 0, labelled "4" on screen; tapped twice, the second time before the
        // list has laid out again.
        View like = row(list, 3).findViewById(R.id.img_un_fav);
        like.performClick();
        click(like);
        // The like stores the font file name, the JSON of that row's number style and the row
        // index, then finishes the screen.
        assertEquals("font_3.ttf", SharedPrefs.getString(app, "fontStyle2"));
        assertEquals(new Gson().toJson(Share.numberStyle[3]), SharedPrefs.getString(app, "number"));
        assertEquals(3, SharedPrefs.getInt(app, "position"));
        assertTrue(fonts.isFinishing());

        // Opened again, the liked row is the one drawn filled.
        FontStyleActivity again = Robolectric.buildActivity(FontStyleActivity.class).setup().get();
        RecyclerView againList = again.findViewById(R.id.rv_font_style);
        // Reopened, row 3's like icon is drawn with the fill drawable.
        assertEquals(R.drawable.fill, resId(((ImageView) row(againList, 3).findViewById(R.id.img_un_fav)).getDrawable()));

        TextView clock = Robolectric.buildActivity(Preview2Activity.class).setup().get().findViewById(R.id.txt_pre_time);
        // The preview clock's typeface is loaded from the asset path font/font_3.ttf.
        assertEquals("font/font_3.ttf", shadowOf(clock.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void unreadablePictureFallsBackToPre2() throws IOException {
        // A path to a file that was never written in the cache directory.
        SharedPrefs.save(app, Share.BackGround_ImageUri, new File(app.getCacheDir(), "deleted.png").getPath());
        ImageView image = new ImageView(app);
        ConstraintLayout layout = new ConstraintLayout(app);
        Share.setBackground(app, image);
        Share.setBackground(app, layout);
        // Both the ImageView's drawable and the layout's background fall back to pre_2.
        assertEquals(R.drawable.pre_2, resId(image.getDrawable()));
        assertEquals(R.drawable.pre_2, resId(layout.getBackground()));
        // The background screen marks pre_2 for it too.
        assertMarked(Robolectric.buildActivity(BackgroundActivity.class).setup().get(), 2);

        // A readable picture but no stored screen size (scaling to 0 throws): pre_2 as well.
        SharedPrefs.removeKey(app, SharedPrefs.SCREEN_WIDTH);
        SharedPrefs.save(app, Share.BackGround_ImageUri, writePng("Camera", "cat.png"));
        layout = new ConstraintLayout(app);
        Share.setBackground(app, layout);
        assertEquals(R.drawable.pre_2, resId(layout.getBackground()));
        // A readable picture leaves no preset marked.
        assertMarked(Robolectric.buildActivity(BackgroundActivity.class).setup().get(), 0);
    }

    @Test
    public void backgroundScreenMarksPre2UntilAPresetIsStored() {
        // With nothing stored, preset 2 is the one marked.
        assertMarked(Robolectric.buildActivity(BackgroundActivity.class).setup().get(), 2);
        SharedPrefs.save(app, Share.BackGround_ImagebyPosition, R.drawable.pre_3);
        SharedPrefs.save(app, "ImagePosition", 3);
        // A stored pre_3 with ImagePosition 3 moves the mark to preset 3.
        assertMarked(Robolectric.buildActivity(BackgroundActivity.class).setup().get(), 3);
    }

    // ---- helpers ----

    /** Serves MediaStore image rows (bucket name, file path, id) as the device's media provider. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static so tests can fill it before Robolectric creates the provider; each setUp clears
         * it.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = {MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = uri.getLastPathSegment();
            for (Object[] row : rows) {
                // An all-digit last segment selects only the row with that id; anything else
                // returns every row, so the images URI ending in "media" lists all of them and
                // ".../7" gives just row 7.
                if (!id.matches("\\d+") || id.equals(String.valueOf(row[2]))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting, deleting and updating change nothing; the rows list is the only data.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A real 40x30 PNG file in app storage, under an album folder. */
    static String writePng(String album, String name) throws IOException {
        // Pictures sit under files/DCIM/<album>; mkdirs creates the folders when missing.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // One coloured pixel on an otherwise black 40x30 image; ImageIO writes a real PNG that
        // decodes like a device picture.
        picture.setRGB(3, 3, 0xff8800);
        ImageIO.write(picture, "png", file);
        return file.getAbsolutePath();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** BackgroundActivity ignores a tap within 3 s of the last one, and of boot. */
    private static void waitPastDoubleTapGuard() {
        // Four seconds of looper time is more than the 3 s guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Taps the tile with this id and builds the screen its started intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, int tileId) {
        click(from.findViewById(tileId));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        try {
            // The class named in the started intent is loaded, and that screen is built from the
            // same intent so its extras reach it.
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // The unchecked cast follows the caller's expected type; a mismatch surfaces as a
            // ClassCastException at the call site.
            return (T) Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> T openFromSettings(int rowId) {
        // A fresh Settings screen each time, from which the row's tile is followed.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return follow(settings, rowId);
    }

    private Intent tapGallery(BackgroundActivity background) {
        waitPastDoubleTapGuard();
        click(background.findViewById(R.id.ivb_bg_from_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(background).getNextStartedActivityForResult();
        // The picker must be started for result with code 111, ACTION_PICK and the external images
        // URI.
        assertEquals(111, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        return pick.intent;
    }

    static void dialogButton(int which) {
        // The most recent dialog must be an androidx AlertDialog that is showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        idle();
    }

    /** Only preset `number` (1..9) is marked; 0: none is. */
    private static void assertMarked(BackgroundActivity background, int number) {
        // Index i holds the mark of preset i + 1.
        int[] marks = {R.id.iv_bg_unselected_1, R.id.iv_bg_unselected_2, R.id.iv_bg_unselected_3,
                R.id.iv_bg_unselected_4, R.id.iv_bg_unselected_5, R.id.iv_bg_unselected_6,
                R.id.iv_bg_unselected_7, R.id.iv_bg_unselected_8, R.id.iv_bg_unselected_9};
        for (int i = 0; i < marks.length; i++) {
            // Only preset number is VISIBLE and the rest GONE; number 5 checks index 4 alone, and
            // 0 expects all nine GONE.
            int expected = i + 1 == number ? View.VISIBLE : View.GONE;
            assertEquals("mark " + (i + 1), expected, background.findViewById(marks[i]).getVisibility());
        }
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lay the row out first; without it a row off screen would have no
        // view holder.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    static int resId(Drawable drawable) {
        assertNotNull(drawable);
        // The shadow records which resource id the drawable was created from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private void assertScreenSizedPicture(Drawable drawable) {
        // Must be a bitmap drawable of exactly the 90x160 stored in setUp.
        assertTrue(drawable instanceof BitmapDrawable);
        assertEquals(90, ((BitmapDrawable) drawable).getBitmap().getWidth());
        assertEquals(160, ((BitmapDrawable) drawable).getBitmap().getHeight());
    }

}
