// Stand-in for androidx.databinding:viewbinding, which no registry here serves: its one interface.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
