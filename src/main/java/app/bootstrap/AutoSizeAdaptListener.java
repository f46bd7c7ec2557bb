package app.bootstrap;

import android.app.Activity;

import com.alvevel.reading.app.autosize.AdaptStrategy;

import com.obvalia.utils.DensityUtils;

import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.LogUtils;
import me.jessyan.autosize.utils.ScreenUtils;

class AutoSizeAdaptListener implements onAdaptListener {
    /**
     * The controller argument is not kept.
     */
    AutoSizeAdaptListener(AppController controller) {

    }

    @Override
    public void onAdaptBefore(Object target, Activity activity) {
        // Falls back to DensityUtils when ScreenUtils reports a zero width or height. If both
        // report zero, AdaptStrategy.screenSizeUnknown is set and AutoSizeConfig keeps its
        // previous screen size. The flag is never cleared here.
        int[] activitySize = ScreenUtils.getScreenSize(activity);
        int activityWidth = activitySize[0];
        int activityHeight = activitySize[1];
        if (activityHeight == 0 || activityWidth == 0) {
            activityWidth = DensityUtils.getScreenWidth(activity);
            activityHeight = DensityUtils.getScreenHeight(activity);
        }
        if (activityHeight == 0 || activityWidth == 0) {
            AdaptStrategy.screenSizeUnknown = true;
        } else {
            AutoSizeConfig.getInstance().setScreenWidth(activityWidth);
            AutoSizeConfig.getInstance().setScreenHeight(activityHeight);
            LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
        }
    }

    @Override
    public void onAdaptAfter(Object target, Activity activity) {
        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
    }
}
