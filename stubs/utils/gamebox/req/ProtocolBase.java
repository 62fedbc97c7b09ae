/*
 * Stand-in for an outside plugin's request code that can't be had here: it sends nothing and only
 * logs its call under tag "ProtocolBase".
 */
package utils.gamebox.req;

import android.app.Activity;
import android.util.Log;

public class ProtocolBase {
    public static void postRequest(Activity activity) {
        Log.i("ProtocolBase", "postRequest(" + activity.getClass().getSimpleName() + ")");
    }
}
