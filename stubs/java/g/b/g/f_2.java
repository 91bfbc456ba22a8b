// Stand-in for AppCompat's SupportMenuInflater (obfuscated name g.b.g.f_2): Android's own MenuInflater.
package g.b.g;

import android.content.Context;
import android.view.MenuInflater;

public class f_2 extends MenuInflater {
    public f_2(Context context) {
        super(context);
    }
}
