/*
 * fetchChargeProduct sends the charge id to a fixed charge-product endpoint. It maps each callback
 * outcome onto a ResponseData in the one LiveData that getChargeProductData exposes. Each call's
 * answer replaces the last value instead of adding to it.
 */
package cn.egame.terminal.cloudtv.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.egame.terminal.cloudtv.bean.ChargeProduct;
import cn.egame.terminal.cloudtv.bean.ResponseData;
import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextProvider;
import unnamed.DataCallback;
import unnamed.HttpClient2;

/**
 * Loads the charge product a pay scene offers. The answer (product, empty or error) is posted to
 * the LiveData that the pay status dialog observes.
 */
public class TvPayViewModel extends ViewModel {
    private static final String CHARGE_PRODUCT_URL = "http://api.cloudgame.example/api/v2/tv/cloud/charge/product.json";

    private final MutableLiveData<ResponseData<ChargeProduct>> chargeProductData = new MutableLiveData<>();

    public void fetchChargeProduct(String chargeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("charge_id", chargeId);
        // The callbacks use setValue, not postValue, so LiveData requires them to run on the main
        // thread.
        HttpClient2.request(AppContextProvider.get(), CHARGE_PRODUCT_URL, params, new DataCallback<ChargeProduct>() {
            @Override
            public void onData(ChargeProduct data) {
                // A product and an empty answer both carry code 0; observers tell them apart by
                // whether the data is null.
                chargeProductData.setValue(new ResponseData<>(0, "", data));
            }

            @Override
            public void onNoData() {
                chargeProductData.setValue(new ResponseData<ChargeProduct>(0, "", null));
            }

            @Override
            public void onFailed(TubeException e) {
                // A failure becomes code -1 with a message ready for display; the exception itself
                // is not kept.
                chargeProductData.setValue(new ResponseData<ChargeProduct>(-1, "网络异常，请稍后重试", null));
            }
        });
    }

    public LiveData<ResponseData<ChargeProduct>> getChargeProductData() {
        return chargeProductData;
    }
}
