/*
 * Scans the device's media store on a background thread and hands the picker a flat list of
 * existing image and/or video files, grouped into folder buckets. doInBackground runs one or both
 * queries, depending on the scan type, and each query feeds readCursor, which fills the shared
 * pictures, buckets and bucketsById collections. sortResults then orders the items newest first
 * and moves the camera bucket to the front. onPostExecute delivers both lists on the main thread,
 * unless the task has been cancelled.
 */
package com.alvevel.business.picture;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obvalia.utils.AppConfig;
import com.obvalia.utils.LogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureScanTask extends AsyncTask<Void, Void, Void> {

    /**
     * One media row; the package-private fields are filled directly by readCursor, and isLocal is
     * fixed by the constructor that is used.
     */
    public static class PictureItem implements Serializable {

        int mediaId;
        int bucketId;
        String path;
        private String mimeType;
        private long dateAdded;
        private final boolean isLocal;
        private long duration;

        public PictureItem() {
            isLocal = true;
        }

        public PictureItem(String path) {
            this.path = path;
            isLocal = true;
        }

        public PictureItem(String path, boolean isLocalPath) {
            this.path = path;
            isLocal = isLocalPath;
        }

        public long getDuration() {
            return duration;
        }

        public String getPath() {
            return path;
        }

        public boolean hasNoDuration() {
            return this.duration == 0;
        }

        public boolean hasDuration() {
            return this.duration > 0;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        /**
         * Because org.json's put drops a key whose value is null, a null path or mime type leaves
         * that key out of the object.
         */
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("path", path).put("mime_type", mimeType).put("duration", duration);
        }

        @Override
        public String toString() {
            return "Picture{" +
                    "mediaID=" + mediaId +
                    ", bucketID=" + bucketId +
                    ", path='" + path + '\'' +
                    ", mimeType='" + mimeType + '\'' +
                    ", dateAdded=" + dateAdded +
                    ", isLocal=" + isLocal +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * A folder groups the items that share a bucket id; count is the number of existing files
     * seen, and the cover fields hold the last such file read from the cursor.
     */
    public static class BucketInfo {
        int bucketId;
        int count;
        String name;
        int coverMediaId;
        String coverPath;

        /**
         * True only when the name is exactly "Camera", a camera directory name is configured and
         * non-empty, and the cover path contains that name.
         */
        boolean isCameraBucket() {
            return this.name != null && this.coverPath != null &&
                    this.name.equals("Camera") &&
                    !TextUtils.isEmpty(AppConfig.get().cameraDirName()) &&
                    this.coverPath.contains(AppConfig.get().cameraDirName());
        }
    }

    public interface ScanCallback {
        void onScanFinished(ArrayList<PictureItem> pictureItems, ArrayList<BucketInfo> bucketInfoArrayList);
    }

    public PictureScanTask(ContentResolver contentResolver, ScanType type, ScanCallback callback) {
        this.resolver = contentResolver;
        this.callback = callback;
        this.scanType = type;
    }

    /**
     * True selects a photo scan and false a video scan; this constructor cannot ask for the mixed
     * scan.
     */
    public PictureScanTask(ContentResolver contentResolver, boolean isPhotoScan, ScanCallback callback) {
        this.resolver = contentResolver;
        this.callback = callback;
        if (isPhotoScan) {
            this.scanType = ScanType.Photo;
        } else {
            this.scanType = ScanType.Video;
        }
    }

    public enum ScanType {
        Photo, Video, PhotoAndVideo
    }

    private final ArrayList<PictureItem> pictures = new ArrayList<>();
    private final ArrayList<BucketInfo> buckets = new ArrayList<>();
    /**
     * Looks up the bucket for each row by id; because a mixed scan reads photos and videos into
     * the same map, a folder holding both kinds becomes a single bucket with a combined count.
     */
    private SparseArray<BucketInfo> bucketsById = new SparseArray<>();
    private final ContentResolver resolver;
    private final ScanCallback callback;
    private final ScanType scanType;

    /**
     * Does nothing for a null or empty cursor. A row is kept only when its path is non-null and
     * the file exists on disk, so media store entries for deleted files are skipped.
     */
    private void readCursor(Cursor cursor, String idColumn, String pathColumn, String dateAddedColumn, String bucketIdColumn, String bucketNameColumn, String mimeTypeColumn, String duration) {
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        int idIndex = cursor.getColumnIndex(idColumn);
        int pathIndex = cursor.getColumnIndex(pathColumn);
        int dateAddedIndex = cursor.getColumnIndex(dateAddedColumn);
        int bucketIdIndex = cursor.getColumnIndex(bucketIdColumn);
        int bucketNameIndex = cursor.getColumnIndex(bucketNameColumn);
        int mimeTypeIndex = cursor.getColumnIndex(mimeTypeColumn);
        // Stays 0 when no duration column is passed (photos), and in that case it is never read,
        // so photo items keep a duration of 0.
        int durationIndex = 0;
        if (!TextUtils.isEmpty(duration)) {
            durationIndex = cursor.getColumnIndex(duration);
        }
        while (true) {
            int bucketId = cursor.getInt(bucketIdIndex);
            PictureItem pictureItem = new PictureItem();
            pictureItem.mediaId = cursor.getInt(idIndex);
            pictureItem.bucketId = bucketId;
            pictureItem.path = cursor.getString(pathIndex);
            pictureItem.mimeType = cursor.getString(mimeTypeIndex);
            if (pictureItem.path != null && new File(pictureItem.path).exists()) {
                pictureItem.dateAdded = cursor.getLong(dateAddedIndex);
                if (!TextUtils.isEmpty(duration)) {
                    pictureItem.duration = cursor.getLong(durationIndex);
                }
                pictures.add(pictureItem);
                LogUtil.log("yyyy:" + pictureItem.toString());
                BucketInfo bucketInfo = this.bucketsById.get(bucketId);
                if (bucketInfo == null) {
                    bucketInfo = new BucketInfo();
                    bucketInfo.bucketId = bucketId;
                    // The bucket name is read only from the first row of each bucket.
                    bucketInfo.name = cursor.getString(bucketNameIndex);
                    this.bucketsById.put(bucketId, bucketInfo);
                    this.buckets.add(bucketInfo);
                }
                bucketInfo.count++;
                // Each kept row overwrites the cover, so for rows A then B in the same bucket the
                // cover ends up as B, the last one in cursor order.
                bucketInfo.coverMediaId = pictureItem.mediaId;
                bucketInfo.coverPath = pictureItem.path;
            }
            // Cancellation is checked after every row, so a cancelled scan stops part-way with the
            // items read so far.
            if (!isCancelled()) {
                if (!cursor.moveToNext()) {
                    return;
                }
            } else {
                return;
            }
        }
    }

    private void queryPhotos() {
        String[] projection = {"_id", "_data", "date_added", "bucket_id", "bucket_display_name", "mime_type"};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = this.resolver.query(uri, projection, null, null, null);

        readCursor(cursor,
                "_id",
                "_data",
                "date_added",
                "bucket_id",
                "bucket_display_name",
                "mime_type",
                null);
        // The cursor is closed here, after readCursor has returned.
        if (cursor != null) {
            cursor.close();
        }
    }

    private void sortResults() {
        // Sorts by dateAdded descending: with 200 and 100, the item added at 200 comes first;
        // equal times compare as 0.
        Collections.sort(pictures, new Comparator<PictureItem>() {
            @Override
            public int compare(PictureItem picture1, PictureItem picture2) {
                if (picture1.dateAdded == picture2.dateAdded) {
                    return 0;
                }
                return picture1.dateAdded < picture2.dateAdded ? 1 : -1;
            }
        });
        // The first camera bucket found is moved to index 0 and the loop returns at once, which
        // keeps the iterator from being used after the list has changed.
        Iterator<BucketInfo> iterator = this.buckets.iterator();
        while (true) {
            if (iterator.hasNext()) {
                BucketInfo bucketInfo = iterator.next();
                if (bucketInfo.isCameraBucket()) {
                    this.buckets.remove(bucketInfo);
                    this.buckets.add(0, bucketInfo);
                    return;
                }
            } else {
                return;
            }
        }
    }

    private void queryVideos() {
        String[] projection = {"_id", "_data", "date_added", "bucket_id", "bucket_display_name", "mime_type", "duration"};
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = this.resolver.query(uri, projection, null, null, null);

        readCursor(cursor,
                "_id",
                "_data",
                "date_added",
                "bucket_id",
                "bucket_display_name",
                "mime_type",
                "duration");
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A mixed scan queries photos before videos; the combined list is only ordered by
        // sortResults.
        if (this.scanType == ScanType.Photo) {
            queryPhotos();
        } else if (this.scanType == ScanType.Video) {
            queryVideos();
        } else if (this.scanType == ScanType.PhotoAndVideo) {
            queryPhotos();
            queryVideos();
        }
        if (!isCancelled()) {
            sortResults();
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // After a cancel the callback is never invoked, so the receiver sees either complete
        // results or nothing.
        if (isCancelled()) {
            return;
        }
        this.callback.onScanFinished(this.pictures, this.buckets);
    }
}
