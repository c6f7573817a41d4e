/*
 * Keeps a snapshot of the available call-audio outputs and one selected route, and brings them
 * back in line on every device broadcast. The constructor takes the first snapshot, picks a
 * starting route and registers the receiver. Each broadcast then runs onDevicesChanged, which
 * re-reads the outputs and re-picks through bestRoute only when the set differs from the snapshot.
 * It applies the result with setRoute. knownRoutes, selectedRoute and bluetoothScoStarted are
 * shared by these methods and by outside setRoute calls, and notifyListener reports any change of
 * route or of the output set.
 */
package com.evvilio.rtc.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import java.util.EnumSet;
import java.util.Set;

/**
 * Tracks which audio outputs are present (speaker, earpiece, wired headset, Bluetooth SCO) and
 * routes call audio to one of them. A headset that comes or goes moves the route to the best
 * output present (Bluetooth, then wired headset, then the route chosen before) and the listener is
 * told. Create and use it on the main thread; stop() unregisters it.
 */
public class AudioRouteManager {

    public enum AudioRoute {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH
    }

    public interface AudioRouteListener {
        void onAudioRouteChanged(AudioRoute newRoute, Set<AudioRoute> availableRoutes);
    }

    private final Context context;
    private final AudioManager audioManager;
    private AudioRouteListener listener;
    private AudioRoute selectedRoute;
    /**
     * Last result of getCurrentRoutes; onDevicesChanged compares against it to tell a real device
     * change from a repeated broadcast. It always holds at least SPEAKER_PHONE.
     */
    private Set<AudioRoute> knownRoutes;
    /**
     * True between a startBluetoothSco issued here and the matching stop, so SCO is started once
     * however often BLUETOOTH is chosen, and it is stopped only if this object started it.
     */
    private boolean bluetoothScoStarted = false;
    private boolean registered = false;

    /**
     * The receiver is registered without a Handler, so onReceive runs on the main thread. Every
     * action leads to the same full re-scan, and the intent's extras are never read.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDevicesChanged();
        }
    };

    public static AudioRouteManager create(Context context) {
        return new AudioRouteManager(context);
    }

    private AudioRouteManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The snapshot is taken before registering, so a broadcast delivered right after
        // registration (the headset-plug broadcast is sticky) fires no callback unless the set of
        // devices really changed.
        knownRoutes = getCurrentRoutes();
        // The starting route is the speaker if it is already on, else bestRoute with EARPIECE
        // preferred; for example, {SPEAKER_PHONE, EARPIECE, WIRED_HEADSET} gives WIRED_HEADSET. No
        // listener exists yet, so this choice is never reported.
        selectedRoute = audioManager.isSpeakerphoneOn() ? AudioRoute.SPEAKER_PHONE : bestRoute(knownRoutes, AudioRoute.EARPIECE);

        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        // Bluetooth state comes from the Bluetooth process, so the receiver must be exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(deviceReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(deviceReceiver, filter);
        }
        registered = true;
    }

    public void setListener(AudioRouteListener listener) {
        this.listener = listener;
    }

    /**
     * The outputs present now: the speaker always, the earpiece on a phone, and any wired or
     * Bluetooth SCO headset connected.
     */
    public Set<AudioRoute> getCurrentRoutes() {
        // The EnumSet starts with the speaker, so the result is never empty, and duplicates
        // collapse: a wired headset plus a USB headset yield one WIRED_HEADSET.
        Set<AudioRoute> routes = EnumSet.of(AudioRoute.SPEAKER_PHONE);
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            routes.add(AudioRoute.EARPIECE);
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (device.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                    routes.add(AudioRoute.WIRED_HEADSET);
                    break;
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    routes.add(AudioRoute.BLUETOOTH);
                    break;
                default:
                    break;
            }
        }
        return routes;
    }

    public void setRoute(AudioRoute route) {
        switch (route) {
            case BLUETOOTH:
                audioManager.setSpeakerphoneOn(false);
                if (!bluetoothScoStarted) {
                    audioManager.startBluetoothSco();
                    bluetoothScoStarted = true;
                }
                audioManager.setBluetoothScoOn(true);
                break;
            case SPEAKER_PHONE:
                stopBluetoothSco();
                audioManager.setSpeakerphoneOn(true);
                break;
            default:
                // The earpiece and a wired headset both play when the speaker is off; Android
                // prefers the headset while one is plugged in.
                stopBluetoothSco();
                audioManager.setSpeakerphoneOn(false);
                break;
        }
        // The audio settings are reapplied on every call, but the listener hears only of an actual
        // change of route.
        if (route != selectedRoute) {
            selectedRoute = route;
            notifyListener();
        }
    }

    public void stop() {
        // The flag makes a second stop() harmless, since unregistering a receiver that is not
        // registered throws.
        if (registered) {
            context.unregisterReceiver(deviceReceiver);
            registered = false;
        }
        stopBluetoothSco();
        listener = null;
    }

    private void onDevicesChanged() {
        Set<AudioRoute> routes = getCurrentRoutes();
        boolean routesChanged = !routes.equals(knownRoutes);
        knownRoutes = routes;
        // Worked case: WIRED_HEADSET is selected and the headset is unplugged, leaving
        // {SPEAKER_PHONE, EARPIECE}. The set changed and WIRED_HEADSET is absent, so bestRoute
        // gives EARPIECE, and setRoute applies and reports it. When the set is unchanged, a manual
        // choice such as SPEAKER_PHONE survives SCO state updates.
        AudioRoute route = routesChanged ? bestRoute(routes, selectedRoute) : selectedRoute;
        if (route != selectedRoute) {
            setRoute(route);
        } else if (routesChanged) {
            notifyListener();
        }
    }

    /**
     * Bluetooth, then a wired headset, then the preferred route if it is present, then the
     * earpiece, then the speaker.
     */
    private static AudioRoute bestRoute(Set<AudioRoute> routes, AudioRoute preferred) {
        if (routes.contains(AudioRoute.BLUETOOTH)) {
            return AudioRoute.BLUETOOTH;
        }
        if (routes.contains(AudioRoute.WIRED_HEADSET)) {
            return AudioRoute.WIRED_HEADSET;
        }
        if (preferred != null && routes.contains(preferred)) {
            return preferred;
        }
        return routes.contains(AudioRoute.EARPIECE) ? AudioRoute.EARPIECE : AudioRoute.SPEAKER_PHONE;
    }

    private void stopBluetoothSco() {
        if (bluetoothScoStarted) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            bluetoothScoStarted = false;
        }
    }

    private void notifyListener() {
        if (listener != null) {
            // A copy is handed out so the listener cannot alter knownRoutes; copyOf never sees an
            // empty set, because the speaker is always present.
            listener.onAudioRouteChanged(selectedRoute, EnumSet.copyOf(knownRoutes));
        }
    }
}
