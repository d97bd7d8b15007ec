/*
 * Lists the models of the brand stored in GlobalData. When a model is tapped, it is stored as the
 * model and Actions opens. onCreate switches on the brand string to choose three parallel arrays,
 * builds a ListAdapter from them and installs a click listener, and goBack returns to the brand
 * list. The brand must be set before this screen is created, since onCreate reads it at once.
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

public class Models extends Activity {
    //  Funcions library
    Functions functions=new Functions();
    GlobalData globalData;
    //  Application Title
    TextView appTitle;
    Network network;
    ListView listModems;
    String titles[];
    String ids[];
    int images[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medels);
        // The cast relies on GlobalData being the app's Application class. The same instance
        // carries the brand from MainActivity and passes the model on to Actions.
        globalData=(GlobalData)getApplicationContext();
        network=new Network(getApplicationContext());

        appTitle=findViewById(R.id.txtViewAppName);
        listModems=findViewById(R.id.listModems);
        appTitle.setText(globalData.getBrand());
        appTitle.setTextSize(18);
        appTitle.setTextColor(Color.rgb(100, 100, 100));

        // The cases must equal the ids that MainActivity stores, since a switch on a String
        // compares with equals. Switching on a null brand throws NullPointerException.
        switch (globalData.getBrand()){
            case "ZyXEL":
                this.titles=new String[]{getResources().getString(R.string.del1201), getResources().getString(R.string.del1202), getResources().getString(R.string.del1312),getResources().getString(R.string.p660hwt1v3), getResources().getString(R.string.p660hn)};
                this.images=new int[]{R.drawable.zyxel_del1201, R.drawable.zyxel_del1202, R.drawable.zyxel_del1312, R.drawable.zyxel_p660hwt1v3, R.drawable.zyxel_p660hn};
                // The ids repeat the title resources, so each row's id is the same display string
                // as its title.
                this.ids=new String[]{getResources().getString(R.string.del1201), getResources().getString(R.string.del1202), getResources().getString(R.string.del1312), getResources().getString(R.string.p660hwt1v3), getResources().getString(R.string.p660hn)};
                break;
            case "TP-LINK":
                this.titles=new String[]{getResources().getString(R.string.w8901n), getResources().getString(R.string.w8901g), getResources().getString(R.string.w8961n), getResources().getString(R.string.w8961nd), getResources().getString(R.string.w8151n)};
                // The fourth row reuses the third row's drawable, so those two rows show the same
                // picture and differ only in title and id.
                this.images=new int[]{R.drawable.tplink_w8901n, R.drawable.tplink_w8901g, R.drawable.tplink_w8961n, R.drawable.tplink_w8961n, R.drawable.tplink_w8151n};
                this.ids=new String[]{getResources().getString(R.string.w8901n), getResources().getString(R.string.w8901g), getResources().getString(R.string.w8961n), getResources().getString(R.string.w8961nd), getResources().getString(R.string.w8151n)};
                break;
            case "Zoltrix":
                this.titles=new String[]{getResources().getString(R.string.zw616), getResources().getString(R.string.zw919)};
                this.images=new int[]{R.drawable.zoltrix_zw616, R.drawable.zoltrix_zw919};
                this.ids=new String[]{getResources().getString(R.string.zw616), getResources().getString(R.string.zw919)};
                break;
            case "ASUS":
                this.titles=new String[]{getResources().getString(R.string.n10s)};
                this.images=new int[]{R.drawable.asus_n10s};
                this.ids=new String[]{getResources().getString(R.string.n10s)};
                break;
            case "Alfex":
                this.titles=new String[]{getResources().getString(R.string.wireless4ports)};
                this.images=new int[]{R.drawable.alfex_4ports};
                this.ids=new String[]{getResources().getString(R.string.wireless4ports)};
                break;
            case "D-Link":
                this.titles=new String[]{getResources().getString(R.string.dsl2600u), getResources().getString(R.string.dsl2730u), getResources().getString(R.string.dsl2730uold), getResources().getString(R.string.dsl2740u), getResources().getString(R.string.dsl2750u)};
                // The two 2730u entries share one drawable, while the three arrays still line up
                // index by index with five entries each.
                this.images=new int[]{R.drawable.dlink_2600u, R.drawable.dlink_2730u, R.drawable.dlink_2730u, R.drawable.dlink_2740u, R.drawable.dlink_2750u};
                this.ids=new String[]{getResources().getString(R.string.dsl2600u), getResources().getString(R.string.dsl2730u), getResources().getString(R.string.dsl2730uold), getResources().getString(R.string.dsl2740u), getResources().getString(R.string.dsl2750u)};
                break;
            case "GNET":
                this.titles=new String[]{getResources().getString(R.string.ad3004), getResources().getString(R.string.ad544)};
                // Both rows use the same drawable, so this brand's two rows differ only in title
                // and id.
                this.images=new int[]{R.drawable.ad3004, R.drawable.ad3004};
                this.ids=new String[]{getResources().getString(R.string.ad3004), getResources().getString(R.string.ad544)};
                break;
            case "CNet":
                this.titles=new String[]{getResources().getString(R.string.car970)};
                this.images=new int[]{R.drawable.car970};
                this.ids=new String[]{getResources().getString(R.string.car970)};
                break;
        }

        // Every case must give titles, images and ids the same length and order, because index i
        // of each describes one row.
        ListAdapter listAdapter=new ListAdapter(Models.this, titles, images, ids);
        listModems.setAdapter(listAdapter);

        listModems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is stored as the model before Actions starts, and Actions compares it to
                // fixed model names to decide how many entries to show. For example, picking the
                // second row of the first case stores the del1202 string, which gives the short
                // list only if it reads exactly like the literal Actions checks.
                String selected=(String)view.getTag();
                globalData.setModel(selected);
                // CLEAR_TOP closes the activities above an already running Actions instance in
                // this task, instead of stacking a new copy on top.
                Intent myIntent = new Intent(Models.this, Actions.class);myIntent.setFlags(myIntent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(myIntent);
            }
        });
    }

    public void goBack(View v){
        // Returns to MainActivity with the same flag, so if MainActivity is still in the task,
        // this screen is cleared rather than kept below it.
        Intent myIntent = new Intent(Models.this, MainActivity.class); myIntent.setFlags(myIntent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(myIntent);
    }
}
