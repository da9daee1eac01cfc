/*
 * Shows the drone's serial number, an optional new serial number, the activation date and state,
 * and an activation button. It asks the view model to activate the drone or to load drone info.
 * onViewCreated binds the views and wires the listeners, then ties the activation-success and
 * drone-info observers to the view lifecycle before requesting drone data for the current serial
 * number. updateActivationViews sets the state text and button visibility, and it does nothing for
 * the two flavors that also hide those rows at view creation. The fragment registers on EventBus
 * when its view is created and unregisters in onDestroy.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.activation.ActivationInfoObserver
import app.activation.SnCopyLongClickListener
import app.media.listeners.NewSnClickListener
import app.ui.ActivationStateObserver
import com.galbedex.fly.R
import com.galbedex.routelib.utils.AppRouterUtils.INSTANCE as AppRouterUtils
import com.galbedex.tower.basekit.model.NotificationUpdateUid2Event
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.ui.state.ActivationViewModel
import kotlin.jvm.internal.Ref
import org.britevel.android.newuibase.NewUIBaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivationFragment : NewUIBaseFragment(), View.OnClickListener {
    var snLayout: LinearLayout? = null
    private var newSnLayout: LinearLayout? = null
    private var snText: TextView? = null
    private var newSnText: TextView? = null
    var dateText: TextView? = null
    private var stateText: TextView? = null
    private var activationButton: TextView? = null
    private var testText: TextView? = null
    private var dateLayout: View? = null
    private var stateLayout: View? = null
    private var viewModel: ActivationViewModel? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens per view but unregistration happens per fragment. If the view is
        // recreated, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        testText = requireView().findViewById(R.id.tv_test)

        activationButton = requireView().findViewById(R.id.ext_para_item_activation_btn)
        snLayout = requireView().findViewById(R.id.llSN)
        newSnLayout = requireView().findViewById(R.id.llNewSN)
        snText = requireView().findViewById(R.id.tvSN)
        newSnText = requireView().findViewById(R.id.tvNewSN)
        dateText = requireView().findViewById(R.id.tvDate)
        stateText = requireView().findViewById(R.id.tvState)
        dateLayout = requireView().findViewById(R.id.layout_date)
        stateLayout = requireView().findViewById(R.id.layout_state)

        testText?.setOnClickListener(this)

        activationButton?.setOnClickListener(this)
        // A cached new serial number swaps the rows: the new-serial row appears and the old one is
        // hidden. Without one, the layout's default visibility stands.
        val sn = CacheHelper.paraConfig.newSNStr
        if (sn != null) {
            newSnText?.text = sn
            newSnLayout?.visibility = View.VISIBLE
            snLayout?.visibility = View.GONE
            // The counter is created for each view and shared with the click listener, so its
            // count lasts across clicks but starts over when the view is recreated.
            val downCount = Ref.IntRef()
            newSnText?.setOnClickListener(NewSnClickListener(downCount, this, 3))
        }

        // TextUtils.isEmpty treats null as empty, so a missing serial number shows as an empty
        // string.
        snText?.text = if (TextUtils.isEmpty(DataRepository.sn)) "" else DataRepository.sn

        snText?.setOnLongClickListener(SnCopyLongClickListener(this, 1))

        viewModel = ActivationViewModel()
        // The ObjectRef gives the observer a holder for the view model. Both observers are bound
        // to viewLifecycleOwner and stop when the view is destroyed, and a new viewModel is
        // created on each onViewCreated.
        val viewModelObjectRef = Ref.ObjectRef<ActivationViewModel?>()
        viewModelObjectRef.element = viewModel
        viewModel?.activationSuccess?.observe(viewLifecycleOwner, ActivationStateObserver(viewModelObjectRef, this))
        viewModelObjectRef.element?.droneInfo?.observe(viewLifecycleOwner, ActivationInfoObserver(this, 1))
        viewModelObjectRef.element?.getDrone(DataRepository.sn)

        if (CacheHelper.flavor == "galbedex_fly_mx330" || CacheHelper.flavor == "galbedex_fly_motor") {
            activationButton?.visibility = View.GONE
            dateLayout?.visibility = View.GONE
            stateLayout?.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ext_para_item_activation_btn -> {
                viewModel?.activation(DataRepository.sn, DataRepository.droneName, requireActivity())
            }

        }
    }

    override fun createContentView(): View {
        return inflateLayout(R.layout.newui_activity_activation_fragment)

    }

    /**
     * The connection check sets button visibility first, but the activation branch then always
     * overrides it: activated hides the button and not activated shows it. isConnected returns a
     * nullable Boolean, and == true treats null as not connected.
     */
    fun updateActivationViews() {
        if (CacheHelper.flavor != "galbedex_fly_mx330" && CacheHelper.flavor != "galbedex_fly_motor") {
            if (AppRouterUtils.isConnected(requireActivity().application) == true) {
                activationButton?.visibility = View.VISIBLE
            } else {
                activationButton?.visibility = View.GONE
            }
            if (DataRepository.isActivation) {
                stateText?.text = getString(R.string.activated)
                activationButton?.visibility = View.GONE
            } else {
                stateText?.text = getString(R.string.not_active)
                activationButton?.visibility = View.VISIBLE
            }
        }

    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters on every onDestroy, pairing with the register in onViewCreated, which is
        // skipped while already registered.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationUpdateUid2Event) {
    }

}
