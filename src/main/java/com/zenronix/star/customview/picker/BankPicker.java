/*
 * Builds a two-wheel picker in which the left wheel lists bank names and the right wheel lists
 * card types. The constructor copies the bank data, derives a name list at matching indices, and
 * fills the card-type list with a single entry. makeCenterView creates both wheels, and their
 * listeners record the chosen bank index, bank name, card-type index and card-type name. onSubmit
 * reports the bank at the recorded index together with those selections.
 */
package com.zenronix.star.customview.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvodex.star.results.BankData;
import com.zenronix.star.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Two-wheel picker for bank and card type (a wrapper of WheelPicker)
 */
public class BankPicker extends WheelPicker {
    public interface OnPickCheckListener {
        void onPicked(BankData bank, String bankName, Integer bankId, String bankTypeName, Integer bankTypeIndex);
    }

    private OnPickCheckListener onPickListener;

    private ArrayList<String> mBankNameLists = new ArrayList<>();
    private ArrayList<String> mBankTypeNameLists = new ArrayList<>();

    /**
     * This list shares its indices with mBankNameLists, so bankIndex picks both the name that is
     * displayed and the BankData that is reported.
     */
    private List<BankData> mBankLists = new ArrayList<>();

    private String selectedBankName = "";
    private String selectedBankTypeName = "";
    private int bankIndex = 0;
    private int bankTypeIndex = 0;

    public BankPicker(Activity activity, List<BankData> bankDatas) {
        super(activity);
        this.textSize = 15;

        mBankLists.addAll(bankDatas);
        //all bank support debit card
        mBankTypeNameLists.add("储蓄卡");

        for (int x = 0; x < mBankLists.size(); x++) {
            mBankNameLists.add(mBankLists.get(x).getName());
        }
    }


    /**
     * Set the listener for selected item
     *
     * @param listener the listener
     */
    public void setOnPickListener(OnPickCheckListener listener) {
        this.onPickListener = listener;
    }


    @Override
    @NonNull
    protected View makeCenterView() {
        // At least one bank is needed so that mBankLists.get(bankIndex) in onSubmit has an element
        // at index 0.
        if (mBankLists.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView BankView = new WheelView(activity);
        BankView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, WRAP_CONTENT));
        BankView.setTextSize(textSize);
        BankView.setTextColor(textColorNormal, textColorFocus);
        BankView.setLineVisible(lineVisible);
        BankView.setLineColor(lineColor);
        BankView.setOffset(offset);
        layout.addView(BankView);

        final WheelView bankTypeView = new WheelView(activity);
        bankTypeView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, WRAP_CONTENT));
        bankTypeView.setTextSize(textSize);
        bankTypeView.setTextColor(textColorNormal, textColorFocus);
        bankTypeView.setLineVisible(lineVisible);
        bankTypeView.setLineColor(lineColor);
        bankTypeView.setOffset(offset);
        layout.addView(bankTypeView);

        BankView.setItems(mBankNameLists, bankIndex);
        BankView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedBankName = item;
                bankIndex = selectedIndex;
                //when bankname clicked, set banktype to first one
                bankTypeIndex = 0;
                // Because bankTypeIndex was zeroed just above, both branches of the condition
                // select the first card type.
                bankTypeView.setItems(mBankTypeNameLists,
                        isUserScroll ? 0 : bankTypeIndex);
            }
        });

        // This sets the initial card-type list, which is the same list for every bank.
        bankTypeView.setItems(mBankTypeNameLists, bankTypeIndex);
        bankTypeView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedBankTypeName = item;
                bankTypeIndex = selectedIndex;
            }
        });

        return layout;
    }

    @Override
    public void onSubmit() {
        if (onPickListener != null) {
            // The BankData object is passed along with its name and id; bankTypeIndex is boxed
            // into the Integer parameter and is 0 while only one card type exists.
            onPickListener.onPicked(mBankLists.get(bankIndex), selectedBankName,
                    mBankLists.get(bankIndex).getId(), selectedBankTypeName, bankTypeIndex);
        }
    }

}
