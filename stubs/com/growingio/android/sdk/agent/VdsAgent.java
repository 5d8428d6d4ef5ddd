// Stand-in for GrowingIO's VdsAgent: records nothing; shows the popups and toasts handed to it.
package com.growingio.android.sdk.agent;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Toast;

public class VdsAgent {

    /**
     * These hooks record nothing here; in GrowingIO they collect the click, item and page events
     * passed to them.
     */
    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onRatingChanged(Object listener, RatingBar ratingBar, float rating, boolean fromUser) {
    }

    public static void onOptionsItemSelected(Object owner, MenuItem item) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    /** Stands where the app called PopupWindow.showAtLocation. */
    public static void showAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /** Stands where the app called Toast.show. */
    public static void showToast(Toast toast) {
        toast.show();
    }
}
