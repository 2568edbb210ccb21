package com.kw.dongle.usbhost;

/**
 * Told when the dongle goes online (1) or offline (0).
 */
public interface DongleStatusListener {

    void onDongleStatus(int status);

    default void onStatusChanged(int status) {
        onDongleStatus(status);
    }
}
