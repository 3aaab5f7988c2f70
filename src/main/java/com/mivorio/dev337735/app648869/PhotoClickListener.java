package com.mivorio.dev337735.app648869;

/**
 * Told when a photo of the index is tapped.
 */
public interface PhotoClickListener {
    void openPhoto(int pos);
}
