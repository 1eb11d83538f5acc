/*
 * Shows one air quality reading as a label and a value inside a FrameLayout. It inflates its own
 * layout and takes its first texts from the aqi_label and aqi_value XML attributes; setLabel and
 * setValue change them later.
 */
package com.ralrazo.UI.air.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.libweather.R;

public class AirQualityIndicatorItemView extends FrameLayout {

    TextView valueText;
    TextView labelText;

    public AirQualityIndicatorItemView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so inflating and reading
        // attributes happen in one place.
        this(context, null);
    }

    public AirQualityIndicatorItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirQualityIndicatorItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.air_qulity_detail_value_item, this);
        valueText = (TextView)findViewById(R.id.tv_value);
        labelText = (TextView)findViewById(R.id.tv_title);
        // With null attrs, as from the one-argument constructor, neither attribute is found.
        // getString then returns null and both texts start empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AirQualityIndicatorItemView);
        String label = typedArray.getString(R.styleable.AirQualityIndicatorItemView_aqi_label);
        String value = typedArray.getString(R.styleable.AirQualityIndicatorItemView_aqi_value);

        valueText.setText(value);
        labelText.setText(label);

        // The TypedArray must be recycled once it has been read.
        typedArray.recycle();
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    public void setValue(String value) {
        valueText.setText(value);
    }
}
