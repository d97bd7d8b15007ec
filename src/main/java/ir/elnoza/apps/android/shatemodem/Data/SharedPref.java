/*
 * Keeps string options in the app-private preferences file named MyPref. setOption writes one
 * key-value pair through apply, which does not wait for the disk write, then logs it. getOption
 * returns null for a key never set.
 */
package ir.elnoza.apps.android.shatemodem.Data;

import android.content.Context;
import android.content.SharedPreferences;

import ir.elnoza.apps.android.shatemodem.Other.Functions;

public class SharedPref {

    Context mContext = null;
    Functions f = new Functions();
    SharedPreferences pref;

    public SharedPref( Context context) {
        this.mContext = context;
        pref = mContext.getSharedPreferences("MyPref", mContext.MODE_PRIVATE); // 0 - for private mode
    }

    public void setOption(String item,String value){

        SharedPreferences.Editor editor = pref.edit();

        editor.putString(item,value);
        editor.apply();

        f.log("item added: "+item+" "+value);
    }

    public String getOption(String item){
        return pref.getString(item, null);
    }
}
