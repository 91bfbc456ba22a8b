// Stand-in for AppCompat's AlertController: only its nested parameter holder b (AlertController.AlertParams).
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    // The dialog's parameters, filled in by g.b.c.g_2.a and applied when the dialog is created.
    public static class b {
        public int c;                            // icon resource (0 = none)
        public CharSequence e;                   // title
        public CharSequence g;                   // message
        public CharSequence h;                   // positive button text
        public DialogInterface.OnClickListener i; // positive button listener
        public CharSequence j;                   // negative button text
        public DialogInterface.OnClickListener k; // negative button listener
        public boolean n = true;                 // cancelable
        public View r;                           // custom view
    }
}
