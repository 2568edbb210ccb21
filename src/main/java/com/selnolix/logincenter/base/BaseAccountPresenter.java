package com.selnolix.logincenter.base;

import android.content.Context;

import com.selnolix.logincenter.dataloader.wrapper.BasePresenter;

/**
 * A presenter of account requests to the sign-in service (see BasePresenter).
 */
public abstract class BaseAccountPresenter extends BasePresenter {

    public BaseAccountPresenter(Context context) {
        super(context);
    }
}
