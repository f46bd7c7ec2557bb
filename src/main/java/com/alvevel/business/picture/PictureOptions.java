/*
 * Serializable set of options for the picture picker: how many items may be chosen, whether
 * camera, original, crop, multi-select and video are offered, an optional label and a pick mode.
 */
package com.alvevel.business.picture;

import java.io.Serializable;

public class PictureOptions implements Serializable {

    public enum PickMode {
        kDefault,
        kPhotoAlbumImage,   //相册内的图片
        kInnerPhoto,        //内置的照片库，带视频的
        kChatImage,         //聊天图片库
        kImageAndVideo,     //图片和视频混合的照片库
    }

    /**
     * Defaults to nine items unless the caller sets another value.
     */
    public int maxCount = 9;

    public boolean showCamera = false;

    public boolean showOriginal = true;

    public boolean allowCrop = false;

    public boolean multiSelect = true;

    public boolean showVideo = false;

    public String label;

    public PickMode mode = PickMode.kDefault;
}
