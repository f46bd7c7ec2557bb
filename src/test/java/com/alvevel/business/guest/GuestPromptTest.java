/*
 * Signs in as a guest through ApiHolder, then opens the class share screen, which the server
 * refuses to a guest, and waits for the login prompt dialog. The dialog's positive button must
 * close it and bring the login screen to the front. Every wait goes through AppDriver.until, so
 * the network answers and the dialog they cause arrive before the assertions run.
 */
package com.alvevel.business.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alvevel.business.share.ShareContent;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.tv.TvLoginActivity;
import com.alvevel.tv.login.ApiHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.AppDriver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A guest reaching something only signed-in users may use: the server refuses it, the network layer
 * posts kVisitorAuthFail and the app asks the guest to log in over the front screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GuestPromptTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void aGuestSharingToAClassIsAskedToLogInAndLoginOpensTheLoginScreen() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        AtomicBoolean guest = new AtomicBoolean();
        // The login callback's success flag marks the guest as signed in before the share screen
        // opens.
        ApiHolder.getInstance().requestLogin((success, msg) -> guest.set(success));
        app.until(guest::get);

        ShareContent content = new ShareContent();
        content.setText("我读完了一本绘本");
        // The share text gives the screen content to send, which the server then refuses for a
        // guest.
        app.start(new Intent(RuntimeEnvironment.getApplication(), CardClassShareActivity.class)
                .putExtra("share_content", content));
        app.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must match the guest prompt text exactly.
        assertEquals("当前为游客身份，登录后才能继续使用", shadowOf(prompt).getMessage().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(() -> app.front() instanceof TvLoginActivity);
        // The dialog must be gone once the login screen is in front.
        assertTrue(!prompt.isShowing());
    }
}
