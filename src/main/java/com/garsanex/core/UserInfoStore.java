/*
 * Persists a UserRight in the USERINFO129 preferences as one encoded string. load decodes the
 * string, parses a new UserRight from the bytes and replaces rightInfo. save serializes rightInfo
 * with toBytes, encodes it and commits it under the same key.
 */
package com.garsanex.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.market.rights.UserRight;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class UserInfoStore {
    UserRight rightInfo;
    private QuoteApp owner;
    private String prefName;

    public UserInfoStore(QuoteApp app) {
        this.owner = app;
        this.prefName = "USERINFO129";
    }

    public final void load() {
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        String strRight = prefs.getString("strRight", "");
        ByteArrayInputStream bais = new ByteArrayInputStream(QuoteApp.decode(strRight));
        DataInputStream in = new DataInputStream(bais);
        // Each load replaces rightInfo with a newly parsed object instead of updating the old one.
        rightInfo = new UserRight();
        rightInfo.readFrom(in);
    }

    public final boolean save() {
        // rightInfo must already be set, by load or by code in the same package, before save runs.
        String str = QuoteApp.encode(this.rightInfo.toBytes());
        SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("strRight", str);
        editor.commit();
        return true;
    }
}
