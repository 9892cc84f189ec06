package androidx.databinding;

/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which only
 * Google's repository serves: the component that generated bindings are handed. This app
 * declares no binding adapters on instances, so it has no members.
 */
public interface DataBindingComponent {
}
