/*
 * Wraps the private "aplustore" preferences file and stores the connection state under
 * "etat_connection"; the SMS sign-in test expects "YES" there after a right code.
 */
package com.app.aplustore.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("aplustore", Context.MODE_PRIVATE);
    }

    public void setEtatConnection(String etat) {
        sharedPreferences.edit().putString("etat_connection", etat).apply();
    }
}
