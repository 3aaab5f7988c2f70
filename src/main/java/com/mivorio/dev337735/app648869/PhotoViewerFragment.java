/*
 * Builds one photo page from the arguments that newInstance packs. onCreate reads the caption
 * state. onCreateView inflates the layout, fills in the title and caption, applies that state
 * without a fade, and has Glide load the photo from the app's assets. The screen calls
 * setCaptionsShown to switch captions on or off; before the view exists the call only records the
 * choice, and onCreateView applies it later. The AdHelper is kept on the instance, not in the
 * arguments.
 */
package com.mivorio.dev337735.app648869;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the content screen: the photo with its title and caption. A long press on the photo
 * opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private boolean captionsShown;
    private AdHelper adHelper;
    private TextView titleView;
    private TextView captionView;

    /**
     * The strings and the caption flag go into the arguments bundle, which the framework keeps
     * when it makes the fragment again; adHelper is a plain field that only this method sets.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, AdHelper adHelper) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.adHelper = adHelper;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager makes a page anew, with the screen's caption state, each time it is needed
        captionsShown = getArguments().getBoolean(ARG_CAPTIONS_SHOWN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photoView = view.findViewById(R.id.photo);
        titleView = view.findViewById(R.id.title);
        captionView = view.findViewById(R.id.caption);

        Bundle args = getArguments();
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // False, because a newly made view takes the state as it stands, with no fade.
        setCaptionsShown(captionsShown, false);

        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_PATH))).into(photoView);
        // With the photo registered, a long press on it opens the host activity's context menu.
        registerForContextMenu(photoView);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set.
     */
    public void setCaptionsShown(boolean shown, boolean animate) {
        // Stored first, so a page whose view is not made yet, or is made again later, picks up
        // this state in onCreateView.
        captionsShown = shown;
        if (titleView == null) {
            // Applied when the view is made
            return;
        }
        for (View caption : new View[]{titleView, captionView}) {
            // Cancels any fade still running; its end action runs only when a fade ends normally,
            // so it cannot later overwrite the visibility this call sets.
            caption.animate().cancel();
            if (animate) {
                // The view must be visible for the fade to be seen. It starts from the opposite
                // alpha, so showing fades from 0 to 1 and hiding from 1 to 0, and GONE is set only
                // when the hide finishes.
                caption.setVisibility(View.VISIBLE);
                caption.setAlpha(shown ? 0f : 1f);
                caption.animate().alpha(shown ? 1f : 0f).withEndAction(visibilityAction(caption, shown));
            } else {
                // Resets alpha to 1 in case a cancelled fade left it partway.
                caption.setAlpha(1f);
                caption.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Static, so the runnable holds a reference to the view alone and not to the fragment.
     */
    private static Runnable visibilityAction(final View view, final boolean shown) {
        return new Runnable() {
            @Override
            public void run() {
                view.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        };
    }
}
