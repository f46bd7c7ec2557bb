/*
 * Tests standalone widgets in a started activity, one feature at a time. Drawing is captured by a
 * Canvas subclass that records bitmap draws and the first clip bounds instead of painting, and the
 * sized() helper lays a view out at an exact size without a window pass. Touch,
 * copy-on-long-press, the nine-picture grid and the splash ad views are checked by their visible
 * results, with images served by the test server and awaited through the driver.
 */
package com.alvevel.business.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import apiserver.ApiServer;

import app.kit.image.ImageManager;
import app.kit.image.ImageRequest;
import app.kit.image.ImageSource;

import cn.obvalia.talk.ui.widget.CopyableTextView;

import com.alvevel.business.advertise.view.LightBaseTextview;
import com.alvevel.business.widget.input.CountryActivity;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.view.NewCornerImage;
import com.obvalia.utils.DensityUtils;
import com.obvalia.widget.splash.model.SplashModel;
import com.obvalia.widget.splash.view.SplashAdView2;
import com.obvalia.widget.splash.view.SplashAdViewForPad;
import com.obvalia.widget.splash.view.SplashAdViewForPadLandSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

/** The other views, each through its own API in a screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Each test gets its own driver, which starts its activity and waits on the main looper.
     */
    private final AppDriver driver = new AppDriver();

    /** Records what a view draws. */
    static class Recorder extends Canvas {
        /**
         * Holds "x<left>" for each bitmap drawn at a point and "<resource id> <dst>" for each
         * bitmap drawn into a rect. Neither override calls super, so nothing is actually painted.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Stays empty until the first clipPath call, so it can hold the view's own clip.
         */
        final RectF clip = new RectF();

        Recorder(int w, int h) {
            super(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            calls.add("x" + (int) left);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            calls.add(shadowOf(bitmap).getCreatedFromResId() + " " + dst.toShortString());
        }

        @Override
        public boolean clipPath(Path path) {
            // The view's own clip comes before its image's.
            if (clip.isEmpty()) {
                // With exact set to true, the bounds follow the path's curves instead of its
                // control points.
                path.computeBounds(clip, true);
            }
            return super.clipPath(path);
        }
    }

    /**
     * Measuring with EXACTLY specs and laying out at the origin gives the view its final size with
     * no parent or window involved.
     */
    private static <V extends View> V sized(V view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }

    @Test
    public void drawnViewsPaintTheirMarks() {
        Activity host = driver.start(Activity.class).front();
        Recorder canvas;
        NewCornerImage cover = sized(new NewCornerImage(host), 196, 260);
        // With type 5 and the tag shown, the cover draws exactly one bitmap, tv_book_vip_svip,
        // into [135,225][201,265] on the 196x260 view.
        cover.setType(5);
        cover.draw(canvas = new Recorder(196, 260));
        assertEquals(List.of(R.drawable.tv_book_vip_svip + " [135,225][201,265]"), canvas.calls);
        // With the tag hidden, no bitmap is drawn at all.
        cover.setShowTag(false);
        cover.draw(canvas = new Recorder(196, 260));
        assertEquals(List.of(), canvas.calls);
        // Laid out again at a new size, it is clipped to that size alone.
        sized(cover, 98, 130).draw(canvas = new Recorder(98, 130));
        // After the re-layout, the first clip is the new 98x130 bounds and not the old 196x260
        // ones.
        assertEquals(new RectF(0, 0, 98, 130), canvas.clip);

        // The light sweeps across by its speed (6 px a step), then starts over.
        LightBaseTextview light = new LightBaseTextview(host);
        // Setting the view as content attaches it, so the redraw it posts after each frame runs
        // when the main looper is idled.
        host.setContentView(light, new FrameLayout.LayoutParams(30, 20));
        sized(light, 30, 20);
        canvas = new Recorder(30, 20);
        for (int i = 0; i < 7; i++) {
            light.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On the 30 px wide view the offset climbs 0, 6, ... 30 over six frames and wraps back to
        // 0 on the seventh.
        assertEquals(List.of("x0", "x6", "x12", "x18", "x24", "x30", "x0"), canvas.calls);

        WidthFillImageView picture = new WidthFillImageView(host);
        GradientDrawable image = new GradientDrawable();
        image.setSize(200, 100);
        picture.setImageDrawable(image);
        // With fill type 1, the 200x100 drawable is scaled by 400/200 = 2 to fill the width,
        // becoming 400x200. It is then moved down by (400 − 200) / 2 = 100 to centre it
        // vertically.
        picture.setFillType(1);
        float[] m = new float[9];
        sized(picture, 400, 400).getImageMatrix().getValues(m);
        assertEquals(2f, m[Matrix.MSCALE_X], 0.01f);
        assertEquals(100f, m[Matrix.MTRANS_Y], 0.01f);
    }

    private static MotionEvent touch(int action, float x) {
        // Down time and event time are 0, y is fixed at 10 and meta state is 0; only the action
        // and x change between events.
        return MotionEvent.obtain(0, 0, action, x, 10, 0);
    }

    @Test
    public void touchAndTextViewsAnswerTheUser() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        Activity host = driver.start(CountryActivity.class).front();
        List<String> taps = new ArrayList<>();
        TapGestureDetector tap = new TapGestureDetector(host, new TapGestureDetector.TapCallback() {
            public void onDown(MotionEvent e) { taps.add("down"); }
            public void onCancel(MotionEvent e) { taps.add("cancel"); }
            public void onUp(MotionEvent e) { taps.add("up"); }
        });
        // The first gesture moves 2 px, so it ends in "up". The second moves 80 px or more, so it
        // reports "cancel" and its later up is dropped.
        for (MotionEvent e : new MotionEvent[]{touch(MotionEvent.ACTION_DOWN, 10), touch(MotionEvent.ACTION_UP, 12),
                touch(MotionEvent.ACTION_DOWN, 10), touch(MotionEvent.ACTION_MOVE, 90),
                touch(MotionEvent.ACTION_MOVE, 99), touch(MotionEvent.ACTION_UP, 99)}) {
            tap.onTouchEvent(e);
        }
        assertEquals(List.of("down", "up", "down", "cancel"), taps);

        ViewGroup root = (ViewGroup) host.findViewById(android.R.id.content);
        CopyableTextView text = new CopyableTextView(host);
        root.addView(text);
        text.setText("详情见 https://www.example.com");
        // The URL in the text is linked into exactly one URLSpan.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        text.performLongClick();
        // A long press adds a sheet as the content root's last child. The first child of its first
        // row is the copy button.
        ViewGroup sheet = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        TextView copy = (TextView) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0);
        assertEquals(host.getString(R.string.copy), copy.getText().toString());
        copy.performClick();
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the whole text on the clipboard, Chinese prefix included, not just the
        // link.
        assertEquals("详情见 https://www.example.com", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void ninePicturesLoadThreeARow() {
        AppDriver.pointAtServer();
        Activity host = driver.start(Activity.class).front();
        NinePicView nine = new NinePicView(host);
        host.setContentView(nine);
        List<ImageRequest> pictures = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Four 90x90 images from the test server; the driver waits until the fourth cell has
            // its drawable.
            pictures.add(ImageManager.instance().request(host, ImageSource.Type.kOrdinaryUri,
                    "https://" + ApiServer.shared() + "/img/photo-" + i + "-90x90.png"));
        }
        nine.setData(pictures);
        driver.until(() -> nine.getChildCount() == 4 && ((CornerImageView) nine.getChildAt(3)).getDrawable() != null);
        // The fourth cell shares the first cell's left edge, so it starts a second row after
        // three.
        assertEquals(nine.getChildAt(0).getLeft(), nine.getChildAt(3).getLeft());   // three a row
        assertEquals(nine.getNormalWidth(), nine.getChildAt(0).getWidth());


    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void splashAdViewsShowThePictureForTheScreenAndFetchTheOtherOrientation() {
        AppDriver.pointAtServer();
        Context app = driver.start(Activity.class).front();
        SplashModel model = new SplashModel();
        String base = "https://" + ApiServer.shared() + "/img/splash-";
        model.setImage_url(base + "phone-72x128.png");
        model.setImage_url_ipad(base + "pad-96x128.png");
        model.setImage_url_ipad_horizontal(base + "land-128x96.png");
        SplashAdView2 view = new SplashAdView2(app);
        view.setData(model);
        // Requesting the same pad portrait URL returns a request that becomes loaded once
        // SplashAdView2's own fetch of it completes.
        ImageRequest portrait = ImageManager.instance().request(app, ImageSource.Type.kOrdinaryUri, model.getImage_url_ipad());
        driver.until(portrait::isLoaded);
        // The logo width is 387 scaled by the screen width divided by 1536, truncated to an int.
        assertEquals((int) (387 * (DensityUtils.getScreenWidth(app) / 1536f)),
                view.findViewById(lib.ui.splash.R.id.ivSplashLogo).getLayoutParams().width);

        SplashAdViewForPad pad = new SplashAdViewForPad(app);
        pad.setData(model);
        SplashAdViewForPadLandSpace land = new SplashAdViewForPadLandSpace(app);
        land.setData(model);
        driver.until(() -> view.getIvFg().getDrawable() != null && land.getIvFg().getDrawable() != null
                && pad.getIvFg().getDrawable() != null);
        // On this landscape screen SplashAdView2 shows the 128-wide landscape image.
        // SplashAdViewForPad shows the 96-wide portrait pad image, and the landscape view shows
        // the 128-wide one.
        assertEquals(128, ((BitmapDrawable) view.getIvFg().getDrawable()).getBitmap().getWidth());
        assertEquals(96, ((BitmapDrawable) pad.getIvFg().getDrawable()).getBitmap().getWidth());
        assertEquals(128, ((BitmapDrawable) land.getIvFg().getDrawable()).getBitmap().getWidth());
    }
}
