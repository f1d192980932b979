// Stand-in for PictureSelector 2.x (com.luck.picture.lib): no registry serves that version.
package com.luck.picture.lib.listener;

import java.util.List;

/** Called on the main thread with the picked media, or onCancel when nothing was picked. */
public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
