/*
 * Base JSON response handler for the app's requests; subclasses put their work in onResponse,
 * which runs only for a non-empty JSON object.
 */
package com.belvirio.swing_module.system.network;

import android.content.Context;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 빈 응답은 종료 다이얼로그, 연결 실패는 안내 다이얼로그 (context 가 있을 때)
public class CommonClientResponseHandler extends JsonHttpResponseHandler {

    private Context context;

    /**
     * Without a context no dialogs appear, so failures and empty answers pass silently.
     */
    public CommonClientResponseHandler() {
    }

    public CommonClientResponseHandler(Context context) {
        this.context = context;
    }

    protected void onResponse(int statusCode, JSONObject response) throws JSONException {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // An answer of {} has length 0 and counts as a lost server: the closing dialog appears and
        // onResponse is skipped.
        if (response == null || response.length() == 0) {
            if (context != null)
                SwingAndroidUtils.showFinishSwingDialog(context.getString(R.string.disconnect_server), context);
            return;
        }
        try {
            onResponse(statusCode, response);
        } catch (JSONException e) {
            // A missing or mistyped key in onResponse is logged and dropped; the caller gets no
            // other signal.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (context != null)
            SwingAndroidUtils.showSwingDialog(context.getString(R.string.disconnect_server), context);
    }
}
