// Stands in for the video-room service (a real-time video SDK): this machine has no such host.
package videoroom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** One user's place in one video room: entering answers on the main thread, leaving is at once. */
public class VideoRoom {
    public interface Listener {
        void onEnterRoom(String roomId);

        void onError(String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String roomId;

    /** Enters roomId as userId with the user signature the app's server issued. */
    public void enterRoom(String roomId, String userId, String userSig, Listener listener) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            handler.post(() -> listener.onError("room, user and signature are required"));
        } else if (this.roomId != null) {
            handler.post(() -> listener.onError("already in room " + this.roomId));
        } else {
            this.roomId = roomId;
            handler.post(() -> listener.onEnterRoom(roomId));
        }
    }

    /** Leaves the room; answers not yet delivered are dropped. */
    public void exitRoom() {
        roomId = null;
        handler.removeCallbacksAndMessages(null);
    }
}
