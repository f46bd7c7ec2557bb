/*
 * Shows a bottom advertising banner: it inflates its layout, loads advertise models for one key
 * (fresh through loadModels or cached through loadCacheModels), and binds the first model's text,
 * route, button text and image. The key "vip_bottom_ad" selects the styled variant with the
 * sweeping-light button; any other key gets a plain text button, a background drawable, a resized
 * icon and an analytics event. dataKey is shared state: the two load methods set it, their
 * callbacks read it when data arrives, and setMiddleText and setVipText do nothing once it is
 * non-empty. When an image load fails, a bundled icon is shown instead.
 */
package com.alvevel.business.advertise.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;

import com.app.base.ColorRes;
import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.ResDrawable;
import com.app.base.advertise.AdvertiseCallback;
import com.app.base.advertise.AdvertiseDataManager;
import app.ui.base.ActivityResultHub;
import app.analytics.Analytics;
import app.image.ImageLoader.ImageLoadListener;
import com.obvalia.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvertiseVipBottomView extends ConstraintLayout {

    private TextView vipPrompt;
    private LightBaseTextview bottomAction;
    private TextView buttonText;
    private ImageView   vipImage;
    private String dataKey;
    private String adRouter;
    private ConstraintLayout vipActionLayout;

    public AdvertiseVipBottomView(Context context) {
        super(context);
        initViews();
    }

    public AdvertiseVipBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdvertiseVipBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only the first model is used; a null or empty list, or a missing vipPrompt, hides the whole
     * banner instead of binding.
     */
    private void bindModels(List<AdvertiseBaseModel> models) {
        if (models != null && models.size() > 0 && vipPrompt != null) {
            setVisibility(View.VISIBLE);
            AdvertiseBaseModel model = models.get(0);
            adRouter = model.getRoute();
            vipPrompt.setText(model.getText());
            // The key stored by the last load call picks the style, so a view reused with a
            // different key switches colors, typeface and which button is visible.
            if("vip_bottom_ad".equals(dataKey)){
                buttonText.setVisibility(View.GONE);
                bottomAction.setVisibility(View.VISIBLE);
                bottomAction.setText(model.getButtontext());
                vipActionLayout.setBackgroundColor(getResources().getColor(ColorRes.vip_ddb87f_bg));
                vipPrompt.setTextColor(getResources().getColor(ColorRes.vip_btn_tip));
                vipPrompt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                vipPrompt.setTextColor(getResources().getColor(ColorRes.color_vip_text));
                vipPrompt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // The sweeping button is hidden in this branch, so any queued sweep step,
                // including the delayed restart it posts after each pass, is removed.
                bottomAction.stopSweep();
                bottomAction.setVisibility(View.GONE);
                buttonText.setVisibility(View.VISIBLE);
                buttonText.setText(model.getButtontext());
                vipActionLayout.setBackground(getResources().getDrawable(ResDrawable.picbookbase_vipad_bg));
                // Icon size and margins are given in dp and converted to pixels for the current
                // screen before they are written into the layout params.
                int dp28 = DensityUtils.dpToPx(28,getContext());
                int dp8 = DensityUtils.dpToPx(8,getContext());
                int dp12 = DensityUtils.dpToPx(12,getContext());
                // The cast only succeeds while vipImage's layout params are
                // ConstraintLayout.LayoutParams; any other parent type throws ClassCastException.
                ConstraintLayout.LayoutParams layoutParams = (LayoutParams) vipImage.getLayoutParams();
                layoutParams.width = dp28;
                layoutParams.height = dp28;
                layoutParams.rightMargin = dp8;
                layoutParams.topMargin = dp12;
                layoutParams.bottomMargin = dp12;
                vipImage.setLayoutParams(layoutParams);
                Analytics.onEvent(getContext(),"Ai_page","绘本详情页底部banner展示");
            }
            // Both styles load the model's image into vipImage; on failure the callback swaps in a
            // local drawable so the icon is never left empty.
            ActivityResultHub.getInstance().getImageLoader().loadImage(model.getUrl(), vipImage,new ImageLoadListener() {
                @Override
                public void onLoadComplete(boolean isSuccess, Bitmap bitmap, String imageUrl) {
                    if(!isSuccess){
                        ActivityResultHub.getInstance().getImageLoader().loadDrawable(ResDrawable.vipbase_bottom_icon_new,vipImage);
                    }
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    private void initViews() {
        ViewGroup.inflate(getContext(), RecyclerLayoutRes.bottombase_advertise_view, this);
        vipPrompt = findViewById(RecyclerResIds.adVipPrompt);
        bottomAction = findViewById(RecyclerResIds.adBottomAction);
        vipImage = findViewById(RecyclerResIds.adBottomVip);
        buttonText = findViewById(RecyclerResIds.tvButtonText);
        vipActionLayout = findViewById(RecyclerResIds.adVipAction);
    }

    /**
     * Returns the route of the last bound model, or null if nothing has been bound yet.
     */
    public String getAdRouter() {
        return adRouter;
    }

    /**
     * Applies only while no data key has been set; once a load method stores a key, text from the
     * bound model takes precedence and this call is ignored.
     */
    public void setMiddleText(String string) {
        if(!TextUtils.isEmpty(dataKey)) return;
        if (vipPrompt != null) {
            vipPrompt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            vipPrompt.setText(string);
        }
    }

    public void setPictureData(String key) {
        dataKey = key;
        List<String> dataKeys = new ArrayList<>();
        dataKeys.add(key);
        // The callback looks up dataKey when the data arrives, not the key passed here, so a newer
        // call to either load method changes which list gets bound.
        AdvertiseDataManager.getInstance().loadModels(dataKeys, new AdvertiseCallback() {
            @Override
            public void onLoaded(Map<String, List<AdvertiseBaseModel>> data) {
                bindModels(data.get(dataKey));
            }

            // On failure the view keeps whatever state and visibility it already had.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 设置会员页数据
     */
    public void setVipPageCacheData(String key){
        dataKey = key;
        List<String> dataKeys = new ArrayList<>();
        dataKeys.add(key);
        // Same flow as setPictureData but served from the manager's cached models, so a cached
        // page can show the banner without a fresh load.
        AdvertiseDataManager.getInstance().loadCacheModels(dataKeys, new AdvertiseCallback() {
            @Override
            public void onLoaded(Map<String, List<AdvertiseBaseModel>> data) {
                bindModels(data.get(dataKey));
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Like setMiddleText, this is ignored once a data key is set, leaving the button text from the
     * bound model unchanged.
     */
    public void setVipText(String text) {
        if(!TextUtils.isEmpty(dataKey)) return;
        if (bottomAction != null) {
            bottomAction.setText(text);
        }
    }
}
