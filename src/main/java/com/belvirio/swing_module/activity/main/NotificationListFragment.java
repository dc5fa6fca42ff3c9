/*
 * Shows the current user's notifications as plain text rows in the sliding area, requesting the
 * list when the view is built and filling it when the answer arrives.
 */
package com.belvirio.swing_module.activity.main;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.NotificationClientResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;

// 현재 유저의 알림 목록 (슬라이딩 영역)
public class NotificationListFragment extends Fragment implements NotificationClientResponseHandler {

    private LinearLayout listLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        // The request is asynchronous, so the empty layout is returned now and rows are added
        // later by onSuccess.
        NotificationClient.getNotificationList(getActivity(), this);
        return listLayout;
    }

    @Override
    public void onSuccess(int statusCode, String resultStr) {
        try {
            // resultStr is the list's JSON text, e.g. [{"contents":"hello"},{"contents":"look"}]
            // adds rows hello and look; an item without contents ends the loop there, keeping
            // earlier rows.
            JSONArray notifications = new JSONArray(resultStr);
            for (int i = 0; i < notifications.length(); i++) {
                TextView textView = new TextView(listLayout.getContext());
                textView.setText(notifications.getJSONObject(i).getString("contents"));
                listLayout.addView(textView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
