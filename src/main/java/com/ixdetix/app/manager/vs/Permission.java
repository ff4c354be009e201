/*
 * Turns one Android permission name into a list holding at most one user-facing group label. A
 * switch sorts related permissions into shared groups; for example READ_CALENDAR and
 * WRITE_CALENDAR both give permission_name_calendar, and the nine phone and call permissions all
 * give permission_name_phone. The label string is read from resources only after a group has
 * matched.
 */
package com.ixdetix.app.manager.vs;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a permission to the display name of its group, read from the permission_name_* strings.
 * Permissions outside the groups the app shows give an empty list.
 */
public class Permission {

    public static List<String> transformText(Context context, String permission) {
        List<String> names = new ArrayList<>();
        // Zero stands for "no group matched", since a valid resource id is never 0. The check
        // after the switch tests for this value.
        int name_id = 0;
        // Switching on a String calls hashCode on it, so a null permission throws
        // NullPointerException instead of reaching the empty result.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                name_id = R.string.permission_name_calendar;
                break;
            case Manifest.permission.CAMERA:
                name_id = R.string.permission_name_camera;
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                name_id = R.string.permission_name_contacts;
                break;
            case Manifest.permission.GET_ACCOUNTS:
                name_id = R.string.permission_name_accounts;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                name_id = R.string.permission_name_location;
                break;
            case Manifest.permission.RECORD_AUDIO:
                name_id = R.string.permission_name_microphone;
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.READ_PHONE_NUMBERS:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.ANSWER_PHONE_CALLS:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.ADD_VOICEMAIL:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                name_id = R.string.permission_name_phone;
                break;
            case Manifest.permission.BODY_SENSORS:
                name_id = R.string.permission_name_sensors;
                break;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                name_id = R.string.permission_name_sms;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                name_id = R.string.permission_name_storage;
                break;
        }
        // An unmatched permission such as INTERNET leaves name_id at 0. The method then returns an
        // empty ArrayList rather than null, so callers can loop over the result without a null
        // check.
        if (name_id != 0) {
            names.add(context.getResources().getString(name_id));
        }
        return names;
    }
}
