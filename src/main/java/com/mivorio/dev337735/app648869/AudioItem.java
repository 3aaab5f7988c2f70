/*
 * Lets an audio item travel in broadcast intents; it holds no fields, so writing adds nothing to
 * the parcel and reading gives back a new empty item.
 */
package com.mivorio.dev337735.app648869;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the audio service, handed on in its broadcasts.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            // Reads nothing, since writeToParcel writes nothing; each item read from a parcel is a
            // new, separate object.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
