// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (the members the app calls).
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Keeps the players that were set up. Nothing is decoded on this stand-in: pausing and resuming
 * only change what each player says, and releasing puts every player back to its idle state.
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

    /** Pauses every playing player. */
    public static void onPause() {
        for (StandardGSYVideoPlayer player : players()) {
            player.onVideoPause();
        }
    }

    /** Lets every paused player play on. */
    public static void onResume() {
        for (StandardGSYVideoPlayer player : players()) {
            player.onVideoResume();
        }
    }

    /** Stops every player: each one shows its start button again. */
    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : players()) {
            player.release();
        }
    }

    /** The players still alive; the others are forgotten. */
    private static List<StandardGSYVideoPlayer> players() {
        List<StandardGSYVideoPlayer> alive = new ArrayList<>();
        for (Iterator<WeakReference<StandardGSYVideoPlayer>> it = sPlayers.iterator(); it.hasNext(); ) {
            StandardGSYVideoPlayer player = it.next().get();
            if (player == null) {
                it.remove();
            } else {
                alive.add(player);
            }
        }
        return alive;
    }
}
