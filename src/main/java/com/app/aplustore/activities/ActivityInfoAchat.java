package com.app.aplustore.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.aplustore.R;

public class ActivityInfoAchat extends AppCompatActivity {


    Boolean isCancelled = false;
    long id = 0;
    private ImageView indication;
    public TextView info;
    private Button b_ok;
    private ImageView valider;
    private ProgressBar progressBar;

    private String paymentId;
    private String message;
    private String status;
    private String payment_url;
    private String channel_ussd;
    private String channel_name;
    String menage_tel;
    String buy_tel;
    String price;
    String codepays;
    String product_id;
    String product_name;
    String menage_name;

    String url = "";

    private String channel;

    private String status_validation;


    String code_promo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_achat);

        progressBar = findViewById(R.id.progressBar);
        valider = findViewById(R.id.valider);
        indication =  findViewById(R.id.indication);
        b_ok = findViewById(R.id.b_ok);

        valider.setVisibility(View.GONE);
        indication.setVisibility(View.GONE);
        b_ok.setVisibility(View.GONE);

        if(getIntent().hasExtra("nid")){
            id = getIntent().getLongExtra("nid",0);
            url = getIntent().getStringExtra("external_link");

        }

        status = getIntent().getStringExtra("status");
        message = getIntent().getStringExtra("message");
        channel_ussd = getIntent().getStringExtra("channel_ussd");
        channel_name = getIntent().getStringExtra("channel_name");
        paymentId = getIntent().getStringExtra("paymentId");

        menage_tel= getIntent().getStringExtra("menage_tel");
        buy_tel = getIntent().getStringExtra("buy_tel");
        price = getIntent().getStringExtra("price");
        codepays = getIntent().getStringExtra("codepays");
        product_id = getIntent().getStringExtra("product_id");
        product_name = getIntent().getStringExtra("product_name");
        menage_name = getIntent().getStringExtra("menage_name");
        code_promo = getIntent().getStringExtra("code_promo");


        Log.d("ActivityInfoAchat","SS-"+status);

        Log.d("ActivityInfoAchat","IDD-"+paymentId);

        info= findViewById(R.id.textView);
        info.setText("Pour valider votre paiement avec "+channel_name+" entrer le code "+channel_ussd+" \n _________________________________________ \n" +
                "\n" +
                " Boutique Exemple accepte votre paiement via MONET BIL \n\n Patientez ...");
        if(status.equalsIgnoreCase("REQUEST_ACCEPTED")){
            validationPaiement( "-2", menage_tel, buy_tel, price,codepays,product_id,product_name,menage_name,code_promo);

        }else{
            info.setText(message);

        }

        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityInfoAchat.this.finish();

            }
        });

        indication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityInfoAchat.this.finish();
            }
        });
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityInfoAchat.this.finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCancelled = true;
    }

    // Polls the server every 3 seconds until the last answer is "1" (paid) or "-1" (failed), or the screen is destroyed
    private void validationPaiement(String reply,String userTel,String buy_tel, String price,String codepays,String bookId, String product_name, String customerName,String code_promo){

        final String[] rep = {reply};

        RequestQueue rq = Volley.newRequestQueue(getApplicationContext());

        String postUrl = "http://shop-backend.example/api/monetbil_app_validation.php?paymentId="+paymentId+"&tel="+userTel+"&buy_tel="+buy_tel+"&price="+price+"&codepays="+codepays+"&id_book="+bookId +"&code_promo="+code_promo+"&product_name="+Uri.encode(product_name)+"&customerName="+Uri.encode(customerName);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                rq.stop();
                Log.d("ActivityInfoAchat",postUrl);
                Log.d("ActivityInfoAchat","RR-"+response);

                rep[0] = response;


            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rq.stop();

            }
        };
        StringRequest request = new StringRequest(Request.Method.GET,postUrl,responseListener,errorListener);
        rq.add(request);

        if(rep[0].equalsIgnoreCase("1") || rep[0].equalsIgnoreCase("-1")){
            if(rep[0].equalsIgnoreCase("1")){
                Log.d("ActivityInfoAchat","OKK-"+rep[0]);

                info.setText(getResources().getString(R.string.pay_succes)+"\n"+getResources().getString(R.string.pay_indic));
                valider.setVisibility(View.VISIBLE);
                indication.setVisibility(View.VISIBLE);
                b_ok.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);


            }else{
                Log.d("ActivityInfoAchat","NOO-"+rep[0]);

                info.setText(getResources().getString(R.string.pay_echec));
                b_ok.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);


            }


        }else{

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("ActivityInfoAchat","SSA-"+status);
                    if(!isCancelled) validationPaiement( rep[0], userTel, buy_tel, price,codepays,bookId,product_name,customerName,code_promo);
                }
            }, 3000);

        }
    }




}
