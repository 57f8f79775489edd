package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

/** Stand-in for androidx.viewbinding:viewbinding (the registry serves no such artifact): the one method that the binding classes implement. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
