package com.mivorio.dev337735.app648869;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.Arrays;

/**
 * Base of the app's screens. It lays out each screen under its title, gives it the action bar,
 * with the up arrow on a content screen, and keeps its ads fresh when the screen comes back.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    private static final String TAG = "MivorioActivity";

    /**
     * Answers whether a screen mode is on. "none" names no mode, so it is off.
     */
    public static class ActivityHelper {
        public boolean isEnabled(Context context, String mode) {
            return !"none".equals(mode);
        }
    }

    /** Sets the screen's layout. */
    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    /** The class names of the app's screens, from the index down: each one's parent stands before it. */
    public abstract String[] getActivityClasses();

    /** The kind of screen, as the log names it. */
    protected abstract String getActivityType();

    protected boolean isContentActivity() {
        return false;
    }

    /** Whether the base shows the banner itself when the ads are refreshed. */
    protected boolean isBannerEnabled() {
        return false;
    }

    protected boolean isModeEnabled() {
        return false;
    }

    /** Called when the screen comes back into view; screens add their own banners. */
    public void refreshAds() {
        if (isBannerEnabled()) {
            Ads.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
        }
    }

    /** The DetailOverrides style that applyTheme lays over the activity's theme. */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Applies getThemeStyle() over the activity's theme, and the window background it gives. */
    protected void applyTheme() {
        getTheme().applyStyle(getThemeStyle(), true);
        TypedArray attributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        getWindow().setBackgroundDrawable(attributes.getDrawable(0));
        attributes.recycle();
    }

    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isContentActivity());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        // The action bar shows the activity's title
        setTitle(getActivityTitle());
        setupToolbar();
        Log.i(TAG, getActivityType() + " screen, mode " + (isModeEnabled() ? "on" : "off"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshAds();
    }

    /**
     * The up arrow leads to the screen listed before this one in getActivityClasses().
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        String[] classes = getActivityClasses();
        int index = Arrays.asList(classes).indexOf(getClass().getName());
        if (index <= 0) {
            return null;
        }
        return new Intent().setClassName(this, classes[index - 1]);
    }
}
