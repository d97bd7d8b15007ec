/*
 * Opens the app on a brand list and records the tapped brand in the shared GlobalData object, then
 * starts the Models screen, which reads it. The three parallel arrays are built and handed to
 * ListAdapter inside a try block, so a failure there is logged instead of ending the activity.
 */
package ir.elnoza.apps.android.shatemodem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.elnoza.apps.android.shatemodem.Data.SharedPref;
import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Other.ListAdapter;
import ir.elnoza.apps.android.shatemodem.Utility.Network;

public class MainActivity extends Activity {
    GlobalData globalData;
    Network network;
    SharedPref sharedPref;
    ListView listModems;

    TextView appTitle;
    ImageView modem_logo;
    //  Funcions library
    Functions functions=new Functions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cast is valid only when GlobalData is the app's Application class. The same object
        // is later read by Models and Actions.
        globalData=(GlobalData)getApplicationContext();
        network=new Network(getApplicationContext());
        sharedPref=new SharedPref(MainActivity.this);

        modem_logo=findViewById(R.id.modem_logo);
        appTitle=findViewById(R.id.txtViewAppName);
        listModems=findViewById(R.id.listModems);

        appTitle.setText(getResources().getString(R.string.selectBrand));
        appTitle.setTextSize(18);
        appTitle.setTextColor(Color.rgb(100, 100, 100));


        try{
            // Row i uses titles[i], images[i] and ids[i], so adding a brand needs an entry at the
            // same index in all three arrays.
            String[] titles = new String[]{
                    getResources().getString(R.string.zyxel),
                    getResources().getString(R.string.tplink),
                    getResources().getString(R.string.dlink),
                    getResources().getString(R.string.zoltrix),
                    getResources().getString(R.string.asus),
                    getResources().getString(R.string.alfex),
                    getResources().getString(R.string.gnet),
                    getResources().getString(R.string.cnet)
            };
            int[] images = new int[]{
                    R.drawable.logo_zyxel,
                    R.drawable.logo_tplink,
                    R.drawable.dlink,
                    R.drawable.logo_zoltrix,
                    R.drawable.asus,
                    R.drawable.alfex,
                    R.drawable.gnet,
                    R.drawable.cnet
            };

            // These ids must match the brand cases in Models character for character, because the
            // selected one is stored and switched on there.
            String[] ids = new String[]{"ZyXEL", "TP-LINK", "D-Link", "Zoltrix", "ASUS", "Alfex", "GNET","CNet"};

            ListAdapter listAdapter=new ListAdapter(MainActivity.this, titles, images, ids);
            listModems.setAdapter(listAdapter);

            listModems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tag is stored as the brand before startActivity, so Models finds it when
                    // its onCreate runs.
                    String selected=(String)view.getTag();

                    Intent myIntent = new Intent(MainActivity.this, Models.class);myIntent.setFlags(myIntent.FLAG_ACTIVITY_CLEAR_TOP);
                    globalData.setBrand(selected);
                    startActivity(myIntent);
                }
            });


        }
        catch (Exception e){
            // Only exceptions raised while building the list reach this catch. The click listener
            // runs later, outside this try, so its exceptions are not caught here.
            functions.log(e.getMessage());
        }
    }


}
