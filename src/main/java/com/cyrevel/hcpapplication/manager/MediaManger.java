/*
 * Starts image picking or camera capture through ImageSelector from an Activity or Fragment, then
 * turns the returned result into either a square crop step or a listener callback. Callers create
 * an instance with newInstance, register an OnGetMediaResListener, call getMediaRes, and forward
 * their onActivityResult here. The MEDIA_TYPE constants passed to execute come back as request
 * codes, which onActivityResult matches on. When cropping is asked for, the options carry the tag
 * "needCrop", and the returned "options_tag" extra is compared with it to pick the path.
 */
package com.cyrevel.hcpapplication.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.waterfairy.imageselect.ImageSelector;
import com.waterfairy.imageselect.options.CompressOptions;
import com.waterfairy.imageselect.options.CropImgOptions;
import com.waterfairy.imageselect.options.SelectImgOptions;
import com.waterfairy.imageselect.options.TakePhotoOptions;
import com.waterfairy.utils.FileUtils;
import com.waterfairy.utils.PermissionUtils;
import com.cyrevel.hcpapplication.MyApp;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.MyProvider;
import com.cyrevel.hcpapplication.utils.ToastUtils;

import java.util.ArrayList;

public class MediaManger {
    /**
     * These serve both as type selectors for getMediaRes and as request codes; VIDEO and AUDIO
     * reach the default branch and start nothing.
     */
    public final static int MEDIA_TYPE_IMAGE = 10001;
    public final static int MEDIA_TYPE_PHOTO = 10002;
    public final static int MEDIA_TYPE_VIDEO = 10003;
    public final static int MEDIA_TYPE_AUDIO = 10004;
    /**
     * Receives selected paths for results without the crop tag; while it is null, those results
     * are dropped.
     */
    private OnGetMediaResListener onGetMediaResListener;

    private MediaManger() {

    }

    public static MediaManger newInstance() {
        return new MediaManger();
    }

    public void getMediaRes(Activity activity, int type) {
        // The limit of -1 is passed unchanged to setMaxNum, and cropping is off in these shorter
        // overloads.
        getMediaRes(activity, type, -1);
    }

    public void getMediaRes(Activity activity, int type, int limit) {
        getMediaRes(activity, type, limit, false);
    }

    public void getMediaRes(Fragment fragment, int type) {
        getMediaRes(fragment, type, -1);
    }

    public void getMediaRes(Fragment fragment, int type, int limit) {
        getMediaRes(fragment, type, limit, false);
    }

    /**
     * The Activity variant, holding the full logic; needCrop sets the tag "needCrop", otherwise an
     * empty tag, and onActivityResult later branches on that tag.
     */
    public void getMediaRes(Activity activity, int type, int limit, boolean needCrop) {
        String tag = "needCrop";
        switch (type) {
            case MEDIA_TYPE_IMAGE:
                ImageSelector.with(activity)
                        .options(new SelectImgOptions()
                                .setScreenOrientation(2)
                                .setTransitionAnimRes(getTransAnimRes())
                                .setGridNum(6)
                                .setMaxNum(limit)
                                .setModelType(1)
                                .setTag(needCrop ? tag : ""))
                        .compress(getCompress())
                        .execute(MEDIA_TYPE_IMAGE);
                break;
            case MEDIA_TYPE_PHOTO:
                // Without camera permission, this asks PermissionUtils to request it and shows a
                // toast, and no capture starts; the caller has to call again once permission is
                // granted.
                if (PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermission(activity, 3);
                    ToastUtils.show("请打开拍照权限");
                } else {
                    // Captured files are addressed through the authority from MyProvider, and the
                    // result is compressed with the same settings as picked images.
                    ImageSelector.with(activity)
                            .options(new TakePhotoOptions()
                                    .setScreenOrientation(2)
                                    .setTransitionAnimRes(getTransAnimRes())
                                    .setPathAuthority(MyProvider.getAuthority())
                                    .setTag(needCrop ? tag : ""))
                            .compress(getCompress())
                            .execute(MEDIA_TYPE_PHOTO);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The Fragment variant does the same as the Activity one, except that the permission check
     * uses the fragment's context and the request goes through its host activity.
     */
    public void getMediaRes(Fragment fragment, int type, int limit, boolean needCrop) {
        String tag = "needCrop";
        switch (type) {
            case MEDIA_TYPE_IMAGE:
                ImageSelector.with(fragment)
                        .options(new SelectImgOptions()
                                .setScreenOrientation(2)
                                .setTransitionAnimRes(getTransAnimRes())
                                .setGridNum(6)
                                .setMaxNum(limit)
                                .setModelType(1)
                                .setTag(needCrop ? tag : ""))
                        .compress(getCompress())
                        .execute(MEDIA_TYPE_IMAGE);
                break;
            case MEDIA_TYPE_PHOTO:
                if (PermissionUtils.checkPermission(fragment.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermission(fragment.getActivity(), 3);
                    ToastUtils.show("请打开拍照权限");
                } else {
                    ImageSelector.with(fragment)
                            .options(new TakePhotoOptions()
                                    .setScreenOrientation(2)
                                    .setTransitionAnimRes(getTransAnimRes())
                                    .setPathAuthority(MyProvider.getAuthority())
                                    .setTag(needCrop ? tag : ""))
                            .compress(getCompress())
                            .execute(MEDIA_TYPE_PHOTO);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The same four transition animations are used for picking, capturing and cropping.
     */
    private int[] getTransAnimRes() {
        return new int[]{R.anim.right_in, R.anim.right_out, R.anim.left_in, R.anim.left_out};
    }

    /**
     * Picked and captured images are compressed into the app cache folder "img", bounded to 1000
     * by 1000 and a max size of 500, in whatever unit CompressOptions uses.
     */
    private CompressOptions getCompress() {
        return new CompressOptions()
                .setCompressPath(FileUtils.getCachePath(MyApp.getInstance(), "img"))
                .setMaxHeight(1000)
                .setMaxWidth(1000)
                .setMaxSize(500);
    }

    /**
     * Passes a null activity, so only untagged results reach the listener, and a crop-tagged
     * result starts no crop here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(null, requestCode, resultCode, data);
    }

    /**
     * Only RESULT_OK is handled; cancelled results and unlisted request codes are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 18124 is handled like the two media codes and is reported to the listener
                // as MEDIA_TYPE_PHOTO.
                case 18124:
                case MEDIA_TYPE_IMAGE:
                case MEDIA_TYPE_PHOTO:
                    if (data != null) {
                        String tag = data.getStringExtra("options_tag");
                        if ("needCrop".equals(tag)) {
                            // Only the first returned path is cropped, at a 1:1 aspect with crop
                            // type 1, and the cropped result comes back through onActivityResult
                            // again.
                            ArrayList<String> imgList = (ArrayList<String>) data.getSerializableExtra("data");
                            if (activity != null) {
                                ImageSelector.with(activity)
                                        .options(new CropImgOptions()
                                                .setTransitionAnimRes(getTransAnimRes())
                                                .setCropType(1)
                                                .setAspectX(1)
                                                .setAspectY(1)
                                                .setImgPath(imgList.get(0)))
                                        .execute();
                            }
                        } else {
                            if (onGetMediaResListener != null) {
                                ArrayList<String> imgList = (ArrayList<String>) data.getSerializableExtra("data");
                                if (onGetMediaResListener != null) {
                                    // For example, request code 18124 is reported as 10002
                                    // (PHOTO), while 10001 passes through as IMAGE.
                                    onGetMediaResListener.onGetRes(requestCode == 18124 ? MEDIA_TYPE_PHOTO : requestCode, imgList);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Gets the media type constant and the list of selected file paths.
     */
    public interface OnGetMediaResListener {
        void onGetRes(int type, ArrayList<String> res);
    }

    public void setOnGetMediaResListener(OnGetMediaResListener onGetMediaResListener) {
        this.onGetMediaResListener = onGetMediaResListener;
    }
}
