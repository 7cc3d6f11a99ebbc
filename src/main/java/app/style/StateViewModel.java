/*
 * A ViewModel carrying one public boolean flag, loaded, which starts false.
 */
package app.style;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StateViewModel extends ViewModel {

    public boolean loaded;

    public StateViewModel() {
        new MutableLiveData();
    }
}
