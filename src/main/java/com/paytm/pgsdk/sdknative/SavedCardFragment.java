/*
 * One page of the saved-card pager. Its "position" argument selects a card from
 * PaytmSavedCardActivity, whose bank name, last digits and type icon it shows. When proceed is
 * tapped, it checks that a CVV was typed and asks the activity to pay with that card's id and CVV.
 * The host must implement SavedCardFragmentListener, or attaching throws.
 */
package com.paytm.pgsdk.sdknative;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.sdknative.model.BinInfoResponse;

public class SavedCardFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Index into the activity's saved cards. It defaults to 0 when no arguments were given.
     */
    private static final String ARG_PARAM3 = "position";
    private String firstParam;
    private String secondParam;
    private int position;
    private SavedCardFragmentListener listener;
    private BinInfoResponse.BinDetail savedCard;

    private TextView cardNameView, cardNumberView;
    /**
     * cvvWatchedView and cvvInputView both resolve to edit_cvv, so the watcher and the payment
     * read the same field.
     */
    private EditText cvvWatchedView;
    private ImageView cardTypeView;
    private RelativeLayout proceedLayout;
    private TextView proceedTextView;
    private EditText cvvInputView;
    TextView cvvErrorView;

    public SavedCardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
            position = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_saved_card, container, false);
        // The host must be PaytmSavedCardActivity, because the card is fetched from it by
        // position.
        savedCard = ((PaytmSavedCardActivity) getActivity()).getSavedCard(position);
        cardNameView = (TextView) v.findViewById(R.id.card_name);
        cardNumberView = (TextView) v.findViewById(R.id.txt_card_no);
        cardTypeView = (ImageView) v.findViewById(R.id.img_card_type);
        cvvWatchedView = (EditText) v.findViewById(R.id.edit_cvv);
        cvvErrorView = (TextView) v.findViewById(R.id.error_cvv);

        proceedLayout = (RelativeLayout) v.findViewById(R.id.rel_proceed_pay);
        proceedTextView = (TextView) v.findViewById(R.id.txt_proceed_to_pay);
        cvvInputView = (EditText) v.findViewById(R.id.edit_cvv);

        // Concatenating with "" turns numbers into text; a null field shows as "null".
        cardNameView.setText(savedCard.bankName+"");
        cardNumberView.setText(savedCard.cardLastDigit+"");
        showCardTypeIcon(savedCard.cardType);
        proceedLayout.setOnClickListener(this);
        addCvvTextWatcher();
        return v;
    }

    private void addCvvTextWatcher() {
        CvvTextWatcher watcher = new CvvTextWatcher(this);
        cvvWatchedView.addTextChangedListener(watcher);
    }

    /**
     * Matches the type without regard to case. An unknown type clears the icon to transparent.
     * cardtype must be non-null.
     */
    private void showCardTypeIcon(String cardtype){
        if(cardtype.equalsIgnoreCase("maestro")){
            cardTypeView.setImageResource(R.drawable.maestro_icon);
        }
        else if(cardtype.equalsIgnoreCase("visa")){
            cardTypeView.setImageResource(R.drawable.visa_icon);
        }
        else if(cardtype.equalsIgnoreCase("master")){
            cardTypeView.setImageResource(R.drawable.master_icon);
        }
        else if(cardtype.equalsIgnoreCase("diners")){
            cardTypeView.setImageResource(R.drawable.diners);
        }
        else if(cardtype.equalsIgnoreCase("jcb")){
            cardTypeView.setImageResource(R.drawable.jcb);
        }
        else if(cardtype.equalsIgnoreCase("amex")){
            cardTypeView.setImageResource(R.drawable.amex);
        }
        else {
            cardTypeView.setImageResource(android.R.color.transparent);
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // SavedCardFragmentListener has no methods, so this check only enforces that the host
        // declares it.
        if (context instanceof SavedCardFragmentListener) {
            listener = (SavedCardFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only proceedLayout is given this listener here. The id check also accepts the proceed
        // text.
        if (id == R.id.rel_proceed_pay || id == R.id.txt_proceed_to_pay) {
            String cvv = cvvInputView.getText().toString();
            // An empty CVV only shows the error view and does not start a payment.
            if(TextUtils.isEmpty(cvv))
            {
                cvvErrorView.setVisibility(View.VISIBLE);
            }
            else {
                // The saved card id is converted to text for the activity.
                String cardid = ""+savedCard.saveCardId;

                ((PaytmSavedCardActivity)getActivity()).payWithSavedCard(cardid,cvv);
            }
        }
    }

    public interface SavedCardFragmentListener {
    }
}
