/*
 * Robolectric tests for the picture browser: GalleryActivity reads image rows from a MediaStore
 * provider stood up by the test, groups them by bucket name into an album list, and an album row
 * opens AlbumImagesActivity. A confirmed picture in that grid is written to SharedPrefs as the
 * background path, and both screens finish. The provider, PNG writer, click and dialog helpers are
 * shared from SettingsBackgroundFontTest. Static lists and screen references are reset before each
 * test because they keep their contents between tests, and picture cells are polled until Glide
 * has reported back before they are tapped.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.settings;

import static com.talvelor.unlock.voice.screen.speak.phone.password.settings.SettingsBackgroundFontTest.MediaRows;
import static com.talvelor.unlock.voice.screen.speak.phone.password.settings.SettingsBackgroundFontTest.click;
import static com.talvelor.unlock.voice.screen.speak.phone.password.settings.SettingsBackgroundFontTest.dialogButton;
import static com.talvelor.unlock.voice.screen.speak.phone.password.settings.SettingsBackgroundFontTest.idle;
import static com.talvelor.unlock.voice.screen.speak.phone.password.settings.SettingsBackgroundFontTest.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.AlbumImagesActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.BackgroundActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.GalleryActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Album browser: GalleryActivity groups the device's pictures (MediaStore rows from a
 * provider of the test's, pointing at PNG files it writes) into albums; an album opens
 * AlbumImagesActivity; a confirmed picture becomes the background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AlbumBrowserTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These statics keep their values between tests of one run, so each is reset before a
        // screen is built.
        BackgroundActivity.activity = null;
        AlbumImagesActivity.activity = null;
        Share.lst_album_image.clear();
        MediaRows.rows.clear();
        // Refusing invalid image data makes a file that is not a picture fail to decode instead of
        // yielding a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The stored screen size the screens read, as the splash would have stored it.
        SharedPrefs.save(app, SharedPrefs.SCREEN_WIDTH, 480);
        SharedPrefs.save(app, SharedPrefs.SCREEN_HEIGHT, 800);
    }

    @Test
    public void albumsFromThePicturesOpenAndOnePictureBecomesTheBackground() throws IOException {
        String beach = writePng("Camera", "beach.png");
        String dog = writePng("Camera", "dog.png");
        String shot = writePng("Screenshots", "shot.png");
        // Rows are (bucket, path, id), with the two Camera pictures split by a Screenshots row.
        MediaRows.rows.add(new Object[]{"Camera", beach, 11});
        MediaRows.rows.add(new Object[]{"Screenshots", shot, 12});
        MediaRows.rows.add(new Object[]{"Camera", dog, 13});
        // A row whose file is gone makes no album.
        MediaRows.rows.add(new Object[]{"Deleted", app.getFilesDir() + "/DCIM/Deleted/x.png", 14});
        // Registered under MediaStore's authority, so the gallery's media queries land on
        // MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        RecyclerView albums = gallery.findViewById(R.id.rcv_album);
        // Two albums: the row whose file is missing makes none, and the two Camera rows share one
        // album, shown first.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", name(albums, 0));
        assertEquals("Screenshots", name(albums, 1));

        // The album list's view made again, as back from the back stack, lists each photo once.
        Fragment photos = gallery.getSupportFragmentManager().findFragmentById(R.id.fl_gallery_container);
        // Detaching and re-attaching rebuilds the fragment's view; the count staying at 2 shows
        // the album list is not filled twice.
        gallery.getSupportFragmentManager().beginTransaction().detach(photos).commitNow();
        gallery.getSupportFragmentManager().beginTransaction().attach(photos).commitNow();
        idle();
        albums = gallery.findViewById(R.id.rcv_album);
        assertEquals(2, albums.getAdapter().getItemCount());

        // Tapping the first album, Camera, opens its picture grid.
        click(albums.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(AlbumImagesActivity.class.getName(), opened.getComponent().getClassName());
        AlbumImagesActivity images = Robolectric.buildActivity(AlbumImagesActivity.class, opened).setup().get();
        idle();
        assertEquals("Camera", ((TextView) images.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = images.findViewById(R.id.rcv_album_images);
        // The Camera album holds its two pictures, beach then dog.
        assertEquals(2, grid.getAdapter().getItemCount());

        // Position 1 is dog; the cell is tapped only after its picture loaded, and the dialog is
        // confirmed.
        click(loaded(grid.findViewHolderForAdapterPosition(1).itemView));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(dog, SharedPrefs.getString(app, Share.BackGround_ImageUri));
        // A picked picture stores position 0, which no preset uses.
        assertEquals(0, SharedPrefs.getInt(app, Share.BackGround_ImagebyPosition, -1));
        assertTrue(images.isFinishing());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aCellWhosePictureFailedCanChooseThePictureItIsRecycledFor() throws IOException {
        // Plain text saved as a .png, which the decoder refuses.
        File broken = new File(app.getFilesDir(), "broken.png");
        Files.write(broken.toPath(), "not a picture".getBytes());
        String good = writePng("Camera", "good.png");
        // The grid reads its paths from this static list, so filling it directly sets up the album
        // without a provider.
        Share.lst_album_image.addAll(Arrays.asList(broken.getPath(), good));
        AlbumImagesActivity images = Robolectric.buildActivity(AlbumImagesActivity.class,
                new Intent().putExtra("album_name", "Camera")).setup().get();
        RecyclerView grid = images.findViewById(R.id.rcv_album_images);
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
        settled(cell.itemView);
        // The cell whose load failed carries the tag "failed".
        assertEquals("failed", cell.itemView.getTag());

        // The same holder is bound again to position 1; tapping it must pick the good picture, not
        // the broken one it first showed.
        grid.getAdapter().bindViewHolder(cell, 1);
        click(loaded(cell.itemView));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(good, SharedPrefs.getString(app, Share.BackGround_ImageUri));
    }

    @Test
    public void noPicturesShowsTheNoPhotoView() {
        // The provider has no rows, so the gallery finds no pictures.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.iv_no_photo).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.rcv_album).getVisibility());
    }

    private static String name(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_album_name)).getText().toString();
    }

    /** The picture's cell once Glide has loaded it. */
    private static View loaded(View cell) {
        settled(cell);
        // A null tag after settling means the load succeeded rather than failed.
        assertEquals("the picture loaded", null, cell.getTag());
        return cell;
    }

    /** Waits until Glide has reported back for the cell (its progress bar gone). */
    private static void settled(View cell) {
        View progress = cell.findViewById(R.id.progressBar_phone);
        // Glide loads on its own threads and posts back to the main looper, so this idles and
        // sleeps 10 ms at a time, up to 200 rounds (about 2 s), until the progress bar leaves
        // VISIBLE.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(View.GONE, progress.getVisibility());
    }
}
