/*
 * Observes an activation flag for ActivationFragment. When the flag is true, it asks the view
 * model in viewModelRef to getDrone for DataRepository.sn. Either way, it then refreshes the
 * fragment's activation views, and a null element only skips the fetch.
 */
package app.ui

import androidx.lifecycle.Observer
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.ui.state.ActivationViewModel
import kotlin.jvm.internal.Ref
import org.britevel.android.newuifragment.ActivationFragment

class ActivationStateObserver(
    private val viewModelRef: Ref.ObjectRef<ActivationViewModel?>,
    private val fragment: ActivationFragment
) : Observer<Boolean> {
    override fun onChanged(isActivated: Boolean) {
        if (isActivated) {
            viewModelRef.element?.getDrone(DataRepository.sn)
        }
        fragment.updateActivationViews()
    }
}
