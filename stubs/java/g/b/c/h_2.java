// Stand-in for AppCompat's AppCompatActivity (obfuscated name g.b.c.h_2): a plain android.app.Activity.
package g.b.c;

public class h_2 extends android.app.Activity {
}
