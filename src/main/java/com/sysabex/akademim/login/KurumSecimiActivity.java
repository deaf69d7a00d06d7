/*
 * Lets the user pick one corporation from a list passed in the launching intent and returns it to
 * the caller. The extras carry a serialized wrapper of corporations and, optionally, a previous
 * choice. These fill a static list that backs a spinner whose listener keeps selectedCorporation
 * current. The continue button records in App whether the choice has the KEY_BILGI_BANKASI
 * feature, then returns RESULT_SELECTED with the corporation and the wrapper. Back returns
 * RESULT_CANCELED.
 */
package com.sysabex.akademim.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.sysabex.akademim.App;
import com.sysabex.akademim.BaseActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.models.Corporation;
import com.sysabex.akademim.models.CorporationWrapper;
import com.sysabex.akademim.models.Feature;

import java.util.ArrayList;
import java.util.List;

public class KurumSecimiActivity extends BaseActivity {

    /**
     * These result codes are local constants; this RESULT_CANCELED is 998 and hides the Activity
     * framework value of the same name.
     */
    public static final int RESULT_SELECTED = 997;
    public static final int RESULT_CANCELED = 998;
    private Spinner spinnerKurumlar;
    /**
     * The list is static, so all instances share it and it outlives the activity. onCreate clears
     * and refills it only when extras are present. Spinner positions index directly into it.
     */
    private static List<Corporation> kurumlarList = new ArrayList<>();
    private Corporation selectedCorporation = null;
    private CorporationWrapper corporationWrapper;
    private Button buttonDevamEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setMainLayout(R.layout.activity_kurum_secimi);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When a bundle exists it is expected to carry the wrapper. selectedCorp may be
            // absent, which leaves the selection null until the spinner reports one.
            corporationWrapper = (CorporationWrapper) extras.getSerializable("kurumlar");
            kurumlarList.clear();
            kurumlarList.addAll(corporationWrapper.getCorporations());
            selectedCorporation = (Corporation) extras.getSerializable("selectedCorp");
        }

        spinnerKurumlar = (Spinner) findViewById(R.id.spinnerKurumlar);
        // This must run after the extras are read, because it builds the adapter from kurumlarList
        // and preselects selectedCorporation.
        initializeSpinner();
        buttonDevamEt = (Button) findViewById(R.id.buttonDevamEt);
        buttonDevamEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedCorporation != null) {
                    // The app-wide flag is updated before returning, so it reflects the
                    // corporation actually chosen.
                    setBilgiBankasiAvailability(selectedCorporation);

                    Intent intent = new Intent();
                    intent.putExtra("kurum", selectedCorporation);
                    intent.putExtra("kurumlar", corporationWrapper);
                    setResult(RESULT_SELECTED, intent);
                    finish();
                }
            }
        });

    }

    private void initializeSpinner() {

        String[] kurumlar = new String[kurumlarList.size()];
        for (int i = 0; i < kurumlarList.size(); i++)
            kurumlar[i] = kurumlarList.get(i).getName();

        ArrayAdapter<String> dataAdapterKurum = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, kurumlar);
        dataAdapterKurum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerKurumlar.setAdapter(dataAdapterKurum);
        spinnerKurumlar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCorporation = kurumlarList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedCorporation = kurumlarList.get(0);
            }
        });

        // The match is by id rather than object identity because the preselected corporation
        // arrives as a separately deserialized copy. If no id matches, the spinner keeps its
        // default first position.
        if (selectedCorporation != null) {
            int indexSelected = -1;
            for (int i = 0; i < kurumlarList.size(); i++) {
                if (kurumlarList.get(i).getId() == selectedCorporation.getId()) {
                    indexSelected = i;
                    break;
                }
            }
            if (indexSelected != -1)
                spinnerKurumlar.setSelection(indexSelected);
        }

    }

    /**
     * The flag is true only when a feature with key KEY_BILGI_BANKASI exists; a null corporation
     * or a null feature list yields false.
     */
    private void setBilgiBankasiAvailability(Corporation corp) {

        boolean bilgiBankasiAvailable = false;
        if (corp != null && corp.getFeatures() != null) {
            for (Feature feature : corp.getFeatures()) {
                if (feature.getKey().equals("KEY_BILGI_BANKASI")) {
                    bilgiBankasiAvailable = true;
                    break;
                }
            }
        }
        App.setBilgiBankasiAvailable(bilgiBankasiAvailable);

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
