/*
 * Dialog model that adds a picture string, a route and gtype to DialogBaseModel.
 */
package com.alvevel.business.widget.dialog.model;

import com.alvevel.business.widget.style.DialogBaseModel;

public class PicModelDlg extends DialogBaseModel {
    public String mPic;
    public String route;
    public String gtype;

}
