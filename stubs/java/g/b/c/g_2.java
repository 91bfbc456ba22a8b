// Stand-in for AppCompat's AlertDialog (obfuscated name g.b.c.g_2): built on android.app.AlertDialog,
// with its Builder g_2.a whose field a holds the parameters (AlertController.b).
package g.b.c;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertController;

public class g_2 extends android.app.AlertDialog {
    protected g_2(Context context) {
        super(context);
    }

    public static class a {
        public final AlertController.b a = new AlertController.b();
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        // setPositiveButton
        public a c(CharSequence text, DialogInterface.OnClickListener listener) {
            a.h = text;
            a.i = listener;
            return this;
        }

        // create: a dialog with every parameter applied
        public g_2 a() {
            g_2 dialog = new g_2(context);
            AlertController.b p = a;
            if (p.c != 0) dialog.setIcon(p.c);
            if (p.e != null) dialog.setTitle(p.e);
            if (p.g != null) dialog.setMessage(p.g);
            if (p.h != null) dialog.setButton(BUTTON_POSITIVE, p.h, p.i);
            if (p.j != null) dialog.setButton(BUTTON_NEGATIVE, p.j, p.k);
            if (p.r != null) dialog.setView(p.r);
            dialog.setCancelable(p.n);
            if (p.n) dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        // show: create and show
        public g_2 d() {
            g_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
