/*
 * Shows the settings actions for the brand and model stored in the shared GlobalData object, as a
 * list in which each row opens one settings screen. onCreate picks three parallel arrays by model
 * and hands them to ListAdapter. The click listener then maps the clicked row's tag to an
 * activity, and goBack returns to the model list.
 */
package ir.elnoza.apps.android.shatemodem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Other.ListAdapter;
import ir.elnoza.apps.android.shatemodem.Utility.Network;

public class Actions extends Activity {
    GlobalData globalData;
    TextView appTitle;
    Intent myIntent;
    //  Funcions library
    Functions functions=new Functions();

    Network network;

    ListView listModems;

    String titles[];
    String ids[];
    int images[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions);
        // The cast works only when GlobalData is the app's Application class. Brand and model must
        // already be set by the earlier screens, since both are read below.
        globalData=(GlobalData)getApplicationContext();
        network=new Network(getApplicationContext());

        appTitle=findViewById(R.id.txtViewAppName);
        listModems=findViewById(R.id.listModems);

        String model=globalData.getBrand()+" "+globalData.getModel();
        appTitle.setText(model);
        appTitle.setTextSize(18);
        appTitle.setTextColor(Color.rgb(100, 100, 100));


        // Two models of one brand get only the ACS and modem entries, and every other pair gets
        // all four. The check works only if the stored model string equals one of these literals
        // exactly.
        if(globalData.getBrand().equals("ZyXEL") && (globalData.getModel().equals("DEL 1202") || globalData.getModel().equals("DEL 1312"))){
            this.titles=new String[]{getResources().getString(R.string.titleAcs), getResources().getString(R.string.titleModemSettings)};
            this.images=new int[]{R.drawable.icon_acs, R.drawable.icon_modem};
            // Index i of titles, images and ids describes one row, so the three arrays must keep
            // the same length and order.
            this.ids=new String[]{"acssettings", "modemsettings"};
        }
        else {
            this.titles=new String[]{getResources().getString(R.string.titleAdslSettings), getResources().getString(R.string.titleWirelessSettings), getResources().getString(R.string.titleAcs), getResources().getString(R.string.titleModemSettings)};
            this.images=new int[]{R.drawable.icon_adsl, R.drawable.icon_wifi, R.drawable.icon_acs, R.drawable.icon_modem};
            this.ids=new String[]{"adslsettings", "wifisettings", "acssettings", "modemsettings"};
        }

        ListAdapter listAdapter=new ListAdapter(Actions.this, titles, images, ids);
        listModems.setAdapter(listAdapter);

        listModems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch matches the tag against the ids strings, and a tag outside the four
                // cases starts nothing. For example, a tag of acssettings opens SettingsAcs in
                // either list.
                String selected=(String)view.getTag();

                switch (selected){
                    // CLEAR_TOP closes the activities above an already running instance of the
                    // target in this task, instead of stacking a new copy on top of them.
                    case "modemsettings":   myIntent = new Intent(Actions.this, SettingsModem.class); myIntent.setFlags(myIntent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(myIntent); break;
                    case "wifisettings":   myIntent = new Intent(Actions.this, SettingsWifi.class); myIntent.setFlags(myIntent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(myIntent); break;
                    case "adslsettings":   myIntent = new Intent(Actions.this, SettingsAdsl.class); myIntent.setFlags(myIntent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(myIntent); break;
                    case "acssettings":   myIntent = new Intent(Actions.this, SettingsAcs.class); myIntent.setFlags(myIntent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(myIntent); break;
                }
            }
        });
    }

    /**
     * Goes back to Models with the same flag, so if Models is still in the task, this screen is
     * cleared.
     */
    public void goBack(View v){
        Intent intent = new Intent(Actions.this, Models.class); intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(intent);

    }
}
