/* Stand-in for the androidx.databinding runtime: a small working replacement of the members this app and its libraries call; not the library. */
package androidx.databinding;

/** Holds instance binding adapters; this app's adapters are all static, so it has none. */
public interface DataBindingComponent {
}
