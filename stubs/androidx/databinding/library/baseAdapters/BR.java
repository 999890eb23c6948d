/* Stand-in for the androidx.databinding runtime: a small working replacement of the members this app and its libraries call; not the library. */
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
