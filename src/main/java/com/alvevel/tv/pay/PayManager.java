/*
 * Serves three page calls around a QR-code payment. startPay creates an order and remembers its id
 * and QR URL. startPolling shows that QR code and queries the order on a main-looper handler until
 * it is paid. cancelPay, release and a user-closed dialog all end in stop. The shared state
 * (orderId, qrUrl, qrDlg, polling) is touched on the main thread, because HttpCanceller delivers
 * responses there and the handler runs there. At most one polling chain exists, since startPolling
 * calls stop before building a new one.
 */
package com.alvevel.tv.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.kit.data.Param;
import app.share.ApiHelper;
import app.ui.base.BaseActivity;

import cn.cydevex.web.WebBridge;

import com.alvevel.reading.tv.R;
import com.alvevel.reading.vip.pay.ui.QrPayDlg;
import com.alvevel.tv.login.EventType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvalia.network.HttpCanceller;
import com.obvalia.utils.EventMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视扫码支付：页面(tvpay.*)创建订单，二维码弹窗显示期间轮询订单，支付成功后通知页面与首页。
 */
public class PayManager {
    /**
     * Delay in milliseconds before the first query and between queries.
     */
    private static final long POLL_INTERVAL = 3000L;
    /**
     * Width and height of the QR bitmap in pixels.
     */
    private static final int QR_SIZE = 400;
    private static final PayManager instance = new PayManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String orderId;
    private String qrUrl;
    private QrPayDlg qrDlg;
    private Runnable polling;

    private PayManager() {
        // The singleton stays registered for the whole process, so the dialog's close event always
        // reaches it.
        EventBus.getDefault().register(this);
    }

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * The QR code closed by the user ends that order's polling, as cancelQueryPayResult does.
     */
    public void onEventMainThread(EventMessage msg) {
        // greenrobot EventBus calls onEventMainThread methods on the main thread, the same thread
        // the handler uses.
        if (msg.getType() == QrPayDlg.QrPayEvent.QR_DISMISS_BY_CLOSE) {
            stop();
        }
    }

    /**
     * tvpay.createShortKey {productid?}: creates an order and answers {orderid, qrurl}.
     */
    public void startPay(Param param, final WebBridge.Responder responder) {
        JSONObject body = new JSONObject();
        try {
            // putOpt skips a null value, so without productid the body goes out empty.
            body.putOpt("productid", param.getString("productid", null));
        } catch (JSONException ignored) {
        }
        ApiHelper.requestWithTag(this, "/trade/tv/pay/create", body, new HttpCanceller.Listener() {
            @Override
            public void onTaskFinish(HttpCanceller task) {
                if (!task.result.success) {
                    responder.respond(failure(task));
                    return;
                }
                JSONObject ent = task.result.data.optJSONObject("ent");
                // These overwrite any earlier order, so a later startPolling without orderid polls
                // this one.
                orderId = ent.optString("orderid");
                qrUrl = ent.optString("qrurl");
                Param order = new Param();
                order.put("orderid", orderId);
                order.put("qrurl", qrUrl);
                responder.respond(order);
            }
        });
    }

    /**
     * tvpay.queryPayResult {orderid?}: shows the order's QR code and asks the server every few
     * seconds until the order is paid, then answers {orderid, paid: true} and posts
     * VIP_BUY_SUCCESS. Without orderid the last created order is polled.
     */
    public void startPolling(Param param, final WebBridge.Responder responder, Activity activity) {
        // Ends any earlier polling and closes its dialog before starting over, so two chains never
        // run together.
        stop();
        // Falls back to the last created order. If neither exists, the page gets a null answer and
        // nothing is polled.
        final String order = param.getString("orderid", orderId);
        if (order == null || order.isEmpty()) {
            responder.respond(null);
            return;
        }
        // The QR code is shown only for the order this manager created, since only its URL is
        // known. For any other order id polling still runs, just without a dialog.
        if (order.equals(orderId) && qrUrl != null && !BaseActivity.isDestroy(activity)) {
            try {
                qrDlg = QrPayDlg.show(activity, qrBitmap(qrUrl), R.string.tv_pay_qr_title, R.drawable.tv_pay_qr_icon);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        polling = new Runnable() {
            @Override
            public void run() {
                // Kept so the listener can post this same runnable again. stop removes it from the
                // handler by identity.
                final Runnable current = this;
                JSONObject body = new JSONObject();
                try {
                    body.put("orderid", order);
                } catch (JSONException ignored) {
                }
                ApiHelper.requestWithTag(PayManager.this, "/trade/tv/pay/query", body, new HttpCanceller.Listener() {
                    @Override
                    public void onTaskFinish(HttpCanceller task) {
                        JSONObject ent = task.result.success ? task.result.data.optJSONObject("ent") : null;
                        if (ent == null || !ent.optBoolean("paid")) {
                            // 未支付或查询失败，稍后再查
                            handler.postDelayed(current, POLL_INTERVAL);
                            return;
                        }
                        // Stopping first removes the dialog and any pending callback before anyone
                        // reacts to the event.
                        stop();
                        EventBus.getDefault().post(new EventMessage(EventType.VIP_BUY_SUCCESS));
                        Param result = new Param();
                        result.put("orderid", order);
                        result.put("paid", true);
                        responder.respond(result);
                    }
                });
            }
        };
        // The first query waits POLL_INTERVAL too. Each later one is posted 3000 ms after the
        // previous answer, so the spacing is 3 s plus the request's own time.
        handler.postDelayed(polling, POLL_INTERVAL);
    }

    /**
     * tvpay.cancelQueryPayResult: stops polling and closes the QR code.
     */
    public void cancelPay(Param param, WebBridge.Responder responder) {
        stop();
        responder.respond(null);
    }

    /**
     * Stops any polling and closes the QR code, e.g. when the home page is shown again.
     */
    public void release() {
        stop();
    }

    /**
     * Shared teardown. Removing the pending runnable stops future queries. Cancelling running
     * requests tagged with this manager drops an answer still in flight; otherwise a late unpaid
     * answer would post the runnable again and restart polling. Clearing qrDlg makes a second call
     * close nothing.
     */
    private void stop() {
        if (polling != null) {
            handler.removeCallbacks(polling);
            polling = null;
        }
        HttpCanceller.cancel(this);
        if (qrDlg != null) {
            qrDlg.dismiss();
            qrDlg = null;
        }
    }

    /**
     * Failure answer for the page: {code, msg}, taken from the request result.
     */
    private static Param failure(HttpCanceller task) {
        Param param = new Param();
        param.put("code", task.result.errorCode);
        param.put("msg", task.result.errorMessage());
        return param;
    }

    /**
     * Builds a square bitmap from the zxing bit matrix, one int per pixel in row-major order, with
     * set modules black and the rest white. With QR_SIZE 400 the array holds 160000 ints, and
     * pixel x=5, y=2 sits at index 2*400+5 = 805.
     */
    private static Bitmap qrBitmap(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }
}
