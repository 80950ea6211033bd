package com.app.aplustore.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.aplustore.utilities.SharedPref;

public class MySmsReceiver extends BroadcastReceiver {
    public static final String SMS_BUNDLE = "pdus";
    SharedPreferences preferences;
    SharedPref sharedPref;

    @Override
    public void onReceive(Context context, Intent intent) {

            Bundle intentExtras = intent.getExtras();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        sharedPref = new SharedPref(context);

                if (intentExtras != null) {
                    Object[] sms = (Object[]) intentExtras.get(SMS_BUNDLE);

                    for (int i = 0; i < sms.length; ++i) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) sms[i]);
                        validationCodeSms(context, smsMessage.getMessageBody(), preferences.getString("menage_tel", ""));
                    }

                }

    }


    public void validationCodeSms(Context context,String vcode,String vtel){

        RequestQueue rq = Volley.newRequestQueue(context);
        String postUrl = "http://shop-backend.example/api/api.php?verifit_code=1&code="+vcode+"&menage_tel="+vtel;
        StringRequest request = new StringRequest(Request.Method.GET,postUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        rq.stop();

                        if (!response.equalsIgnoreCase("-1")) {
                            preferences.edit().putString("menage_tel", vtel).apply();
                            preferences.edit().putString("code", vcode).apply();
                            sharedPref.setEtatConnection("YES");


                            Intent intent = new Intent(context,MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else{
                            Toast.makeText(context, "Code ou num\u00e9ro de t\u00e9l\u00e9hone incorrect!", Toast.LENGTH_SHORT).show();
                            Log.d("MySmsReceiver", "onReceive: Code ou num\u00e9ro de t\u00e9l\u00e9hone incorrect!"+vtel+"---"+vcode);

                        }



                    }
                }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {   Log.d("error",error.toString());
                rq.stop();

            }
        });
        rq.add(request);
    }
}
