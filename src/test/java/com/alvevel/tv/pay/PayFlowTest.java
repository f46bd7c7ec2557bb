package com.alvevel.tv.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.reading.tv.R;
import com.alvevel.tv.HomePageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppDriver;
import testsupport.WebPage;

/** The VIP page's tvpay.* calls create an order, show its QR code and poll it until it is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PayFlowTest {
    private final AppDriver app = new AppDriver();
    private HomePageActivity home;
    private WebPage page;

    @Before
    public void openVipPage() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        app.start(HomePageActivity.class);
        home = (HomePageActivity) app.front();
        app.until(() -> vipButton().getText().length() > 0);
        // The label shown before any purchase. The paid test expects it to change, and the cancel
        // test expects it to stay.
        assertEquals("立即开通", vipButton().getText().toString());
        ((View) home.findViewById(R.id.vVipRootView).getParent()).performClick();
        app.until(() -> app.front() instanceof WebViewActivity);
        page = new WebPage(app.front());
        assertTrue(page.view.getUrl(), page.view.getUrl().contains("/picturebook/tv/vip.html"));
    }

    @Test
    public void paidOrderClosesTheQrAndHomeShowsTheVipCard() throws Exception {
        JSONObject order = createOrder("vip_year");
        // The call returns at once with its callback id. The answer comes only once the poll finds
        // the order paid.
        String query = page.call("tvpay", "queryPayResult", new JSONObject().put("orderid", order.getString("orderid")));
        View dlg = app.front().findViewById(R.id.img_qr);
        assertNotNull("QR dialog shown", dlg);
        // The QR code is drawn as a 400-pixel-wide bitmap.
        assertEquals(400, ((BitmapDrawable) ((ImageView) dlg).getDrawable()).getBitmap().getWidth());
        assertEquals("请使用微信扫码支付", ((TextView) app.front().findViewById(R.id.text_title)).getText().toString());

        app.settle(3500); // one poll: the order is unpaid, nothing answered, the QR stays
        assertNull(page.answerTo(query));
        assertNotNull(app.front().findViewById(R.id.img_qr));

        assertTrue(ApiServer.markPaid(order.getString("orderid")));
        // until allows up to 20 s of clock for the next poll to see the paid order and answer.
        app.until(() -> answered(query));
        JSONObject paid = (JSONObject) page.answerTo(query);
        assertEquals(order.getString("orderid"), paid.getString("orderid"));
        assertTrue(paid.getBoolean("paid"));
        assertNull("QR closed", app.front().findViewById(R.id.img_qr));
        app.until(() -> "续费".equals(vipButton().getText().toString()));
    }

    @Test
    public void cancelStopsPollingAndClosesTheQr() throws Exception {
        // putOpt leaves productid out when it is null, so the order is created without a product.
        JSONObject order = createOrder(null);
        // No orderid is passed here, yet the QR dialog still opens for the order just created.
        String query = page.call("tvpay", "queryPayResult", new JSONObject());
        assertNotNull(app.front().findViewById(R.id.img_qr));
        String cancel = page.call("tvpay", "cancelQueryPayResult", new JSONObject());
        // Cancel is answered at once with null data, which also replaces the page's last answer.
        assertEquals(JSONObject.NULL, page.answerTo(cancel));
        assertNull(app.front().findViewById(R.id.img_qr));

        ApiServer.markPaid(order.getString("orderid"));
        // 4 s is more than the 3.5 s that fits one poll, so a running poll would have answered the
        // query by now.
        app.settle(4000);
        assertNull(page.answerTo(query));
        assertEquals("立即开通", vipButton().getText().toString());
    }

    @Test
    public void closingTheQrStopsPolling() throws Exception {
        JSONObject order = createOrder(null);
        String query = page.call("tvpay", "queryPayResult", new JSONObject());
        app.front().findViewById(R.id.img_close).performClick();
        assertNull(app.front().findViewById(R.id.img_qr));

        ApiServer.markPaid(order.getString("orderid"));
        app.settle(4000);
        assertNull(page.answerTo(query));
    }

    @Test
    public void unknownProductAnswersTheServersError() throws Exception {
        // An unknown product comes back as an answer carrying the server's error: code -2 and a
        // message naming the product.
        String id = page.call("tvpay", "createShortKey", new JSONObject().put("productid", "vip_forever"));
        app.until(() -> answered(id));
        JSONObject failure = (JSONObject) page.answerTo(id);
        assertEquals(-2, failure.getInt("code"));
        assertTrue(failure.getString("msg").contains("vip_forever"));
    }

    private JSONObject createOrder(String product) throws Exception {
        String id = page.call("tvpay", "createShortKey", new JSONObject().putOpt("productid", product));
        app.until(() -> answered(id));
        JSONObject order = (JSONObject) page.answerTo(id);
        // The QR URL must end with the order id, so createOrder fails early on an order the page
        // could not pay.
        assertTrue(order.getString("qrurl").endsWith("orderid=" + order.getString("orderid")));
        return order;
    }

    /**
     * Wraps the checked exception in an AssertionError so this can serve as until's condition.
     */
    private boolean answered(String id) {
        try {
            return page.answerTo(id) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private TextView vipButton() {
        return home.findViewById(R.id.openVip);
    }
}
