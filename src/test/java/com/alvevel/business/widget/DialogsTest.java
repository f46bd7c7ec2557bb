/*
 * Drives overlays and dialogs on a running CountryActivity through an AppDriver, which starts
 * activities, presses keys and runs the main looper for given times. The tests cover the back-key
 * order across stacked overlays, SetFilterDialog's trimming and its rebuild after a configuration
 * change, a picture dialog that sizes itself by its image and opens a route on tap, and the
 * confirm dialog together with the progress HUD. Asynchronous work such as blur threads, image
 * loads and fades is waited out with until() or settle() before anything is asserted.
 */
package com.alvevel.business.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import apiserver.ApiServer;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.util.SetFilterDialog;
import com.alvevel.business.widget.dialog.model.PicModelDlg;
import com.alvevel.business.widget.input.CountryActivity;
import com.alvevel.business.widget.picdialog.PicModelDialog;
import com.alvevel.business.widget.style.BaseDialog;
import com.alvevel.business.widget.style.DialogListener;
import com.alvevel.business.widget.style.DialogManager;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.view.TvDialogBuilder;

import common.base.widget.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

/** The overlays and dialogs over a screen of the app (a BaseActivity). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * One driver per test instance; it keeps track of the front activity that later calls read.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Points the app at the test server and agrees to privacy before starting the activity, then
     * returns whatever activity ends up in front.
     */
    private Activity screen() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        return driver.start(CountryActivity.class).front();
    }

    @Test
    public void backClosesTheTopOverlayOnePressAtATime() {
        Activity act = screen();
        ViewGroup root = ViewUtil.getRootView(act);
        StandardDlg plain = new StandardDlg(act);
        // Three layers stack up: the plain dialog added straight to the root, then the filter
        // dialog, then the alert on top.
        root.addView(plain);
        SetFilterDialog filter = SetFilterDialog.show(act, key -> { });
        List<NoTitleAlert.AlertAction> results = new ArrayList<>();
        NoTitleAlert alert = NoTitleAlert.show(act, "删除这本书？", results::add);
        assertEquals("删除这本书？", ((TextView) alert.findViewById(R.id.textMessage)).getText().toString());
        // The filter dialog becomes visible only after its background thread finishes, so pressing
        // back earlier would not test the real order.
        driver.until(() -> filter.getVisibility() == View.VISIBLE);

        // The first back reaches only the topmost alert, which reports kClose to its callback and
        // detaches while the filter dialog stays.
        driver.press(KeyEvent.KEYCODE_BACK);
        assertEquals(List.of(NoTitleAlert.AlertAction.kClose), results);
        assertNull(alert.getParent());
        assertNotNull(filter.getParent());

        driver.press(KeyEvent.KEYCODE_BACK);   // fades out, then leaves
        assertNull(filter.getParent());
        // The filter's fade-out is finished before the plain dialog is touched.
        assertFalse(plain.dismissed);

        // The third back dismisses the plain dialog, and only the fourth, with no overlay left,
        // reaches the activity and finishes it.
        driver.press(KeyEvent.KEYCODE_BACK);
        assertTrue(plain.dismissed);
        assertFalse(act.isFinishing());
        driver.press(KeyEvent.KEYCODE_BACK);
        assertTrue(act.isFinishing());

    }

    @Test
    public void filterDialogAddsTrimmedKeysAndIsRebuiltAfterAConfigChange() {
        Activity act = screen();
        List<String> keys = new ArrayList<>();
        SetFilterDialog dlg = SetFilterDialog.show(act, keys::add);
        driver.until(() -> dlg.getVisibility() == View.VISIBLE);   // its blurred background is ready (a thread)
        EditText input = dlg.findViewById(R.id.etInput);
        // The input "  cat " is trimmed to "cat" and the field is cleared, so the second click
        // sees blank text and adds nothing.
        input.setText("  cat ");
        dlg.findViewById(R.id.tvAdd).performClick();
        driver.settle(50);
        dlg.findViewById(R.id.tvAdd).performClick();   // blank: nothing to add
        assertEquals(List.of("cat"), keys);
        assertEquals("", input.getText().toString());

        // Even a configuration equal to the current one makes the screen rebuild the dialog as a
        // new instance, which becomes the root's last child, while the old one is detached.
        act.onConfigurationChanged(new Configuration(act.getResources().getConfiguration()));
        driver.settle(300);
        ViewGroup root = ViewUtil.getRootView(act);
        SetFilterDialog again = (SetFilterDialog) root.getChildAt(root.getChildCount() - 1);
        assertNotSame(dlg, again);
        assertNull(dlg.getParent());
        ((EditText) again.findViewById(R.id.etInput)).setText("dog");
        // Complete adds the pending "dog" through the same callback that the first instance used,
        // then removes the dialog once the 400 ms settle lets it close.
        again.findViewById(R.id.tvComplete).performClick();
        driver.settle(400);
        assertEquals(List.of("cat", "dog"), keys);
        assertNull(again.getParent());
    }

    @Test
    public void pictureDialogTakesTheImagesShapeAndItsTapOpensTheRoute() {
        Activity act = screen();
        PicModelDlg model = new PicModelDlg();
        // The test server serves a 600x400 image; the route points to the country list screen.
        model.mPic = "https://" + ApiServer.shared() + "/img/poster-600x400.png";
        model.route = "/account/register/phone/countries?request_code=5";
        model.gtype = "vip";
        List<String> events = new ArrayList<>();
        PicModelDialog dialog = new PicModelDialog();
        DialogManager.getInstance().show(dialog, (CountryActivity) act, model, new DialogListener() {
            @Override
            public void onShow(BaseDialog d) {
                events.add("show");
            }

            @Override
            public void onContentClick(BaseDialog d) {
                events.add("content");
            }

            @Override
            public void onDismiss(BaseDialog d) {
                events.add("dismiss");
            }
        });
        driver.settle(100);
        ImageView top = ShadowDialog.getLatestDialog().findViewById(R.id.img_top);
        driver.until(() -> top.getDrawable() != null);
        // Once the image has loaded, the top view's ratio is its width and height, "600:400".
        assertEquals("600:400", ((ConstraintLayout.LayoutParams) top.getLayoutParams()).dimensionRatio);

        // The tap reports content and then dismiss, and it opens the route as a new
        // CountryActivity on top of the old one.
        top.performClick();
        driver.settle(200);
        assertEquals(List.of("show", "content", "dismiss"), events);
        assertNotSame(act, driver.front());
        assertTrue(driver.front() instanceof CountryActivity);
    }

    @Test
    public void confirmDialogAnswersItsButtonsAndBusyIndicatorShowsOnce() {
        Activity act = screen();
        boolean[] confirmed = {false};
        TvDialogBuilder builder = new TvDialogBuilder(act).setTitle("确定退出当前账户？")
                .setPositiveButton("取消", null).setNegativeButton("确认", v -> confirmed[0] = true);
        // Each show() builds a new dialog, which is why the latest dialog is fetched again after
        // the second show.
        builder.show();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账户？", ((TextView) dlg.findViewById(R.id.tvTitle)).getText().toString());
        // The builder's positive button ("取消") is bound to tvNegationBtn and has no listener;
        // clicking it only closes the dialog.
        dlg.findViewById(R.id.tvNegationBtn).performClick();   // "取消"
        assertFalse(dlg.isShowing() || confirmed[0]);
        builder.show();
        // The negative button ("确认") is bound to tvPositionBtn, and its listener sets the flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositionBtn).performClick();   // "确认"
        assertTrue(confirmed[0] && !ShadowDialog.getLatestDialog().isShowing());

        ViewGroup root = ViewUtil.getRootView(act);
        int before = root.getChildCount();
        XCProgressHUD.show(act);
        // A second show while the HUD is already up adds no second view.
        XCProgressHUD.show(act);
        assertEquals(before + 1, root.getChildCount());
        assertTrue(XCProgressHUD.dismiss(act));
        // The first dismiss removes the HUD and returns true; the second finds nothing to remove
        // and returns false.
        assertFalse(XCProgressHUD.dismiss(act));
    }
}
