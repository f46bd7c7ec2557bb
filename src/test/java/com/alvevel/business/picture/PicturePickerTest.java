/*
 * Tests the picture picker against a media store provider registered under the media authority, in
 * which DeviceMedia answers each content URI with the cursor the test put in TABLES.
 * PictureScanTask reads the image and video tables, drops rows whose file is missing, sorts the
 * rest newest first and groups them into albums with the camera album first. The tests then bind
 * an album row, close the album list by a touch and run SelectPicList's add slot and limit logic.
 * Picture files are real PNGs written to a temporary folder, so the existence check and thumbnail
 * decoding have files to read.
 */
package com.alvevel.business.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;

import com.alvevel.business.picture.PictureScanTask.BucketInfo;
import com.alvevel.business.picture.PictureScanTask.PictureItem;
import com.alvevel.business.picture.model.SelectPicList;
import com.alvevel.reading.tv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import testsupport.AppDriver;

/** The picture picker's pieces: the MediaStore scan, the album list and the chosen pictures. */
@RunWith(RobolectricTestRunner.class)
public class PicturePickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AppDriver driver = new AppDriver();

    /** The device's media store: the rows each table holds. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric builds the provider; query returns the
         * stored cursor itself and ignores projection, selection and order.
         */
        static final Map<Uri, Cursor> TABLES = new HashMap<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return TABLES.get(uri); }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /**
     * Writes a 40 by 30 PNG at the given path under the temporary folder, creating parent
     * directories, and returns the file's full path.
     */
    private String picture(String path) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void scanKeepsExistingFilesNewestFirstAndPutsTheCameraAlbumFirst() throws IOException {
        MatrixCursor images = new MatrixCursor(new String[]{"_id", "_data", "date_added", "bucket_id", "bucket_display_name", "mime_type"});
        String shot = picture("Pictures/Screenshots/a.png");
        images.addRow(new Object[]{1, shot, 100, 7, "Screenshots", "image/png"});
        images.addRow(new Object[]{2, picture("DCIM/Camera/b.png"), 300, 9, "Camera", "image/png"});
        // Row 3 points at a file that was never written, so the scan must drop it even though it
        // has the newest date.
        images.addRow(new Object[]{3, folder.getRoot() + "/gone.png", 400, 7, "Screenshots", "image/png"});
        images.addRow(new Object[]{4, picture("Pictures/Screenshots/c.png"), 200, 7, "Screenshots", "image/png"});
        MatrixCursor videos = new MatrixCursor(new String[]{"_id", "_data", "date_added", "bucket_id", "bucket_display_name", "mime_type", "duration"});
        // The clip is a PNG under an mp4 name; for the scan only the file's existence matters.
        String clip = picture("DCIM/Camera/v.mp4");
        // The video row adds a duration column, which the scan keeps on its item.
        videos.addRow(new Object[]{5, clip, 250, 9, "Camera", "video/mp4", 5000});
        DeviceMedia.TABLES.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);
        DeviceMedia.TABLES.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos);
        // Registers the provider under the media authority so the resolver's MediaStore queries
        // reach it.
        Robolectric.buildContentProvider(DeviceMedia.class).create("media");

        Activity host = driver.start(Activity.class).front();
        List<ArrayList<PictureItem>> pictures = new ArrayList<>();
        List<ArrayList<BucketInfo>> albums = new ArrayList<>();
        new PictureScanTask(host.getContentResolver(), PictureScanTask.ScanType.PhotoAndVideo, (p, b) -> {
            pictures.add(p);
            albums.add(b);
        }).execute();
        driver.until(() -> !pictures.isEmpty());

        List<Integer> ids = new ArrayList<>();
        for (PictureItem item : pictures.get(0)) {
            ids.add(item.mediaId);
        }
        // Newest first by date_added: 2 (300), 5 (250), 4 (200), 1 (100); row 3 (400) is gone
        // because its file is missing.
        assertEquals(List.of(2, 5, 4, 1), ids);
        assertEquals(5000, pictures.get(0).get(1).getDuration());
        // Camera holds items 2 and 5 and comes first; its cover is expected to be the clip even
        // though item 2 is newer.
        BucketInfo camera = albums.get(0).get(0);
        assertEquals("Camera", camera.name);
        assertEquals(2, camera.count);
        assertEquals(clip, camera.coverPath);
        // The second album is Screenshots, left with items 4 and 1 once the missing file is
        // dropped.
        assertEquals(2, albums.get(0).get(1).count);

        // An album row: name, count, its cover as the thumbnail.
        CatalogItemView row = new CatalogItemView(host, ImageLoader.getInstance());
        // Binds the camera album; the thumbnail loads asynchronously, so the test waits for a
        // drawable.
        row.bind(camera, 9, false);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.textCatalogName)).getText().toString());
        assertEquals("(2)", ((TextView) row.findViewById(R.id.textPictureCount)).getText().toString());
        ImageView thumb = row.findViewById(R.id.imgThumbnail);
        driver.until(() -> thumb.getDrawable() != null);

        // The album list closes on a tap outside it.
        boolean[] closed = {false};
        PictureCatalogsView catalogs = new PictureCatalogsView(() -> closed[0] = true, host);
        host.setContentView(catalogs);
        driver.settle(50);
        // A down event at 5,5 counts as a tap outside the list and must call the close callback.
        catalogs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(closed[0]);
    }

    @Test
    public void chosenPicturesKeepAnAddSlotUnderTheLimitAndAreCapped() throws Exception {
        // With a limit of 3, an empty list still shows one add slot, so itemCount is 1 while
        // isEmpty is true.
        SelectPicList chosen = new SelectPicList(3);
        int[] updates = {0};
        chosen.registerOnListUpdateListener(() -> updates[0]++);
        assertEquals(1, chosen.itemCount());
        assertTrue(chosen.isAddPic(chosen.itemAt(0)));
        assertTrue(chosen.isEmpty());

        PictureItem a = new PictureItem("/sdcard/a.png");
        ArrayList<PictureItem> two = new ArrayList<>(List.of(a, new PictureItem("/sdcard/b.png")));
        // Two pictures fill slots 0 and 1 with the add slot last, leaving room for 1 more.
        chosen.addPhotos(two);
        assertEquals(3, chosen.itemCount());
        assertSame(a, chosen.itemAt(0));
        assertTrue(chosen.isAddPic(chosen.itemAt(2)));
        assertEquals(1, chosen.getMaxCountToAdd());

        // Only c fits under the limit of 3, d is dropped, and the add slot is gone once the list
        // is full.
        chosen.addPhotos(new ArrayList<>(List.of(new PictureItem("/sdcard/c.png"), new PictureItem("/sdcard/d.png"))));
        assertEquals(3, chosen.itemCount());
        assertFalse(chosen.isAddPic(chosen.itemAt(2)));
        assertEquals("/sdcard/c.png", chosen.getInnerPhotoJson().getJSONObject(2).getString("path"));

        // Deleting a brings the count below the limit, so the add slot returns and itemCount stays
        // 3.
        chosen.deletePhoto(a);
        assertEquals(3, chosen.itemCount());
        assertTrue(chosen.isAddPic(chosen.itemAt(2)));
        // The two adds and the delete each notified the listener once; registering it did not.
        assertEquals(3, updates[0]);
    }
}
