/*
 * Turns an RxAndroidBle scan failure into user-facing text, logs it as a warning under the tag
 * "Scanning" and shows it as a short Toast. Text comes from a static map keyed by the exception's
 * reason code. The throttling reason is instead built with the seconds left until the suggested
 * retry date. A reason with no map entry yields null text.
 */
package com.galrenex.app.blesdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.polidea.rxandroidble2.exceptions.BleScanException;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ScanExceptionHandler {
    /**
     * Suppresses the lint hint to use a SparseArray for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<>();
    static {
        ERROR_MESSAGES.put(BleScanException.BLUETOOTH_NOT_AVAILABLE, "Bluetooth is not available");
        ERROR_MESSAGES.put(BleScanException.BLUETOOTH_DISABLED, "Enable bluetooth and try again");
        ERROR_MESSAGES.put(BleScanException.LOCATION_PERMISSION_MISSING, "On Android 6.0 location permission is required. Please enable it in phone settings");
        ERROR_MESSAGES.put(BleScanException.LOCATION_SERVICES_DISABLED, "Location services need to be enabled on Android 6.0");
        ERROR_MESSAGES.put(BleScanException.SCAN_FAILED_ALREADY_STARTED, "Scan with the same filters is already started");
        ERROR_MESSAGES.put(BleScanException.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED, "Failed to register application for bluetooth scan");
        ERROR_MESSAGES.put(BleScanException.SCAN_FAILED_FEATURE_UNSUPPORTED, "Scan with specified parameters is not supported");
        ERROR_MESSAGES.put(BleScanException.SCAN_FAILED_INTERNAL_ERROR, "Scan failed due to internal error");
        ERROR_MESSAGES.put(BleScanException.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES, "Scan cannot start due to limited hardware resources");
        ERROR_MESSAGES.put(BleScanException.BLUETOOTH_CANNOT_START, "Unable to start scanning");
        ERROR_MESSAGES.put(BleScanException.UNKNOWN_ERROR_CODE, "Unknown error");
    }
    private ScanExceptionHandler() {

    }
    /**
     * The context must be an Activity, because it is handed to Toast as well as used for the
     * throttle text.
     */
    public static void handleException(Activity context, BleScanException exception) {
        final String text;
        final int reason = exception.getReason();
        // reason code of the undocumented scan throttling on Android 7+
        if (reason == BleScanException.UNDOCUMENTED_SCAN_THROTTLE) {
            text = getUndocumentedScanThrottleErrorMessage(
                    context,
                    exception.getRetryDateSuggestion()
            );
        } else {
            text = ERROR_MESSAGES.get(reason);
        }
        Log.w("Scanning", text, exception);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Without a retry date, only the fixed sentence is returned. With one, the seconds remaining
     * are appended, for example "Try in 30 seconds".
     */
    private static String getUndocumentedScanThrottleErrorMessage(
            Activity context,
            @Nullable Date retryDate
    ) {
        final StringBuilder stringBuilder = new StringBuilder("Android 7+ does not allow more scans.");
        if (retryDate != null) {
            final long seconds = secondsTill(retryDate);
            String retryText = String.format(Locale.getDefault(), "Try in %d seconds", seconds);
            stringBuilder.append(retryText);
        }
        return stringBuilder.toString();
    }

    /**
     * Millisecond difference is truncated toward zero, so 4999 ms gives 4. A date already past
     * gives 0 or a negative number.
     */
    private static long secondsTill(@NonNull Date retryDateSuggestion) {
        return TimeUnit.MILLISECONDS.toSeconds(retryDateSuggestion.getTime() - System.currentTimeMillis());
    }

}
