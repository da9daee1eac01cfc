package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes for an app: it would hold
 * the app's binding adapters; the app declares none.
 */
public interface DataBindingComponent {
}
