/*
 * HTTP client whose cookies live in a PersistentCookieStore, so the fresh client made for each
 * request still carries the server session.
 */
package com.belvirio.swing_module.system.httpclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

// 서버 세션 쿠키를 유지하는 클라이언트
public class SwingAsyncHttpClient extends AsyncHttpClient {

    public SwingAsyncHttpClient(Context context) {
        super();
        setCookieStore(new PersistentCookieStore(context));
    }
}
