/*
 * Singleton that fetches the splash-screen setup from a server, caches it per user on disk,
 * downloads the videos and images it names, and hands them to the splash UI. initAsync and
 * initSync store the context, device type and splash directory, load the cached JSON, which only
 * reads video frames saved earlier, and then request fresh data. A good response replaces
 * splashModel, starts downloads and rewrites the cache on the single-thread executor.
 * SharedPreferences flags record which videos finished and whether any image or video is ready.
 * The getters choose iPad landscape, iPad portrait or common assets, and return null when the
 * model is missing, expired or not yet downloaded.
 */
package cn.cydevex.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.FileHelper;
import com.obvalia.utils.LogUtil;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;

import app.analytics.Analytics;
import app.bootstrap.AppInstances;
import app.kit.image.ImageManager;
import app.kit.image.ImageRequest;
import app.kit.image.ImageSource;
import app.share.ApiHelper;

import lib.media.common.BitmapUtil;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SplashManager {
    /**
     * Runs the startup cache load and request from initAsync, and the cache writes, one at a time
     * off the caller's thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private SplashModel splashModel;
    /**
     * Replaced on every init. It picks the iPad portrait image and video URLs.
     */
    public SplashPicker urlSelector;
    /**
     * Replaced on each retry, because a cancelled Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    private String splashDir = null;
    /**
     * The default path, used by initDefault and initOnceSync. initAsync and initSync overwrite it
     * with their argument.
     */
    private String requestPath = "/appconfig/splashimage/picturebook/get";
    private boolean isIpad = false;
    /**
     * Volatile, since saveSplash may write these frames on a background thread while UI getters
     * read them.
     */
    private volatile Bitmap commonVideoFrame;
    private volatile Bitmap ipadVideoFrame;
    private volatile Bitmap ipadHorizontalVideoFrame;
    /**
     * Only initDefault and initOnceSync set this. Calling initAsync or initSync directly leaves it
     * false.
     */
    private boolean initialized = false;
    /**
     * Stays 0 until getPictureDrawable has returned a drawable.
     */
    private int pictureWidth = 0;
    private int pictureHeight = 0;

    public interface SplashDataListener {
        void onDataReady();
    }

    private SplashDataListener listener;

    private SplashManager() {
    }

    /**
     * The cache file name contains the user id, so the load runs only for a signed-in user. isNew
     * is false, so nothing is downloaded; only stored frames are loaded. If the file yields no
     * JSON, saveSplash returns at once and the listener is still notified.
     */
    private void loadCachedSplash() {
        if (AppInstances.getAccount().getUserId() != 0) {
            saveSplash(FileHelper.readJson(new File(cacheFilePath()), "GBK"), false);
            if (listener != null) {
                LogUtil.info("parseDataComplete");
                listener.onDataReady();
            }
        } else {
            LogUtil.info("account is null");
            report("account is null");
        }
    }

    private void onSplashResponse(final NetworkSettings.Result result) {
        try {
            final JSONObject json = result.data;
            LogUtil.info("parseResult: " + json);

            // A missing or null "ent" means no splash is offered. Files and flags are wiped, but
            // splashModel keeps its last value.
            if (json == null || json.isNull("ent")) {
                clearSplashCache();
                report("delete splash info");
                return;
            }

            // Parsing runs on the callback thread; only the disk write is handed to the executor.
            saveSplash(json, true);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    writeCache(json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ent.splash_action. If either object is absent, the dereference throws and is caught
     * below, and splashModel keeps its old value.
     */
    private void saveSplash(JSONObject json, boolean isNew) {
        if (json == null) {
            return;
        }

        try {
            String strModel = json.optJSONObject("ent").optJSONObject("splash_action").toString();
            splashModel = new Gson().fromJson(strModel, SplashModel.class);

            if (splashModel == null) {
                LogUtil.info("is null isOver7d5InchDevice " + isIpad);
                report("splash model is null");
                return;
            }

            LogUtil.info("logo url=" + splashModel.getVideo_logo_url());

            // A fresh response starts video downloads, which return at once for files already
            // marked done. A cached load instead reads the JPEG frames saved after earlier
            // downloads, so a fresh response does not refresh the frame fields.
            if (isNew) {
                if (isIpad) {
                    downloadVideo(splashModel.getVideo_url_ipad());
                    downloadVideo(splashModel.getVideo_url_ipad_horizontal());
                    downloadVideo(splashModel.getVideo_url());
                } else {
                    downloadVideo(splashModel.getVideo_url());
                }
            } else {
                if (isIpad) {
                    ipadVideoFrame = loadFrame(splashModel.getVideo_url_ipad());
                    ipadHorizontalVideoFrame = loadFrame(splashModel.getVideo_url_ipad_horizontal());
                    commonVideoFrame = loadFrame(splashModel.getVideo_url());
                } else {
                    commonVideoFrame = loadFrame(splashModel.getVideo_url());
                }
            }

            // Starts a download for each image the image manager has not loaded yet.
            if (isIpad) {
                ensurePicture(splashModel.getVideo_logo_url_ipad());
                ensurePicture(splashModel.getImage_url_ipad());
                ensurePicture(splashModel.getImage_url_ipad_horizontal());
                ensurePicture(splashModel.getImage_url());
            } else {
                ensurePicture(splashModel.getVideo_logo_url());
                ensurePicture(splashModel.getImage_url());
            }

            // Set even while images are still downloading. hasCachedSplash reads it.
            AppInstances.getPreferences().edit().putBoolean("splash_image", true).apply();
            saveImagePrefs(splashModel);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(e.getMessage());
        }
    }

    private void writeCache(JSONObject json) {
        FileHelper.writeJson(json, new File(cacheFilePath()), "GBK");
    }

    /**
     * The flag is keyed by the same 10-character hash prefix as the file. It is set only after the
     * download and the frame save both succeed.
     */
    private boolean isVideoDownloaded(String url) {
        return AppInstances.getPreferences().getBoolean(videoCacheKey(url), false);
    }

    /**
     * Returns true only when the image is already loaded. Otherwise it starts a download and
     * returns false.
     */
    private boolean ensurePicture(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        LogUtil.info("check picture:" + url);

        ImageRequest pic = getImageByUrl(url);

        if (pic != null) {
            if (pic.isLoaded()) {
                LogUtil.info("has local file");
                return true;
            } else {
                LogUtil.info("start download");
                pic.download(context.getApplicationContext(), false);
                LogUtil.info("download");
                report("downing pic");
            }
        }

        return false;
    }

    private void clearSplashCache() {
        try {
            // The per-user cache file and every file under splashDir are removed. A failure here
            // is only logged, and the flags below are still cleared.
            FileHelper.deleteDir(cacheFilePath());
            FileHelper.clearDir(splashDir, true);
            LogUtil.info("delete all splash files");
        } catch (Exception e) {
            LogUtil.info("delete file error " + e.getMessage());
        }

        AppInstances.getPreferences().edit().putBoolean("splash_image", false).apply();
        AppInstances.getPreferences().edit().putBoolean("splash_video", false).apply();
    }

    /**
     * 下载视频，并返回是否已经下载,path=缓存路径/splash/url哈希前10位.图片路径为视频路径后加img
     */
    private boolean downloadVideo(final String url) {
        // Returns false when a download is started; the outcome arrives later in the listener.
        LogUtil.info("downLoadSplashVideo url: " + url);

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        final String filePath = localPath(url);

        // Both checks are needed: a file left by a failed download has no flag, so it is fetched
        // again.
        if (fileExists(filePath) && isVideoDownloaded(url)) {
            LogUtil.info("file has exist, " + filePath);
            return true;
        }
        LogUtil.info("file path=" + filePath);

        NetworkSettings settings = NetworkSettings.with(context);
        DownloadTask task = new DownloadTask(url, settings, filePath, null, false, false, new HttpCanceller.Listener() {
            public void onTaskFinish(HttpCanceller canceller) {
                if (canceller.result.success) {
                    LogUtil.info("downloadingFilesFromNetwork success url: " + url + " to:  " + filePath);
                    FileHelper.touchFile(filePath);
                    try {
                        // The extracted frame is saved next to the video as a JPEG at quality 30
                        // under filePath + "img", the path loadFrame reads.
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        Bitmap pic;
                        try {
                            media.setDataSource(filePath);
                            pic = media.getFrameAtTime();
                        } finally {
                            media.release();
                        }
                        BitmapUtil.Files.save(pic, new File(filePath + "img"), Bitmap.CompressFormat.JPEG, 30);
                        AppInstances.getPreferences().edit().putBoolean(videoCacheKey(url), true).apply();
                        // One successful video is enough to mark splash_video true.
                        AppInstances.getPreferences().edit().putBoolean("splash_video", true).apply();
                        report("save video load succ");
                    } catch (Exception e) {
                        // frame extraction failed; the video stays unmarked
                    }
                } else {
                    report("down video load error");
                    LogUtil.info("downloadingFilesFromNetwork fail url: " + url + " to: " + filePath + " error: " + canceller.result.errorMessage());
                    // A failed download clears splash_video even if another video for the same
                    // model did finish.
                    AppInstances.getPreferences().edit().putBoolean(videoCacheKey(url), false).apply();
                    AppInstances.getPreferences().edit().putBoolean("splash_video", false).apply();
                }
            }
        });

        task.start();

        return false;
    }

    private boolean fileExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Also names the cached file. For example, a key of "a1b2c3d4e5" gives the video
     * <cacheDir>splash/a1b2c3d4e5 and its frame <cacheDir>splash/a1b2c3d4e5img.
     */
    private String videoCacheKey(String url) {
        return StringUtil.hash(url).substring(0, 10);
    }

    private String localPath(String url) {
        // Plain concatenation, with no separator added after getCacheDir.
        return PathManager.getInstance().getCacheDir() + "splash/" + videoCacheKey(url);
    }

    /**
     * Returns null for an empty URL or for a video whose frame was never saved. It never reads the
     * video itself.
     */
    private Bitmap loadFrame(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String imgPath = localPath(url) + "img";
        File file = new File(imgPath);


        return file.exists() ? BitmapUtil.Files.load(imgPath, null) : null;
    }

    private String cacheFilePath() {
        // The user id goes into the name, so each account has its own cache. For example, user 42
        // maps to <filesDir>42Splash.dat.
        return PathManager.getInstance().getFilesDir() + AppInstances.getAccount().getUserId() + "Splash.dat";
    }

    private void scheduleRetry(long when) {
        // Cancelling first drops any retry still pending, so at most one retry is queued.
        timer.cancel();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                requestSplashInfo();
            }
        }, when);
    }

    private static volatile SplashManager instance = null;

    /**
     * SplashManager单例
     */
    public static SplashManager getInstance() {
        // Double-checked locking. The volatile field makes the object built inside the lock
        // visible to threads that skip the lock.
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }

        return instance;
    }

    private ImageRequest getPictureResourceByUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Always goes through the application context, whatever context the caller passes.
        return ImageManager.instance().request(context.getApplicationContext(), ImageSource.Type.kOrdinaryUri, url);
    }

    private ImageRequest getImageByUrl(String url) {
        return getPictureResourceByUrl(context, url);
    }

    /**
     * 跳转地址
     */
    @Nullable
    public String getVideoRoute() {
        return splashModel != null ? splashModel.getVideo_route() : null;
    }

    @Nullable
    public Drawable getVideoFirstFrameDrawable() {
        Bitmap frame = null;

        if (isIpad) {
            // Orientation is read at call time, so the frame follows the current rotation.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                frame = ipadHorizontalVideoFrame;
            } else {
                frame = ipadVideoFrame;
            }
        } else {
            frame = commonVideoFrame;
        }

        if (frame != null) {
            LogUtil.info("BitmapDrawable");
            // This constructor is given no Resources.
            return new BitmapDrawable(frame);
        }

        LogUtil.info(" getVideoFirstFrame is null");
        return null;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setListener(SplashDataListener listener) {
        this.listener = listener;
    }

    public void initDefault(Context context) {
        // Marks the manager initialized only after initAsync has queued its work.
        if (!initialized) {
            initAsync(context, this.requestPath);
            initialized = true;
        }
    }

    public void initOnceSync(Context context) {
        if (!initialized) {
            initSync(context, this.requestPath);
            initialized = true;
        }
    }

    /**
     * The fields are set on the calling thread before the cache load and request are queued, so
     * those tasks see them.
     */
    public void initAsync(final Context context, final String requestUrl) {
        LogUtil.info("init SplashManager");
        this.requestPath = requestUrl;
        this.context = context.getApplicationContext();
        // The picker receives the context as passed, not the application context.
        this.urlSelector = new SplashMediaPicker(context);
        this.splashDir = PathManager.getInstance().getCacheDir() + "splash/";
        this.isIpad = DensityUtils.isPad(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadCachedSplash();
                requestSplashInfo();
            }
        });
    }

    public void initSync(final Context context, final String requestUrl) {
        LogUtil.info("init SplashManager");
        this.requestPath = requestUrl;
        this.context = context.getApplicationContext();
        this.urlSelector = new SplashMediaPicker(context);
        this.splashDir = PathManager.getInstance().getCacheDir() + "splash/";
        this.isIpad = DensityUtils.isPad(context);
        loadCachedSplash();
        requestSplashInfo();
    }

    public void requestSplashInfo() {
        // A request before any init (the startup task) inits first, which requests in turn.
        if (context == null) {
            initDefault(AppContext.get());
            return;
        }
        LogUtil.info("send url " + requestPath);

        try {
            final JSONObject send = new JSONObject();
            // The body holds the package name with "_android", plus the screen width and height.
            send.put("product", context.getPackageName() + "_android");//请求参数
            send.put("width", DensityUtils.getScreenWidth(AppContext.get()));
            send.put("height", DensityUtils.getScreenHeight(AppContext.get()));

            ApiHelper.requestLegacy(requestPath, send, new HttpCanceller.Listener() {
                        @Override
                        public void onTaskFinish(HttpCanceller canceller) {
                            NetworkSettings.Result result = canceller.result;
                            // A missing result is only reported. No retry is scheduled.
                            if (result == null) {
                                report("task result is null");
                                return;
                            }

                            // An error response is reported with its code and the sent parameters,
                            // but it is not retried.
                            if (result.success) {
                                LogUtil.info("retry task get splash");
                                onSplashResponse(result);
                            } else {
                                LogUtil.info("retry task get splash error: " + result.errorCode);
                                StringBuilder sb = new StringBuilder();
                                sb.append("get splash info error, error code: ")
                                        .append(result.errorCode);

                                sb.append(" params: ").append(send.toString());

                                report(sb.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            report("get update config error");
            e.printStackTrace();
            // Retries only when building or sending the request throws. 60 × 60 × 1000 = 3,600,000
            // ms, one hour.
            scheduleRetry(60 * 60 * 1000);
        }
    }

    /**
     * True when either flag is set. The flags are kept in preferences rather than per user.
     */
    public boolean hasCachedSplash() {
        boolean hasImage = AppInstances.getPreferences().getBoolean("splash_image", false);
        boolean hasVideo = AppInstances.getPreferences().getBoolean("splash_video", false);

        return hasImage || hasVideo;
    }

    /**
     * 获取计划id
     */
    public long getAdPlanId() {
        // 0 when no model is loaded.
        return splashModel == null ? 0 : splashModel.getAd_plan_id();
    }

    @Nullable
    public String getRoute() {
        return splashModel != null ? splashModel.getRoute() : null;
    }

    public int getSplashTime() {
        return splashModel == null ? 0 : splashModel.getSplash_time();
    }

    /**
     * expired_ts is compared with seconds since the epoch, and 0 means it never expires. For
     * example, now = 5000 and expired_ts = 4000 give tsI = 1000 > 0, so it is expired; expired_ts
     * = 6000 gives -1000, so it is not.
     */
    public boolean isExpired() {
        if (splashModel != null && splashModel.getExpired_ts() != 0) {
            Date now = new Date();
            long nowL = now.getTime() / 1000;
            long tsI = nowL - splashModel.getExpired_ts();

            if (tsI > 0) {
                report("splash not expired, Expired ts: " + splashModel.getExpired_ts());
                return true;
            }
        }

        return false;
    }

    public boolean isToThirdParty() {
        return splashModel == null ? false : splashModel.getTo_third_party();
    }

    /**
     * False when no model is loaded.
     */
    public boolean isSplashTypeOne() {
        return splashModel != null ? splashModel.getSplash_type() == 1 : false;
    }

    @Nullable
    public Drawable getPictureDrawable() {
        // Apart from returning the drawable, a success stores the bitmap size in pictureWidth and
        // pictureHeight.
        ImageRequest imageRequest = getPictureResource();

        if (imageRequest == null) {
            return null;
        }

        if (imageRequest.getActualBitmap() == null) {
            report("picture getActualBitmap null");
            return null;
        }

        pictureWidth = imageRequest.getActualBitmap().getWidth();
        pictureHeight = imageRequest.getActualBitmap().getHeight();
        return new BitmapDrawable(context.getResources(), imageRequest.getActualBitmap());
    }

    @Nullable
    public ImageRequest getPictureResource() {
        // Needs init, because the iPad branch and getImageByUrl use the stored context.
        if (splashModel == null) {
            return null;
        }

        if (isExpired()) {
            return null;
        }

        String url = null;

        // iPad landscape takes the horizontal image directly; iPad portrait asks urlSelector; any
        // other device takes the common image.
        if (isIpad) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                url = splashModel.getImage_url_ipad_horizontal();
            } else {
                url = urlSelector.pickImageUrl(splashModel);
            }
        } else {
            url = splashModel.getImage_url();
        }

        if (TextUtils.isEmpty(url)) {
            report("picture url is null");
            return null;
        }

        ImageRequest pic = getImageByUrl(url);

        if (pic == null) {
            report("picture is null");
            return null;
        }

        return pic;
    }

    @Nullable
    public Drawable getLogoDrawable() {
        // Same checks as getPictureDrawable, but the logo size is not stored.
        ImageRequest imageRequest = getLogoResource();

        if (imageRequest == null) {
            return null;
        }

        if (imageRequest.getActualBitmap() == null) {
            report("picture logo getActualBitmap null");
            return null;
        }
        return new BitmapDrawable(context.getResources(), imageRequest.getActualBitmap());
    }

    @Nullable
    public ImageRequest getLogoResource() {
        // Unlike the picture getter, the logo choice ignores orientation and depends only on the
        // device type.
        if (splashModel == null) {
            LogUtil.info("getSplashLogo model is null");
            report("getSplashLogo is null");
            return null;
        }

        if (isExpired()) {
            return null;
        }

        String url = null;

        if (isIpad) {
            url = splashModel.getVideo_logo_url_ipad();
        } else {
            url = splashModel.getVideo_logo_url();
        }

        if (TextUtils.isEmpty(url)) {
            report("getSplashLogo url is null");
            return null;
        }

        ImageRequest pic = getImageByUrl(url);
        if (pic == null) {
            LogUtil.info("logo picture is null");
            report("logo pic is null");
            return null;
        }

        return pic;
    }

    @Nullable
    public String getCachedVideoPath() {
        if (splashModel == null) {
            return null;
        }

        if (isExpired()) {
            return null;
        }

        String url = null;

        // The same device and orientation split as for pictures. For iPad portrait, the picker
        // also gets both loaded frames.
        if (isIpad) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                LogUtil.info("return ipad horizontal url");
                url = splashModel.getVideo_url_ipad_horizontal();
            } else {
                LogUtil.info("return ipad url");
                url = urlSelector.pickVideoUrl(splashModel, commonVideoFrame, ipadVideoFrame);
            }
        } else {
            LogUtil.info("return common url");
            url = splashModel.getVideo_url();
        }

        if (TextUtils.isEmpty(url)) {
            report("get splash video is null");
            return null;
        }

        // The flag check comes first, so a partly written file is never returned.
        if (!isVideoDownloaded(url)) {
            LogUtil.info("video DownLoad not Compeleted");
            report("video DownLoad not Compeleted");
            return null;
        }

        String path = localPath(url);

        if (fileExists(path)) {
            LogUtil.info("return path: " + path);
            return path;
        }

        report("video file path is not exist " + path);
        return null;
    }

    public void loadCachedImages(Context ctx) {
        // Reads the URLs stored by saveImagePrefs and uses only the context passed in, so it works
        // before init. The bitmaps returned are discarded.
        SharedPreferences sps = ctx.getSharedPreferences("sp_splash", Context.MODE_PRIVATE);
        String imgUrl = sps.getString("sp_bg_image", "");
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageRequest img = getPictureResourceByUrl(ctx, imgUrl);
            if (img != null) {
                img.getActualBitmap();
            }
        }
        imgUrl = sps.getString("sp_LOGO_image", "");
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageRequest img = getPictureResourceByUrl(ctx, imgUrl);
            if (img != null) {
                img.getActualBitmap();
            }
        }
    }

    public void report(String info) {
        // Every diagnostic in this class goes to this one analytics event, with the text as its
        // value.
        Analytics.onEvent("splash_lib_report", info);
    }

    /**
     * 保存预加载的背景图和logo地址；有可用的缓存视频时清空
     */
    public void saveImagePrefs(SplashModel model) {
        // Runs at the end of saveSplash. getCachedVideoPath depends on the current orientation and
        // on whether the download has finished, so the same model can store URLs on one call and
        // blanks on another.
        SharedPreferences sps = context.getSharedPreferences("sp_splash", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(getCachedVideoPath())) {
            ImageRequest img = getPictureResource();
            if (img != null) {
                sps.edit().putString("sp_bg_image", img.getUrl()).apply();
            }

            img = getLogoResource();
            if (img != null) {
                sps.edit().putString("sp_LOGO_image", img.getUrl()).apply();
            }
        } else {
            sps.edit().putString("sp_bg_image", "").apply();
            sps.edit().putString("sp_LOGO_image", "").apply();
        }
    }
}
