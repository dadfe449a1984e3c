/*
 * Builds a two-wheel picker in which the left wheel lists artist types and the right wheel lists
 * the styles of the currently chosen type. The constructor flattens the type data into parallel
 * lists that share one index: type names, type data, and per-type style names and style data.
 * makeCenterView wires the wheels so that a type change reloads the style wheel, and the listeners
 * keep the chosen indices and names in fields. onSubmit then reads those fields to report the
 * chosen type id and style id.
 */
package com.zenronix.star.customview.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvodex.star.results.ArtistStyleData;
import com.ixvodex.star.results.ArtistTypeData;
import com.zenronix.star.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Two-wheel picker for artist type and artist style (a wrapper of WheelPicker)
 */
public class ArtistTypePicker extends WheelPicker {
    public interface OnPickCheckListener {
        void onPicked(String artistTypeName, Integer artistTypeId, String artistStyleName, Integer artistStyleId);
    }

    private OnPickCheckListener onPickListener;

    /**
     * Position x here matches position x in mArtistTypeDatas, and mArtistStyleNames.get(x) lists
     * the style names of that type.
     */
    private ArrayList<String> mArtistTypeNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> mArtistStyleNames = new ArrayList<>();

    private List<ArtistTypeData> mArtistTypeDatas = new ArrayList<>();
    private List<List<ArtistStyleData>> mArtistStyleData = new ArrayList<>();

    private String selectedArtistTypeName = "";
    private String selectedArtistStyleName = "";
    private int artistTypeIndex = 0;
    private int artistStyleIndex = 0;

    public ArtistTypePicker(Activity activity, List<ArtistTypeData> datas) {
        super(activity);
        this.textSize = 15;

        mArtistTypeDatas.addAll(datas);

        for (int x = 0; x < mArtistTypeDatas.size(); x++) {
            mArtistTypeNames.add(mArtistTypeDatas.get(x).getName());

            // Styles with style id -1 are dropped before both the name list and the data list are
            // built, so the two stay aligned; for example, items with ids [3, -1, 5] give styles
            // [3, 5] and their two names.
            List<ArtistStyleData> artistTypeStyleData = new ArrayList<>();
            ArrayList<String> mArtistStyleName = new ArrayList<>();
            List<ArtistStyleData> items = mArtistTypeDatas.get(x).getItems();

            for (int z = 0; z < items.size(); z++) {
                if (items.get(z).getStyleId() != -1) {
                    artistTypeStyleData.add(items.get(z));
                }
            }

            for (int y = 0; y < artistTypeStyleData.size(); y++) {
                mArtistStyleName.add(artistTypeStyleData.get(y).getName());
            }
            mArtistStyleNames.add(mArtistStyleName);
            mArtistStyleData.add(artistTypeStyleData);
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
        // The wheels need at least one type, because mArtistStyleNames.get(artistTypeIndex) below
        // would fail on an empty list.
        if (mArtistTypeDatas.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView artistTypeView = new WheelView(activity);
        artistTypeView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, WRAP_CONTENT));
        artistTypeView.setTextSize(textSize);
        artistTypeView.setTextColor(textColorNormal, textColorFocus);
        artistTypeView.setLineVisible(lineVisible);
        artistTypeView.setLineColor(lineColor);
        artistTypeView.setOffset(offset);
        layout.addView(artistTypeView);

        final WheelView artistStyleView = new WheelView(activity);
        artistStyleView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, WRAP_CONTENT));
        artistStyleView.setTextSize(textSize);
        artistStyleView.setTextColor(textColorNormal, textColorFocus);
        artistStyleView.setLineVisible(lineVisible);
        artistStyleView.setLineColor(lineColor);
        artistStyleView.setOffset(offset);
        layout.addView(artistStyleView);

        artistTypeView.setItems(mArtistTypeNames, artistTypeIndex);
        artistTypeView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedArtistTypeName = item;
                artistTypeIndex = selectedIndex;
                // A user scroll on the type wheel moves the style wheel to its first entry, while
                // a programmatic selection restores the saved artistStyleIndex so that an earlier
                // choice survives.
                artistStyleView.setItems(mArtistStyleNames.get(artistTypeIndex),
                        isUserScroll ? 0 : artistStyleIndex);
            }
        });

        // The style wheel starts with the styles of the type at the saved index, which matches the
        // index used to start the type wheel above.
        artistStyleView.setItems(mArtistStyleNames.get(artistTypeIndex), artistStyleIndex);
        artistStyleView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedArtistStyleName = item;
                artistStyleIndex = selectedIndex;
            }
        });

        return layout;
    }

    @Override
    public void onSubmit() {
        if (onPickListener != null) {
            // A type whose styles were all filtered out yields an empty list, so a null style id
            // is reported in place of an index lookup that would throw.
            List<ArtistStyleData> styles = mArtistStyleData.get(artistTypeIndex);
            onPickListener.onPicked(selectedArtistTypeName, mArtistTypeDatas.get(artistTypeIndex).getId(),
                    selectedArtistStyleName, styles.isEmpty() ? null : styles.get(artistStyleIndex).getStyleId());
        }
    }

}
