/*
 * Reacts to the outcome of the system prompt that turns Bluetooth on, for the fragment it holds. A
 * refusal only shows a toast, and an acceptance looks up the Bluetooth adapter and puts a fresh
 * DeviceListAdapter on the fragment's list view.
 */
package actions;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.bluetooth.BluetoothDevicesFragment;
import app.bluetooth.DeviceListAdapter;

import com.seldavel.suggester.lite.R;

/**
 * Result of the "enable Bluetooth" request of BluetoothDevicesFragment. Once Bluetooth is on, the
 * device list gets a new adapter, whose attachment starts the scan that could not run while
 * Bluetooth was off.
 */
public final class EnableBluetoothCallback implements ActivityResultCallback<ActivityResult> {
    public final BluetoothDevicesFragment fragment;

    public EnableBluetoothCallback(BluetoothDevicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A result can arrive after the fragment has detached, and returning here keeps the
        // requireContext calls below from throwing.
        if (fragment.getContext() == null) {
            return;
        }
        // Any code other than RESULT_OK, such as a declined prompt, leaves the list as it was.
        if (result.getResultCode() != Activity.RESULT_OK) {
            Toast.makeText(fragment.requireContext(), "Bluetooth is off.", Toast.LENGTH_SHORT).show();
            return;
        }
        BluetoothManager manager = (BluetoothManager) fragment.requireContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        View view = fragment.getView();
        // Without an adapter or a view the result is dropped silently.
        if (adapter != null && view != null) {
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            if (recyclerView != null) {
                recyclerView.setAdapter(new DeviceListAdapter(adapter, fragment));
            }
        }
    }
}
