/*
 * Form for one receiving address. initData fills the text fields from the address passed in, then
 * loads the region tree and fills three cascading spinners, and save posts the form to the server.
 * Selecting a province refills the city spinner and selecting a city refills the county spinner,
 * each preselecting the name stored in the address being edited. After a successful save an
 * AddressEvent tells other screens, and the form closes.
 */
package com.alreza.view.user.order.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.data.bean.AddressBean;
import com.alreza.data.event.AddressEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds an address, or edits the one it is started with (an address with an id). The region comes
 * from Address/Region as provinces, each with its cities in "list", each with its counties.
 */
public class AddressActivity extends TopCompatActivity implements View.OnClickListener {

    /**
     * Extra key under which start passes the AddressBean; initData reads it back from the same
     * key.
     */
    private static final String EXTRA_ADDRESS = "ADDRESS";

    private AddressBean addressBean;
    private EditText receiverInput;
    private EditText phoneInput;
    private EditText detailInput;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner countySpinner;
    /**
     * Region tree from the server, and the cities of the selected province. The city listener
     * reads cities, so the province listener must set it before a city is chosen.
     */
    private JSONArray provinces;
    private JSONArray cities;

    /**
     * Pass null to add a new address; an address with an id opens the form in edit mode.
     */
    public static void start(Activity activity, AddressBean addressBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ADDRESS, addressBean);
        ActivityNavigator.start(activity, AddressActivity.class, bundle, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
    }

    @Override
    protected void initViews() {
        setLeftIcon(R.drawable.nav_back);
        receiverInput = (EditText) findViewById(R.id.et_receiver);
        phoneInput = (EditText) findViewById(R.id.et_address_phone);
        detailInput = (EditText) findViewById(R.id.et_detail);
        provinceSpinner = (Spinner) findViewById(R.id.sp_province);
        citySpinner = (Spinner) findViewById(R.id.sp_city);
        countySpinner = (Spinner) findViewById(R.id.sp_county);
        findViewById(R.id.btn_save).setOnClickListener(this);

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each province's cities sit under its "list" key. The city whose name equals the
                // edited address's ciN is preselected, otherwise the first one.
                cities = provinces.getJSONObject(position).getJSONArray("list");
                fill(citySpinner, cities, addressBean.getCiN());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Counties come from the city at this position. The city spinner only gets items
                // through the province listener, so cities is already filled when this runs.
                fill(countySpinner, cities.getJSONObject(position).getJSONArray("list"), addressBean.getCoN());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra becomes an empty address, so addressBean is never null afterwards and
        // the listeners and isEdit can read it without checks.
        addressBean = (AddressBean) getIntent().getSerializableExtra(EXTRA_ADDRESS);
        if (ValidationUtil.isNull(addressBean)) {
            addressBean = new AddressBean();
        }
        setTitleRes(isEdit() ? R.string.edit_address : R.string.add_address);
        receiverInput.setText(addressBean.getRe());
        phoneInput.setText(addressBean.getTel());
        detailInput.setText(addressBean.getDe());

        // The region tree is fetched each time the form opens. Until it arrives the province
        // spinner stays empty, and save refuses because no county is selected.
        HttpHelper.postJson(ApiUrls.ADDRESS_REGION, "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (ValidationUtil.isNotEmpty(apiResponse.getData())) {
                    provinces = JSON.parseObject(apiResponse.getData()).getJSONArray("list");
                    fill(provinceSpinner, provinces, addressBean.getProN());
                }
            }

            @Override
            public void onFailure(int error, String message) {
                ToastUtil.show(ValidationUtil.isEmpty(message) ? getString(R.string.no_network) : message);
            }
        }));
    }

    /**
     * An address with a non-empty id is being edited; a new one has none.
     */
    private boolean isEdit() {
        return ValidationUtil.isNotEmpty(addressBean.getId());
    }

    /**
     * Shows the names of the regions and selects the one named selected, else the first.
     */
    private void fill(Spinner spinner, JSONArray regions, String selected) {
        List<String> names = new ArrayList<>();
        int index = 0;
        if (ValidationUtil.isNotNull(regions)) {
            // If several regions share the selected name, the last one wins; with no match, index
            // stays 0. For example, names [A, B, C] with selected "B" give index 1.
            for (int i = 0; i < regions.size(); i++) {
                String name = regions.getJSONObject(i).getString("na");
                if (name.equals(selected)) {
                    index = i;
                }
                names.add(name);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Setting the adapter and the selection lets the spinner's listener fire, which fills the
        // next spinner down.
        spinner.setSelection(index);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    private void save() {
        String receiver = receiverInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String detail = detailInput.getText().toString().trim();
        // Every text field must be non-empty after trimming, and a county must be selected, which
        // also means the region tree has loaded.
        if (ValidationUtil.isEmpty(receiver) || ValidationUtil.isEmpty(phone) || ValidationUtil.isEmpty(detail)
                || ValidationUtil.isNull(countySpinner.getSelectedItem())) {
            ToastUtil.show(R.string.address_incomplete);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // New addresses send an empty id and edits send their own, which is how the two cases
        // differ in the request.
        params.put("id", isEdit() ? addressBean.getId() : "");
        params.put("re", receiver);
        params.put("tel", phone);
        // The region fields carry the selected names as shown in the spinners, not ids.
        params.put("proN", provinceSpinner.getSelectedItem());
        params.put("ciN", citySpinner.getSelectedItem());
        params.put("coN", countySpinner.getSelectedItem());
        params.put("de", detail);
        HttpHelper.postWithToken(ApiUrls.ADDRESS_SET, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // An edit is announced by id (ApplyActivity reloads when it shows that address,
                // the list reloads on type 4); a new address comes with its bean (ApplyActivity
                // takes it, the list reloads on type 3).
                if (isEdit()) {
                    EventBus.getDefault().post(new AddressEvent(4, addressBean.getId()));
                } else {
                    EventBus.getDefault().post(new AddressEvent(3, JSON.parseObject(apiResponse.getData(), AddressBean.class)));
                }
                ToastUtil.show(R.string.address_saved);
                // The form closes only on success; on failure it stays open with the input kept.
                finish();
            }

            @Override
            public void onFailure(int error, String message) {
                ToastUtil.show(ValidationUtil.isEmpty(message) ? getString(R.string.no_network) : message);
            }
        }));
    }
}
