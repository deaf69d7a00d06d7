/*
 * An ImageView that flips between two fixed drawables on every click and exposes its on/off flag
 * through getState and setState. The flag starts false. setState lets callers restore a saved
 * state without triggering the click listener.
 */
package com.sysabex.akademim.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sysabex.akademim.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class ToggleImageLabeledButton extends ImageView {

    private final AtomicBoolean on = new AtomicBoolean(false);
    private int imageOn, imageOff;

    public ToggleImageLabeledButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The drawables are assigned only when attrs is non-null, which is the case when the view
        // is inflated from XML.
        if (attrs != null) {
            imageOn = R.drawable.ic_accordion_close;
            imageOff = R.drawable.ic_accordion_open;
            setImageResource(imageOff);
        }
    }

    private void handleNewState(boolean newState) {
        if (newState)
            setImageResource(imageOn);
        else
            setImageResource(imageOff);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        // State and image change before the caller's listener runs, so getState() inside it
        // already returns the new state. A null listener clears the handler, as on any view.
        super.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newState = !on.get();
                on.set(newState);
                handleNewState(newState);
                listener.onClick(v);
            }
        });
    }

    /**
     * Updates the flag and the image directly, without passing through the click wrapper, so the
     * caller's listener is not invoked.
     */
    public void setState(boolean startOn) {
        on.set(startOn);
        handleNewState(startOn);
    }

    public boolean getState() {
        return on.get();
    }
}
