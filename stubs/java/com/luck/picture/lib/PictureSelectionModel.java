// Stand-in for PictureSelector 2.x (com.luck.picture.lib): no registry serves that version.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Options of one gallery or preview call. The gallery is the device's host: here the "user" picks the files that lie
 * in the app's pictures folder (getExternalFilesDir(DIRECTORY_PICTURES)), by name, up to maxSelectNum.
 */
public class PictureSelectionModel {
    /** Images above this size are re-encoded by compress(true); smaller ones are kept as they are. */
    private static final long COMPRESS_ABOVE = 100 * 1024;
    private final Activity activity;
    private final int mimeType;
    private final int themeStyle;
    private ImageEngine engine;
    private List<LocalMedia> selected = new ArrayList<>();
    private int maxSelectNum = 9;
    private boolean compress;
    private boolean sync;

    PictureSelectionModel(Activity activity, int mimeType, int themeStyle) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.themeStyle = themeStyle;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        this.engine = engine;
        return this;
    }

    /** Preselected media stay picked (first) while their files exist. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        if (selected != null) this.selected = selected;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** true: pick and compress on the calling thread; false: on the io scheduler. The result comes on the main thread either way. */
    public PictureSelectionModel synOrAsy(boolean sync) {
        this.sync = sync;
        return this;
    }

    // Looks of the gallery and preview screens, which belong to the host.
    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notPreviewDownload) {
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Single.fromCallable(this::pick)
                .subscribeOn(sync ? Schedulers.trampoline() : Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isEmpty()) listener.onCancel();
                    else listener.onResult(result);
                }, error -> listener.onCancel());
    }

    /** Shows the picture at position full screen; a tap closes it. */
    public void openExternalPreview(int position, List<LocalMedia> list) {
        Dialog dialog = new Dialog(activity, themeStyle != 0 ? themeStyle : android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        String path = list.get(position).getPath();
        if (engine != null) engine.loadImage(activity, path, image);
        else image.setImageURI(Uri.fromFile(new File(path)));
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }

    private List<LocalMedia> pick() throws IOException {
        List<LocalMedia> result = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : selected) {
            if (result.size() < maxSelectNum && new File(media.getRealPath()).isFile()) {
                result.add(media);
                paths.add(media.getRealPath());
            }
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (result.size() >= maxSelectNum) break;
                if (file.isFile() && isWanted(file.getName()) && !paths.contains(file.getAbsolutePath())) {
                    result.add(new LocalMedia(file.getAbsolutePath()));
                }
            }
        }
        for (LocalMedia media : result) {
            media.setCompressPath(compress ? compressed(media.getRealPath()) : media.getRealPath());
        }
        return result;
    }

    private boolean isWanted(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String kinds = mimeType == PictureMimeType.ofVideo() ? " mp4 3gp mkv webm mov avi " : " jpg jpeg png gif webp bmp ";
        return name.contains(".") && kinds.contains(" " + ext + " ");
    }

    /** A JPEG copy (quality 80) in the cache folder of a large image; the path itself otherwise. */
    private String compressed(String path) throws IOException {
        File file = new File(path);
        if (mimeType == PictureMimeType.ofVideo() || file.length() <= COMPRESS_ABOVE) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        File out = new File(activity.getCacheDir(), "compress_" + file.getName() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        return out.getAbsolutePath();
    }
}
