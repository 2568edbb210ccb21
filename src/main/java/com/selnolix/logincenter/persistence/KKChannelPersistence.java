package com.selnolix.logincenter.persistence;

import android.content.Context;

/**
 * The account store on the selnolix channel. The channel's account app is not part of this
 * program, so the account is kept in this app's own files, as LocalPersistence keeps it.
 */
public class KKChannelPersistence extends LocalPersistence {

    public KKChannelPersistence(Context context) {
        super(context);
    }
}
