// Stand-in for AppCompat's PopupMenu (obfuscated name g.b.h.p0): built on android.widget.PopupMenu.
package g.b.h;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class p0 extends PopupMenu {
    public interface a {
        boolean onMenuItemClick(MenuItem item);
    }

    public final Context a;
    public final Menu b;
    public final Helper d;
    public a e;
    private final View anchor;

    public p0(Context context, View anchor) {
        super(context, anchor);
        this.a = context;
        this.anchor = anchor;
        this.b = getMenu();
        this.d = new Helper();
        setOnMenuItemClickListener(item -> e != null && e.onMenuItemClick(item));
    }

    // Stands in for the MenuPopupHelper: f() shows the popup, false when there is no anchor.
    public class Helper {
        public boolean f() {
            if (anchor == null) return false;
            show();
            return true;
        }
    }
}
