package mobi.calrono.appsv2.printerutility;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Lists the paired Bluetooth devices and connects to the one the user picks, for printing. The
 * connected socket is kept for the caller, which reads it with getSocket() once this screen
 * returns. Without a Bluetooth adapter, or with nothing paired, the list is empty.
 */
public class BTDeviceList extends ListActivity {

    /** The serial port profile used by Bluetooth receipt printers. */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothSocket socket;
    private final List<BluetoothDevice> devices = new ArrayList<>();

    public static BluetoothSocket getSocket() {
        return socket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                if (bonded != null) {
                    for (BluetoothDevice device : bonded) {
                        devices.add(device);
                        names.add(device.getName() + "\n" + device.getAddress());
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BluetoothDevice device = devices.get(position);
        // The connect blocks until the printer answers, so it runs off the UI thread.
        new Thread(() -> {
            try {
                BluetoothSocket candidate = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                candidate.connect();
                socket = candidate;
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
                socket = null;
                setResult(RESULT_CANCELED);
            }
            runOnUiThread(this::finish);
        }).start();
    }
}
