/*
 * Robolectric shadow for Toast whose makeText builds the toast as ShadowToast does, then inflates
 * the platform's transient_notification layout. It puts the text in that layout's message view and
 * sets the layout as the toast's view.
 */
package mx.com.ralnonia.clavemovil10;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: a phone with targetSdk 25 gives Toast.getView() the framework's toast view,
 * which Robolectric's ShadowToast never builds.
 */
@Implements(Toast.class)
public class SombraToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // getIdentifier gives 0 when the system has no such layout, and inflating id 0 then
        // throws.
        int id = Resources.getSystem().getIdentifier("transient_notification", "layout", "android");
        View vista = LayoutInflater.from(context).inflate(id, null);
        ((TextView) vista.findViewById(android.R.id.message)).setText(text);
        toast.setView(vista);
        return toast;
    }
}
