/*
 * A LottieAnimationView whose setAnimation loads an asset composition through
 * LottieCompositionFactory and sets it on success. On failure, only an error log entry with the
 * asset name is written.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.obvalia.utils.LogUtil;

/**
 * A Lottie view whose asset animations that fail to load are logged, where the base view would
 * throw.
 */
public class LottieFixView extends LottieAnimationView {
    public LottieFixView(Context context) {
        super(context);
    }

    public LottieFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieFixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base call is not used: the composition is set from the task's listener, which may run
     * after this returns, and a failed load leaves the view showing whatever it had before.
     */
    @Override
    public void setAnimation(final String assetName) {
        LottieCompositionFactory.fromAsset(getContext(), assetName)
                .addListener(this::setComposition)
                .addFailureListener(e -> LogUtil.e("lottie " + assetName + ": " + e));
    }
}
