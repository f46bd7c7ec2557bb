/*
 * In onChanged, registers the one route this module handles: the phone sign-in country picker.
 */
package app.modules;

import android.app.Activity;
import android.content.Intent;

import app.events.ChangeListener;
import app.kit.data.Param;

import com.alvevel.business.widget.input.CountryActivity;

import lib.kit.route.Router;

/**
 * The user module's routes. The TV app signs in on the QR web page, so of the account screens
 * only the phone sign-in's country list is here.
 */
public class UserModule implements ChangeListener {
    @Override
    public void onChanged() {
        // The route starts the picker for a result, under the "request_code" parameter.
        Router.getInstance().register("/account/register/phone/countries", new Router.RouteHandler() {
            @Override
            public boolean handle(Activity activity, Param params) {
                // The picker's result comes back to this activity's onActivityResult with the same
                // request code, so the caller must pass the code it checks there.
                activity.startActivityForResult(new Intent(activity, CountryActivity.class), params.getInt("request_code"));
                return true;
            }
        });
    }
}
