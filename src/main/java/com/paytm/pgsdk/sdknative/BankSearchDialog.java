/*
 * Dialog fragment listing banks with a search box above them. newInstance stores the banks in the
 * static bankList. The BankAdapter copies that list, and BankFilter reads it again on every query.
 * So newInstance must run before the view is created, and all open dialogs share one list.
 */
package com.paytm.pgsdk.sdknative;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

import com.paytm.pgsdk.R;

public class BankSearchDialog extends DialogFragment {

    /**
     * Static, so it is read by BankFilter and BankAdapter without a dialog instance.
     */
    static ArrayList<BankInfo> bankList;
    ListView listView;
    private BankAdapter adapter;
    private SearchView searchView;

    public static BankSearchDialog newInstance(ArrayList<BankInfo> banks) {
        BankSearchDialog frag = new BankSearchDialog();
        bankList = banks;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.bank_dialog_search_fragment, container, false);

        // Drops the dialog title bar. This is done here, before the dialog's content is set.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        listView = (ListView) rootView.findViewById(R.id.list_bank_search);
        searchView = (SearchView) rootView.findViewById(R.id.bank_search_view);
        searchView.setQueryHint("Search..");

        // Built inside onCreateView because the adapter constructor calls getActivity(), which
        // needs the fragment to be attached.
        adapter = new BankAdapter(bankList);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        searchView.setIconifiedByDefault(false);
        listView.requestFocus();
        searchView.setOnQueryTextListener(new BankQueryTextListener(this));
        return rootView;
    }


    /**
     * List adapter whose items start as a copy of the bank list. Filtering later replaces them, so
     * the positions shown always index items.
     */
    public class BankAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater inflater = null;
        ArrayList<BankInfo> items = new ArrayList<>();

        public BankAdapter(ArrayList<BankInfo> bankList) {

            // copies the dialog's full bank list
            for (BankInfo bank : BankSearchDialog.bankList) {
                items.add(bank);
            }
            // The inflater comes from the host activity, so an adapter made while the fragment is
            // detached would fail here.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new BankFilter(this);
            return filter;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable id, so the row position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BankViewHolder holder;
            // Inflates and caches the holder only for new rows. Recycled rows reuse the TextView
            // stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bank_item, null);
                holder = new BankViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.txt_bank_name);
                convertView.setTag(holder);
            } else {

                holder = (BankViewHolder) convertView.getTag();
            }

            final BankInfo selectedBank = items.get(position);

            holder.nameView.setText(selectedBank.getName());
            // A new listener is bound on every bind, so a recycled row always carries its current
            // position.
            convertView.setOnClickListener(new BankItemClickListener(this, position));
            return convertView;
        }

        // Dialog that owns this adapter
        BankSearchDialog getSearchDialog() {
            return BankSearchDialog.this;
        }

        public class BankViewHolder {
            public TextView nameView;
        }

    }

}
