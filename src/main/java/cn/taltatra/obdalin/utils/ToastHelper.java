/*
 * Shows short or long toasts from a string resource id or plain text. Every overload ends in the
 * String and boolean form, which picks LENGTH_LONG or LENGTH_SHORT.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

public class ToastHelper {

    public static void showToast(Context context, int text){
		showToast(context, text, false);
	}

    public static void showToast(Context context, int text, boolean longDuration) {
        // The resource id is resolved through the context, so an unknown id throws
        // Resources.NotFoundException.
        showToast(context, context.getResources().getString(text), longDuration);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        Toast toast;
        if(longDuration){
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }else{
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        // A Toast.makeText result is always a Toast, so this branch always hands it to
        // VdsAgent.showToast rather than calling show directly.
        if(!(toast instanceof Toast))
           toast.show();
        else VdsAgent.showToast(toast);
    }
    
    public static void showLongToast(Context context, int text){
		showToast(context, text, true);
    }
    
    public static void showLongToast(Context context, String text){
        showToast(context, text, true);
    }
}
