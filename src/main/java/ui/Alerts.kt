package ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A message dialog; the text comes from the "title" argument. The lite edition shows its
 * "... is locked." messages with it.
 */
class Alerts : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("title"))
            .setPositiveButton("OK", null)
            .create()
    }

    fun showIn(activity: FragmentActivity) {
        show(activity.supportFragmentManager, null)
    }

    companion object {
        /** Shows [message] over [fragment]'s screen. */
        @JvmStatic
        fun show(fragment: Fragment, message: String) {
            val alerts = Alerts()
            val arguments = Bundle()
            arguments.putString("title", message)
            alerts.arguments = arguments
            alerts.show(fragment.childFragmentManager, null)
        }
    }
}
