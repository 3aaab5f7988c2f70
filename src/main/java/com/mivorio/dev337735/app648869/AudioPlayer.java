package com.mivorio.dev337735.app648869;

/**
 * The audio service's player, as its broadcasts name it.
 */
final class AudioPlayer {
    private AudioPlayer() {
    }

    enum PlaybackState {
        Paused
    }
}
