/*
 * Spinner adapter that shows bank names. The list it receives must hold BankInfo objects, even
 * though the adapter is typed for String. getView and getDropDownView both go through buildView,
 * so the closed spinner and its drop-down use the same bank_spinner row.
 */
package com.paytm.pgsdk.sdknative;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.paytm.pgsdk.R;

public class BankSpinnerAdapter extends ArrayAdapter<String> {
    public Resources resources;
    LayoutInflater inflater;
    BankInfo selectedBank = null;
    private Activity activity;
    private ArrayList banks;

    public BankSpinnerAdapter(Activity activityContext, int textViewId, ArrayList bankList, Resources resLocal) {

        super(activityContext, textViewId, bankList);
        activity = activityContext;
        banks = bankList;
        resources = resLocal;

        inflater =(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup parent) {
        return buildView(position, cnvtView, parent);
    }

    @Override
    public View getView(int position, View cnvtView, ViewGroup parent) {
        return buildView(position, cnvtView, parent);
    }

    /**
     * A fresh row is inflated on every call and convertView is not reused. The cast to BankInfo
     * means any other element type fails here.
     */
    public View buildView(int position, View convertView, ViewGroup parent){
        View row;
        row = inflater.inflate(R.layout.bank_spinner, parent, false);

        // selectedBank ends up holding whichever bank was bound last, not the spinner's current
        // choice.
        selectedBank = null;
        selectedBank = (BankInfo) banks.get(position);
        TextView bankText = (TextView) row.findViewById(R.id.txt_bank_name);
        bankText.setText(selectedBank.getName());

        return row;

    }

}
