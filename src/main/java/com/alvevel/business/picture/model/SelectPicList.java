/*
 * Backs the strip of chosen pictures: it keeps at most the given number of items and, while there
 * is room, adds a trailing placeholder item that stands for the add slot. Each change runs
 * validateList, which trims any excess with a toast and notifies the data source's listeners.
 */
package com.alvevel.business.picture.model;

import com.obvalia.utils.toast.ToastUtil;

import app.paging.BannerDataSource;

import com.alvevel.business.picture.PictureScanTask.PictureItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选中图片列表
 */
public class SelectPicList extends BannerDataSource<PictureItem> {

    /**
     * The placeholder for the add slot; isAddPic spots it by identity.
     */
    private PictureItem sEmpty = new PictureItem();

    private final int mPhotoMaxLimit;
    private List<PictureItem> mInnerPhotos = new ArrayList<>();

    public SelectPicList(int maxLimit) {
        this.mPhotoMaxLimit = maxLimit;
        validateList();
    }

    public SelectPicList(int maxLimit, ArrayList<PictureItem> inner) {
        if (inner != null) {
            mInnerPhotos.addAll(inner);
        }
        this.mPhotoMaxLimit = maxLimit;
        validateList();
    }

    private boolean needShowAdd() {
        return mInnerPhotos.size() < mPhotoMaxLimit;
    }

    /**
     * When there are too many items, only the first mPhotoMaxLimit are kept.
     */
    private void validateList() {
        if (mInnerPhotos.size() > (mPhotoMaxLimit)) {
            ToastUtil.show("最多可以有" + mPhotoMaxLimit + "张图片");
            mInnerPhotos = mInnerPhotos.subList(0, mPhotoMaxLimit);
        }
        notifyListUpdate();
    }

    public void addPhotos(ArrayList<PictureItem> photos) {
        if (photos == null || photos.size() < 1) {
            return;
        }
        mInnerPhotos.addAll(photos);
        validateList();
    }

    public void deletePhoto(PictureItem photo) {
        if (photo == null) {
            return;
        }
        // PictureItem does not override equals, so only the same object instance is removed.
        mInnerPhotos.remove(photo);
        validateList();
    }

    public JSONArray getInnerPhotoJson() {
        JSONArray array = new JSONArray();
        for (PictureItem photo : getInnerPhotos()) {
            try {
                array.put(photo.toJson());
            } catch (JSONException ignored) {}
        }
        return array;
    }

    public ArrayList<PictureItem> getInnerPhotos() {
        return new ArrayList<>(mInnerPhotos);
    }

    //最多可以选择图片的张数
    public int getMaxCountToAdd() {
        // With a limit of 9 and 4 chosen, this gives 5.
        return mInnerPhotos.size() == mPhotoMaxLimit ? 0 : mPhotoMaxLimit - mInnerPhotos.size();
    }

    public boolean isAddPic(PictureItem photo) {
        return photo == sEmpty;
    }

    public boolean isEmpty() {
        // True when nothing is chosen yet, because the remaining count then equals the limit.
        return getMaxCountToAdd() == mPhotoMaxLimit;
    }

    @Override
    public int itemCount() {
        if (needShowAdd()) {
            return mInnerPhotos.size() + 1;
        }
        return mInnerPhotos.size();
    }

    @Override
    public PictureItem itemAt(int index) {
        // With room left, the last index is the placeholder: with 4 photos and a limit of 9,
        // itemCount is 5 and index 4 returns sEmpty.
        if (needShowAdd()) {
            if (index == itemCount() - 1) {
                return sEmpty;
            } else {
                return mInnerPhotos.get(index);
            }
        }
        return mInnerPhotos.get(index);
    }
}
