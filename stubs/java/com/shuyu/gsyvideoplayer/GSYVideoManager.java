// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (the members the app calls).
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Keeps the players that were set up. Nothing is decoded on this stand-in, so resuming has no
 * stream to resume, and releasing puts every player back to its idle state.
 */
public class GSYVideoManager {
    private static final List<WeakReference<StandardGSYVideoPlayer>> sPlayers = new ArrayList<>();

    private GSYVideoManager() {
    }

    /** Called by a player when it gets a url. */
    public static void register(StandardGSYVideoPlayer player) {
        for (WeakReference<StandardGSYVideoPlayer> ref : sPlayers) {
            if (ref.get() == player) return;
        }
        sPlayers.add(new WeakReference<>(player));
    }

    /** A paused player stays paused: there is no stream to resume. */
    public static void onResume() {
    }

    /** Stops every player: each one shows its start button again. */
    public static void releaseAllVideos() {
        for (Iterator<WeakReference<StandardGSYVideoPlayer>> it = sPlayers.iterator(); it.hasNext(); ) {
            StandardGSYVideoPlayer player = it.next().get();
            if (player == null) {
                it.remove();
            } else {
                player.release();
            }
        }
    }
}
