/*
 * Settings dialog whose one switch turns push notifications on or off, storing the choice in the
 * app's shared preferences and applying it to the OneSignal subscription at once.
 */
package com.belvirio.swing_module.system.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.onesignal.OneSignal;

public class ConfigDialog extends Dialog {

    public ConfigDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_config);

        final SharedPreferences sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        Switch pushSwitch = (Switch) findViewById(R.id.push_switch);
        // Push counts as on when never set; the listener is attached after setChecked, so loading
        // the stored value neither rewrites it nor calls OneSignal.
        pushSwitch.setChecked(sharedPreferences.getBoolean(SwingVariable.PUSH_PROPERTY, true));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean(SwingVariable.PUSH_PROPERTY, isChecked).commit();
                OneSignal.setSubscription(isChecked);
            }
        });
    }
}
